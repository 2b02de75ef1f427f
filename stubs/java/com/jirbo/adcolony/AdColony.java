// Stand-in for the AdColony SDK (com.jirbo.adcolony): rewarded video set-up. Every configured zone
// has a video; it becomes available, on the main looper, to each availability listener added.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AdColony {

    // Zones whose video is ready; read by AdColonyVideoAd.noFill.
    static final Set<String> availableZones = new HashSet<String>();

    private static String[] zones = new String[0];

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones = zoneIds;
    }

    public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
        final String[] ready = zones;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String zone : ready) {
                    availableZones.add(zone);
                    listener.onAdColonyAdAvailabilityChange(true, zone);
                }
            }
        });
    }

    // Screen size plays no part in this stand-in: videos are laid out as on a phone.
    public static boolean isTablet() {
        return false;
    }

    // Nothing plays in the background here, so there is nothing to pause or resume.
    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
