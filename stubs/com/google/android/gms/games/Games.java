// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	/**
	 * These sets and maps live only in memory and are gone when the process ends.
	 */
	private static final Map<GoogleSignInAccount, Set<String>> gUnlocked = new HashMap<>();
	private static final Map<GoogleSignInAccount, Map<String, Long>> gScores = new HashMap<>();

	private Games() {
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient(gUnlocked.computeIfAbsent(account, a -> new HashSet<>()));
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient(gScores.computeIfAbsent(account, a -> new HashMap<>()));
	}

	public static EventsClient getEventsClient(Activity activity, GoogleSignInAccount account) {
		return new EventsClient();
	}

	public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient(account);
	}
}
