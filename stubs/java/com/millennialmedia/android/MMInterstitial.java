// Stand-in for the Millennial Media SDK (com.millennialmedia.android): a full-screen ad. The fetch
// is answered on the main looper; a displayed ad has no screen, it only counts in shown.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMInterstitial implements MMAd {

    /** When true, the network has no ad and every fetch fails. */
    public static boolean noFill;

    /** How many Millennial interstitials have been displayed. */
    public static int shown;

    private String apid;
    private RequestListener listener;
    private boolean available;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    @Override
    public String getApid() {
        return apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        available = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    listener.requestFailed(MMInterstitial.this, new MMException(1, "no ad available"));
                } else {
                    available = true;
                    listener.requestCompleted(MMInterstitial.this);
                }
            }
        });
    }

    public boolean isAdAvailable() {
        return available;
    }

    public void display() {
        available = false;
        shown++;
    }
}
