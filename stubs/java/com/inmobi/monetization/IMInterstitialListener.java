// Stand-in for the InMobi SDK (com.inmobi.monetization): the callbacks of an IMInterstitial.
package com.inmobi.monetization;

import java.util.Map;

/**
 * Unlike InMobi, these stubs fire only onInterstitialLoaded and onInterstitialFailed.
 */
public interface IMInterstitialListener {

    void onDismissInterstitialScreen(IMInterstitial interstitial);

    void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode);

    void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params);

    void onInterstitialLoaded(IMInterstitial interstitial);

    void onLeaveApplication(IMInterstitial interstitial);

    void onShowInterstitialScreen(IMInterstitial interstitial);
}
