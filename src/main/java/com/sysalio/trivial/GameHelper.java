/*
 * Drives one round of the quiz screen for GameActivity: it loads a question from the database,
 * fills the four answer buttons and reacts to taps. Tapping an answer first calls finale to stop
 * the timer, set isGameOver and disable the buttons, then plays a blinking animation before
 * mostrarResosta marks the right answer and swaps the bottom bar for the continue button;
 * timeGameOver goes straight to that reveal with no selection. The change-question and 50/50
 * buttons use either a slot checked through Config.isComodi or coins from CoinsHelper. haEncertat,
 * set during the reveal, decides whether continue starts the next question or opens the finish
 * screen.
 */
package com.sysalio.trivial;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalio.comun.ads.AdMobParams;
import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuConfigActivity;
import com.sysalio.lib.activity.SendMailActivity;
import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.helpers.Idioma;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.java.StringUtil;
import com.sysalio.trivial.basededades.ParamsBDD;
import com.sysalio.trivial.basededades.SelectsBDD;
import com.sysalio.trivial.earnCoins.CoinsHelper;
import com.sysalio.trivial.earnCoins.EarnCoinsActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GameHelper
{
    /**
     * Set by finale and cleared by start; while true, onClick ignores everything except the
     * report-error and continue buttons.
     */
    public boolean isGameOver = false;

    private Pregunta pregunta;
    private GameActivity gameActivity;

    /**
     * True only once mostrarResosta sees that the selected button's text matches the correct
     * answer; read by the continue button.
     */
    private boolean haEncertat = false;
    /**
     * Rebuilt in button order 1 to 4 for each question, so index i lines up with index i in
     * layoutsRespostes, which the 50/50 logic relies on when it hides a button and its layout
     * together.
     */
    private ArrayList<Button> bottonsRespostes = new ArrayList<Button>();
    private ArrayList<RelativeLayout> layoutsRespostes = new ArrayList<RelativeLayout>();

    private TextView textViewPregunta;
    private Button nCoins;

    public TextToSpeechSysalio mTts;

    private Button buttonResposta1;
    private Button buttonResposta2;
    private Button buttonResposta3;
    private Button buttonResposta4;

    /**
     * Caches the views once per activity. pregunta is still null when it is handed to
     * TextToSpeechSysalio here; each later question is passed in through speakDefinicio.
     */
    public GameHelper(GameActivity gameActivity)
    {
        this.gameActivity = gameActivity;

        AdMobParams.showSmallGame(gameActivity);

        textViewPregunta = (TextView) findViewById(R.id.textViewPregunta);
        nCoins = (Button) findViewById(R.id.nCoins);
        mTts = new TextToSpeechSysalio(gameActivity, pregunta, (Button) findViewById(R.id.buttonSo));

        buttonClickEffect(R.id.buttonContinuar);
        buttonClickEffect(R.id.buttonReportError, 1.2f);
        buttonClickEffect(R.id.buttonConfig, 1.2f);
        // Stores the database's current language as the app language through Idioma.
        Idioma.saveLanguageApp(gameActivity, ParamsBDD.getActualIntDBLenguage(gameActivity));
        buttonClickEffect(R.id.buttonResposta1);
        buttonClickEffect(R.id.buttonResposta2);
        buttonClickEffect(R.id.buttonResposta3);
        buttonClickEffect(R.id.buttonResposta4);
        buttonClickEffect(R.id.buttonCanviarPregunta);
        buttonClickEffect(R.id.button50_50);
        buttonClickEffect(R.id.buttonContinuarFinish);

        buttonResposta1 = (Button) findViewById(R.id.buttonResposta1);
        buttonResposta2 = (Button) findViewById(R.id.buttonResposta2);
        buttonResposta3 = (Button) findViewById(R.id.buttonResposta3);
        buttonResposta4 = (Button) findViewById(R.id.buttonResposta4);

        layoutsRespostes.add((RelativeLayout) findViewById(R.id.layoutResposta1));
        layoutsRespostes.add((RelativeLayout) findViewById(R.id.layoutResposta2));
        layoutsRespostes.add((RelativeLayout) findViewById(R.id.layoutResposta3));
        layoutsRespostes.add((RelativeLayout) findViewById(R.id.layoutResposta4));
    }

    /**
     * Picks a question for the current mode, stores it as the current one in Config, reads it
     * aloud and fills the question text and answer buttons; the button list is recreated before
     * omplirRespostes because that method indexes into it.
     */
    private void getPregunta()
    {
        pregunta = SelectsBDD.fillPregunta(gameActivity, Config.getMODE(gameActivity));
        Config.savePreguntaActual(gameActivity, pregunta);
        mTts.speakDefinicio(pregunta);

        omplirPregunta();
        bottonsRespostes = new ArrayList<Button>();
        bottonsRespostes.add(buttonResposta1);
        bottonsRespostes.add(buttonResposta2);
        bottonsRespostes.add(buttonResposta3);
        bottonsRespostes.add(buttonResposta4);
        omplirRespostes();
    }

    /**
     * Resets the screen for a new question: the joker and time bars return, the continue button
     * hides, both flags clear and the timer restarts; the time icon and text are only shown
     * outside MODE_ENTRENA. The two actualizarInterficie calls grey out the change-question (0)
     * and 50/50 (3) buttons if their slots are gone, and refresh the coin count.
     */
    public void start()
    {
        findViewById(R.id.buttonsBotGame).setVisibility(View.VISIBLE);
        findViewById(R.id.buttonContinuarFinish).setVisibility(View.GONE);
        findViewById(R.id.barraGame).setVisibility(View.VISIBLE);

        isGameOver = false;
        haEncertat = false;
        getPregunta();

        gameActivity.restartTime(true);

        if (Config.getMODE(gameActivity) != Config.MODE_ENTRENA)
        {
            findViewById(R.id.imageViewTime).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewTime).setVisibility(View.VISIBLE);
        }

        actualizarInterficie(0);
        actualizarInterficie(3);
    }

    private void omplirPregunta()
    {
        textViewPregunta.setText(pregunta.getPregunta());
    }

    /**
     * Each shown answer gets the neutral background again, since a previous reveal may have left
     * it marked correct or incorrect, and is made visible and enabled so buttons hidden by a 50/50
     * come back. Only as many buttons as there are shuffled answers are touched.
     */
    private void omplirRespostes()
    {
        ArrayList<String> respostesShuffle = pregunta.getRespostesShuffle();

        for (int i = 0; i < respostesShuffle.size(); i++)
        {
            bottonsRespostes.get(i).setBackgroundResource(R.drawable.fons_boto);

            bottonsRespostes.get(i).setText(StringUtil.firtsCapital(respostesShuffle.get(i)));
            bottonsRespostes.get(i).setVisibility(View.VISIBLE);
            bottonsRespostes.get(i).setEnabled(true);

            layoutsRespostes.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands activity results, such as the one from the config screen started with REQUEST_CONFIG
     * below, on to the text-to-speech helper.
     */
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        this.mTts.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two switches: the first only runs while no answer is being revealed, the second always runs,
     * so reporting an error and continuing still work after the round ends.
     */
    @SuppressLint("NewApi")
    public void onClick(View v)
    {
        if (!isGameOver)
        {
            switch (v.getId())
            {
                case R.id.nCoins:
                    gameActivity.startActivity(new Intent(gameActivity, EarnCoinsActivity.class));
                    break;
                case R.id.buttonConfig:
                    // Silences speech before leaving for the config screen; the extra
                    // "GameActivity" with value 1 is passed to MenuConfigActivity.
                    mTts.speakSilence();
                    Intent i = new Intent(gameActivity, MenuConfigActivity.class);
                    i.putExtra("GameActivity", 1);
                    gameActivity.startActivityForResult(i, TextToSpeechSysalio.REQUEST_CONFIG);
                    break;
                case R.id.buttonSo:
                    mTts.clickSound();
                    break;
                case R.id.textViewPregunta:
                    mTts.speakDefinicio(pregunta);
                    break;

                case R.id.buttonResposta1:
                    crearAfecte(buttonResposta1);
                    break;
                case R.id.buttonResposta2:
                    crearAfecte(buttonResposta2);
                    break;
                case R.id.buttonResposta3:
                    crearAfecte(buttonResposta3);
                    break;
                case R.id.buttonResposta4:
                    crearAfecte(buttonResposta4);
                    break;

                // Slot 0: if Config.isComodi allows it, the slot is used up with setComodin and a
                // new question loads for free; otherwise COINS_MORE_COMODINS coins are deducted if
                // the balance covers them, else a toast reports too few coins. The button look and
                // coin count are refreshed in every case.
                case R.id.buttonCanviarPregunta:
                    int numBoto0 = 0;
                    if (Config.isComodi(gameActivity, numBoto0))
                    {
                        Config.setComodin(gameActivity, numBoto0);
                        getPregunta();
                    }
                    else
                    {
                        int coins = CoinsHelper.COINS_MORE_COMODINS;
                        if (CoinsHelper.getCoins(gameActivity) >= coins)
                        {
                            CoinsHelper.downCoins(gameActivity, coins);
                            getPregunta();
                        }
                        else
                        {
                            gameActivity.showToastNoCoins();
                        }
                    }
                    actualizarInterficie(numBoto0);
                    break;
                case R.id.button50_50:
                    int numBoto3 = 3;
                    // The 50/50 only works while more than two answers are visible, so a second
                    // use on the same question is refused with a toast; the two separate calls
                    // each hide one random wrong answer, leaving two of four.
                    if (getNumRespostesVisibles() > 2)
                    {
                        if (Config.isComodi(gameActivity, numBoto3))
                        {
                            Config.setComodin(gameActivity, numBoto3);
                            treureRepostesIncorrectes();
                            treureRepostesIncorrectes();
                        }
                        else
                        {
                            int coins = CoinsHelper.COINS_MORE_COMODINS;
                            if (CoinsHelper.getCoins(gameActivity) >= coins)
                            {
                                CoinsHelper.downCoins(gameActivity, coins);
                                treureRepostesIncorrectes();
                                treureRepostesIncorrectes();
                            }
                            else
                            {
                                gameActivity.showToastNoCoins();
                            }
                        }
                        actualizarInterficie(numBoto3);
                    }
                    else
                    {
                        gameActivity.showToast(R.string.nomes_pots_utilizar_un_cop_aquest_comodi);
                    }
                    break;
            }
        }

        switch (v.getId())
        {
            case R.id.buttonReportError:
                showDialogErrorReport();
                break;
            // After the reveal, a right answer raises the current level, calls
            // gameActivity.archievements and starts the next question; a wrong answer or a timeout
            // opens the finish screen.
            case R.id.buttonContinuarFinish:
                if (haEncertat)
                {
                    Config.upNivellActual(gameActivity);
                }
                if (!haEncertat)
                {
                    gameActivity.openFinish();
                }
                else
                {
                    gameActivity.archievements();
                    start();
                }

                break;
        }
    }

    /**
     * num is the joker slot, 0 or 3; when Config.isComodi reports it unavailable its button
     * switches to the used drawable. Any other value only refreshes the coin count.
     */
    private void actualizarInterficie(int num)
    {
        if (!Config.isComodi(gameActivity, num))
        {
            switch (num)
            {
                case 0:
                    findViewById(R.id.buttonCanviarPregunta).setBackgroundResource(R.drawable.botons_canvi_pregunta_used);
                    break;
                case 3:
                    findViewById(R.id.button50_50).setBackgroundResource(R.drawable.botons_50_50_used);
                    break;
            }
        }

        refleshCoins();
    }

    /**
     * Hidden answers are set to INVISIBLE rather than GONE, so only VISIBLE buttons are counted
     * here.
     */
    private int getNumRespostesVisibles()
    {
        int count = 0;
        for (int i = 0; i < bottonsRespostes.size(); i++)
        {
            if (bottonsRespostes.get(i).getVisibility() == View.VISIBLE)
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Collects the indexes of visible buttons whose text is not the correct answer and hides one
     * at random, together with its layout. Math.random() is in [0,1), so with three candidates a
     * draw of 0.7 gives floor(2.1) = 2, the last candidate. Disabling the button keeps it from
     * being tapped while invisible.
     */
    private void treureRepostesIncorrectes()
    {
        ArrayList<Integer> possibles = new ArrayList<Integer>();
        for (int i = 0; i < bottonsRespostes.size(); i++)
        {
            if (!esCorrecte(bottonsRespostes.get(i)) && bottonsRespostes.get(i).getVisibility() == View.VISIBLE)
            {
                possibles.add(i);
            }
        }
        int treure = possibles.get((int) Math.floor(Math.random() * possibles.size()));
        Logs.warn("la resposta correcte " + getIntCorrecte());
        Logs.warn("trec la resposta " + treure);
        bottonsRespostes.get(treure).setVisibility(View.INVISIBLE);
        bottonsRespostes.get(treure).setEnabled(false);
        layoutsRespostes.get(treure).setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the index of the first button holding the correct answer, or -1 if none does; used
     * only in the log line above.
     */
    private int getIntCorrecte()
    {
        for (int i = 0; i < bottonsRespostes.size(); i++)
        {
            if (esCorrecte(bottonsRespostes.get(i)))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares the button's shown text, which carries firtsCapital formatting, against the correct
     * answer; Pregunta.esCorrecte trims and lower-cases both sides, so capitalisation added for
     * display does not break the match.
     */
    private boolean esCorrecte(Button t)
    {
        return pregunta.esCorrecte(t.getText().toString());
    }

    /**
     * Blinks the chosen button: five chained 400 ms delays alternate its background between normal
     * and validating, and mostrarResosta adds one more, so the result appears about 2400 ms after
     * the tap. finale runs first so no other answer or joker can be tapped while this plays out.
     */
    private void crearAfecte(final Button b)
    {
        finale();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                b.setBackgroundResource(R.drawable.fons_boto);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        b.setBackgroundResource(R.drawable.fons_boto_validant);
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                b.setBackgroundResource(R.drawable.fons_boto);
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        b.setBackgroundResource(R.drawable.fons_boto_validant);
                                        new Handler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                b.setBackgroundResource(R.drawable.fons_boto);
                                                mostrarResosta(b);
                                            }
                                        }, 400);
                                    }
                                }, 400);
                            }
                        }, 400);
                    }
                }, 400);
            }
        }, 400);
    }

    /**
     * Stops the timer through GameActivity.timeCancel and locks the answers; isGameOver also makes
     * onClick skip the joker and answer cases.
     */
    private void finale()
    {
        gameActivity.timeCancel();
        isGameOver = true;
        for (int i = 0; i < bottonsRespostes.size(); i++)
        {
            bottonsRespostes.get(i).setEnabled(false);
        }
    }

    /**
     * With a selection, a wrong pick gets the incorrect background and a right one sets
     * haEncertat; with null, as after a timeout, haEncertat stays false. Every button whose text
     * is correct then gets the correct background, and the bottom bar is replaced with the
     * continue button.
     */
    private void mostrarResosta(final Button bSeleccionat)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (bSeleccionat != null)
                {
                    if (!esCorrecte(bSeleccionat))
                    {
                        bSeleccionat.setBackgroundResource(R.drawable.fons_boto_incorrecte);
                    }
                    else
                    {
                        haEncertat = true;
                    }
                }
                for (int i = 0; i < bottonsRespostes.size(); i++)
                {
                    Button b2 = bottonsRespostes.get(i);
                    if (esCorrecte(b2))
                    {
                        b2.setBackgroundResource(R.drawable.fons_boto_correcte);
                    }
                }

                findViewById(R.id.buttonsBotGame).setVisibility(View.GONE);
                findViewById(R.id.buttonContinuarFinish).setVisibility(View.VISIBLE);
            }
        }, 400);
    }

    /**
     * Shown only while the activity is not finishing; the dialog cannot be cancelled by touching
     * outside it, so it closes through its buttons: yes opens SendMailActivity, no just dismisses
     * it.
     */
    private void showDialogErrorReport()
    {
        if (!gameActivity.isFinishing())// si no estamos al final
        {
            String txt = getString(R.string.txt_report_error);
            new AlertDialog.Builder(gameActivity).setIcon(R.drawable.ic_launcher).setCancelable(false).setTitle(R.string.app_name).setMessage(txt).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    gameActivity.startActivity(new Intent(gameActivity, SendMailActivity.class));
                }
            }).setNegativeButton(android.R.string.no, null).create().show();
        }
    }

    /**
     * Called when time runs out: the same lock and reveal as an answer tap, but without the blink
     * and with no selected button, so continue leads to the finish screen.
     */
    public void timeGameOver()
    {
        finale();
        mostrarResosta(null);
    }

    /**
     * Posts the update to the UI thread so it can be called from any thread; the null check covers
     * a layout without the coin button.
     */
    public void refleshCoins()
    {
        gameActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (nCoins != null)
                {
                    nCoins.setText(String.valueOf(CoinsHelper.getCoins(gameActivity)));
                }
            }
        });
    }

    private View findViewById(int id)
    {
        return this.gameActivity.findViewById(id);
    }

    private void buttonClickEffect(int id)
    {
        Util.buttonClickEffect(findViewById(id));
    }

    private void buttonClickEffect(int id, float num)
    {
        Util.buttonClickEffect(findViewById(id), num);
    }

    private String getString(int id)
    {
        return this.gameActivity.getString(id);
    }

    /**
     * Formats with the device locale's grouping, for example 1234 becomes "1,234" under an English
     * locale.
     */
    @SuppressWarnings("unused")
    private String getNumber(int num)
    {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        return nf.format(num);
    }

    @SuppressWarnings("unused")
    private String getBold(String txt)
    {
        return "<b>" + txt + "</b>";
    }

    @SuppressWarnings("unused")
    private String getGreen(String txt)
    {
        return "<font color='#44bc55'>" + txt + "</font>";
    }

    @SuppressWarnings("unused")
    private String getRed(String txt)
    {
        return "<font color='red'>" + txt + "</font>";
    }

    /**
     * Passes finish on to the text-to-speech helper.
     */
    public void finish()
    {
        mTts.finish();
    }
}
