/*
 * Loads one interstitial ad when constructed and shows it after the requested delay once it has
 * loaded. The object is its own AdListener. If loading fails and ads are still enabled, it builds
 * a MobFoxFull for the same activity instead.
 */
package com.sysalio.lib.admob;

import android.app.Activity;
import android.os.Handler;

import com.sysalio.lib.helpers.Logs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobFull extends AdListener
{

    private InterstitialAd interstitial;
    private AdRequest request;
    private Activity activity;
    private int time;

    public AdMobFull(Activity activity, String MY_ADMOB_FULL_ID, int elapsetTime)
    {
        // Exceptions thrown while building or loading the ad are caught here, so they never reach
        // the caller and simply leave no ad.
        try
        {
            this.activity = activity;
            time = elapsetTime;

            request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(AdMob.ID_TEST_ADMOB_NEXUS)
                    .addTestDevice(AdMob.ID_TEST_ADMOB_2)
                    .addTestDevice(AdMob.ID_TEST_ADMOB_3)
                    .build();
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(MY_ADMOB_FULL_ID);
            interstitial.loadAd(request);
            interstitial.setAdListener(this);

        } catch (Exception e)
        {

        }
    }

    @Override
    public void onAdLoaded()
    {
        try
        {
            Logs.debug("Received ad");
            // The Handler is tied to the thread that received this callback, and isLoaded is
            // checked again when the delay ends, before show is called.
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    if (interstitial.isLoaded())
                    {
                        interstitial.show();
                    }
                }
            }, time);
        } catch (Exception e)
        {

        }
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // Ads may have been turned off while the ad was loading, so the flag is read again before
        // the fallback.
        if (AdMob.isAdmob(activity))
        {
            new MobFoxFull(activity, "");
        }
        super.onAdFailedToLoad(errorCode);
    }
}
