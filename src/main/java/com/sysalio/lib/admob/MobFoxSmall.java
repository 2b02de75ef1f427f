package com.sysalio.lib.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.BannerView;

/**
 * Loads a MobFox banner and adds it to layout once it has loaded, so an unfilled banner takes no
 * space. AdMobSmall falls back to it.
 */
public class MobFoxSmall implements AdListener
{
    private ViewGroup layout;
    private BannerView banner;

    public MobFoxSmall(Activity activity, ViewGroup layout, String id)
    {
        this.layout = layout;
        banner = new BannerView(activity, id);
        banner.setAdListener(this);
        banner.loadAd();
    }

    @Override
    public void adLoadSucceeded(Ad ad)
    {
        layout.addView(banner);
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
