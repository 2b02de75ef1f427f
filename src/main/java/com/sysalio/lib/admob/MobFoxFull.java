/*
 * Requests one MobFox interstitial in the constructor and shows it from the load callback, so
 * creating the object is all a caller has to do. The other callbacks do nothing.
 */
package com.sysalio.lib.admob;

import android.app.Activity;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;

/**
 * Loads one MobFox interstitial and shows it as soon as it has loaded. AdMobFull falls back to it.
 */
public class MobFoxFull implements AdListener
{
    private AdManager manager;

    public MobFoxFull(Activity activity, String id)
    {
        manager = new AdManager(activity, "http://my.mobfox.com/request.php", id, true);
        manager.setListener(this);
        manager.setInterstitialAdsEnabled(true);
        manager.requestAd();
    }

    @Override
    public void adLoadSucceeded(Ad ad)
    {
        // The manager is checked again before showing, so a callback without a loaded ad shows
        // nothing.
        if (manager.isAdLoaded())
        {
            manager.showAd();
        }
    }

    @Override
    public void adClicked()
    {
    }

    @Override
    public void adClosed(Ad ad, boolean completed)
    {
    }

    @Override
    public void adShown(Ad ad, boolean succeeded)
    {
    }

    @Override
    public void noAdFound()
    {
    }
}
