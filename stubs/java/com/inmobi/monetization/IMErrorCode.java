// Stand-in for the InMobi SDK (com.inmobi.monetization): why an interstitial failed to load.
package com.inmobi.monetization;

public enum IMErrorCode {
    NO_FILL
}
