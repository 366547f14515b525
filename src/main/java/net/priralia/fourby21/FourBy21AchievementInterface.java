package net.priralia.fourby21;

/**
 * The game's achievement and leaderboard service: Google Play Games, or nothing on a TV.
 */
public interface FourBy21AchievementInterface {

	/**
	 * Sets the service up and calls FourBy21Activity.achievementInterfaceReady() when the game
	 * can be built.
	 */
	public void initialize();

	public void finish();

	/**
	 * The settings menu offers sign-out when signed in and sign-in otherwise, each only if the
	 * matching has-check allows it.
	 */
	public boolean isSignedIn();

	public boolean hasSignIn();

	public void signIn();

	/**
	 * The activity tells the sign item apart by elimination, so these texts may change freely.
	 */
	public default String getSignInText() {
		return "Sign In";
	}

	public boolean hasSignOut();

	public void signOut();

	public default String getSignOutText() {
		return "Sign Out";
	}

	public boolean areAchievementsAvailable();

	public boolean isLeaderboardAvailable();

	/**
	 * Asks the leaderboard for the player's high score, handed to
	 * FourBy21Activity.setAchievementHighScore when it arrives.
	 */
	public void requestHighScore() throws IllegalStateException;

	public void submitScore(int nScore);

	public void showLeaderboard();

	public void showAchievements();

	public void setAchievementReached(String sAchievement);

	public void setAchievementReached(String sAchievement, float value);

	public void onResume();

	public void onPause();
}
