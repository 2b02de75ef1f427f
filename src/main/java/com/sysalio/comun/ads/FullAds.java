/*
 * Shows one full-screen interstitial through a fallback chain: AdMob loads at construction, an
 * AdMob load failure starts InMobi, and an InMobi failure starts a Millennial fetch. The canShow
 * flag links the delayed show request to the asynchronous load callbacks: selectAd sets it, each
 * load callback tries to show, and each show method acts only when canShow is true and its ad is
 * ready, then clears it. Whichever of the show request and the load happens second triggers the
 * display.
 */
package com.sysalio.comun.ads;

import android.app.Activity;
import android.os.Handler;

import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.admob.AdsParams;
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

public class FullAds extends AdListener implements IMInterstitialListener, RequestListener{

	/**
	 * Defaults, replaced in the constructor when AdsParams supplies an ID.
	 */
	private String MY_ADMOB_FULL_ID = "YOUR_ADMOB_FULL_FINISH_AD_UNIT_ID";
	private String INMOBI_ID = "YOUR_INMOBI_PROPERTY_ID";
	private Activity activity;
	public boolean canShow;
	private boolean isAd;
	
	private AdRequest request;
	private AdRequest.Builder builder;
	private InterstitialAd interstitial;
	
	private IMInterstitial interstitialInMobi;
	
	private boolean isMillenial = false;
	private String millenialAPID = "YOUR_MILLENNIAL_APID";
	private MMInterstitial fetchAvailableDisplayInterstitial;
	
	/**
	 * Each default ID is replaced only when the matching AdsParams field is non-null and
	 * non-empty. Loading starts immediately when isADS is true, so an ad can only be ready if this
	 * object was built before a show call.
	 */
	public FullAds(Activity act, AdsParams par, boolean isADS) {
		this.activity = act;
		if (par.MY_ADMOB_FULL_ID != null && !par.MY_ADMOB_FULL_ID.equals("")) {
			MY_ADMOB_FULL_ID = par.MY_ADMOB_FULL_ID;
		}
		if (par.INMOBI_ID != null && !par.INMOBI_ID.equals("")) {
			INMOBI_ID = par.INMOBI_ID;
		}
		isAd = isADS;
		loadAds();
	}

	public void showFullAd(){
		if(isAd){
			// Handler() binds to the calling thread's Looper, so this must be called on a thread
			// that has one, such as the UI thread; selectAd runs 1500 ms later on that thread, and
			// 3000 ms later for showFullSplash.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					selectAd();
				}
			}, 1500);
		}
	}
		
	public void showFullSplash(){
		if(isAd){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					selectAd();
				}
			}, 3000);
		}
	}
	
	/**
	 * Opens the show window, then shows the first ready network in the order AdMob, InMobi,
	 * Millennial. If none is ready, canShow stays true, so the next load callback displays its ad.
	 */
	private void selectAd(){
		canShow = true;
		if(isAdmobReady()) showAdmob();
		else if(isInMobiReady()) showInMobi();
		else if(isMillenialReady()) showMillenial();
	}
	
	private void loadAds(){
		// Starts closed, so a load that finishes before selectAd runs shows nothing.
		canShow = false;
		if(isAd){
			Util.clearAllResources();
			loadAdmob();
		}
	}
	
	//***************************************************
	//	ADMOB
	//***************************************************
	
	private void loadAdmob(){
		builder = new AdRequest.Builder();
		// The emulator and the two listed devices receive test ads from this request.
		request = builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				 .addTestDevice("YOUR_TEST_DEVICE_ID_1")
				 .addTestDevice("YOUR_TEST_DEVICE_ID_2")
				 .build();
		
		// Create the interstitial.
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(MY_ADMOB_FULL_ID);

		// Create ad listener.
		interstitial.setAdListener(adListener);

		// Begin loading your interstitial.
		interstitial.loadAd(request);
	}

	private void showAdmob(){
		if(canShow && isAdmobReady()){
			Logs.info("is all ads  -- ADMOB");
			interstitial.show();
			// Dropping the reference makes isAdmobReady false, so each loaded interstitial is
			// shown at most once and later calls fall through to the other networks.
			interstitial = null;
			canShow = false;
		}
			
	}
	
	private boolean isAdmobReady(){
		return interstitial != null && interstitial.isLoaded();
	}
	
	private AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			showAdmob();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// An AdMob failure passes the chain to InMobi, and AdMob is not requested again.
			loadInMobi();
		}
	};
	
	//***************************************************
	//	INMOBI
	//***************************************************
	
	private void loadInMobi(){
		InMobi.initialize(activity, INMOBI_ID);
	    interstitialInMobi = new IMInterstitial(activity, INMOBI_ID);
	    interstitialInMobi.setIMInterstitialListener(this);      
	    interstitialInMobi.loadInterstitial();
	}
	
	@Override
	public void onInterstitialFailed(IMInterstitial arg0, IMErrorCode arg1) {
		loadMillenial();
	}
	
	@Override
	public void onInterstitialLoaded(IMInterstitial arg0) {
		showInMobi();
	}
	
	@Override
	public void onInterstitialInteraction(IMInterstitial arg0,
			Map<String, String> arg1) {
	}

	@Override
	public void onLeaveApplication(IMInterstitial arg0) {
	}
	
	@Override
	public void onDismissInterstitialScreen(IMInterstitial arg0) {
	}
	@Override
	public void onShowInterstitialScreen(IMInterstitial arg0) {
	}
	
	private void showInMobi(){
		if(canShow && isInMobiReady()){
			interstitialInMobi.show();
			interstitialInMobi = null;
			canShow = false;
		}
	}
	
	private boolean isInMobiReady(){
		return interstitialInMobi != null && interstitialInMobi.getState() == IMInterstitial.State.READY;
	}
	
	//****************************************************
	//	MILLENIAL
	//****************************************************
	
	//Show the pre-fetched display ad.
	private void showMillenial(){
		if(canShow && isMillenialReady()){
			// canShow is cleared even when no ad is available, which closes the show window for
			// this request.
			if (fetchAvailableDisplayInterstitial.isAdAvailable()) {
				fetchAvailableDisplayInterstitial.display();
			}
			canShow = false;
		}
		
	}
	
	private boolean isMillenialReady(){
		// Set only in requestCompleted and never reset, so after one successful fetch this stays
		// true; the isAdAvailable check in showMillenial decides whether anything is actually
		// displayed.
		return isMillenial;
	}
	
	//Fetch an interstitial ad .
	private void loadMillenial(){
		fetchAvailableDisplayInterstitial = new MMInterstitial(activity);
		fetchAvailableDisplayInterstitial.setApid(millenialAPID);
		fetchAvailableDisplayInterstitial.setListener(this);
		fetchAvailableDisplayInterstitial.fetch();
	}
	
	//Millennial callbacks
	@Override
	public void requestCompleted(MMAd mmAd) {
        Logs.info("Millennial Media Ad (" + mmAd.getApid() + ") caching completed successfully.");
        isMillenial = true;
        showMillenial();
    }

	@Override
    public void requestFailed(MMAd mmAd, MMException exception) {
        // A failed fetch only logs, so the fallback chain ends here and no ad is shown.
        Logs.info(String.format("Millennial Media Ad (" + mmAd.getApid() + ") fetch request failed with error: %d %s.",
                    exception.getCode(), exception.getMessage()));
    }
	
    @Override
    public void MMAdRequestIsCaching(MMAd mmAd) {
        Logs.info("Millennial Media Ad (" + mmAd.getApid() + ") caching started");
    }
    
	@Override
	public void MMAdOverlayLaunched(MMAd arg0) {
		Logs.info("Millennial Media Ad (" + arg0.getApid() + ") Overlay Launched");
	}
	@Override
	public void MMAdOverlayClosed(MMAd arg0) {
	}

	@Override
	public void onSingleTap(MMAd arg0) {
		
	}
	
}
