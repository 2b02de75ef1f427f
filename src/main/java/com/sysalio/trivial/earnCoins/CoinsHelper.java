/*
 * Keeps the player's coin balance, VIP flag and daily-reward streak through Shared. upCoins and
 * downCoins update the balance and show a toast with a coin image on the UI thread. isDaylyReward
 * decides once per calendar day whether a reward is due. When one is, it advances or resets the
 * DAYLY_COINS streak, which saveDaylyCoins caps at 5. daysBetween and getDatePart compare dates by
 * day only, and the day's amount is read separately through getDaylyCoins.
 */
package com.sysalio.trivial.earnCoins;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.helpers.Shared;
import com.sysalio.lib.java.Calendari;
import com.sysalio.trivial.myOffers.ImageGetter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CoinsHelper {


    private static String VIP = "VIP";
    
    public static void saveVip(Activity activity, boolean isVip){
	   	 Shared.saveData(activity, VIP, isVip);
    }

    public static boolean isVip(Activity activity){
    	return Shared.getData(activity, VIP, false);
    }

    private static final String DAYLY_COINS = "DAYLY_COINS";
    private static final String DAYLY_REWARD = "DAYLY_REWARD";
    private static final String COINS = "COINS";
    public static final int COINS_HELP = 2;
    public static final int MORE_SECONDS = 45;
    public static final int COINS_MORE_SECONDS = 5;
	public static final int COINS_MORE_COMODINS = 10;
	
	/**
	 * Values above 5 are stored as 5, so a streak raised to 6 stays at 5; lower values, including
	 * 0 or negatives, are stored unchanged.
	 */
	public static void saveDaylyCoins(Activity activity, int value){
		Shared.saveData(activity, DAYLY_COINS, value >= 5 ? 5 : value);
	}
	
	/**
	 * Defaults to 1, so a player with no saved streak starts at one.
	 */
	public static int getDaylyCoins(Activity activity){
		return Shared.getData(activity, DAYLY_COINS, 1);
	}

	/**
	 * Adds to the stored balance and shows a toast reading plus n with a coin image. The text goes
	 * through ImageGetter.replace, then Html.fromHtml with an ImageGetter. The toast is posted
	 * with runOnUiThread, so callers on other threads can use this method.
	 */
	public static void upCoins(Activity activity, int coins){
		Shared.saveData(activity, COINS, getCoins(activity) + coins);
		final Spanned message = Html.fromHtml(ImageGetter.replace("+ " + coins +  " [coin]"), new ImageGetter(activity), null);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();	
			}
		});
	}
	
	/**
	 * The balance never goes below 0: with 3 coins, subtracting 5 stores 0, though the toast still
	 * reads minus 5.
	 */
	public static void downCoins(Activity activity, int coins){
		int coins_ = getCoins(activity) - coins;
		if(coins_ < 0){
			coins_ = 0;
		}
		Shared.saveData(activity, COINS, coins_);	
		final Spanned message = Html.fromHtml(ImageGetter.replace("- " + coins +  " [coin]"), new ImageGetter(activity), null);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();	
			}
		});
	}
	
	public static int getCoins(Activity activity){
		return Shared.getData(activity, COINS, 0);
	}
	
	public static int getNumLevel(Activity activity){
		return 1;
	}
	
	 /**
	  * Returns true when a reward is due. The very first call only records the current date and
	  * returns true without touching the streak.
	  */
	 public static boolean isDaylyReward(Activity activity) {
		 boolean result = true;
		 String dataStrign = Shared.getData(activity, DAYLY_REWARD, "");
		 if(dataStrign.equals("")){
			 Shared.saveData(activity, DAYLY_REWARD, new Calendari().getString());
		 }
		 else{
			 Date lastDate = new Calendari(dataStrign).getDate();
			 Date today = new Calendari().getDate();
			 Logs.debug("savedDate " + new Calendari(dataStrign).getString() + " today " + new Calendari().getString() + " BEFORE " + lastDate.before(today));
			 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			 boolean isTheSameDate = (dateFormat.format(lastDate).equals(dateFormat.format(today)));
			 // A saved date on the same day, or one not earlier than now, gives no reward and
			 // leaves both the streak and the saved date untouched.
			 if(isTheSameDate || !lastDate.before(today)){
				 result = false;
			 }
			 else{
				 // Consecutive days extend the streak: saved Monday and today Tuesday gives 1, so
				 // a streak of 2 becomes 3. A gap such as Monday to Thursday gives 3 and resets
				 // the streak to 1.
				 if(daysBetween(lastDate, today) == 1){
					 CoinsHelper.saveDaylyCoins(activity, CoinsHelper.getDaylyCoins(activity) + 1);
				 }
				 else{
					CoinsHelper.saveDaylyCoins(activity, 1);
	 			 }
				 // Saving the current date here is what makes every later call on the same day
				 // return false.
				 Shared.saveData(activity, DAYLY_REWARD, new Calendari().getString());
			 }
		 }
		 return result;
	 }

	 /**
	  * Cuts both dates to midnight, then steps the start forward one day at a time until it is no
	  * longer before the end. So 23:00 on one day to 01:00 on the next counts as 1, and a start on
	  * or after the end gives 0. The loop runs once per day in the span.
	  */
	 public static long daysBetween(Date startDate, Date endDate) {
	    java.util.Calendar sDate = getDatePart(startDate);
	    java.util.Calendar eDate = getDatePart(endDate);
	    long daysBetween = 0;
	    while (sDate.before(eDate)) {
	        sDate.add(java.util.Calendar.DAY_OF_MONTH, 1);
	        daysBetween++;
	    }
	    return daysBetween;
	  }
	 
	 /**
	  * Calendar.getInstance uses the default time zone, so day boundaries follow the device's
	  * local midnight.
	  */
	 public static java.util.Calendar getDatePart(Date date){
	    java.util.Calendar cal = java.util.Calendar.getInstance();       // get calendar instance
	    cal.setTime(date);  
	    cal.set(java.util.Calendar.HOUR_OF_DAY, 0);     // set hour to midnight
	    cal.set(java.util.Calendar.MINUTE, 0);          // set minute in hour
	    cal.set(java.util.Calendar.SECOND, 0);          // set second in minute
	    cal.set(java.util.Calendar.MILLISECOND, 0);     // set millisecond in second

	    return cal;                                  // return the date part
	 }
}
