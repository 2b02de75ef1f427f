/*
 * Runs one trivia game and then its score screen in the same activity. While isGame is true,
 * clicks, activity results and resume go to GameHelper; after openFinish they go to
 * FinishGameHelper. Outside Config.MODE_ENTRENA a countdown keeps the milliseconds left in
 * timeRemaining. timeStart and timeCancel treat a null countDownTime as "not running", so a new
 * start takes effect only after a cancel. When time runs out, a dialog either sells more time for
 * coins, with the price rising by one per purchase, or ends the game.
 */
package com.sysalio.trivial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalio.comun.ads.AdMobParams;
import com.sysalio.comun.config.Config;
import com.sysalio.lib.helpers.Idioma;
import com.sysalio.trivial.basededades.ParamsBDD;
import com.sysalio.trivial.earnCoins.CoinsHelper;
import com.sysalio.trivial.earnCoins.EarnCoinsActivity;
import com.sysalio.trivial.myOffers.ImageGetter;
import com.sysalio.trivial.objectsGoogle.GoogleService;

public class GameActivity extends BasicActionBarActivityADS {
	
	private FinishGameHelper finishGameHelper;
	
	public GameHelper gameHelper;
	/**
	 * Set false by openFinish; from then on clicks, results and resume are routed to
	 * finishGameHelper instead of gameHelper.
	 */
	private boolean isGame=true;
	
	
	public AlertDialog dialogMoreTime;
	public AlertDialog dialogHelp;
	public AlertDialog dialogMoreComodins;
	
	public AudioManager audioManager;
	/**
	 * Milliseconds left. timeCancel keeps this value, so a later timeStart resumes from it instead
	 * of from Config.TIME.
	 */
	public long timeRemaining= Config.TIME;
	
	/**
	 * Cleared by timeCancel, so a late tick cannot overwrite timeRemaining. The dialog's negative
	 * button also reads it to tell an expired timer from a running one.
	 */
	private boolean isTime=true;
	private boolean isPaused;

	private TextView textViewTime;
	private GoogleService googleService;
	/**
	 * Coin price of extra time. It starts at CoinsHelper.COINS_MORE_SECONDS and grows by one after
	 * each purchase in this activity, e.g. N, then N+1, then N+2.
	 */
	private int monedesMoreTime=CoinsHelper.COINS_MORE_SECONDS;
	

	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.activity_game);
		doubleBackPressToClose();
		hideToolBar();
		googleService = new GoogleService(this);
		
		Config.addReportVariables(this);
    	isGame=true;
		 
		// Created before initGame, which calls gameHelper.start.
		gameHelper= new  GameHelper(this);

		
		this.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		findViewById(R.id.barraGame).setVisibility(View.GONE);
		
		AdMobParams.showSmallGame(this);
		
		initGame();
	}
	private void initGame() {
		findViewById(R.id.barraFinish).setVisibility(View.GONE);
		findViewById(R.id.barraGame).setVisibility(View.VISIBLE);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		refleshTime(timeRemaining);
		gameHelper.start();
		getActionbar().setIcon(getIcon());
		getActionbar().setTitle(Config.getStringRanking(this));
	}
	/**
	 * Maps the current mode to its action bar icon; an unlisted mode keeps the launcher icon.
	 */
	private int getIcon() {
		int icon=R.drawable.ic_launcher;
		
		switch (Config.getMODE(GameActivity.this)) {
		case Config.MODE_CIENCIA:
			icon = R.drawable.icon_ciencia;
			break;
		case Config.MODE_ARTE:
			icon = R.drawable.icon_arte;
			break;
		case Config.MODE_ENTRETENIMIENTO:
			icon = R.drawable.icon_entretenimiento;
			break;
		case Config.MODE_HISTORIA:
			icon = R.drawable.icon_historia;
			break;
		case Config.MODE_DEPORTE:
			icon = R.drawable.icon_deporte;
			break;
		case Config.MODE_GEOGRAFIA:
			icon = R.drawable.icon_geografia;
			break;
		case Config.MODE_ENTRENA:
			icon = R.drawable.icon_todo_entrena;
			break;
		case Config.MODE_NORMAL:
			icon = R.drawable.icon_todo;
			break;
		default:
			break;
		}
		return icon;
	}
	public boolean isVolume0(){
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0;
	}
	private CountDownTime countDownTime;
	/**
	 * onFinish hands control to timeFinished, which cancels the timer and offers more time.
	 */
	public class CountDownTime extends CountDownTimer {

		public CountDownTime(long pMillisInFuture, long pCountdownInterval) {
			super(pMillisInFuture, pCountdownInterval);
		}

		@Override
		public void onFinish() {
			timeFinished();
		}

		@Override
		public void onTick(long pMillisUntilFinished) {
			if(isTime){
				timeRemaining=pMillisUntilFinished;
				refleshTime(timeRemaining);
			}
			
			
		}
	}

	
	public void timeStart() {
		// Mode 50 never runs a countdown, and none starts while the activity is paused.
		if(Config.getMODE(GameActivity.this)!=Config.MODE_ENTRENA && !isPaused){
			// The timer is built on the main thread, so its callbacks run there. The null check
			// stops a second call from starting a parallel timer.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(countDownTime==null){
						isTime=true;
						countDownTime=new CountDownTime(timeRemaining,Config.PERIOD_IN_MILLISECONS);
						countDownTime.start();
					}
					
				}
			});
		}
	}
	/**
	 * Resets to the full Config.TIME and cancels first, so that the delayed timeStart finds
	 * countDownTime null and actually starts.
	 */
	public void restartTime(final boolean isRestart) {
		if(Config.getMODE(GameActivity.this)!=Config.MODE_ENTRENA){
			timeRemaining= Config.TIME;
			refleshTime(timeRemaining);
			timeCancel();
			if(isRestart){
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						timeStart();
						
					}
				}, Config.SECONDS_ONE);
			}
		}
	}
	public void timeCancel() {
		isTime=false;
		if(countDownTime!=null){
			countDownTime.cancel();
			countDownTime=null;
		}
		
	}
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		googleService.onActivityResult(request, response, data);
		if(isGame){
			gameHelper.onActivityResult(request, response, data);
		}
	}
	


	public void archievements() {
		getGoogleService().pushAchivements(Config.getNivellPassat(this));
	}

	/**
	 * Cancelling clears isTime, so pressing "no" in the dialog leads to timeGameOver.
	 */
	private void timeFinished() {
		timeCancel();
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showDialogMoreTime(true);
				
			}
		});
	}
	
	public void refleshTime(final long timeRemaining) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Shows whole seconds, truncated: 29999 ms displays as 29.
				textViewTime.setText(String.valueOf(timeRemaining/1000));
				
			}
		});
	}
	public void timeGameOver() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// isGame is checked when the runnable runs, since openFinish may have switched
				// screens in between.
				if(isGame){
					gameHelper.timeGameOver();
					
				}
			}
		});
	}
	/**
	 * The order matters: speech and timer stop and gameHelper finishes before FinishGameHelper
	 * reads the finish views. isGame flips last.
	 */
	public void openFinish() {
		gameHelper.mTts.speakSilence();
		timeCancel();
		gameHelper.finish();
		finishGameHelper = new FinishGameHelper(this);
		findViewById(R.id.barraFinish).setVisibility(View.VISIBLE);
		findViewById(R.id.barraGame).setVisibility(View.GONE);
		isGame=false;
	}
	
	@Override
	public void initVariables() {
		
	}

	@Override
	public void clickListener() {
		
	}


	@Override
	public void onStart() {
		super.onStart();
		googleService.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused=false;
		if(isGame){
			gameHelper.refleshCoins();
		    loadLeaderBoard();
		    // Restarts the countdown two seconds after resume unless the game is over. If the
		    // activity pauses again first, the !isPaused check in timeStart drops the start.
		    if(!gameHelper.isGameOver){
		    	new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						timeStart();
						
					}
				}, Config.SECONDS_TWO);
		    }
		}else{		
			finishGameHelper.onResume();
		}
		
		// The language is saved on every resume, in both the game and finish states.
		Idioma.saveLanguageApp(this, ParamsBDD.getActualIntDBLenguage(this));
	}
	
	public void loadLeaderBoard() {
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				checkForLeaderboards();
				
			}
		}, Config.SECONDS_ONE);
	}
	public void checkForLeaderboards() {
	}
	
	@Override
	public void onStop() {
		googleService.onStop();
		super.onStop();
	}
	@Override
	public void onPause() {
		// Set before cancelling, so delayed timeStart runnables posted earlier do nothing while
		// paused.
		isPaused=true;
		timeCancel();
		super.onPause();
	}
	@Override
	public void finish() {
		super.finish();
		// gameHelper is finished here only during play; on the finish screen openFinish already
		// did it.
		if(isGame){
			if(gameHelper!=null)
			gameHelper.finish();
		}
	}


	@Override
	public void onClick(View view) {
		if(isGame){
			gameHelper.onClick(view);
		}else{
			finishGameHelper.onClick(view);
		}
	}

	public GoogleService getGoogleService() {
		return googleService;
	}
	
	/**
	 * The buttons get null listeners here. Callers attach their own listeners after show(), and
	 * those listeners dismiss the dialog themselves. The blank neutral label leaves room for the
	 * coin icon drawn by createButtonShop.
	 */
	public AlertDialog createBuyDialog(int title, Spanned message ) {
		return new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(android.R.string.yes,  null )
		.setNeutralButton(" ", null)
		.setNegativeButton(android.R.string.no, null)
		.create();
	}
	public AlertDialog createBuyDialog(Spanned message ) {
		return new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle(R.string.app_name)
		.setMessage(message)
		.setPositiveButton(android.R.string.yes,  null )
		.setNeutralButton(" ", null)
		.setNegativeButton(android.R.string.no, null)
		.create();
	}

	public void showDialogMoreTime(boolean isTimeFinish) {
		// At most one more-time dialog exists at once; dissmissTime resets the field to null so a
		// later call can build a new one.
		if(!isFinishing())
		if(dialogMoreTime==null){
			// Every "5" in the text becomes the current price, and every "30" becomes
			// CoinsHelper.MORE_SECONDS.
			String txt =ImageGetter.replace(getString(R.string.get_30_more_seconds).replace("5", String.valueOf(monedesMoreTime)).replace("30", String.valueOf(CoinsHelper.MORE_SECONDS)));
			Spanned message = Html.fromHtml(txt, new ImageGetter(GameActivity.this),null);
			dialogMoreTime = createBuyDialog(isTimeFinish?R.string.time_finish:R.string.app_name, message);
			dialogMoreTime.setCancelable(false);
			createButtonShop(dialogMoreTime);
			// The dialog buttons are fetched only after show(), which is when getButton can return
			// them.
			dialogMoreTime.show();
			createClickShop(dialogMoreTime);
			
		    Button sendButton = dialogMoreTime.getButton(DialogInterface.BUTTON_POSITIVE);
		    sendButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            if(CoinsHelper.getCoins(GameActivity.this)>=monedesMoreTime){
		            	// The cancel nulls countDownTime, so the timeStart inside upTime can
		            	// create a timer with the enlarged time.
		            	timeCancel();
			        	upTime(Config.TIME);
			        	CoinsHelper.downCoins(GameActivity.this, monedesMoreTime);
			        	gameHelper.refleshCoins();
			        	monedesMoreTime+=1;
			        	dissmissTime();
		            	
		            }else showToastNoCoins();
		           
		        }
		    });
		    Button noneButton = dialogMoreTime.getButton(DialogInterface.BUTTON_NEGATIVE);
		    noneButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// If the timer is still running, "no" only closes the dialog.
		        	if(!isTime)
		        	timeGameOver();
		        	dissmissTime();
		        }
		    });
		}
	}
	private void dissmissTime() {
		if(dialogMoreTime!=null){
			dialogMoreTime.dismiss();
		}
		dialogMoreTime=null;
	}
	/**
	 * Waits for onShow, because the button width is only known once the dialog is laid out.
	 */
	public void createButtonShop( AlertDialog dialog) {
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
				Drawable drawable = getResources().getDrawable(R.drawable.coin_small);
				// Center the coin icon inside the neutral button
				int comenca = (button.getWidth() - (button.getPaddingRight() + button.getPaddingLeft()))/2 - (drawable.getIntrinsicWidth()/2);
				int acaba = comenca + (drawable.getIntrinsicWidth());
				drawable.setBounds(comenca, 0, acaba, drawable.getIntrinsicHeight());
				button.setCompoundDrawables(drawable, null, null, null);
			}
		});
	}
	public void createClickShop( AlertDialog dialog) {
		Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		// Opens the coin shop while leaving the dialog open.
		neutralButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            startActivity(new Intent(GameActivity.this, EarnCoinsActivity.class));
	        }
		});
	}
	public void showToastNoCoins() {
		String txt = ImageGetter.replace(getString(R.string.no_coins));
		final Spanned messageToast = Html.fromHtml(txt, new ImageGetter(this),null);
		// The toast is posted to the UI thread, so this can be called from any thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
					Toast.makeText(GameActivity.this, messageToast, Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	/**
	 * Adds i to the remaining time and starts the countdown. timeStart does nothing if a timer is
	 * already running, the activity is paused, or the mode is Config.MODE_ENTRENA.
	 */
	public void upTime(long i) {
		timeRemaining+=i;
		refleshTime(timeRemaining);
		timeStart();
	}
}
