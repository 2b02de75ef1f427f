package com.sysalio;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adsdk.sdk.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.monetization.IMInterstitial;
import com.millennialmedia.android.MMInterstitial;
import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.start.AppHost;
import com.sysalio.stubs.DownloadServer;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.R;
import com.sysalio.trivial.basededades.DownloadDataBase;
import com.sysalio.trivial.basededades.ParamsBDD;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as the start does: the download stand-in on loopback, the app's data folder inside
 * target/, AsyncTasks run in place and their results delivered by idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DownloadServer server;

    @Before
    public void setUpApp() throws Exception {
        AppHost.setUpDataFolder();
        server = DownloadServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric's frames cost 15 ms of clock each, so the game's 1 ms countdown would never
        // yield; with none, animations must end at once.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        ValueAnimator.setDurationScale(0);
    }

    @After
    public void tearDownApp() {
        server.stop();
        ShadowPausedAsyncTask.overrideExecutor(null);
        AdRequest.noFill = false;
        IMInterstitial.noFill = false;
        MMInterstitial.noFill = false;
        AdManager.noFill = false;
        InterstitialAd.shown = 0;
        IMInterstitial.shown = 0;
        MMInterstitial.shown = 0;
        AdManager.shown = 0;
    }

    protected static final int[] ANSWERS = { R.id.buttonResposta1, R.id.buttonResposta2, R.id.buttonResposta3, R.id.buttonResposta4 };

    /** A shown answer button of the question on screen, the right one or a wrong one. */
    protected static Button answer(GameActivity game, boolean right) {
        for (int id : ANSWERS) {
            Button b = game.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && Config.getPreguntaActual(game).esCorrecte(b.getText().toString()) == right) {
                return b;
            }
        }
        throw new AssertionError("no such answer");
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static MenuActivity startMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        return menu;
    }

    /** Downloads the language's question database as the language dialog does, and selects it. */
    protected static void installDatabase(Activity activity, int idioma) {
        new DownloadDataBase(activity, ParamsBDD.getBDName(idioma), null).execute();
        idle();
        ParamsBDD.saveLanguage(activity, idioma);
    }

    /** The activity the given one started last, created and resumed. */
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** From the menu with an English database, a game in the mode, as its button starts it. */
    protected static GameActivity startGame(int mode) {
        return gameController(mode).get();
    }

    /** As startGame, with the controller that pauses and resumes the game. */
    protected static ActivityController<GameActivity> gameController(int mode) {
        MenuActivity menu = startMenu();
        installDatabase(menu, 1);
        Config.startGame(menu, true, mode);
        return startNext(menu, GameActivity.class);
    }
}
