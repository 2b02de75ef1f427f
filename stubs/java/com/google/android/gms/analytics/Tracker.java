// Stand-in for Google Analytics (com.google.android.gms.analytics): a tracker that keeps and logs
// each hit, with the screen it was sent from, instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("tid", trackingId);
        hit.put("cd", screenName);
        hits.add(hit);
        Log.i("Analytics", hit.toString());
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
