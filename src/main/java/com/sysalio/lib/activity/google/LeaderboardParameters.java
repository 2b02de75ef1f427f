package com.sysalio.lib.activity.google;

import android.widget.TextView;

/**
 * What a finished game pushes to the leaderboards, and the views that show the pushed points.
 */
public class LeaderboardParameters {
	public TextView textViewGamePoints;
	public TextView textViewGlobalPoints;
	public int pointsGame;
	public int gameMode;
	public boolean isUpPointsGlobal;
}
