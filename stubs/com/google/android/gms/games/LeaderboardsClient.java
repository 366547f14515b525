// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	private final Map<String, Long> mScores;

	LeaderboardsClient(Map<String, Long> scores) {
		mScores = scores;
	}

	/**
	 * A leaderboard keeps the player's best score.
	 */
	public void submitScore(String leaderboardId, long score) {
		Long best = mScores.get(leaderboardId);
		// Higher always wins here, while a real leaderboard may rank lower scores first.
		if (best == null || score > best) {
			mScores.put(leaderboardId, score);
		}
	}

	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan,
			int collection) {
		Long best = mScores.get(leaderboardId);
		return Tasks.forResult(new AnnotatedData<>(best == null ? null : new LeaderboardScore(best)));
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
	}
}
