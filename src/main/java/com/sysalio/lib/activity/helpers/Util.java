/*
 * Stateless static helpers for activities: keep-screen-on flags, SDK level checks, toasts, package
 * lookups and a press effect for buttons. Each works only on the activity or view passed in.
 */
package com.sysalio.lib.activity.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class Util {

	private static final String GOOGLE_PLAY_SYSALIO = "https://play.google.com/store/apps/developer?id=Sysalio";

	public static void clearAllResources() {
		System.gc();
	}

	public static String getPakageId(Activity activity) {
		return activity.getPackageName();
	}

	/** Keeps the screen on while a long job runs; screenOff lets it sleep again. */
	public static void screenOn(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void screenOff(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Each check compares the running SDK level with a fixed release, so it is also true on every
	 * later release.
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasIceCreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static void showToast(Activity activity, int idString) {
		Toast.makeText(activity, idString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed; catching it
	 * is how false is returned.
	 */
	public static boolean isAppInstalled(Activity activity, String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void buttonClickEffect(View view) {
		buttonClickEffect(view, 0.9);
	}

	/**
	 * While the view is touched it is scaled by the factor (0.9 shrinks, 1.2 grows); the touch is
	 * not consumed, so the click still goes through.
	 */
	public static void buttonClickEffect(View view, final double scale) {
		// This replaces any touch listener the view already had, so calling it twice keeps only
		// the last scale.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down scales to the factor; up and cancel both reset to 1, so a finger that
				// slides off the button still restores its size. Moves leave the scale unchanged.
				float s = event.getAction() == MotionEvent.ACTION_DOWN ? (float) scale : 1f;
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setScaleX(s);
					v.setScaleY(s);
				}
				return false;
			}
		});
	}

	public static int getIcon(Activity activity) {
		return activity.getApplicationInfo().icon;
	}

	public static void goGooglePlayHttpSysalio(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_SYSALIO)));
	}
}
