package com.sysalio.trivial.objectsGoogle;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.sysalio.comun.config.Config;
import com.sysalio.lib.activity.google.LeaderboardParameters;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The game screen's use of its Play Games sign-in: the player's global points, the leaderboards
 * and the achievements.
 */
public class GoogleService implements GoogleApiClient.ConnectionCallbacks {
	/** The player's total across games, as the global leaderboard holds it. */
	public int pointsGlobal = 0;
	private GameActivity gameActivity;

	public GoogleService(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	public boolean isSignedIn() {
		return gameActivity.isSignedIn();
	}

	public GoogleApiClient getApiClient() {
		return gameActivity.getApiClient();
	}

	/** Reads the global points back once the screen's client has connected. */
	public void onStart() {
		getApiClient().registerConnectionCallbacks(this);
	}

	public void onStop() {
		getApiClient().unregisterConnectionCallbacks(this);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		long score = Games.Leaderboards.getPlayerScore(getApiClient(), gameActivity.getString(R.string.leaderboard_global));
		pointsGlobal = (int) Math.max(score, 0);
	}

	/** The player signed out from the leaderboard screen. */
	public void onActivityResult(int request, int response, Intent data) {
		if (request == Config.RC_UNUSED && response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
			gameActivity.signOut();
		}
	}

	public void pushLeaderBoard(LeaderboardParameters lp) {
		if (!isSignedIn()) {
			return;
		}
		Games.Leaderboards.submitScore(getApiClient(), Config.getLeaderBoardId(gameActivity, lp.gameMode), lp.pointsGame);
		lp.textViewGamePoints.setText(getNumber(lp.pointsGame));
		if (lp.isUpPointsGlobal) {
			Games.Leaderboards.submitScore(getApiClient(), gameActivity.getString(R.string.leaderboard_global), pointsGlobal);
			lp.textViewGlobalPoints.setText(getNumber(pointsGlobal));
		}
	}

	/**
	 * Unlocks the achievement of each coin tier the levels reach: more than 3, 7 and 15 levels.
	 * Training games unlock nothing.
	 */
	public void pushAchivements(int levelsPassed) {
		if (!isSignedIn() || Config.getMODE(gameActivity) == Config.MODE_ENTRENA) {
			return;
		}
		if (levelsPassed > 3) {
			Games.Achievements.unlock(getApiClient(), gameActivity.getString(R.string.achievement_level_4));
		}
		if (levelsPassed >= 7) {
			Games.Achievements.unlock(getApiClient(), gameActivity.getString(R.string.achievement_level_7));
		}
		if (levelsPassed >= 15) {
			Games.Achievements.unlock(getApiClient(), gameActivity.getString(R.string.achievement_level_15));
		}
	}

	private String getNumber(int points) {
		return NumberFormat.getNumberInstance(Locale.getDefault()).format(points);
	}
}
