// Stand-in for the AdMob SDK (com.google.android.gms.ads): the load callbacks of InterstitialAd
// and AdView; both do nothing until a subclass overrides them.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
