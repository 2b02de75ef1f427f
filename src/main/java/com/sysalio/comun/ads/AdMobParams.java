/*
 * Shows a small banner ad on one of four screens by passing a layout view ID and an ad-unit ID to
 * AdMob.showAdmobSmall; the finish screen uses view ad2 from the com.sysalio.trivial resources,
 * while the others use view ad from com.sysalio.lib.
 */
package com.sysalio.comun.ads;

import android.app.Activity;

import com.sysalio.lib.R;
import com.sysalio.lib.admob.AdMob;

public class AdMobParams {

	/**
	 * The two full-screen IDs are public so other classes can read them; each private small ID
	 * feeds exactly one show method below.
	 */
	public static final String MY_ADMOB_FULL_MAIN_ID = "YOUR_ADMOB_FULL_MAIN_AD_UNIT_ID";
	public static final String MY_ADMOB_FULL_FINISH_ID = "YOUR_ADMOB_FULL_FINISH_AD_UNIT_ID";
	private static final String MY_ADMOB_MAIN_NOU_ID = "YOUR_ADMOB_MAIN_AD_UNIT_ID";
	private static final String MY_ADMOB_GAME_NOU_ID = "YOUR_ADMOB_GAME_AD_UNIT_ID";
	private static final String MY_ADMOB_CONFIG_NOU_ID = "YOUR_ADMOB_CONFIG_AD_UNIT_ID";
	private static final String MY_ADMOB_FINISH_NOU_ID = "YOUR_ADMOB_FINISH_AD_UNIT_ID";
		
	public static void showSmallMain(Activity a) {
		AdMob.showAdmobSmall(a, R.id.ad, MY_ADMOB_MAIN_NOU_ID);
	}

	public static void showSmallGame(Activity a){
		AdMob.showAdmobSmall(a, R.id.ad, MY_ADMOB_GAME_NOU_ID);
	}
	
	public static void showSmallConfig(Activity a) {
		AdMob.showAdmobSmall(a, R.id.ad, MY_ADMOB_CONFIG_NOU_ID);
	}
	
	public static void showSmallFinish(Activity a){
		AdMob.showAdmobSmall(a, com.sysalio.trivial.R.id.ad2, MY_ADMOB_FINISH_NOU_ID);
	}
	
}
