// Stand-in for the MobFox SDK (com.adsdk.sdk): a banner, drawn as the word "MobFox" on a coloured
// strip 50dp high. It answers its load on the main looper and shares AdManager.noFill.
package com.adsdk.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerView extends TextView {
    private AdListener listener;

    // The publisher id only names the slot at the network; nothing here reads it.
    public BannerView(Context context, String publisherId) {
        super(context);
        setText("MobFox");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(230, 120, 30));
        setGravity(Gravity.CENTER);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.noFill) {
                    listener.noAdFound();
                } else {
                    listener.adLoadSucceeded(new Ad());
                }
            }
        });
    }
}
