/*
 * Builds the launcher through its full lifecycle under Robolectric and dumps its visible view tree
 * as text, then any dialog and toast it left behind. The data folder is prepared before the
 * activity is built, because the activity checks its database while it is created. The local
 * download server runs for the whole run and is stopped in finally even when a step throws.
 */
package com.sysalio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.stubs.DownloadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here: launches MenuActivity, the launcher, under Robolectric with the download
 * stand-in on loopback, and prints what the menu shows. README: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DownloadServer server = DownloadServer.start();
        try {
            AppHost.setUpDataFolder();
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            // Runs the main looper's queued work, such as runnables posted during onCreate, before
            // anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + menu.getTitle() + " ==");
            print(menu.getWindow().getDecorView());
            // Only the most recent dialog is printed, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog ==");
                print(dialog.getWindow().getDecorView());
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // A view whose id is above 0x7f000000 prints its entry name, class and any text; any other
        // view prints only non-empty text. Children are visited either way, depth first.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ")" + text);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
