/*
 * Builds the end-of-game score screen inside the game activity. The constructor works out this
 * game's points from the level reached and the time used, awards coins, and fills the finish
 * views. When signed in outside Config.MODE_ENTRENA, it also adds the points to the global total
 * and pushes leaderboards and achievements. winMoney is the shared result that initVariables,
 * achivements and checkForLeaderboards read, so it must be final before they run. The activity
 * forwards clicks and resume here once it has left game mode.
 */
package com.sysalio.trivial;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.comun.ads.AdMobParams;
import com.sysalio.comun.config.Config;
import com.sysalio.lib.activity.google.LeaderboardParameters;
import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.trivial.earnCoins.CoinsHelper;
import com.sysalio.trivial.earnCoins.EarnCoinsActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class FinishGameHelper {
	private GameActivity gameActivity;
	private ImageView imageViewGlobalPoints;
	private TextView textViewGlobalPoints;
	private TextView textViewGamePoints;
	private TextView textViewPoints;
	private ImageView imageViewLeaderboard;
	private LinearLayout globalPoints;
	private LinearLayout linearLeaderboard;
	private ImageView buttonContinuar;
	/**
	 * Points for this game: level points plus any positive time bonus.
	 */
	private int winMoney=0;
	private int nivellPasat;

	public FinishGameHelper(GameActivity gameActivity) {
		this.gameActivity=gameActivity;
		Config.addReportVariables(gameActivity, FinishGameHelper.class.getSimpleName());
		AdMobParams.showSmallFinish(gameActivity);

		// This runs after initVariables below has assigned buttonContinuar, because the
		// constructor finishes before a runnable posted to this thread's looper can run.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				enableButtons();
			}
		}, Config.SECONDS_ONE);
		// Everything below depends on this level count: the ad, the level points, the time bonus,
		// the coins and the achievements.
		this.nivellPasat=Config.getNivellPassat(gameActivity);
		showFullAdmobAlways();
		((TextView) findViewById(R.id.textViewFinishComplet)).setText(""+nivellPasat);
		
		winMoney=getMoneyNivell(nivellPasat);
		((TextView) findViewById(R.id.textViewPointsComplet)).setText(""+getMoneyNivell(nivellPasat));
		// Milliseconds of play since the stored start time.
		int tempsUtilizatMilis = (int) (System.currentTimeMillis() - Config.getTempsStart(gameActivity));
		// Time bonus: more levels in less time gives more points
		int puntsTemps = (int) (((float)nivellPasat/tempsUtilizatMilis)*10000000f*nivellPasat);
		
		Logs.error(""+tempsUtilizatMilis);
		
		// Worked example: 10 levels in 100000 ms gives 10 / 100000 × 10000000 × 10 = 10000 bonus
		// points. 0 levels gives 0, and a zero or negative bonus takes the else branch, which
		// shows 0 and adds nothing.
		if(puntsTemps>0){
	        ((TextView) findViewById(R.id.textViewFinishTime)).setText(""+puntsTemps);
			((TextView) findViewById(R.id.textViewPointsTime)).setText(""+puntsTemps);
			winMoney+=puntsTemps;
		}else{
			((TextView) findViewById(R.id.textViewFinishTime)).setText("0");
			((TextView) findViewById(R.id.textViewPointsTime)).setText("0");
		}
		// Must follow the bonus, because initVariables prints winMoney as the total.
		initVariables();

		// Coins by level: 15 or more gives 5, 7 to 14 gives 2, 4 to 6 gives 1, and 3 or fewer
		// gives none and hides the coins button.
		int monedes=0;
		if(nivellPasat>=15){
			monedes=5;
		}else if(nivellPasat>=7){
			monedes=2;
		}else if(nivellPasat>3){
			monedes=1;
		}
		if(monedes>0){
			CoinsHelper.upCoins(gameActivity, monedes);
			((Button) findViewById(R.id.coinsFinish)).setText("+"+monedes);
			gameActivity.gameHelper.refleshCoins();
		}else{
			findViewById(R.id.coinsFinish).setVisibility(View.GONE);
		}
		// Called after winMoney is final, so pointsGlobal and the leaderboards get the full total.
		achivements();
		
		findViewById(R.id.imageViewTime).setVisibility(View.GONE);
		findViewById(R.id.textViewTime).setVisibility(View.GONE);
		
	}
	
	private int getMoneyNivell(int nivell) {
		return nivell*Config.PUNTS_NIVELL;
	}

	public void showFullAdmobAlways(){
		// The full-screen ad is shown only once at least two levels were passed.
		if(nivellPasat>=2){
			gameActivity.showFullAd();
		}
	}
	
	public void initVariables(){

		gameActivity.getActionbar().show();
		gameActivity.getActionbar().setTitle(R.string.puntuacio);
		buttonContinuar = (ImageView)findViewById(R.id.buttonContinuar);
		buttonContinuar.setClickable(false);



		textViewPoints = (TextView) findViewById(R.id.textViewPoints);

		String txt="";
		textViewPoints.setText(Html.fromHtml(txt));

		// The total is formatted with locale grouping through getNumber, then rendered as HTML so
		// the <br/> becomes a line break.
		txt=getString(R.string.total)+" "+getNumber(winMoney)+" "+getString(R.string.points)+"<br/>";

		textViewPoints.setText(Html.fromHtml(txt));


		textViewGamePoints = (TextView) findViewById(R.id.textViewGamePoints);
		textViewGlobalPoints = (TextView) findViewById(R.id.textViewGlobalPoints);
		((TextView) findViewById(R.id.titleRanking)).setText(Config.getStringRanking(gameActivity));


		imageViewLeaderboard = (ImageView) findViewById(R.id.imageViewLeaderboard);
		globalPoints = (LinearLayout) findViewById(R.id.globalPoints);
		linearLeaderboard = (LinearLayout) findViewById(R.id.linearLeaderboard);

		imageViewGlobalPoints = (ImageView) findViewById(R.id.imageViewGlobalPoints);


		Util.buttonClickEffect(imageViewGlobalPoints, 0.9);
		Util.buttonClickEffect(imageViewLeaderboard, 0.9);

		imageViewLeaderboard.setBackgroundResource(Config.getLeaderBoardImage(gameActivity));
		imageViewGlobalPoints.setBackgroundResource(R.drawable.marcadors_global);

		// setScaleX and setScaleY exist only from Honeycomb, hence the guard. The animator goes 1
		// to 0.8 and back to 1, 1500 ms each way, because one reversed repeat follows the first
		// run.
		if(Util.hasHoneycomb()){
			ValueAnimator scale1 = ValueAnimator.ofFloat(1, 0.8f);
			scale1.setDuration(1500);
			scale1.setRepeatCount(1);
			scale1.setRepeatMode(ValueAnimator.REVERSE);
			scale1.start();
			scale1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					textViewPoints.setScaleX((Float) valueAnimator.getAnimatedValue());
					textViewPoints.setScaleY((Float) valueAnimator.getAnimatedValue());
				}
			});
		}

	}
	
	private View findViewById(int id) {
		return gameActivity.findViewById(id);
	}
	private String getString(int id) {
		return gameActivity.getString(id);
	}
	public void enableButtons() {
		buttonContinuar.setClickable(true);
		gameActivity.buttonClickEffect(buttonContinuar);
	}

	private String getNumber(int winMoney) {
		// Uses the default locale's grouping, e.g. 12345 becomes "12,345" under US English.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
		return nf.format(winMoney);
	}
	/**
	 * This is the only place that adds winMoney to pointsGlobal, and it runs once per finish
	 * screen.
	 */
	private void achivements() {
		if(gameActivity.getGoogleService().isSignedIn() && Config.getMODE(gameActivity)!=Config.MODE_ENTRENA){
			
			gameActivity.getGoogleService().pointsGlobal+= winMoney;
			checkForLeaderboards();
		}
	}
	private void checkForLeaderboards() {
		LeaderboardParameters lp = new LeaderboardParameters();
		
		lp.textViewGamePoints=textViewGamePoints;
		lp.textViewGlobalPoints=textViewGlobalPoints;
		lp.pointsGame=winMoney;
		lp.gameMode=Config.getMODE(gameActivity);
		// isUpPointsGlobal is false when the game earned zero points.
		lp.isUpPointsGlobal=winMoney>0;
		
		
		// The leaderboard panels are revealed only on this signed-in path.
		globalPoints.setVisibility(View.VISIBLE);
		linearLeaderboard.setVisibility(View.VISIBLE);
		
		gameActivity.getGoogleService().pushLeaderBoard(lp);

		gameActivity.getGoogleService().pushAchivements(nivellPasat);
	}
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.coinsFinish:{
				gameActivity.startActivity(new Intent(gameActivity, EarnCoinsActivity.class));
				break;
				}
			case R.id.imageViewLeaderboard:
				Config.openLeaderBoard(gameActivity);
				break;
			case R.id.imageViewGlobalPoints:
				Config.openLeaderBoard(gameActivity, -1);
				break;
			// Starts a new game in the same mode before closing this activity.
			case R.id.buttonContinuar:{
				Config.startGame(gameActivity, true, Config.getMODE(gameActivity));
				finish();
				break;
				}
		}
	}
	public void finish() {
		gameActivity.finish();
	}
	/**
	 * When signed in and the mode is not 50, leaderboards are pushed again one second after
	 * resuming. pointsGlobal is not added to again here.
	 */
	public void onResume() {
		
		if(gameActivity.getGoogleService().isSignedIn() && Config.getMODE(gameActivity)!=Config.MODE_ENTRENA){
			Logs.warn("ON RESUME checkForLeaderboards");
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					checkForLeaderboards();
					
				}
			}, Config.SECONDS_ONE);
	    }
	}
}
