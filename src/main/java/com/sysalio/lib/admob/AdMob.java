/*
 * Static entry points that place banner and full-screen ads, and only while a stored ads-enabled
 * setting is true. Full-screen calls can show an ad on a random share of calls and after a random
 * delay, and they hand the work to AdMobFull. Banner calls resolve a container and pass it to
 * AdMobSmall. SysalioShowAdd inflates the sysalio_add layout into a container and fills in its
 * icon, text and click action one second later.
 */
package com.sysalio.lib.admob;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.lib.R;
import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.helpers.Shared;

public class AdMob
{
    /**
     * Preference key for the ads-enabled flag, which reads as true when nothing has been stored.
     */
    private static final String IS_ADMOB = "92E1007F8CA6DBE6FC277797F50BA691";
    /**
     * These ids are added as test devices in the ad requests built by both AdMobFull and
     * AdMobSmall.
     */
    public static final String ID_TEST_ADMOB_NEXUS = "1324631E6A0B69C913A79290C88C2DB6";
    public static final String ID_TEST_ADMOB_2 = "6FA21A7152A20CBDC03F287F40ECA11C";
    public static final String ID_TEST_ADMOB_3 = "1582F11B91C11D88923DF4B0FEF98F75";

    public static final String MY_ADMOB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String MY_ADMOB_FULL_ID = "ca-app-pub-0000000000000000/1111111111";

    public static boolean isAdmob(Activity activity)
    {
        return Shared.getData(activity, IS_ADMOB, true);
    }

    /**
     * Read by AdMobSmall: while this is false, a new banner stays hidden until an ad has loaded.
     */
    public static boolean isAdmobFix = false;

    public static void setIsAdmob(Activity activity, boolean isAdmob)
    {
        Shared.saveData(activity, IS_ADMOB, isAdmob);
    }

    /**
     * The parameter hides the class constant of the same name, so the id passed by the caller is
     * the one used; the ad is shown with no delay whenever ads are enabled.
     */
    public static void showAdmobFullAlways(Activity activity, String MY_ADMOB_FULL_ID)
    {
        if (isAdmob(activity))
        {
            new AdMobFull(activity, MY_ADMOB_FULL_ID, 0);
        }
    }

    public static void showAdmobFull(Activity activity, String MY_ADMOB_FULL_ID, int random)
    {
        if (isAdmob(activity))
        {
            // r falls in 0..random-1, so an ad appears with probability 1/random; for random 4, r
            // is 0, 1, 2 or 3, so on average one call in four shows an ad, and a random of 0 or 1
            // always gives r 0.
            int r = (int) Math.floor(Math.random() * (random));
            if (r == 0)
            {
                new AdMobFull(activity, MY_ADMOB_FULL_ID, 0);
            }
        }
    }

    public static void showAdmobFull(Activity activity, String MY_ADMOB_FULL_ID, int random, boolean isElapsetTime)
    {
        if (isAdmob(activity))
        {
            int elapsetTime = 0;
            int r = (int) Math.floor(Math.random() * (random));

            if (isElapsetTime)
            {
                // A delay of 0 to 4999 ms before the loaded ad is shown.
                elapsetTime = (int) Math.floor(Math.random() * 5000);
            }

            if (r == 0)
            {
                new AdMobFull(activity, MY_ADMOB_FULL_ID, elapsetTime);
            }
        }
    }

    public static void showAdmobSmall(Activity activity, int id, String MY_ADMOB_ID)
    {
        if (isAdmob(activity))
        {
            // id must name a ViewGroup in the current layout, because the found view is cast to
            // one.
            ViewGroup layout = (ViewGroup) activity.findViewById(id);
            createAdmob(activity, layout, MY_ADMOB_ID);
        }
    }

    public static void showAdmobSmall(Activity activity, ViewGroup layout, String MY_ADMOB_ID)
    {
        if (isAdmob(activity))
        {
            createAdmob(activity, layout, MY_ADMOB_ID);
        }
    }

    public static void createAdmob(Activity activity, ViewGroup layout, String AdmodId)
    {
        // The flag is checked again here because createAdmob is public and can be called directly.
        if (isAdmob(activity))
        {
            new AdMobSmall(activity, layout, AdmodId);
        }
    }

    public static View SysalioShowAdd(final Activity activity, ViewGroup layout1)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns layout1 itself, so addLayout is the
        // container and the later lookups search all of its children.
        final View addLayout = inflater.inflate(R.layout.sysalio_add, layout1, true);
        // The views are filled in one second later on the calling thread's looper, and a
        // NullPointerException from views that are already gone is swallowed.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                try
                {
                    ImageView imageViewAdd = (ImageView) addLayout.findViewById(R.id.imageViewAdd);
                    imageViewAdd.setBackgroundResource(Util.getIcon(activity));
                    TextView textViewAdd = (TextView) addLayout.findViewById(R.id.textViewAdd);
                    textViewAdd.setText("Thanks to play Lumo games");
                    addLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // A tap anywhere in the returned container is handed to
                            // Util.goGooglePlayHttpSysalio.
                            Util.goGooglePlayHttpSysalio(activity);
                        }
                    });
                } catch (NullPointerException e)
                {
                }
            }
        }, 1000);

        return addLayout;
    }
}
