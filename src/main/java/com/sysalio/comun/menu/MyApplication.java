/*
 * Starts ACRA crash reporting as the application is created, and hands out analytics trackers
 * lazily, one per TrackerName, all built on the same property id.
 */
package com.sysalio.comun.menu;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The app: crash reports through ACRA, and one analytics tracker kept per name.
 */
@ReportsCrashes(formUri = "")
public class MyApplication extends Application {

	private static final String PROPERTY_ID = "UA-00000000-1";

	public enum TrackerName {
		GLOBAL_TRACKER, APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
	}

	/**
	 * Synchronized so two callers cannot both miss the map and build two trackers for one name;
	 * later calls return the tracker the first built.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
