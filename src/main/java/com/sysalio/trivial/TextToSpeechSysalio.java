/*
 * Speaks quiz feedback through Android's TextToSpeech, gated by an on/off flag saved in shared
 * data under the key SO. The constructor turns the flag off when music volume is zero, then asks
 * the platform to check for TTS voice data. The host activity must pass its onActivityResult here,
 * which creates the engine; onInit then applies speech rate and locale and reads the current
 * question aloud. clickSound toggles the flag and the sound button's image, and finish stops and
 * releases the engine.
 */
package com.sysalio.trivial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.widget.Button;

import com.sysalio.comun.config.Config;
import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.helpers.Shared;

import java.util.Locale;

import org.acra.ACRA;

public class TextToSpeechSysalio implements TextToSpeech.OnInitListener {
	// el que utilitzem per saber si hi ha un engine de TextToSpeech:
	private final int		MY_DATA_CHECK_CODE	= 1002;

	// el que fem servir per seleccionar si es pot parlar o no
	private static final String	SO					= "SO";

	private AudioManager	audioManager;
	private TextToSpeech	mTts;
	private Activity		activity;
	private Button			buttonSo;
	private Pregunta		pregunta;

	/**
	 * Request code matched in onActivityResult: a RESULT_OK result with it refreshes the button
	 * image and speech rate, then reads the question again.
	 */
	public static final int	REQUEST_CONFIG		= 1003;
	
	public TextToSpeechSysalio(final Activity activity, Pregunta p, final Button buttonSo) {
		this.activity = activity;
		this.pregunta = p;
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		this.buttonSo = buttonSo;

		// Turning sound off here happens before startSpeach, so with a muted stream the voice-data
		// check is never started.
		if (isVolume0()) {
			setSound(false);
		}
		startSpeach();
		setSoundImage();

	}

	/**
	 * Rate is read from Config on each call; nothing happens until the engine exists, which is why
	 * onInit calls this again.
	 */
	public void setParams() {
		if (mTts != null) {
			mTts.setSpeechRate(Config.getVelocitat(activity));
		}
	}

	/**
	 * Only starts the voice-data check; the engine is created later in onActivityResult under
	 * MY_DATA_CHECK_CODE. If the intent cannot be launched, sound is switched off.
	 */
	private void startSpeach() {
		if (isSound()) {
			try {
				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				activity.startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
			} catch (Exception e) {
				setSound(false);
			}
		}
	}

	/**
	 * A wrong answer is followed by the correct answer text; QUEUE_FLUSH drops anything still
	 * being spoken.
	 */
	private void speakResposta(boolean esCorrecte) {
		if (mTts != null) {
			if (!esCorrecte) {
				mTts.speak(activity.getString(getIncorrectoString()) + " " + pregunta.getRepostaBona(), TextToSpeech.QUEUE_FLUSH, null);
			} else {
				mTts.speak(activity.getString(getCorrectoString()), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

	}

	/**
	 * carrega de manera aleatoria un dels missatges per quan es falla la
	 * pregunta
	 */
	private int getIncorrectoString() {
		// Math.random() is in [0,1), so r is 0, 1 or 2; 0 falls to default, giving three messages
		// with equal odds.
		int r = (int) Math.floor(Math.random() * 3);
		switch (r) {
		case 1:
			return R.string.speak_bad_answer1;
		case 2:
			return R.string.speak_bad_answer2;
		default:
			return R.string.speak_bad_answer;
		}
	}

	private int getCorrectoString() {
		// Same three-way equal pick as getIncorrectoString.
		int r = (int) Math.floor(Math.random() * 3);
		switch (r) {
		case 1:
			return R.string.speak_correcto1;
		case 2:
			return R.string.speak_correcto2;
		default:
			return R.string.speak_correcto;
		}
	}

	public void speakDefinicio(Pregunta pregunta) {
		// The question is stored even when nothing is spoken, so a later onInit or config result
		// reads this one.
		this.pregunta = pregunta;
		if (isSound() && mTts != null && pregunta != null) {
			mTts.speak(pregunta.getPregunta(), TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Speaking an empty string with QUEUE_FLUSH cuts off current speech; with no engine yet, the
	 * voice-data check is started instead.
	 */
	public void speakSilence() {
		if (isSound()) {
			if (mTts != null) {
				mTts.speak("", TextToSpeech.QUEUE_FLUSH, null);
			} else {
				startSpeach();
			}
		}
	}

	public void finish() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
			// With mTts null, every speak method does nothing, and speakSilence can start the
			// check again.
			mTts = null;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// On Ice Cream Sandwich and later, with the Google engine installed, that engine
				// is asked for by package in the constructor; otherwise the default engine is
				// used. onInit arrives later, asynchronously.
				if (Util.hasIceCreamSandwich() && Util.isAppInstalled(activity, "com.google.android.tts")) {
					mTts = new TextToSpeech(activity, this, "com.google.android.tts");
					Logs.warn("com.google.android.tts");
				} else {
					mTts = new TextToSpeech(activity, this);
				}
			} else {
				// Missing voice data turns sound off and offers to install the data.
				setSound(false);
				showDialogInstallTTS();
			}
		}
		if (requestCode == REQUEST_CONFIG) {
			if (resultCode == Activity.RESULT_OK) {
				setSoundImage();
				setParams();
				speakDefinicio(pregunta);
			}
		}
	}

	/**
	 * Saves the flag and updates the button. Turning sound on while music volume is zero raises
	 * the stream to half its maximum, e.g. a maximum of 15 gives 7.
	 */
	private void setSound(boolean isSound) {
		setSo(activity, isSound);
		setSoundImage();
		if (isSound() && isVolume0()) {
			int mid = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mid, 0);
		}
	}

	private boolean isVolume0() {
		return (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
	}

	public void setSoundImage() {
		if (isSound()) {
			buttonSo.setBackgroundResource(R.drawable.so);
		} else {
			buttonSo.setBackgroundResource(R.drawable.no_so);
		}
	}

	private boolean isSound() {
		return isSO(activity);
	}

	/**
	 * Order matters: when turning off, silence is sent while the flag is still on, so current
	 * speech is cut; when turning on, the flag is set first so speakSilence passes its check and,
	 * with no engine, starts the voice-data check.
	 */
	public void clickSound() {
		if (isSound()) {
			speakSilence();
			setSound(false);
		} else {
			setSound(true);
			speakSilence();
		}
	}

	private void showDialogInstallTTS() {
		if (!activity.isFinishing()) {
			String txt = activity.getString(R.string.install_tts);
			new AlertDialog.Builder(activity).setIcon(R.drawable.ic_launcher).setCancelable(false).setTitle(R.string.app_name)
					.setMessage(txt).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent installIntent;
							// If no installer activity exists, the exception is dropped and
							// nothing else happens.
							try {
								installIntent = new Intent();
								installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
								activity.startActivity(installIntent);
							} catch (ActivityNotFoundException e) {
							}
						}
					}).setNegativeButton(android.R.string.no, null).create().show();
		}
	}

	@Override
	public void onInit(int status) {
		// mTts is checked because finish may have cleared it before this asynchronous callback
		// arrives.
		if (status == TextToSpeech.SUCCESS && mTts != null) {
			setParams();
			// Before Ice Cream Sandwich the Google engine is switched here with
			// setEngineByPackageName, matching the constructor choice made in onActivityResult on
			// later versions.
			if (Util.isAppInstalled(activity, "com.google.android.tts") && !Util.hasIceCreamSandwich()) {
				mTts.setEngineByPackageName("com.google.android.tts");
			}
			final Locale loc = Config.getLocale();
			// Adds the locale's language to ACRA crash reports as custom data.
			ACRA.getErrorReporter().putCustomData("TTS", loc.getLanguage());
			// isLanguageAvailable returns negative codes such as LANG_MISSING_DATA or
			// LANG_NOT_SUPPORTED when the locale cannot be used; sound is then turned off and the
			// user is sent toward TTS settings.
			if (mTts.isLanguageAvailable(loc) < 0) {
				setSound(false);
				showDialogInstallTTSSetings(loc);
			} else {
				mTts.setLanguage(loc);
				setSound(true);
			}
			// speakDefinicio itself does nothing if sound ended up off above.
			speakDefinicio(pregunta);
		} else {
			setSound(false);
		}
	}

	private void showDialogInstallTTSSetings(final Locale loc) {
		if (!activity.isFinishing()) {
			String txt = activity.getString(R.string.install_tts_settings);
			new AlertDialog.Builder(activity).setIcon(R.drawable.ic_launcher).setCancelable(false).setTitle(R.string.app_name)
					.setMessage(txt).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							try {
								Intent intent = new Intent();
								// Opens system TTS settings by action string, then sets the locale
								// on the engine; any failure, including no matching activity, is
								// ignored.
								intent.setAction("com.android.settings.TTS_SETTINGS");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent);
								mTts.setLanguage(loc);
							} catch (Exception e) {
							}
						}
					}).setNegativeButton(android.R.string.no, null).create().show();
		}
	}

	// obtenim si podem parlar o no
	public static boolean isSO(Activity activity) {
		// Defaults to false, so speech stays off until clickSound or onInit turns it on.
		return Shared.getData(activity, SO, false);
	}

	// indiquem si volem que es parli o no
	public static void setSo(Activity activity, boolean isSo) {
		Shared.saveData(activity, SO, isSo);
	}
}
