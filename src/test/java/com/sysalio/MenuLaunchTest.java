/*
 * Checks what the menu does on each start. It shows a dialog titled "Cookies" until its positive
 * button is clicked, and gives a daily coin reward that grows on consecutive days. It also shows a
 * prompt titled with the app name that depends on how many launches there have been and how many
 * days have passed since the first. Tests move dates back by editing shared preferences and the
 * stored reward time directly instead of waiting.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.lib.helpers.Shared;
import com.sysalio.trivial.R;
import com.sysalio.trivial.earnCoins.CoinsHelper;
import com.sysalio.trivial.earnCoins.EarnCoinsActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MenuLaunchTest extends AppTestBase {

    /**
     * Returns the first showing AlertDialog whose title matches exactly, or null, so asserting
     * null means no such dialog is on screen.
     */
    private static AlertDialog shown(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void click(AlertDialog dialog, int button) {
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        idle();
    }

    private static SharedPreferences pro() {
        // The "appproversion" preferences hold the launch count and the first-launch time; mode 0
        // is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("appproversion", 0);
    }

    private static void firstLaunchDaysAgo(int days) {
        // The long literal keeps days × 86_400_000 ms (one day) from overflowing int; 8 days is
        // 691_200_000 ms.
        pro().edit().putLong("date_first_launch_pro", System.currentTimeMillis() - days * 86_400_000L).commit();
    }

    /** The next launch is the 8th, 8 days after the first. */
    private static void promptOnNextLaunch() {
        // A stored count of 7 makes the next start the 8th launch.
        pro().edit().putInt("launch_count_pro", 7).commit();
        firstLaunchDaysAgo(8);
    }

    @Test
    public void privacyNoticeShowsUntilOk() {
        startMenu();
        // The negative button closes the notice but it returns on the next start; only the
        // positive one stops it.
        click(shown("Cookies"), AlertDialog.BUTTON_NEGATIVE);
        startMenu();
        click(shown("Cookies"), AlertDialog.BUTTON_POSITIVE);
        startMenu();
        assertNull(shown("Cookies"));
    }

    @Test
    public void dailyCoinGrowsOnConsecutiveDaysUpToFiveAndResetsAfterAGap() {
        MenuActivity menu = startMenu();
        // The first start gives 1 coin, and a second start on the same day gives none.
        assertEquals(1, CoinsHelper.getCoins(menu));
        startMenu();
        assertEquals(1, CoinsHelper.getCoins(menu));
        int coins = 1;
        // Each one-day backdating adds the next reward, 2, 3, 4, 5 and then 5 again, giving 1 + 2
        // + 3 + 4 + 5 + 5 = 20. A two-day gap resets the reward to 1.
        for (int reward : new int[] { 2, 3, 4, 5, 5 }) {
            lastRewardDaysAgo(1);
            startMenu();
            assertEquals(coins += reward, CoinsHelper.getCoins(menu));
        }
        lastRewardDaysAgo(2);
        startMenu();
        assertEquals(coins + 1, CoinsHelper.getCoins(menu));
    }

    private static void lastRewardDaysAgo(int days) {
        // The reward time is stored under "DAYLY_REWARD" as "yyyy-MM-dd HH:mm:ss" text.
        Shared.saveData(RuntimeEnvironment.getApplication(), "DAYLY_REWARD",
                LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    @Test
    public void removeAdsPromptNeedsEightLaunchesAndSevenDaysAndStopsAfterEitherButton() {
        String app = startMenu().getString(R.string.app_name);
        // Starts 2 to 7 never prompt even 8 days in, and the 8th start with only 6 days also does
        // not. The 9th start with 7 days does prompt.
        firstLaunchDaysAgo(8);
        for (int launch = 2; launch <= 7; launch++) {
            startMenu();
            assertNull(shown(app));
        }
        firstLaunchDaysAgo(6);
        startMenu();
        assertNull(shown(app));
        firstLaunchDaysAgo(7);
        startMenu();
        click(shown(app), AlertDialog.BUTTON_NEGATIVE);
        // After the negative button, meeting both conditions again no longer prompts.
        promptOnNextLaunch();
        startMenu();
        assertNull(shown(app));

        // Clearing the preferences starts over, and the positive button opens EarnCoinsActivity
        // and likewise ends the prompts.
        pro().edit().clear().commit();
        promptOnNextLaunch();
        MenuActivity menu = startMenu();
        click(shown(app), AlertDialog.BUTTON_POSITIVE);
        assertEquals(EarnCoinsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        promptOnNextLaunch();
        startMenu();
        assertNull(shown(app));
    }
}
