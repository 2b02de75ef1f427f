// Stand-in for the InMobi SDK (com.inmobi.monetization): a full-screen ad. The load is answered on
// the main looper; a shown ad has no screen, it only moves to State.SHOWN and counts in shown.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IMInterstitial {

    public enum State {
        INIT, LOADING, READY, SHOWN
    }

    /** When true, the network has no ad and every load fails with IMErrorCode.NO_FILL. */
    public static boolean noFill;

    /** How many InMobi interstitials have been shown. */
    public static int shown;

    private IMInterstitialListener listener;
    private State state = State.INIT;

    public IMInterstitial(Activity activity, String appId) {
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadInterstitial() {
        state = State.LOADING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    state = State.INIT;
                    listener.onInterstitialFailed(IMInterstitial.this, IMErrorCode.NO_FILL);
                } else {
                    state = State.READY;
                    listener.onInterstitialLoaded(IMInterstitial.this);
                }
            }
        });
    }

    public State getState() {
        return state;
    }

    public void show() {
        state = State.SHOWN;
        shown++;
    }
}
