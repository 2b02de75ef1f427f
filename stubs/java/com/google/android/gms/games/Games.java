// Stand-in for Google Play Games (com.google.android.gms.games): the games service can't be had
// here. It keeps, for the one local player, the best score submitted to each leaderboard and the
// unlocked achievements, so they can be read back. Every call needs a connected client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public static class LeaderboardsApi {
        private final Map<String, Long> scores = new HashMap<String, Long>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        /** Keeps the best score the player submitted to the leaderboard. */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
            Long best = scores.get(leaderboardId);
            if (best == null || score > best) {
                scores.put(leaderboardId, score);
            }
        }

        /** The player's best score on the leaderboard, -1 when there is none. */
        public long getPlayerScore(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            Long best = scores.get(leaderboardId);
            return best == null ? -1 : best;
        }
    }

    public static class AchievementsApi {
        private final Set<String> unlocked = new HashSet<String>();

        public void unlock(GoogleApiClient client, String achievementId) {
            checkConnected(client);
            unlocked.add(achievementId);
        }

        public boolean isUnlocked(GoogleApiClient client, String achievementId) {
            checkConnected(client);
            return unlocked.contains(achievementId);
        }
    }
}
