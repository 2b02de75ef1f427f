/*
 * Shows a full-screen interstitial through a waterfall of three networks: AdMob first, InMobi when
 * AdMob fails to load, and MobFox when InMobi fails. loadAds must run first, because it stores the
 * activity the ad objects are built with and sets isAd; until then every show method does nothing.
 * A show method calls selectAd, which sets canShow and shows the first ready network. Each load
 * callback also tries to show, so an ad that finishes loading after that call still appears. Every
 * display nulls that network's object and clears canShow, so one show request gives at most one
 * ad.
 */
package com.sysalio.lib.admob;

import android.app.Activity;
import android.os.Handler;

import com.adsdk.sdk.AdManager;
import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.helpers.Logs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.inmobi.monetization.internal.Ad;

import java.util.Map;

public class FullAd extends AdListener implements com.adsdk.sdk.AdListener, IMInterstitialListener {
	private String MY_ADMOB_FULL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	private String MOBFOX_ID = "YOUR_MOBFOX_ID";
	private String INMOBI_ID = "YOUR_INMOBI_ID";
	private InterstitialAd interstitial;
	private AdRequest request;
	private AdManager mManager;
	private Activity activity;
	private IMInterstitial interstitialInMobi;

	/**
	 * Set only by loadAds from its isAdmob argument; while false, no show method schedules or
	 * shows anything.
	 */
	private boolean isAd;
	/**
	 * True from a selectAd call until some ad is displayed; a load callback arriving while it is
	 * true shows its ad at once.
	 */
	public boolean canShow;

	/**
	 * Each id keeps its default unless the matching AdsParams field is non-null and non-empty.
	 */
	public FullAd(AdsParams adsParams) {
		if( adsParams.MY_ADMOB_FULL_ID!=null && !adsParams.MY_ADMOB_FULL_ID.equals(""))		
			MY_ADMOB_FULL_ID = adsParams.MY_ADMOB_FULL_ID;
		if( adsParams.MOBFOX_ID!=null && !adsParams.MOBFOX_ID.equals(""))
			MOBFOX_ID = adsParams.MOBFOX_ID;
		if( adsParams.INMOBI_ID!=null && !adsParams.INMOBI_ID.equals(""))
			INMOBI_ID = adsParams.INMOBI_ID;
	}
	
	public void showFullAdNow(){
		if ( isAd )selectAd();
	}
	
	/**
	 * Waits 1500 ms before picking an ad; new Handler() binds to the calling thread's Looper, so
	 * call this from a thread that has one, such as the main thread.
	 */
	public void showFullAd(){
		if ( isAd )
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				selectAd();
	        }
	    }, 1500);	
	}
	
	/**
	 * Same as showFullAd, with a 3000 ms delay for a splash screen.
	 */
	public void showFullSplash(){
		if ( isAd )
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				selectAd();
	        }
	    }, 3000);
	}

	// Shows the first network that has an ad ready: AdMob, then InMobi, then MobFox
	private void selectAd(){
		canShow = true;
			if (isAdmobReady()) {
				showAdmob();
			} else if( isInMobiReady()){
				showInMobi();
			} else if( isMobFoxReady()){
				showMobFox();
			}
	}

	/**
	 * Resets canShow, so an ad that loads before any show call waits instead of appearing.
	 */
	public void loadAds(Activity activity, boolean isAdcolony, boolean isAdmob){
		this.activity = activity;
		isAd = isAdmob;		
		canShow = false;

		if ( isAd ){			
			loadAds();
		}
	}

	/**
	 * Only AdMob is requested here; InMobi and MobFox are requested later, from failure callbacks.
	 */
	private void loadAds(){		
		Util.clearAllResources();
		loadAdmob();
	}


	/**
	 * Each call replaces any earlier interstitial. This object is the listener, so onAdLoaded or
	 * onAdFailedToLoad continues the chain. Requests from the emulator and the listed devices are
	 * marked as test requests.
	 */
	public void loadAdmob(){
		request = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("1393F7AF7E4F53C6D9C179543CEE7C89")
			.addTestDevice("6FA2B02F1532F2A70EB35093AA7818F5")
			.addTestDevice("15551F01401CF2529A34DFECCAC2788F")
			.build();

		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(MY_ADMOB_FULL_ID);
		interstitial.setAdListener(this);
		interstitial.loadAd(request);
	} 

	/**
	 * Shows at once only if a show request is pending, because showAdmob checks canShow.
	 */
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		showAdmob();
	}

	// AdMob failed, fall back to InMobi
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		loadInMobi();
	}
	/**
	 * Nulling interstitial after show makes isAdmobReady false, so the same ad cannot be picked
	 * twice.
	 */
	private void showAdmob(){		
		if ( canShow && isAdmobReady()) {
			Logs.info("is all ads  -- ADMOB");
			interstitial.show();
			interstitial = null;
			canShow = false;
		}
	}
	
	private boolean isAdmobReady(){
		return interstitial != null && interstitial.isLoaded();		
	}


		
	/**
	 * The SDK is initialized with the id before each interstitial is created; results come back to
	 * this object's IM callbacks.
	 */
	private void loadInMobi() {		
		InMobi.initialize(activity, INMOBI_ID);
		interstitialInMobi = new IMInterstitial(activity, INMOBI_ID);
		interstitialInMobi.setIMInterstitialListener(this);
		interstitialInMobi.loadInterstitial();		
	}

	@Override
	public void onLeaveApplication(IMInterstitial arg0) {		
	}

	@Override
	public void onDismissInterstitialScreen(IMInterstitial arg0) {
	}

	// InMobi failed, fall back to MobFox
	@Override
	public void onInterstitialFailed(IMInterstitial arg0, IMErrorCode eCode) {
		loadMobFox();
	}

	@Override
	public void onInterstitialInteraction(IMInterstitial arg0,	Map<String, String> arg1) {
	}

	/**
	 * InMobi loaded: show now if a show request is still pending.
	 */
	@Override
	public void onInterstitialLoaded(IMInterstitial arg0) {
		showInMobi();
	}

	/**
	 * Nulling the object makes isInMobiReady false after display.
	 */
	private void showInMobi(){		
		if ( canShow && isInMobiReady()) {
			interstitialInMobi.show();
			interstitialInMobi = null;
			canShow = false;
		}
	}
	
	private boolean isInMobiReady(){
		return interstitialInMobi != null && interstitialInMobi.getState()==IMInterstitial.State.READY;
	}
	
	@Override
	public void onShowInterstitialScreen(IMInterstitial imInterstitial) {
	}

	@Override
	public void adClicked() {
		Logs.debug("Ad clicked!");

	}

	public void adClosed(Ad arg0, boolean arg1) {
		Logs.debug("Ad closed!");

	}

	public void adLoadSucceeded(Ad arg0) {
		Logs.debug("Ad load succeeded!");
		showMobFox();
	}

	public void adShown(Ad arg0, boolean arg1) {
		Logs.debug("Ad shown!");

	}

	/**
	 * MobFox had no ad, so the waterfall ends and nothing more loads until loadAds runs again.
	 */
	@Override
	public void noAdFound() {
		Logs.debug("Ad no found!");

	}

	/**
	 * Releases the MobFox manager if one is still held; a displayed MobFox ad has already nulled
	 * mManager.
	 */
	public void onDestroy() {
		if(mManager != null) {
			mManager.release();
		}
	}

	/**
	 * Last fallback: it asks for interstitial and video ads, with video preferred, and reports
	 * back to this object.
	 */
	public void loadMobFox(){
		mManager = new AdManager(activity, "http://my.mobfox.com/request.php", MOBFOX_ID, true);
		mManager.setListener(this);
		mManager.setInterstitialAdsEnabled(true);
		mManager.setVideoAdsEnabled(true);
		mManager.setPrioritizeVideoAds(true);
		mManager.requestAd();
	}

	/**
	 * Nulling mManager after display makes isMobFoxReady false, so the ad is shown once.
	 */
	private void showMobFox(){		
		if ( canShow && isMobFoxReady()) {
			Logs.info("is all ads  -- MOBFOX");
			mManager.showAd();
			mManager = null;
			canShow = false;
		}
	}
	
	private boolean isMobFoxReady(){
		return mManager != null && mManager.isAdLoaded();		
	}

	@Override
	public void adClosed(com.adsdk.sdk.Ad arg0, boolean arg1) {
	}

	/**
	 * MobFox loaded: show now if a show request is still pending.
	 */
	@Override
	public void adLoadSucceeded(com.adsdk.sdk.Ad arg0) {
		showMobFox();
	}

	@Override
	public void adShown(com.adsdk.sdk.Ad arg0, boolean arg1) {
	}

}
