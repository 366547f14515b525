/*
 * Achievements implementation that does nothing. It reports not signed in, no sign-in or sign-out,
 * and no achievements or leaderboard, and its lifecycle and scoring hooks are empty. Its only
 * effects are in initialize, which calls back the activity's achievementInterfaceReady, and
 * requestHighScore, which always throws IllegalStateException.
 */
package net.priralia.fourby21;

public class FourBy21DummyAchivements implements FourBy21AchievementInterface {

    private FourBy21Activity mActivity = null;

    public FourBy21DummyAchivements(FourBy21Activity activity) {

        mActivity = activity;
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isSignedIn () {
        return false;
    }

    @Override
    public boolean hasSignIn() {
        return false;
    }

    @Override
    public void signIn()
    {
    }

    @Override
    public void requestHighScore() throws IllegalStateException {
        // Callers must check availability before asking for a high score. The message names the
        // runtime class, so a subclass reports its own name.
        throw new IllegalStateException("FourBy21AchievementInterface.getHighScore() Not Implemented in " + getClass().getName());
    }

    @Override
    public String getSignInText() {
        return "Sign In";
    }

    @Override
    public boolean hasSignOut() {
        return false;
    }

    @Override
    public void signOut () {

    }

    @Override
    public String getSignOutText() {
        return "Sign Out";
    }
    @Override
    public boolean areAchievementsAvailable () {
        return false;
    }

    @Override
    public boolean isLeaderboardAvailable () {
        return false;
    }

    @Override
    public void submitScore(int nScore) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void initialize() {
        // The activity is told it is ready synchronously, before initialize returns, since there
        // is no sign-in to wait for.
        mActivity.achievementInterfaceReady();
    }

    @Override
    public void showLeaderboard() {
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void setAchievementReached(String sAchievement, float value) {
    }

    @Override
    public void setAchievementReached(String sAchievement) {
    }
}
