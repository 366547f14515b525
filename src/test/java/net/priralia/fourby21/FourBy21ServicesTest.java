/*
 * Robolectric tests of the settings menu and the Play Games sign-in, achievements and leaderboard,
 * all reached through the activity that the host starts. The menu is opened with the menu key or a
 * tap and its items are picked by index; the item list depends on sign-in state, so each test
 * checks the items before picking one. Started screens are read back with answerStartedScreen, and
 * idle(0) runs work posted to the main looper before results are checked. The sound setting and
 * high score must survive a new host, which shows they are stored rather than held in memory.
 */
package net.priralia.fourby21;

import static net.priralia.fourby21.FourBy21GameTest.ACE;
import static net.priralia.fourby21.FourBy21GameTest.KING;
import static net.priralia.fourby21.FourBy21GameTest.THREE;
import static net.priralia.fourby21.FourBy21GameTest.TWO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import net.priralia.android.ui.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings menu and the Play Games achievements and leaderboard, through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class FourBy21ServicesTest {

	@Before
	public void signedOut() {
		// GoogleSignIn keeps the last account between tests, so it is cleared first and each test
		// starts signed out.
		GoogleSignIn.setLastSignedInAccount(null);
	}

	/**
	 * Opens the menu with the menu key and returns the latest dialog, failing unless it is
	 * showing.
	 */
	static AlertDialog openSettings(FourBy21Host host) {
		host.key(KeyEvent.KEYCODE_MENU);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		return menu;
	}

	static CharSequence[] items(AlertDialog menu) {
		return shadowOf(menu).getItems();
	}

	@Test
	public void settingsTurnSoundOffAcrossLaunchesAndSignIn() {
		FourBy21Host host = new FourBy21Host(false);
		// The last column's button covers the settings button but for its lowest pixels.
		Button settings = host.get("mSettingsButton");
		// The tap lands 2 pixels above the settings button's lower edge, on its centre line.
		host.tap(settings.getLocation().x + settings.getWidth() / 2, settings.getLocation().y + settings.getHeight() - 2);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "Sound On/Off", "Sign In" }, items(menu));
		// Item 0 turns the sound off, and a new host must read that setting back, so no column
		// click is played in its round.
		shadowOf(menu).clickOnItem(0);
		FourBy21Host relaunched = new FourBy21Host(false);
		relaunched.key(KeyEvent.KEYCODE_ENTER);
		relaunched.key(KeyEvent.KEYCODE_DPAD_LEFT);
		FourBy21Host.idle(0);
		assertFalse(FourBy21GameTest.played(relaunched, R.raw.column_click));

		// Picking item 0 again turns the sound back on, and the next column move plays the click.
		shadowOf(openSettings(relaunched)).clickOnItem(0);
		relaunched.key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(FourBy21GameTest.played(relaunched, R.raw.column_click));

		// The player left the sign-in screen of the launch without an account.
		shadowOf(relaunched.activity).getNextStartedActivityForResult();
		shadowOf(openSettings(relaunched)).clickOnItem(1);
		// Once the sign-in screen is answered, the menu grows to four items, with Sign Out at
		// index 1.
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", relaunched.answerStartedScreen());
		AlertDialog signedIn = openSettings(relaunched);
		assertArrayEquals(new CharSequence[] { "Sound On/Off", "Sign Out", "Achievements", "Leaderboard" },
				items(signedIn));
		shadowOf(signedIn).clickOnItem(2);
		// The achievements and leaderboard screens are opened after posted work, so idle(0) is
		// needed before they can be read.
		FourBy21Host.idle(0);
		assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, relaunched.answerStartedScreen());
		shadowOf(openSettings(relaunched)).clickOnItem(3);
		FourBy21Host.idle(0);
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, relaunched.answerStartedScreen());
		// Item 1 is now Sign Out, which clears the stored account and the achievement interface's
		// signed-in state.
		shadowOf(openSettings(relaunched)).clickOnItem(1);
		FourBy21Host.idle(0);
		assertNull(GoogleSignIn.getLastSignedInAccount(relaunched.activity));
		assertFalse(relaunched.activity.getAchievementInterface().isSignedIn());
	}

	@Test
	public void whatWasEarnedBeforeSignInIsSentOnSignIn() {
		FourBy21Host host = FourBy21GameTest.newRound(false);
		// The sign-in screen has stored the account, and the game has not signed in with it yet.
		GoogleSignInAccount player = new GoogleSignInAccount("Player");
		// A stored account only makes the menu show Sign Out; without a game sign-in there are no
		// Achievements or Leaderboard items.
		GoogleSignIn.setLastSignedInAccount(player);
		AlertDialog menu = openSettings(host);
		assertArrayEquals(new CharSequence[] { "Sound On/Off", "Sign Out" }, items(menu));
		menu.dismiss();
		// Both are called before sign-in; the test only needs them not to throw.
		host.activity.getAchievementInterface().showAchievements();
		host.activity.getAchievementInterface().showLeaderboard();
		// Five lefts put the first five queued cards on the left column, two ups put the next two
		// on the top column, and back ends the round.
		host.stack(TWO, TWO, TWO, TWO, THREE, KING, ACE, TWO, TWO);
		for (int i = 0; i < 5; i++) {
			host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.key(KeyEvent.KEYCODE_BACK);

		AchievementsClient achievements = Games.getAchievementsClient(host.activity, player);
		assertFalse(achievements.isUnlocked(FourBy21GameTest.ACHIEVEMENT_5CARDCLEAR));
		// Only signIn unlocks the five-card achievement, so it was held until then; the ten-point
		// one stays locked, and 2 reaches the leaderboard.
		host.signIn(player);
		assertTrue(achievements.isUnlocked(FourBy21GameTest.ACHIEVEMENT_5CARDCLEAR));
		assertFalse(achievements.isUnlocked(FourBy21GameTest.ACHIEVEMENT_POINT10));
		assertEquals(2, FourBy21GameTest.leaderboardScore(host));
	}

	@Test
	public void theHigherOfTheRemoteAndLocalHighScoresWins() {
		FourBy21Host host = new FourBy21Host(false);
		GoogleSignInAccount player = new GoogleSignInAccount("Player");
		// The remote score of 500 is set before sign-in, so the sign-in must raise both the label
		// and the stored preference to it.
		Games.getLeaderboardsClient(host.activity, player).submitScore(FourBy21GameTest.LEADERBOARD, 500);
		host.signIn(player);
		assertEquals("500", host.text("mHighScoreLabel"));
		assertEquals(500, RuntimeEnvironment.getApplication().getSharedPreferences("fourby21", Context.MODE_PRIVATE)
				.getInt("fourby21HighScore", 0));

		GoogleSignInAccount other = new GoogleSignInAccount("Other");
		// This account's remote 100 is lower than the local 500, so the label keeps 500 and 500 is
		// sent to the leaderboard.
		Games.getLeaderboardsClient(host.activity, other).submitScore(FourBy21GameTest.LEADERBOARD, 100);
		host.signIn(other);
		assertEquals("500", host.text("mHighScoreLabel"));
		assertEquals(500, FourBy21GameTest.leaderboardScore(host));
	}

	@Test
	public void aTvHasNothingToSignInTo() {
		// On TV the interface is the dummy one, no sign-in screen is started at launch, and the
		// menu has only the sound item.
		FourBy21Host host = new FourBy21Host(true);
		FourBy21AchievementInterface achievements = host.activity.getAchievementInterface();
		assertTrue(achievements instanceof FourBy21DummyAchivements);
		assertNull(host.answerStartedScreen());
		assertArrayEquals(new CharSequence[] { "Sound On/Off" }, items(openSettings(host)));
	}
}
