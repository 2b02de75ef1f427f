/*
 * Follows the coin balance from a running game to the earn-coins screen and back. Clicking the
 * counter opens that screen with the same balance, and watching the video adds 3 coins, hides the
 * video row and shows a toast. The resumed game then shows the new balance.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sysalio.comun.config.Config;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.R;
import com.sysalio.trivial.earnCoins.CoinsHelper;
import com.sysalio.trivial.earnCoins.EarnCoinsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EarnCoinsTest extends AppTestBase {

    @Test
    public void watchingTheVideoAddsCoinsShownBackInTheGame() {
        ActivityController<GameActivity> gc = gameController(Config.MODE_CIENCIA);
        GameActivity game = gc.get();
        int coins = CoinsHelper.getCoins(game);
        game.findViewById(R.id.nCoins).performClick();
        // The game is paused before the earn screen is built and resumed only after that screen
        // finishes, as on a device.
        gc.pause();
        EarnCoinsActivity earn = startNext(game, EarnCoinsActivity.class).get();
        assertEquals("" + coins, text(earn, R.id.textViewCoins));
        View video = earn.findViewById(R.id.layoutSeeVideo);
        assertEquals(View.VISIBLE, video.getVisibility());

        earn.findViewById(R.id.buttonSeeVideo).performClick();
        idle();
        assertEquals(View.GONE, video.getVisibility());
        assertEquals("" + (coins + 3), text(earn, R.id.textViewCoins));
        // The expected toast text ends with the placeholder character U+FFFC.
        assertEquals("+ 3 \uFFFC", ShadowToast.getTextOfLatestToast());

        earn.finish();
        gc.resume();
        assertEquals("" + (coins + 3), text(game, R.id.nCoins));
    }
}
