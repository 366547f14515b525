// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;

public class AchievementsClient {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private final Set<String> mUnlocked;

	AchievementsClient(Set<String> unlocked) {
		mUnlocked = unlocked;
	}

	/**
	 * Takes effect at once in memory, while the real call goes to the server.
	 */
	public void unlock(String id) {
		mUnlocked.add(id);
	}

	/**
	 * Read-back: whether the account has this achievement.
	 */
	public boolean isUnlocked(String id) {
		return mUnlocked.contains(id);
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
	}
}
