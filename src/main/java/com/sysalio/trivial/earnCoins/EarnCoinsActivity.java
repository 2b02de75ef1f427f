package com.sysalio.trivial.earnCoins;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysalio.comun.config.Config;
import com.sysalio.lib.activity.BasicActionBarActivity;
import com.sysalio.trivial.R;

/**
 * Shows the player's coins and, once a video is ready, a button that plays it for coins.
 */
public class EarnCoinsActivity extends BasicActionBarActivity {
	/** Coins that one video watched to the end gives. */
	public static final int COINS_VIDEO = 3;

	private AdColonyCoins adColonyCoins;
	private TextView textViewCoins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_coins);
		actionBar(getString(R.string.earn_coins), true);
		initVariables();
		clickListener();
		Config.addReportVariables(this);
		adColonyCoins = new AdColonyCoins(this, COINS_VIDEO);
	}

	@Override
	public void initVariables() {
		textViewCoins = (TextView) findViewById(R.id.textViewCoins);
		refleshCoins();
	}

	@Override
	public void clickListener() {
		buttonClickEffect(findViewById(R.id.buttonSeeVideo));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonSeeVideo) {
			adColonyCoins.showAdColony();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adColonyCoins.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adColonyCoins.onResume(this);
	}

	/** A video was watched to the end: the coins are added and shown. */
	public static void upCoins(int coins, EarnCoinsActivity activity) {
		CoinsHelper.upCoins(activity, coins);
		activity.refleshCoins();
	}

	private void refleshCoins() {
		textViewCoins.setText(String.valueOf(CoinsHelper.getCoins(this)));
	}
}
