// Stand-in for the MobFox SDK (com.adsdk.sdk): loads and shows a full-screen ad. The request is
// answered on the main looper; a shown ad has no screen, it only counts in shown. noFill also
// covers BannerView.
package com.adsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdManager {

    /** When true, the network has no ad: every request (interstitial and banner) finds none. */
    public static boolean noFill;

    /** How many MobFox interstitials have been shown. */
    public static int shown;

    private AdListener listener;
    private Ad ad;

    public AdManager(Activity activity, String requestUrl, String publisherId, boolean includeLocation) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    // The kind of ad asked for changes nothing here: every ad is shown the same way.
    public void setInterstitialAdsEnabled(boolean enabled) {
    }

    public void setVideoAdsEnabled(boolean enabled) {
    }

    public void setPrioritizeVideoAds(boolean prioritize) {
    }

    public void requestAd() {
        ad = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A released manager answers nothing.
                if (listener == null) {
                    return;
                }
                if (noFill) {
                    listener.noAdFound();
                } else {
                    ad = new Ad();
                    listener.adLoadSucceeded(ad);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public void showAd() {
        ad = null;
        shown++;
    }

    public void release() {
        listener = null;
        ad = null;
    }
}
