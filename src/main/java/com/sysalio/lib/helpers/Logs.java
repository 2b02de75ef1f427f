package com.sysalio.lib.helpers;

import android.util.Log;

import com.sysalio.trivial.BuildConfig;

/**
 * The app's log, under one tag. Verbose and debug lines are written only in debug builds.
 */
public class Logs {
	public static final boolean IS_DEBUG = BuildConfig.DEBUG;
	private static final String TAG = "sysalio";

	public static void verbose(String msg) {
		if (IS_DEBUG) Log.v(TAG, msg);
	}

	public static void debug(String msg) {
		if (IS_DEBUG) Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}

	public static void error(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
