/*
 * Connects the game to Google Play Games. It signs in with the games sign-in options and, once
 * connected, builds achievements, leaderboards, events and players clients from the account.
 * Results are not sent directly: submitScore and setAchievementReached record them in mOutbox, and
 * pushAccomplishments sends and clears them only while the account and clients exist. Otherwise
 * they wait for onConnected, which runs after a successful silent sign-in from onResume. Signing
 * out, or a failed silent sign-in, nulls the achievements, leaderboards and players clients,
 * turning the availability checks false and the show methods into no-ops. Service calls are
 * asynchronous and answer through task listeners.
 */
package net.priralia.fourby21;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class FourBy21GooglePlayAchievements implements FourBy21AchievementInterface{

    // Client used to sign in with Google APIs
    GoogleSignInClient mGoogleSignInClient = null;

    /**
     * The owning activity hosts the sign-in and Games screens and receives the readiness and
     * high-score callbacks.
     */
    private FourBy21Activity mActivity = null;

    boolean mStartedActivityFromFragment;

    /**
     * Only the sign-in client is built here, with the default games sign-in options. No Games
     * client exists until onConnected runs.
     */
    public FourBy21GooglePlayAchievements(FourBy21Activity activity) {
        mActivity = activity;
        mGoogleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    @Override
    public boolean hasSignIn() {
        return true;
    }

    @Override
    public boolean hasSignOut() {
        return true;
    }

    @Override
    public void signIn() {
        // signIn always uses the interactive screen; silent sign-in runs only from onResume.
        startSignInIntent();
    }

    @Override
    public void signOut() {
        Log.d(TAG, "signOut()");

        // isSignedIn looks at the stored account, so with none stored this only logs a warning.
        if (!isSignedIn() ) {
            Log.w(TAG, "signOut() called, but was not signed in!");
            return;
        }

        // onDisconnected runs whether or not the sign-out task succeeded, so the clients are
        // dropped either way.
        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        boolean successful = task.isSuccessful();
                        Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));
                        onDisconnected();
                    }
                });
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean areAchievementsAvailable() {
        // Both checks are needed because a stored account can exist before onConnected has built
        // the clients, for example at start-up before the silent sign-in finishes.
        return isSignedIn() && mAchievementsClient != null;
    }

    @Override
    public boolean isLeaderboardAvailable() {
        // This uses the same rule as areAchievementsAvailable, applied to the leaderboards client.
        return isSignedIn() && mLeaderboardsClient != null;
    }

    @Override
    public void initialize() {
        // The ready callback is made right after the sign-in screen is launched, without waiting
        // for its result. That result goes back to the activity under RC_SIGN_IN.
        startSignInIntent();
        mActivity.achievementInterfaceReady();
    }

    private void startSignInIntent() {
        mActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void onResume() {

        // Each resume retries a silent sign-in. On success onConnected rebuilds the clients and
        // flushes mOutbox; on failure the clients are cleared.
        signInSilently();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void submitScore(int nScore) {
        // The score is stored first so pushAccomplishments can send it now, or keep it pending
        // when not signed in.
        updateLeaderboards(nScore);
        pushAccomplishments();
    }

    private void updateLeaderboards(int finalScore) {
        // This overwrites any pending score: submitting 35 and then 12 while signed out leaves
        // only 12 to send.
        mOutbox.mScore = finalScore;
    }

    private void signInSilently() {
        Log.d(TAG, "signInSilently()");

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(mActivity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();

                        }
                    }
                });
    }

    private void onDisconnected() {

        Log.d(TAG, "onDisconnected()");

        // Clearing these makes areAchievementsAvailable and isLeaderboardAvailable false and the
        // show methods return early until the next onConnected.
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mPlayersClient = null;
    }

    @Override
    public void showLeaderboard() {
        // mLeaderboardsClient is null until onConnected runs and again after onDisconnected.
        if (mLeaderboardsClient == null) {
            return;
        }
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        mActivity.startActivityForResult(intent, RC_UNUSED);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException(e, "Leaderboards Exception");
                    }
                });
    }

    @Override
    public void showAchievements() {
        // This follows the same guard and flow as showLeaderboard: fetch the achievements intent,
        // then launch it, or report the failure through handleException.
        if (mAchievementsClient == null) {
            return;
        }
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        mActivity.startActivityForResult(intent, RC_UNUSED);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException(e, "Achievements Exception");
                    }
                });
    }

    @Override
    public void setAchievementReached(String sAchievement, float value) {
        // Nothing
    }

    @Override
    public void setAchievementReached(String sAchieve) {
        // Only the three known ids set outbox flags; any other string is ignored, and a null
        // argument throws from equals. Nothing is sent here: the flags wait for the next
        // pushAccomplishments, which runs from submitScore or onConnected.
        if ( sAchieve.equals(FourBy21Panel.ACHIEVEMENT_5CARDCLEAR)) {
            mOutbox.mAchievementFiveCardClear = true;
        }
        if ( sAchieve.equals(FourBy21Panel.ACHIEVEMENT_STREAK3)) {
            mOutbox.mAchievementStreak3 = true;
        }

        if ( sAchieve.equals(FourBy21Panel.ACHIEVEMENT_STREAK4)) {
            mOutbox.mAchievementStreak4 = true;
        }
    }

    @Override
    public void requestHighScore() throws IllegalStateException {
        // This needs mLeaderboardsClient, which only onConnected sets; onConnected calls this once
        // the current player loads. The result arrives asynchronously.
        mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(GOOGLE_PLAY_LEADERBOARD_ID, 2, 0).addOnSuccessListener(mActivity,
                new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        long hiscore = 0;
                        // A missing result or a missing player score leaves the activity's high
                        // score untouched and is only logged.
                        if ( leaderboardScoreAnnotatedData != null) {
                            if ( leaderboardScoreAnnotatedData.get() != null) {
                                hiscore = leaderboardScoreAnnotatedData.get().getRawScore();
                                // The cast to int keeps the score unchanged only while it fits in
                                // an int.
                                mActivity.setAchievementHighScore((int) hiscore);
                                Log.d(TAG, "LeaderBoard: " + Long.toString(hiscore));
                            }
                            else {
                                Log.d(TAG, "LeaderBoard: .get() is null");
                            }
                        }
                        else {
                            Log.d(TAG, "LeaderBoard: " + Long.toString(hiscore));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "LeaderBoard: FAILURE");
            }
        });
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        // All four clients come from the account the silent sign-in returned, so the achievements
        // and leaderboards clients appear together.
        mAchievementsClient = Games.getAchievementsClient(mActivity, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(mActivity, googleSignInAccount);
        mEventsClient = Games.getEventsClient(mActivity, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(mActivity, googleSignInAccount);

        // The high score is requested only after the current player loads successfully. On failure
        // the name printed falls back to "???" and no score is requested.
        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> task) {
                        String displayName;
                        if (task.isSuccessful()) {
                            requestHighScore();
                            displayName = task.getResult().getDisplayName();
                        } else {
                            Exception e = task.getException();
                            handleException(e, "Players Exception");
                            displayName = "???";
                        }
                        System.err.println("Hello, " + displayName);
                    }
                });

        // Accomplishments recorded while the clients were missing are sent now.
        // pushAccomplishments still applies its own availability check.
        if (!mOutbox.isEmpty()) {
            pushAccomplishments();
        }

        loadAndPrintEvents();
    }

    @Override
    public boolean isSignedIn () {
        // This is true whenever an account is stored from an earlier sign-in, even before
        // onConnected has created the clients.
        return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
    }

    private void loadAndPrintEvents() {
        // The events are loaded and each name and value is logged. A null buffer counts as zero
        // events, and a non-null buffer is released after logging.
        mEventsClient.load(true)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<EventBuffer>>() {
                    @Override
                    public void onSuccess(AnnotatedData<EventBuffer> eventBufferAnnotatedData) {
                        EventBuffer eventBuffer = eventBufferAnnotatedData.get();

                        int count = 0;

                        if (eventBuffer != null) {
                            count = eventBuffer.getCount();
                        }

                        Log.i(TAG, "number of events: " + count);

                        for (int i = 0; i < count; i++) {
                            Event event = eventBuffer.get(i);
                            Log.i(TAG, "event: " + event.getName() + " -> " +
                                    event.getValue());
                        }
                        if (eventBuffer != null) {
                            eventBuffer.release();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException(e, "Achievements Exception");
                    }
                });
    }

    private void pushAccomplishments() {
        // isSignedIn() checks the stored account, so the client is checked too; onConnected
        // sets the achievements and leaderboards clients together.
        if (!areAchievementsAvailable()) {
            // not signed in, so pending accomplishments stay in the outbox
            return;
        }
        // Each flag is cleared as soon as its unlock is requested, so one setting leads to one
        // unlock request.
        if (mOutbox.mAchievementFiveCardClear) {
            mAchievementsClient.unlock(GOOGLE_PLAY_5CARDCLEAR_ID);
            mOutbox.mAchievementFiveCardClear = false;
        }
        if (mOutbox.mAchievementStreak3) {
            mAchievementsClient.unlock(GOOGLE_PLAY_STREAK3_ID);
            mOutbox.mAchievementStreak3 = false;
        }
        if (mOutbox.mAchievementStreak4) {
            mAchievementsClient.unlock(GOOGLE_PLAY_STREAK4_ID);
            mOutbox.mAchievementStreak4 = false;
        }
        // The score milestones are cumulative: a pending score of 47 unlocks the 10, 20, 30 and 40
        // achievements, and 100 or more unlocks all ten. These unlocks are requested again on
        // every push with a qualifying score.
        if  ( mOutbox.mScore >= 10 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT10_ID);
        }
        if  ( mOutbox.mScore >= 20 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT20_ID);
        }
        if  ( mOutbox.mScore >= 30 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT30_ID);
        }
        if  ( mOutbox.mScore >= 40 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT40_ID);
        }
        if  ( mOutbox.mScore >= 50 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT50_ID);
        }
        if  ( mOutbox.mScore >= 60 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT60_ID);
        }
        if  ( mOutbox.mScore >= 70 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT70_ID);
        }
        if  ( mOutbox.mScore >= 80 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT80_ID);
        }
        if  ( mOutbox.mScore >= 90 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT90_ID);
        }
        if  ( mOutbox.mScore >= 100 ) {
            mAchievementsClient.unlock(GOOGLE_PLAY_POINT100_ID);
        }
        // A score of -1 means nothing is pending. Any score of 0 or more is submitted once and
        // then reset to -1, so isEmpty can become true again.
        if (mOutbox.mScore >= 0) {
            mLeaderboardsClient.submitScore(GOOGLE_PLAY_LEADERBOARD_ID, mOutbox.mScore);
            mOutbox.mScore = -1;
        }
    }

    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // Only the details text reaches the output, and it is written to standard error rather
        // than the Android log.
        String message = "Exception: " + details;

        System.err.println(message);
    }

    private final static int RC_SIGN_IN = 9001; // The game's own sign-in variable.
    private final static int RC_UNUSED = 5001; // request code for the achievements and leaderboards screens

    private static final String TAG = "TanC";

     // Clients used to interact with the Achievement and Leaderboard API.
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;

    // Client used to interact with the Players system.
    private PlayersClient mPlayersClient = null;

    // Client used to interact with the Events system.
    private EventsClient mEventsClient = null;

    // Accomplishments that are pending for cloud integration.
    private final AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

    /**
     * This is the pending work kept across sign-in state: three achievement flags and the latest
     * unsent score, where a negative mScore means none.
     */
    private class AccomplishmentsOutbox {
        boolean mAchievementFiveCardClear = false;
        boolean mAchievementStreak3 = false;
        boolean mAchievementStreak4 = false;
        boolean isEmpty() {
            // The outbox is empty only when no flag is set and no score is pending; onConnected
            // checks this before flushing.
            return !mAchievementFiveCardClear && !mAchievementStreak3 && !mAchievementStreak4 && mScore < 0;
        }
        int mScore = -1;
    }

    // Achievements
    private static final String GOOGLE_PLAY_5CARDCLEAR_ID = "CgkImZDhu54aEAIQAg";
    private static final String GOOGLE_PLAY_STREAK3_ID = "CgkImZDhu54aEAIQAw";
    private static final String GOOGLE_PLAY_STREAK4_ID = "CgkImZDhu54aEAIQBA";

    /**
     * These point milestone ids each match one threshold checked in pushAccomplishments, from 10
     * to 100.
     */
    private static final String GOOGLE_PLAY_POINT10_ID = "CgkImZDhu54aEAIQBQ";
    private static final String GOOGLE_PLAY_POINT20_ID = "CgkImZDhu54aEAIQBg";
    private static final String GOOGLE_PLAY_POINT30_ID = "CgkImZDhu54aEAIQBw";
    private static final String GOOGLE_PLAY_POINT40_ID = "CgkImZDhu54aEAIQCA";
    private static final String GOOGLE_PLAY_POINT50_ID = "CgkImZDhu54aEAIQCQ";
    private static final String GOOGLE_PLAY_POINT60_ID = "CgkImZDhu54aEAIQCg";
    private static final String GOOGLE_PLAY_POINT70_ID = "CgkImZDhu54aEAIQCw";
    private static final String GOOGLE_PLAY_POINT80_ID = "CgkImZDhu54aEAIQDA";
    private static final String GOOGLE_PLAY_POINT90_ID = "CgkImZDhu54aEAIQDQ";
    private static final String GOOGLE_PLAY_POINT100_ID = "CgkImZDhu54aEAIQDg";

    /**
     * The same leaderboard is read by requestHighScore and written by pushAccomplishments.
     */
    private static final String GOOGLE_PLAY_LEADERBOARD_ID = "CgkImZDhu54aEAIQDw";

}
