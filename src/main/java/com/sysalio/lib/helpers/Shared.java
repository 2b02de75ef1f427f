/*
 * Typed get and save pairs over one preferences file, one overload per value type. A key must be
 * read with the type it was saved with, since SharedPreferences throws ClassCastException
 * otherwise; a missing key returns the given default.
 */
package com.sysalio.lib.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default SharedPreferences. The application context and an activity both
 * reach the same file.
 */
public class Shared {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getData(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getData(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static long getData(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static float getData(Context context, String key, float defValue) {
		return prefs(context).getFloat(key, defValue);
	}

	public static String getData(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	/**
	 * commit() writes synchronously before it returns, so a saved value is already stored when the
	 * next screen reads it. Each save opens its own editor and writes a single key.
	 */
	public static void saveData(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void saveData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void saveData(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void saveData(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	public static void saveData(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
