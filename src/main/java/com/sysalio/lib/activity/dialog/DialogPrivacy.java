/*
 * Shows a notice about device identifiers and data sharing until the user accepts it. show reads a
 * stored flag and opens the dialog only while that flag is unset. Only the OK button writes the
 * flag, so closing the dialog with Read More lets it appear again on the next call.
 */
package com.sysalio.lib.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.sysalio.lib.helpers.Shared;

public class DialogPrivacy
{

    /**
     * Preference key under which the acceptance is stored.
     */
    private static final String IS_SHOWED_PRIVACY = "IS_SHOWED_PRIVACY_2";

    public static void show(Activity activity)
    {
        boolean isSHowed = Shared.getData(activity, IS_SHOWED_PRIVACY, false);
        if (!isSHowed)
        {
            showRateDialog(activity);
        }
    }

    public static void showRateDialog(final Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String txt = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.";
        // The dialog cannot be cancelled, so back presses and taps outside it do not close it;
        // Read More has a null listener, so it only closes the dialog and saves nothing.
        builder.setMessage(txt).setTitle("Cookies")
                .setIcon(activity.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Shared.saveData(activity, IS_SHOWED_PRIVACY, true);
                            }
                        })
                .setNegativeButton("Read More",
                        null);

        // The show listener is attached before the dialog is shown, because getButton returns null
        // until then.
        final AlertDialog aDialog = builder.create();
        aDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                // Colours the Read More button so that it stands apart from OK.
                Button button = aDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                if (button != null)
                {
                    button.setTextColor(activity.getResources().getColor(android.R.color.holo_blue_dark));
                }
            }
        });

        // The dialog is not shown if the activity is already finishing, because it cannot be
        // attached to a window that is being torn down.
        if (!activity.isFinishing())
        {
            aDialog.show();
        }

    }


}
