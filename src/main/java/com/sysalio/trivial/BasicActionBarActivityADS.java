/*
 * Abstract base activity that loads an interstitial when created and shows it on request, through
 * a waterfall: AdMob first, InMobi when AdMob fails, and Millennial Media when InMobi fails.
 * onCreate sets isAd from AdMob.isAdmob and starts loading. Subclasses call showFullAd or
 * showFullSplash, which after a delay set canShow and show the first ready network. Load callbacks
 * also try to show, so a late ad still appears while canShow is set. Any display clears canShow.
 * closeApplication ends the whole process.
 */
package com.sysalio.trivial;

import android.os.Bundle;
import android.os.Handler;

import com.sysalio.comun.menu.MyGameActivity;
import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.admob.AdMob;
import com.sysalio.lib.helpers.Logs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

import java.util.Map;

public abstract class BasicActionBarActivityADS extends MyGameActivity implements IMInterstitialListener, RequestListener {
	private String MY_ADMOB_FULL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	private String INMOBI_ID = "YOUR_INMOBI_ID";
	private AdRequest request;
	private InterstitialAd interstitial;
	private AdRequest.Builder builder;
	private boolean isAd;
	/**
	 * Set true only in requestCompleted and never reset, so after one completed Millennial fetch
	 * isMillenialReady stays true.
	 */
	private boolean isMillenial = false;
	private String millenialAPID = "YOUR_MILLENNIAL_APID";
	private IMInterstitial interstitialInMobi;
	private MMInterstitial fetchAvailableDisplayInterstitial;
	
	public boolean canShow;

	/**
	 * super.onCreate runs first, so the activity is set up before loadAdmob builds the
	 * interstitial with it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		isAd = AdMob.isAdmob(this);
		loadAds();
	}

	private void provarADS(){

	}

	
	/**
	 * Waits 1500 ms on a Handler bound to the calling thread's Looper, then picks an ad.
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
	 * Same as showFullAd, with a 3000 ms delay.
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



	// Shows the first network that has an ad ready: AdMob, then InMobi, then Millennial
	private void selectAd(){
		canShow = true;
			if (isAdmobReady()) {
				showAdmob();
			} else if( isInMobiReady()){
				showInMobi();
			} else if( isMillenialReady()){
				showMillenial();
			}
	}

	/**
	 * canShow is cleared before loading, so an ad that loads early waits for a show call.
	 */
	private void loadAds(){		
		canShow = false;
			if ( isAd ){
				Util.clearAllResources();
				loadAdmob();		
			}
	}

	
	/**
	 * Each call replaces any earlier interstitial; results go to adListener. The emulator and the
	 * listed devices get test ads.
	 */
	private void loadAdmob(){
		builder = new AdRequest.Builder();
		request = builder
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("1393F7AF7E4F53C6D9C179543CEE7C89")
				.addTestDevice("6FA2B02F1532F2A70EB35093AA7818F5")
				.build();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_ADMOB_FULL_ID);
		interstitial.setAdListener(adListener);
		interstitial.loadAd(request);
	} 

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
	
	

	// AdMob failure falls back to InMobi
	private AdListener adListener = new AdListener() {
		// Shows at once only if a show request is pending.
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			showAdmob();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			loadInMobi();
		}
	};


	

	/**
	 * The InMobi SDK is initialized before each request, with this activity as context and as
	 * listener.
	 */
	private void loadInMobi() {		
		InMobi.initialize(this, INMOBI_ID);
		interstitialInMobi = new IMInterstitial(this, INMOBI_ID);
		interstitialInMobi.setIMInterstitialListener(this);
		interstitialInMobi.loadInterstitial();		
	}

	@Override
	public void onLeaveApplication(IMInterstitial arg0) {		
	}

	@Override
	public void onDismissInterstitialScreen(IMInterstitial arg0) {
	}

	// InMobi failed, fall back to Millennial
	@Override
	public void onInterstitialFailed(IMInterstitial arg0, IMErrorCode eCode) {
		loadMillenial();
	}

	@Override
	public void onInterstitialInteraction(IMInterstitial arg0,	Map<String, String> arg1) {
	}

	/**
	 * InMobi loaded: show now if a show request is pending.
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
	
	/**
	 * The Millennial object is kept, so isAdAvailable is checked again before display. canShow is
	 * cleared even when no ad was available.
	 */
	private void showMillenial(){		
		if ( canShow && isMillenialReady()) {
			if(fetchAvailableDisplayInterstitial.isAdAvailable()) {
				fetchAvailableDisplayInterstitial.display();
			}
			canShow = false;
		}
	}
	
	private boolean isMillenialReady(){
		return isMillenial;		
	}
	
	/**
	 * The result arrives in requestCompleted or requestFailed.
	 */
	private void loadMillenial(){		
		fetchAvailableDisplayInterstitial = new MMInterstitial(this);
		fetchAvailableDisplayInterstitial.setApid(millenialAPID);
		fetchAvailableDisplayInterstitial.setListener(this);
		fetchAvailableDisplayInterstitial.fetch();
	}

	
	@Override
	public void MMAdOverlayClosed(MMAd ad) {		
	}

	@Override
	public void MMAdOverlayLaunched(MMAd ad) {
		Logs.info("Millennial Media Ad (" + ad.getApid() + ") Overlay Launched");
	}

	@Override
	public void MMAdRequestIsCaching(MMAd ad) {
		Logs.info("Millennial Media Ad (" + ad.getApid() + ") caching started");
	}

	/**
	 * Marks Millennial as ready, then shows if a show request is pending.
	 */
	@Override
	public void requestCompleted(MMAd ad) {
		Logs.info("Millennial Media Ad (" + ad.getApid() + ") caching completed successfully.");
		isMillenial = true; 
		showMillenial();
	}

	/**
	 * The failure is only logged, so the waterfall ends here.
	 */
	@Override
	public void requestFailed(MMAd ad, MMException exception) {
		Logs.info(String.format("Millennial Media Ad ("+ ad.getApid() + ") fetch request failed with error: %d %s.", exception.getCode(), exception.getMessage()));
	}

	@Override
	public void onSingleTap(MMAd arg0) {		
	}


	/**
	 * Returns RESULT_CANCELED to the caller, finishes the activity, then System.exit(0) stops the
	 * whole process.
	 */
	public void closeApplication() {
		setResult(RESULT_CANCELED);
		finish();
		System.exit(0);
	}

}
