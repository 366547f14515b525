// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private final long mRawScore;

	public LeaderboardScore(long rawScore) {
		mRawScore = rawScore;
	}

	public long getRawScore() {
		return mRawScore;
	}
}
