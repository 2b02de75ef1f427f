/*
 * Plays GameActivity through the base class helpers. It covers right and wrong answers, the level
 * and finish screen, coin tiers, the 50/50 and change-question jokers, the 45-second clock and its
 * more-time dialog, back-press exit, spoken questions, the settings round trip and the error
 * report mail. The game's feedback, timers and animations run on posted main-looper work. Because
 * of that, each click is followed by idle or idleFor, and idleFor moves the clock forward to drive
 * the countdown and the answer colours. The question on screen is looked up in the server's
 * English question file to check its topic and difficulty.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuConfigActivity;
import com.sysalio.lib.activity.SendMailActivity;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.Pregunta;
import com.sysalio.trivial.R;
import com.sysalio.trivial.earnCoins.CoinsHelper;
import com.sysalio.trivial.earnCoins.EarnCoinsActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends AppTestBase {
    private static Set<String> shownAnswers(GameActivity g) {
        Set<String> shown = new HashSet<>();
        // Only visible buttons count, so answers hidden by the 50/50 are left out of the set.
        for (int id : ANSWERS) if (g.findViewById(id).getVisibility() == View.VISIBLE) shown.add(text(g, id));
        return shown;
    }

    /** The stand-in's row of the question on screen: topic, difficulty, theme, question, answers. */
    private static String[] row(GameActivity g) throws Exception {
        // Matches field 3 against the question on screen; the first matching line is returned, so
        // a duplicated question text would give the earlier row.
        for (String line : Files.readAllLines(Path.of("stubs/server/questions_EN.txt"))) {
            String[] f = line.split("\t");
            if (f[3].equals(text(g, R.id.textViewPregunta))) return f;
        }
        throw new AssertionError("not a stand-in question");
    }

    private static int bg(Activity a, int id) { return bg(a.findViewById(id)); }

    private static int bg(View v) { return shadowOf(v.getBackground()).getCreatedFromResId(); }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void pick(GameActivity g, Button b) {
        b.performClick();
        // 2400 ms covers the whole answer feedback: the "validating" background at 800 ms and the
        // right or wrong background by 2400 ms, as the first test checks step by step.
        idleFor(2400);
    }

    private static String toast() { return String.valueOf(ShadowToast.getTextOfLatestToast()); }

    private static TextToSpeech soundOn(GameActivity g) {
        click(g, R.id.buttonSo);
        // Turning sound on first asks for a voice-data check through an activity for result. This
        // answers it with PASS, registers the current locale as available and then fires onInit
        // with SUCCESS itself.
        IntentForResult check = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        shadowOf(g).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(Config.getLocale());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /**
     * Reads the speech rate from the TextToSpeech's private mParams bundle by reflection, where
     * the game's setting ends up under "rate".
     */
    private static int rate(TextToSpeech tts) { return ReflectionHelpers.<Bundle>getField(tts, "mParams").getInt("rate"); }

    @Test
    public void rightAnswersClimbToDifficultyTwoAndAWrongOneScoresAndContinues() throws Exception {
        GameActivity g = startGame(Config.MODE_CIENCIA);
        String[] row = row(g);
        assertEquals("1", row[0]);
        assertEquals(Set.of(row[4], row[5], row[6], row[7]), shownAnswers(g));
        assertEquals(View.VISIBLE, g.findViewById(R.id.textViewTime).getVisibility());
        // The clock starts at "45" and reads "43" after 3000 ms of looper time.
        assertEquals("45", text(g, R.id.textViewTime));
        idleFor(3000);
        assertEquals("43", text(g, R.id.textViewTime));
        // Four right answers at difficulty 1 take the level from 1 to 5, and the fifth question
        // has difficulty 2 in the same topic.
        for (int level = 1; level < 5; level++) {
            assertEquals("1", row(g)[1]);
            Button right = answer(g, true);
            right.performClick();
            idleFor(800);
            assertEquals(R.drawable.fons_boto_validant, bg(right));
            idleFor(1600);
            assertEquals(R.drawable.fons_boto_correcte, bg(right));
            click(g, R.id.buttonContinuarFinish);
        }
        assertEquals(5, Config.getNivellActual(g));
        assertEquals("1", row(g)[0]);
        assertEquals("2", row(g)[1]);
        Button wrong = answer(g, false), right = answer(g, true);
        pick(g, wrong);
        assertEquals(R.drawable.fons_boto_incorrecte, bg(wrong));
        assertEquals(R.drawable.fons_boto_correcte, bg(right));
        int coins = CoinsHelper.getCoins(g);
        // The time bonus depends on the time elapsed when the finish is computed inside the click,
        // so early and late bracket that moment from both sides.
        long start = Config.getTempsStart(g), early = System.currentTimeMillis() - start;
        click(g, R.id.buttonContinuarFinish);
        long late = System.currentTimeMillis() - start;
        assertEquals(View.VISIBLE, g.findViewById(R.id.barraFinish).getVisibility());
        assertEquals("4", text(g, R.id.textViewFinishComplet));
        // Four completed questions give 40000 points, 10000 each.
        assertEquals("40000", text(g, R.id.textViewPointsComplet));
        int bonus = Integer.parseInt(text(g, R.id.textViewPointsTime));
        // The bonus must lie between 4 / ms × 1e7 × 4 at the late and at the early time. For
        // example, at 20000 ms this is 4 / 20000 × 1e7 × 4 = 8000, and a later time gives a
        // smaller bound.
        assertTrue(bonus <= (int) (4f / early * 1e7f * 4) && bonus >= (int) (4f / late * 1e7f * 4));
        assertEquals("" + bonus, text(g, R.id.textViewFinishTime));
        assertEquals(String.format(Locale.ENGLISH, "Total %,d points", 40000 + bonus), text(g, R.id.textViewPoints).trim());
        // Finishing with 4 completed questions earns exactly one coin, shown as "+1".
        assertEquals(coins + 1, CoinsHelper.getCoins(g));
        assertEquals("+1", text(g, R.id.coinsFinish));
        idleFor(1000);
        click(g, R.id.buttonContinuar);
        assertTrue(g.isFinishing());
        // Continue finishes this game and starts a fresh one in the same mode, back at level 1 and
        // difficulty 1.
        GameActivity next = startNext(g, GameActivity.class).get();
        assertEquals(Config.MODE_CIENCIA, Config.getMODE(next));
        assertEquals(1, Config.getNivellActual(next));
        assertEquals("1", row(next)[1]);
    }

    @Test
    public void finishScreenCoinTiers() throws Exception {
        GameActivity g = startGame(Config.MODE_ARTE);
        // Each pair is {questions completed, coins earned}: 6 gives 1, 7 and 14 both give 2, 15
        // gives 5 and 3 gives 0.
        int[][] tiers = {{6, 1}, {7, 2}, {14, 2}, {15, 5}, {3, 0}};
        for (int[] t : tiers) {
            // The level is set one past the count, so the wrong answer ends the game with t[0]
            // completed; for example, level 7 then a wrong answer shows 6.
            Config.saveNivellActual(g, t[0] + 1);
            int coins = CoinsHelper.getCoins(g);
            pick(g, answer(g, false));
            click(g, R.id.buttonContinuarFinish);
            assertEquals(String.valueOf(t[0]), text(g, R.id.textViewFinishComplet));
            assertEquals(coins + t[1], CoinsHelper.getCoins(g));
            // The coins label is shown only when some coins were earned.
            assertEquals(t[1] > 0 ? View.VISIBLE : View.GONE, g.findViewById(R.id.coinsFinish).getVisibility());
            idleFor(1000);
            click(g, R.id.buttonContinuar);
            g = startNext(g, GameActivity.class).get();
        }
    }

    @Test
    public void changeQuestionAndFiftyFiftyAreFreeOnceThenCostTenCoins() {
        GameActivity g = startGame(Config.MODE_HISTORIA);
        // The first 50/50 is free and leaves two answers; answer(g, true) throws if the right one
        // is not among them.
        click(g, R.id.button50_50);
        assertEquals(2, shownAnswers(g).size());
        answer(g, true);
        assertEquals(R.drawable.botons_50_50_used, bg(g, R.id.button50_50));
        // A second 50/50 on the same question only toasts.
        click(g, R.id.button50_50);
        assertEquals(g.getString(R.string.nomes_pots_utilizar_un_cop_aquest_comodi), toast());

        int coins = CoinsHelper.getCoins(g);
        TextView question = g.findViewById(R.id.textViewPregunta);
        // Blanking the text lets the test see that changing the question rewrites it with the new
        // current question.
        question.setText("");
        click(g, R.id.buttonCanviarPregunta);
        assertEquals(Config.getPreguntaActual(g).getPregunta(), question.getText().toString());
        assertEquals(4, shownAnswers(g).size());
        assertEquals(R.drawable.botons_canvi_pregunta_used, bg(g, R.id.buttonCanviarPregunta));
        // The first question change is free, so the balance is unchanged.
        assertEquals(coins, CoinsHelper.getCoins(g));

        question.setText("");
        // The second change with too few coins only toasts "Not enough" and leaves the blank text.
        // A paid 50/50 on this question is refused too, so all four answers stay.
        click(g, R.id.buttonCanviarPregunta);
        assertTrue(toast().startsWith("Not enough"));
        click(g, R.id.button50_50);
        assertEquals(4, shownAnswers(g).size());
        assertEquals("", question.getText().toString());

        // Tops the balance up to exactly 20, so the paid change and 50/50 at 10 coins each leave
        // 0.
        CoinsHelper.upCoins(g, 20 - coins);
        click(g, R.id.buttonCanviarPregunta);
        assertEquals(Config.getPreguntaActual(g).getPregunta(), question.getText().toString());
        click(g, R.id.button50_50);
        assertEquals(2, shownAnswers(g).size());
        assertEquals(0, CoinsHelper.getCoins(g));
        assertEquals("0", text(g, R.id.nCoins));
    }

    @Test
    public void timeUpOffersMoreTimeAtARisingPriceAndDecliningEndsTheGame() {
        GameActivity g = startGame(Config.MODE_DEPORTE);
        // 9 coins is enough for the first offer at 5 but leaves 4, short of the second offer at 6.
        CoinsHelper.upCoins(g, 9 - CoinsHelper.getCoins(g));
        // 46000 ms runs past the 45-second clock, so the more-time dialog appears.
        idleFor(46000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(g.getString(R.string.time_finish), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Get 45 more seconds for 5"));
        // The neutral button starts the earn-coins screen while the dialog stays open for the
        // positive click that follows.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(EarnCoinsActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);
        assertFalse(dialog.isShowing());
        assertEquals(4, CoinsHelper.getCoins(g));
        assertEquals("44", text(g, R.id.textViewTime));

        idleFor(45000);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Get 45 more seconds for 6"));
        // At the raised price of 6 with 4 coins, the positive button only toasts and keeps the
        // dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertTrue(toast().startsWith("Not enough"));
        // Declining ends the question: the right answer is marked, and continuing shows the finish
        // screen with 0 completed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(400);
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.fons_boto_correcte, bg(answer(g, true)));
        click(g, R.id.buttonContinuarFinish);
        assertEquals(View.VISIBLE, g.findViewById(R.id.barraFinish).getVisibility());
        assertEquals("0", text(g, R.id.textViewFinishComplet));
    }

    @Test
    public void leavingBeforeTheClockStartsKeepsItStoppedUntilTheGameReturns() {
        ActivityController<GameActivity> game = gameController(Config.MODE_DEPORTE);
        // Paused right after creation, the clock does not run: 50 s later no dialog exists and
        // 45000 ms still remain, and only after resume does the time fall.
        game.pause();
        idleFor(50000);
        assertNull(game.get().dialogMoreTime);
        assertEquals(45000, game.get().timeRemaining);
        game.resume();
        idleFor(3000);
        assertEquals("44", text(game.get(), R.id.textViewTime));
    }

    @Test
    public void aReloadedQuestionNamesItsRightAnswer() {
        // The right answer comes back as "Mars", read from the ';'-separated row that also lists
        // it among the four answers.
        assertEquals("Mars", new Pregunta("Which planet is red?;Science;Mars;Venus;Mars;Jupiter;Saturn;").getRepostaBona());
    }

    @Test
    public void trainingRunsWithoutAClock() {
        GameActivity g = startGame(Config.MODE_ENTRENA);
        // In training, 50 s pass with the clock views gone, the time still at 45000 ms and no
        // more-time dialog, yet a right answer still advances the level to 2.
        idleFor(50000);
        assertEquals(View.GONE, g.findViewById(R.id.textViewTime).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.imageViewTime).getVisibility());
        assertEquals(45000, g.timeRemaining);
        assertNull(g.dialogMoreTime);
        pick(g, answer(g, true));
        click(g, R.id.buttonContinuarFinish);
        assertEquals(2, Config.getNivellActual(g));
    }

    @Test
    public void backOnceWarnsAndASecondBackWithinTwoSecondsLeaves() {
        GameActivity g = startGame(Config.MODE_DEPORTE);
        int toasts = ShadowToast.shownToastCount();
        g.onBackPressed();
        assertEquals(g.getString(R.string.press_back_again), toast());
        // After 2100 ms the second back press only toasts again, so the toast count rises by two.
        // A third press 1900 ms after the second falls inside the two-second window and finishes
        // the game.
        idleFor(2100);
        g.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(g.isFinishing());
        idleFor(1900);
        g.onBackPressed();
        assertTrue(g.isFinishing());
    }

    @Test
    public void soundButtonSwitchesTheSpokenQuestionAndAClickSpeaksItAgain() {
        GameActivity g = startGame(Config.MODE_GEOGRAFIA);
        // Sound starts off, and turning it on speaks the question at rate 180; clicking the
        // question text speaks it again.
        assertEquals(R.drawable.no_so, bg(g, R.id.buttonSo));
        TextToSpeech tts = soundOn(g);
        String question = text(g, R.id.textViewPregunta);
        assertEquals(question, shadowOf(tts).getLastSpokenText());
        assertEquals(R.drawable.so, bg(g, R.id.buttonSo));
        assertEquals(180, rate(tts));
        shadowOf(tts).clearLastSpokenText();
        click(g, R.id.textViewPregunta);
        assertEquals(question, shadowOf(tts).getLastSpokenText());

        // A second click on the sound button turns it off, after which clicking the question
        // speaks nothing.
        click(g, R.id.buttonSo);
        assertEquals(R.drawable.no_so, bg(g, R.id.buttonSo));
        shadowOf(tts).clearLastSpokenText();
        click(g, R.id.textViewPregunta);
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void aMissingVoiceTurnsTheSoundOffAndOffersToInstallIt() {
        GameActivity g = startGame(Config.MODE_CIENCIA);
        click(g, R.id.buttonSo);
        // A FAIL voice check leaves sound off and shows the install_tts dialog.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(g.getString(R.string.install_tts), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(R.drawable.no_so, bg(g, R.id.buttonSo));

        click(g, R.id.buttonSo);
        // A PASS check with no locale registered through addLanguageAvailability reaches onInit
        // but shows install_tts_settings. Sound stays off and nothing is spoken.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(g.getString(R.string.install_tts_settings), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(R.drawable.no_so, bg(g, R.id.buttonSo));
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void settingsFromTheGameApplyRateAndSoundSwitch() {
        GameActivity g = startGame(Config.MODE_CIENCIA);
        TextToSpeech tts = soundOn(g);
        // The first pass turns sound off and sets the speed to 10, and the second turns it back on
        // at 15.
        for (boolean on : new boolean[] {false, true}) {
            click(g, R.id.buttonConfig);
            IntentForResult open = shadowOf(g).getNextStartedActivityForResult();
            // Settings are opened for result with code 1003 and the extra "GameActivity" set to 1.
            assertEquals(1003, open.requestCode);
            assertEquals(1, open.intent.getIntExtra("GameActivity", 0));
            MenuConfigActivity config = Robolectric.buildActivity(MenuConfigActivity.class, open.intent).setup().get();
            SeekBar seek = config.findViewById(R.id.seekBarVelocitat);
            CheckBox sound = config.findViewById(R.id.checkBoxSo);
            // The seek bar reads 13 while the rate is 180, then 10 after the first pass. The
            // expected rates fit progress × 10 + 50: 13 gives 180, 10 gives 150 and 15 gives 200.
            assertEquals(on ? 10 : 13, seek.getProgress());
            assertEquals(!on, sound.isChecked());
            seek.setProgress(on ? 15 : 10);
            sound.setChecked(on);
            shadowOf(tts).clearLastSpokenText();
            click(config, R.id.buttonGuardar);
            assertTrue(config.isFinishing());
            // The settings screen's result code and intent are handed to the game by hand through
            // receiveResult.
            shadowOf(g).receiveResult(open.intent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
            idle();
            assertEquals(on ? 200 : 150, rate(tts));
            assertEquals(on ? R.drawable.so : R.drawable.no_so, bg(g, R.id.buttonSo));
            // Turning sound back on speaks the current question again; turning it off speaks
            // nothing.
            assertEquals(on ? text(g, R.id.textViewPregunta) : null, shadowOf(tts).getLastSpokenText());
        }
    }

    @Test
    public void reportErrorAsksThenMailsTheTextAndDeviceOrShowsTheNoEmailToast() {
        GameActivity g = startGame(Config.MODE_ARTE);
        click(g, R.id.buttonReportError);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(g.getString(R.string.txt_report_error), shadowOf(ask).getMessage().toString());
        // The positive button starts SendMailActivity, whose send button wraps a message/rfc822
        // send intent in a chooser. The mail body carries the device model and " 1.0 ----" and
        // ends with the typed text.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        SendMailActivity mail = startNext(g, SendMailActivity.class).get();
        ((EditText) mail.findViewById(R.id.editTextSendMAil)).setText("Wrong answer");
        click(mail, R.id.buttonSendMails);
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("MODEL: " + Build.MODEL) && body.contains(" 1.0 ----") && body.endsWith("Wrong answer"));

        // With checkActivities(true), Robolectric fails a start when no activity matches the
        // intent, so sending shows the no-email toast.
        shadowOf(mail.getApplication()).checkActivities(true);
        click(mail, R.id.buttonSendMails);
        assertEquals("There are no email clients installed.", toast());
    }
}
