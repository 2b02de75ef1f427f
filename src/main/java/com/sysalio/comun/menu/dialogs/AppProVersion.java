/*
 * Counts app launches in a private preferences file and, once there have been at least eight
 * launches and seven days have passed since the first counted launch, shows a dialog offering ad
 * removal. Counting happens only while ads are enabled and the user has not yet answered the
 * dialog, and either button sets a flag that stops all further counting and prompts. app_launched
 * creates the editor and passes it to showRateDialog, whose button handlers write through that
 * same editor.
 */
package com.sysalio.comun.menu.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sysalio.lib.admob.AdMob;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.trivial.R;
import com.sysalio.trivial.earnCoins.EarnCoinsActivity;

public class AppProVersion
{
    /**
     * Minimum number of days since the first counted launch before the prompt; 7 days becomes
     * 604,800,000 ms, which still fits in an int.
     */
    private final static int DAYS_UNTIL_PROMPT = 7;

    /**
     * Minimum launch count before the prompt; this limit and the day limit must both be met.
     */
    private final static int LAUNCH_UNTIL_PROMPT = 8;
    private static final String DONT_SHOW_AGAIN = "dontshowagainBuyProVersion";
    private static final String DATE_FIRST_LAUNCH = "date_first_launch_pro";
    private static final String LAUNCH_COUNT = "launch_count_pro";

    /**
     * Call this every time the user launches the app. Will automatically
     * display the dialog if necessary.
     */
    public static boolean app_launched(Activity activity)
    {
        boolean result = false;

        // Mode 0 is private mode, so only this app can read the file.
        SharedPreferences prefs =
                activity.getSharedPreferences("appproversion", 0);
        boolean dontshowagainBuyProVersion =
                prefs.getBoolean(DONT_SHOW_AGAIN, false);

        // When the flag is set or ads are disabled, the method returns false without touching the
        // counter or the first-launch time.
        if (!dontshowagainBuyProVersion && AdMob.isAdmob(activity))
        {
            SharedPreferences.Editor editor = prefs.edit();

            // get count
            int launch_count = prefs.getInt(LAUNCH_COUNT, 0);

            // increment count
            launch_count++;

            // update shared prefrences
            editor.putInt(LAUNCH_COUNT, launch_count);

            // get date of the first app launch
            long date_firstLaunch = prefs.getLong(DATE_FIRST_LAUNCH, 0);

            // if first launch, update prefrences
            if (date_firstLaunch == 0)
            {
                // A stored 0 means no first-launch time exists yet, so the current time is
                // recorded once and reused on every later launch.
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong(DATE_FIRST_LAUNCH, date_firstLaunch);
            }

            // show dialog if conditions are meet
            Logs.debug("date_firstLaunch " + date_firstLaunch + " launch_count " + launch_count);
            // Example: the eighth launch on day three commits a count of 8 and shows nothing; the
            // count keeps growing, and the first launch after day seven shows the dialog and
            // resets the count to 0.
            if (launch_count >= LAUNCH_UNTIL_PROMPT)
            {
                if (System.currentTimeMillis() >= date_firstLaunch
                        + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
                {
                    // reset launch counter
                    editor.putInt(LAUNCH_COUNT, 0);
                    // The reset is committed before the dialog appears, and the button handlers
                    // later commit the don't-show flag through this same editor.
                    editor.commit();
                    showRateDialog(activity, editor);
                    // true tells the caller that the dialog was shown on this launch.
                    result = true;
                } else
                {
                    editor.commit();
                }
            } else
            {
                // Each branch commits, so the incremented count and any new first-launch time are
                // saved even when no dialog is shown.
                editor.commit();
            }
        }
        return result;
    }

    public static void showRateDialog(
            final Context mContext,
            final SharedPreferences.Editor editor)
    {
        final String APP_TITLE = mContext.getString(R.string.app_name);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String txt = mContext.getString(com.sysalio.lib.R.string.app_pro_version).replace("#appname", APP_TITLE);
        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // both of them end the prompts.
        builder.setMessage(txt).setTitle(APP_TITLE)
                .setIcon(mContext.getApplicationInfo().icon).setCancelable(false)
                .setPositiveButton(mContext.getString(com.sysalio.lib.R.string.remove_ads),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Opens the coin-earning screen, then stores the flag so that
                                // app_launched stops counting and prompting.
                                mContext.startActivity(new Intent(mContext, EarnCoinsActivity.class));

                                editor.putBoolean(DONT_SHOW_AGAIN, true);
                                editor.commit();

                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(mContext.getString(R.string.no_thanks),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Declining also stores the flag, so the offer does not come back
                                // after a refusal.
                                editor.putBoolean(DONT_SHOW_AGAIN, true);
                                editor.commit();
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

}
