/*
 * Offers a rewarded AdColony video that grants a fixed number of coins. Construction configures
 * AdColony and registers this object for availability changes. When an ad becomes available, the
 * posted runnable creates the video ad and reveals the layoutSeeVideo area. showAdColony plays a
 * filled ad, or else hides the area and configures again. onAdColonyAdAttemptFinished credits the
 * coins through EarnCoinsActivity.upCoins only after a complete view. onPause and onResume pass
 * the activity's lifecycle on to AdColony.
 */
package com.sysalio.trivial.earnCoins;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.trivial.R;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

public class AdColonyCoins implements AdColonyAdListener, AdColonyAdAvailabilityListener {
    
    private EarnCoinsActivity activity;
    private RelativeLayout layoutCoins;
    
    private static final String
            APP_ID = "YOUR_ADCOLONY_APP_ID";

    private static final String
    		ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

    /**
     * Null until an availability callback runs the runnable; isFill treats null as no ad.
     */
    private AdColonyVideoAd ad;
    /**
     * Amount credited after a completed view, fixed at construction.
     */
    private int coins = 0;
    
    /**
     * Created in iniAdColony with the no-argument Handler constructor, so the posted runnable runs
     * on the looper of the thread that called iniAdColony.
     */
    private Handler button_text_handler;
    private Runnable button_text_runnable;
    
	/**
	 * The ad field is still null at this point, so isFill is false and construction goes through
	 * iniAdColony.
	 */
	public AdColonyCoins(EarnCoinsActivity activity, int coins) {
		this.coins  = coins;
		this.activity = activity;
		this.layoutCoins = (RelativeLayout) activity.findViewById(R.id.layoutSeeVideo);
		if(!isFill()){
			iniAdColony();
		}
		else{
			seeLayout();
		}
	}

    public void onPause() {
        AdColony.pause();
    }


    public void onResume(Activity activity) {
        AdColony.resume(activity);
    }

    /*
     * Configures AdColony, registers for availability changes and locks
     * phones to portrait orientation.
     */
    private void initAdColony() {
    	AdColony.configure(activity, "version:" + Util.getPakageId(activity) + ",store:google", APP_ID,ZONE_ID);
        
    	// Listen for ad availability changes
        AdColony.addAdAvailabilityListener(this);
        if( !AdColony.isTablet() )
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    /**
     * Does nothing without an activity; each call configures AdColony again and replaces the
     * handler and the runnable.
     */
    private void iniAdColony(){
		if(activity != null ){
	    	initAdColony();
	    	button_text_handler = new Handler();
	        button_text_runnable = new Runnable
	        ()
	        {
	            @Override
	            public void run()
	            {
	            	ad = new AdColonyVideoAd(ZONE_ID).withListener( AdColonyCoins.this );
	            	seeLayout();
	            }
	        };

		}
    }
    
    /*
     * Shows the ad if one is available; otherwise hides the layout and
     * initializes AdColony again.
     */
    public void showAdColony() {
    	if(isFill()){
			if(activity != null ){
				// Coins are not credited here; that happens in onAdColonyAdAttemptFinished once
				// playback ends.
				ad.show();
			}
    	}
    	else{
    		hideButtons();
    		iniAdColony();
    	}
    }
    
    /**
     * True only when an ad object exists and AdColony does not report it as unfilled.
     */
    public boolean isFill(){
    	return ad != null && !ad.noFill();  
    }
    
    /**
     * Reveals the area only for a filled ad, so the button stays in its current visibility while
     * the zone is empty.
     */
    private void seeLayout(){
    	if(isFill() && layoutCoins != null){
           	layoutCoins.setVisibility(View.VISIBLE); 
    	}
    }
    
    private void hideButtons(){
    	layoutCoins.setVisibility(View.GONE);
    }
    
    @Override
    public void onAdColonyAdStarted(AdColonyAd videoAd) {
    	Logs.debug("onAdColonyAdStarted");
    }

    /*
     * Rewards the coins only if the ad was entirely shown.
     */
    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {

    	// All four flags must agree. The area is hidden before crediting, so the finished ad is no
    	// longer offered from this screen.
    	if(ad.shown() && !ad.notShown() && !ad.skipped() && !ad.canceled()){
    		hideButtons();
    		EarnCoinsActivity.upCoins(coins, activity);
    	}
    	Logs.debug("onAdColonyAdAttemptFinished");

    }
    
    /*
     * When an ad becomes available, creates the video ad and shows the layout.
     */
    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id)
    {
    	if(available){
    		button_text_handler.post(button_text_runnable);
    	}
    }
}
