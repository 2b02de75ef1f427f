// Stand-in for the AdMob SDK (com.google.android.gms.ads): a banner, drawn as the word "AdMob" on
// a coloured strip as wide as its parent and as high as its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("AdMob");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(66, 133, 244));
        setGravity(Gravity.CENTER);
    }

    // The id only names the slot at the network; nothing here reads it.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        int height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdRequest.noFill) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_NO_FILL);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
