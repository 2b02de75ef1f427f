/*
 * Drives the menu's sign-in buttons and short games against the Play Games stub, then reads back
 * the scores and achievements it keeps. A signed-in loss in a scored mode must submit the total to
 * the mode's board and the global board and unlock the level achievement. A signed-out game or a
 * training game submits nothing. The leaderboard helper drains started activities before each
 * click, so every check sees only what that click opened.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.gms.games.Games;
import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.R;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class PlayGamesTest extends AppTestBase {

    /**
     * The stub holds these in the static Games.Leaderboards and Games.Achievements, so clearGames
     * empties them before each test.
     */
    private final Map<String, Long> scores = ReflectionHelpers.getField(Games.Leaderboards, "scores");
    private final Set<String> unlocked = ReflectionHelpers.getField(Games.Achievements, "unlocked");

    @Before
    public void clearGames() {
        scores.clear();
        unlocked.clear();
    }

    @Test
    public void signedInLossAfterFourLevelsPushesPointsAndOpensLeaderboards() {
        MenuActivity menu = startMenu();
        assertBars(menu, false);
        menu.findViewById(R.id.button_sign_in).performClick();
        // The stub answers sign-in through a post on the main looper, so the bars switch only
        // after idling.
        idle();
        assertBars(menu, true);
        // A new menu shows the signed-in bars too, so the sign-in state outlives the activity.
        assertBars(startMenu(), true);

        GameActivity game = startGame(Config.MODE_CIENCIA);
        Config.saveNivellActual(game, 4);
        answerAndContinue(game, true);
        answerAndContinue(game, false);
        assertEquals("40000", text(game, R.id.textViewPointsComplet));
        // The total is the complete points plus the time points: a time of 1234, for example,
        // gives 41234, shown as "41,234" in an English locale.
        long points = 40000 + Long.parseLong(text(game, R.id.textViewPointsTime));
        String shown = NumberFormat.getNumberInstance().format(points);
        assertEquals(shown, text(game, R.id.textViewGamePoints));
        assertEquals(shown, text(game, R.id.textViewGlobalPoints));
        String mode = game.getString(R.string.leaderboard_ciencia);
        String global = game.getString(R.string.leaderboard_global);
        // Both boards got the same total, and only the level 4 achievement was unlocked.
        assertEquals(Map.of(mode, points, global, points), scores);
        assertEquals(Collections.singleton(game.getString(R.string.achievement_level_4)), unlocked);
        // Each image opens the games screen for its own board: the mode board and the global
        // board.
        assertEquals(mode, leaderboard(game, R.id.imageViewLeaderboard));
        assertEquals(global, leaderboard(game, R.id.imageViewGlobalPoints));
    }

    @Test
    public void signedOutOrTrainingFinishPushesNothing() {
        MenuActivity menu = startMenu();
        menu.findViewById(R.id.button_sign_in).performClick();
        idle();
        menu.findViewById(R.id.button_sign_out).performClick();
        assertBars(menu, false);
        GameActivity game = startGame(Config.MODE_CIENCIA);
        // After signing out, finishing at level 5 with a wrong answer shows no game points, and
        // neither leaderboard button starts anything.
        assertFalse(game.isSignedIn());
        Config.saveNivellActual(game, 5);
        answerAndContinue(game, false);
        assertEquals("", text(game, R.id.textViewGamePoints));
        assertNull(leaderboard(game, R.id.imageViewLeaderboard));
        assertNull(leaderboard(game, R.id.imageViewGlobalPoints));

        startMenu().findViewById(R.id.button_sign_in).performClick();
        // Training mode: even signed in, the game still shows the complete points but submits no
        // score and unlocks nothing.
        game = startGame(Config.MODE_ENTRENA);
        assertTrue(game.isSignedIn());
        Config.saveNivellActual(game, 4);
        answerAndContinue(game, true);
        answerAndContinue(game, false);
        assertEquals("40000", text(game, R.id.textViewPointsComplet));
        assertTrue(scores.isEmpty() && unlocked.isEmpty());
    }

    private static void assertBars(MenuActivity menu, boolean signedIn) {
        // Exactly one bar is visible: the sign-in bar while signed out, and the sign-out bar while
        // signed in.
        assertEquals(signedIn ? View.GONE : View.VISIBLE, menu.findViewById(R.id.sign_in_barr).getVisibility());
        assertEquals(signedIn ? View.VISIBLE : View.GONE, menu.findViewById(R.id.sign_out_bar).getVisibility());
    }

    /** The leaderboard the button opens, null when it opens none. */
    private static String leaderboard(GameActivity game, int button) {
        // Drains activities started earlier, so that the check below sees only what this click
        // started.
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
        }
        game.findViewById(button).performClick();
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        // The screen is started for a result with Config.RC_UNUSED and the show-leaderboard
        // action, and the board id is read from its extra.
        assertEquals(Config.RC_UNUSED, started.requestCode);
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, started.intent.getAction());
        return started.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID);
    }

    /** Picks the right or a wrong answer, waits out the blink (2400 ms and the frames it draws) and continues. */
    static void answerAndContinue(GameActivity game, boolean right) {
        answer(game, right).performClick();
        idleFor(3000);
        game.findViewById(R.id.buttonContinuarFinish).performClick();
    }
}
