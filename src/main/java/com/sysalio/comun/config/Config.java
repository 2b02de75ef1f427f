/*
 * Keeps per-player game state in Shared key/value storage and maps the stored game mode to names,
 * leaderboard IDs, icons and report labels. startGame resets the level to 1, stamps the start time
 * and refills all four wildcards, then stores the mode and opens GameActivity, so that activity
 * reads fresh values. The mode saved under GAME_MODE drives getStringRanking, getLeaderBoardId,
 * getLeaderBoardImage and getStringGameMode. Before any save, the mode reads as 101, which matches
 * no mode constant. addReportVariables puts the current screen, mode, pro/VIP state and coins into
 * ACRA crash data and sends a screen hit to the analytics tracker.
 */
package com.sysalio.comun.config;

import android.app.Activity;
import android.content.Intent;

import com.sysalio.comun.menu.MyApplication;
import com.sysalio.lib.admob.AdMob;
import com.sysalio.lib.helpers.Idioma;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.helpers.Shared;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.Pregunta;
import com.sysalio.trivial.R;
import com.sysalio.trivial.earnCoins.CoinsHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import java.util.Locale;

import org.acra.ACRA;

public class Config {

    public static final int RC_RESOLVE = 5000;
    public static final int RC_UNUSED = RC_RESOLVE + 1;// The request code used to launch the standard UI for showing achievements and leaderboards.
    public static final int PUNTS_NIVELL = 10000;

    public static final long PERIOD_IN_MILLISECONS = 1;//miliseconds
    public static final int SECONDS_ONE = 1000;
    public static final int SECONDS_TWO = 2000;

    public static final int TIME = 45000; //milliseconds
    public static final int NIVELL_FINAL = 10;//Definitiu

    /**
     * Storage key shared by getVelocitat and setVelocitat for the text-to-speech rate.
     */
    private final static String VELOCITAT_PARLAR = "VELOCITAT_PARLAR";

    /**
     * Mode codes stored under GAME_MODE: the six categories use 1 to 6, while the full game and
     * training use 100 and 50, so every constant is distinct.
     */
    public final static int MODE_NORMAL = 100;
    public static final int MODE_CIENCIA = 1;
    public static final int MODE_ARTE = 2;
    public static final int MODE_ENTRETENIMIENTO = 3;
    public static final int MODE_HISTORIA = 4;
    public static final int MODE_DEPORTE = 5;
    public static final int MODE_GEOGRAFIA = 6;
    public static final int MODE_ENTRENA = 50;


    /**
     * The update argument is not read. The game state is reset and the mode saved before
     * GameActivity starts, so the new activity sees level 1 and the chosen mode.
     */
    public static void startGame(Activity activity, boolean update, int MODE) {
        crearNouJoc(activity);
        saveMODE(activity, MODE);
        reStartActivity(activity);
    }

    /**
     * Resets per-game state: level 1, start time set to now, and all four wildcards available
     * again.
     */
    private static void crearNouJoc(Activity activity) {
        saveNivellActual(activity, 1);
        saveTempsStart(activity);
        restarComodins(activity);
    }

    /**
     * Starts a new GameActivity on top of the caller; the caller is not finished here.
     */
    public static void reStartActivity(Activity activity) {
        Intent intent = new Intent(activity, GameActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 1 Ciencia
     * 2 Arte
     * 3 Entretenimiento
     * 4 Historia
     * 5 Deporte
     * 6 Geografia
     */
    //region save MODE joc
    public static int getMODE(Activity activity) {
        // Without a saved mode this returns 101, which matches none of the MODE constants. Lookups
        // then fall to their defaults, e.g. getLeaderBoardId gives leaderboard_global and
        // getStringRanking gives "".
        return Shared.getData(activity, "GAME_MODE", 101);
    }
    public static void saveMODE(Activity activity, int GAME_MODE) {
        Shared.saveData(activity, "GAME_MODE", GAME_MODE);
    }
    //endregion

    //region save nivel partida
    public static int getNivellActual(Activity activity) {
        return Shared.getData(activity, "NIVELL_ACTUAL", 1);
    }
    /**
     * Level just completed, found as the stored level minus one: a stored 3 gives 2, and with
     * nothing stored it gives 0.
     */
    public static int getNivellPassat(Activity activity) {
        return Shared.getData(activity, "NIVELL_ACTUAL", 1) - 1;
    }
    /**
     * Read-then-write increment, e.g. level 4 becomes 5; nothing here stops it at NIVELL_FINAL.
     */
    public static void upNivellActual(Activity activity) {
        Shared.saveData(activity, "NIVELL_ACTUAL", (getNivellActual(activity) + 1));
    }
    public static void saveNivellActual(Activity activity, int nivell) {
        Shared.saveData(activity, "NIVELL_ACTUAL", nivell);
    }
    //endregion

    public static void transition(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //region //Save and set question
    public static Pregunta getPreguntaActual(Activity activity) {
        // An empty stored string means no saved question, so null is returned; otherwise the
        // question is rebuilt from the CSV text written by savePreguntaActual.
        String save = Shared.getData(activity, "SAVE_PREGUNTA", "");
        return save.equals("") ? null : new Pregunta(save);
    }
    public static void savePreguntaActual(Activity activity, Pregunta pregunta){
        Shared.saveData(activity, "SAVE_PREGUNTA", pregunta.getPreguntaCSV());
    }
    //endregion

    //region Tracker
    public static void analyticsTracker(Activity activity, String msg) {
        // The cast requires the application object to be MyApplication. The screen name is set
        // before sending so that the app-view hit carries msg.
        Tracker mTracker = ((MyApplication) activity.getApplication()).getTracker(MyApplication.TrackerName.GLOBAL_TRACKER);
        mTracker.setScreenName(msg);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Sends a non-fatal exception hit to APP_TRACKER, describing e together with the current
     * thread name. Unlike the other helpers here, this method needs a Config instance.
     */
    public void analiticsException(Activity activity, Exception e){
        Tracker mTracker = ((MyApplication) activity.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(new StandardExceptionParser(activity, null).getDescription(Thread.currentThread().getName(), e))
                .setFatal(false).build());
    }
    //endregion

    public static Locale getLocale() {
        Locale locale;
        // SPANISH, ENGLISH_US and any unlisted language all get Locale("spa"); each of the other
        // listed languages gets its own two-letter code.
        switch (Idioma.getIntegerLanguage()) {
            case Idioma.ENGLISH_US:
            case Idioma.SPANISH:
                locale = new Locale("spa");
                break;
            case Idioma.ENGLISH:
                locale = new Locale("en");
                break;
            case Idioma.FRANCES:
                locale = new Locale("fr");
                break;
            case Idioma.ITALIAN:
                locale = new Locale("it");
                break;
            case Idioma.ALEMAN:
                locale = new Locale("de");
                break;
            case Idioma.PORTUGUES:
                locale = new Locale("pt");
                break;
            default:
                locale = new Locale("spa");
                break;
        }
        return locale;
    }

    public static String getStringRanking(Activity activity) {
        String stringLeaderBoard = "";
        // There is no default case, so unknown modes, including the unsaved default 101, return
        // the empty string.
        switch (getMODE(activity)) {
            case Config.MODE_CIENCIA:
                stringLeaderBoard = activity.getString(R.string.ciencia);
                break;
            case Config.MODE_ARTE:
                stringLeaderBoard = activity.getString(R.string.arte);
                break;
            case Config.MODE_ENTRETENIMIENTO:
                stringLeaderBoard = activity.getString(R.string.entretenimiento);
                break;
            case Config.MODE_HISTORIA:
                stringLeaderBoard = activity.getString(R.string.historia);
                break;
            case Config.MODE_DEPORTE:
                stringLeaderBoard = activity.getString(R.string.deporte);
                break;
            case Config.MODE_GEOGRAFIA:
                stringLeaderBoard = activity.getString(R.string.geografia);
                break;
            case Config.MODE_NORMAL:
                stringLeaderBoard = activity.getString(R.string.name_game_mode);
                break;
            case Config.MODE_ENTRENA:
                stringLeaderBoard = activity.getString(R.string.training);
                break;
        }
        return stringLeaderBoard;

    }

    //region Leaderboard
    public static void openLeaderBoard(GameActivity activity) {
        openLeaderBoard(activity, getMODE(activity));
    }

    /**
     * Does nothing unless the player is signed in to Google Play Games; the leaderboard screen is
     * started with request code RC_UNUSED.
     */
    public static void openLeaderBoard(GameActivity gameActivity, int gameMode) {
        String LEADERBOARD_ID = getLeaderBoardId(gameActivity, gameMode);
        if (gameActivity.getGoogleService().isSignedIn()) {
            gameActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    gameActivity.getGoogleService().getApiClient(), LEADERBOARD_ID), RC_UNUSED);
        }
    }


    public static String getLeaderBoardId(Activity activity, int gameMode) {
        String LEADERBOARD_ID = "";
        // MODE_ENTRENA has no case here, so, like any unlisted mode, it gets leaderboard_global.
        switch (gameMode) {
            case Config.MODE_CIENCIA:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_ciencia);
                break;
            case Config.MODE_ARTE:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_arte);
                break;
            case Config.MODE_ENTRETENIMIENTO:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_entretenimiento);
                break;
            case Config.MODE_HISTORIA:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_historia);
                break;
            case Config.MODE_DEPORTE:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_deporte);
                break;
            case Config.MODE_GEOGRAFIA:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_geografia);
                break;
            case Config.MODE_NORMAL:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_todas);
                break;
            default:
                LEADERBOARD_ID = activity.getString(R.string.leaderboard_global);
                break;
        }
        return LEADERBOARD_ID;

    }

    public static String getLeaderBoardId(Activity activity) {
        return getLeaderBoardId(activity, getMODE(activity));
    }

    /**
     * Uses the same mode mapping as getLeaderBoardId, with marcadors_global both as the starting
     * value and for unlisted modes such as MODE_ENTRENA.
     */
    public static int getLeaderBoardImage(Activity activity) {
        int image = R.drawable.marcadors_global;
        switch (getMODE(activity)) {
            case Config.MODE_CIENCIA:
                image = R.drawable.marcador_icon_ciencia;
                break;
            case Config.MODE_ARTE:
                image = R.drawable.marcador_icon_arte;
                break;
            case Config.MODE_ENTRETENIMIENTO:
                image = R.drawable.marcador_icon_entretenimiento;
                break;
            case Config.MODE_HISTORIA:
                image = R.drawable.marcador_icon_historia;
                break;
            case Config.MODE_DEPORTE:
                image = R.drawable.marcador_icon_deporte;
                break;
            case Config.MODE_GEOGRAFIA:
                image = R.drawable.marcador_icon_geografia;
                break;
            case Config.MODE_NORMAL:
                image = R.drawable.marcador_icon_todo;
                break;
            default:
                image = R.drawable.marcadors_global;
                break;
        }
        return image;
    }
    //endregion

    public static void addReportVariables(Activity activity, String... nameActivity) {
        String activityName = activity.getClass().getSimpleName();
        String strGameMode = getStringGameMode(activity);

        ACRA.getErrorReporter().putCustomData("CLASS", activityName);
        // The optional first argument names a sub-screen. Names starting with "Dialog" are
        // recorded in ACRA but not sent to analytics. For example, GameActivity with "Result" in
        // MODE_ARTE sends the screen "GameActivity Result MODE_ARTE".
        if (nameActivity.length > 0) {
            ACRA.getErrorReporter().putCustomData("SUB_ACTIVITY", nameActivity[0]);
            if(!nameActivity[0].startsWith("Dialog"))
                analyticsTracker(activity, activityName + " " + nameActivity[0] + " " + strGameMode);
        } else {
            ACRA.getErrorReporter().putCustomData("SUB_ACTIVITY", "");
            analyticsTracker(activity, activityName + " " + strGameMode);
        }
        ACRA.getErrorReporter().putCustomData("TEMA", strGameMode);
        // Booleans and the coin count are turned into text by appending "", since ACRA custom data
        // takes strings.
        ACRA.getErrorReporter().putCustomData("IS PRO", isPro (activity) + "");
        ACRA.getErrorReporter().putCustomData("IS VIP", CoinsHelper.isVip(activity)+"");
        ACRA.getErrorReporter().putCustomData("Coins", CoinsHelper.getCoins(activity) + "");

    }

    /**
     * Gives the constant's name for known modes; unlisted modes are wrapped in slashes, so the
     * unsaved default shows as "/101/".
     */
    private static String getStringGameMode(Activity activity) {
        String strGameMode;
        switch (getMODE(activity)) {
            case MODE_NORMAL:
                strGameMode = "MODE_NORMAL";
                break;
            case MODE_ARTE:
                strGameMode = "MODE_ARTE";
                break;
            case MODE_CIENCIA:
                strGameMode = "MODE_CIENCIA";
                break;
            case MODE_ENTRETENIMIENTO:
                strGameMode = "MODE_ENTRETENIMIENTO";
                break;
            case MODE_HISTORIA:
                strGameMode = "MODE_HISTORIA";
                break;
            case MODE_DEPORTE:
                strGameMode = "MODE_DEPORTE";
                break;
            case MODE_GEOGRAFIA:
                strGameMode = "MODE_GEOGRAFIA";
                break;
            case MODE_ENTRENA:
                strGameMode = "MODE_ENTRENA";
                break;
            default:
                strGameMode = "/" + getMODE(activity) + "/";
                break;
        }
        return strGameMode;
    }

    /**
     * A player counts as pro exactly when AdMob.isAdmob reports false.
     */
    public static boolean isPro(Activity activity){
        return !AdMob.isAdmob(activity);
    }

    //region Gestio init velocitat tts
    public static float getVelocitat(Activity activity) {
        // Defaults to 1.8 until setVelocitat stores a value.
        return Shared.getData(activity, VELOCITAT_PARLAR, 1.8f);
    }

    public static void setVelocitat(Activity activity, float velocitat) {
        Shared.saveData(activity, VELOCITAT_PARLAR, velocitat);
    }
    //endregion

    //region Gestio comodins
    public static long getTempsStart(Activity activity) {
        // Falls back to the current time when no start was saved, so the elapsed time reads as
        // about zero.
        return Shared.getData(activity, "TEMPS_COMENCA", System.currentTimeMillis());
    }

    public static void saveTempsStart(Activity activity) {
        Shared.saveData(activity, "TEMPS_COMENCA", System.currentTimeMillis());
    }

    public static String getComodins(Activity activity) {
        // Wildcards are stored as ';'-separated flags, where 1 means still available and 0 means
        // used; the default has four available.
        return Shared.getData(activity, "COMODINS", "1;1;1;1");
    }

    public static boolean isComodi(Activity activity, int comodi) {
        // The index selects a flag. An index past the stored count throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String str[] = getComodins(activity).split(";");
        int isComodin = Integer.valueOf(str[comodi]);
        return isComodin == 1;
    }

    public static void restarComodins(Activity activity) {
        String str = "1;1;1;1";
        Shared.saveData(activity, "COMODINS", str);
    }

    public static void setComodin(Activity activity, int comodi) {
        String str[] = getComodins(activity).split(";");
        // Marks one wildcard as used and rewrites the list with a trailing ';', e.g. index 2 on
        // "1;1;1;1" gives "1;1;0;1;". split drops the trailing empty part, so later reads still
        // see four flags.
        str[comodi] = "0";
        String strCom = "";
        for (int i = 0; i < str.length; i++) {
            strCom += str[i] + ";";
        }
        Logs.debug(strCom);

        Shared.saveData(activity, "COMODINS", strCom);
    }

    //endregion

}
