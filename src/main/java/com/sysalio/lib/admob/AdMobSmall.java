/*
 * Adds a smart-banner AdView to the given container, loads an ad into it and acts as its own
 * AdListener. Unless AdMob.isAdmobFix is set, the banner stays hidden until an ad arrives. If
 * loading fails, the container is emptied and a MobFoxSmall is built in it.
 */
package com.sysalio.lib.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sysalio.lib.activity.helpers.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobSmall extends AdListener
{
    private Activity activity;
    private AdView adView;
    private ViewGroup layout;
    private AdRequest request;

    public AdMobSmall(Activity activity, ViewGroup layout, String AdmodId)
    {
        // Exceptions are ignored, while any Error leads to a call to Util.clearAllResources.
        try
        {
            this.activity = activity;
            this.layout = layout;
            createAdmob(activity, layout, AdmodId);
        } catch (Exception e)
        {
        } catch (Error e)
        {
            Util.clearAllResources();
        }
    }

    private void createAdmob(Activity activity, ViewGroup layout, String AdmodId)
    {
        adView = new AdView(activity);
        adView.setAdUnitId(AdmodId);
        adView.setAdSize(AdSize.SMART_BANNER);

        if (!AdMob.isAdmobFix)
        {
            // GONE keeps the empty banner from taking any space until onAdLoaded makes it visible.
            adView.setVisibility(View.GONE);
        }

        layout.addView(adView);

        request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(AdMob.ID_TEST_ADMOB_NEXUS)
                .addTestDevice(AdMob.ID_TEST_ADMOB_2)
                .addTestDevice(AdMob.ID_TEST_ADMOB_3)
                .build();

        adView.loadAd(request);
        adView.setAdListener(this);

    }

    @Override
    public void onAdLoaded()
    {
        try
        {
            // Making the banner visible only changes anything when isAdmobFix was false and the
            // banner was hidden.
            adView.setVisibility(View.VISIBLE);
        } catch (Exception e)
        {

        }
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        if (adView != null)
        {
            layout.removeView(adView);
        }
        // removeAllViews clears every child of the container, not only the banner, before the
        // fallback is placed in it.
        layout.removeAllViews();
        new MobFoxSmall(activity, layout, "");
        super.onAdFailedToLoad(errorCode);
    }
}
