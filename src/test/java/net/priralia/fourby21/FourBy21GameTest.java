/*
 * Tests that drive FourBy21Activity through a FourBy21Host, which builds the activity, sends it
 * keys and taps, sets the cards to be dealt and runs the main looper for a given time. Each test
 * reads the game panel's private fields by name and checks what a player would see, hear or have
 * recorded. The @Before method clears the signed-in account, so only tests that call signIn have
 * Play Games clients with an account. Every test that stacks cards does so after a round has
 * started.
 */
package net.priralia.fourby21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.Vector;

import net.priralia.android.ui.Button;
import net.priralia.android.ui.CardPanel;
import net.priralia.android.ui.Component;
import net.priralia.android.ui.ImagePanel;
import net.priralia.android.ui.Label;
import net.priralia.android.ui.PlayingCard;
import net.priralia.android.ui.TimerPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The round through FourBy21Activity as the program builds it: launch, play, scoring, the round's
 * end, the next game, and pause, screen off and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FourBy21GameTest {
	/**
	 * Ids the tests pass to the Play Games clients; they have to be the ones the activity submits
	 * to, or the score and unlock checks find nothing.
	 */
	static final String LEADERBOARD = "CgkImZDhu54aEAIQDw";
	static final String ACHIEVEMENT_5CARDCLEAR = "CgkImZDhu54aEAIQAg";
	static final String ACHIEVEMENT_STREAK3 = "CgkImZDhu54aEAIQAw";
	static final String ACHIEVEMENT_STREAK4 = "CgkImZDhu54aEAIQBA";
	static final String ACHIEVEMENT_POINT10 = "CgkImZDhu54aEAIQBQ";

	/**
	 * The hand test shows how the first argument scores: an ace counts 11 or 1, and a queen or
	 * king counts 10.
	 */
	static final PlayingCard ACE = new PlayingCard(1, 0);
	static final PlayingCard TWO = new PlayingCard(2, 1);
	static final PlayingCard THREE = new PlayingCard(3, 2);
	static final PlayingCard FIVE = new PlayingCard(5, 3);
	static final PlayingCard QUEEN = new PlayingCard(12, 1);
	static final PlayingCard KING = new PlayingCard(13, 0);

	/**
	 * Clears the last signed-in account so one test's signIn does not carry into the next.
	 */
	@Before
	public void signedOut() {
		GoogleSignIn.setLastSignedInAccount(null);
	}

	/**
	 * The host starts with all four sounds loaded, so Enter can start a round at once and the
	 * caller can stack cards and play by keys.
	 */
	static FourBy21Host newRound(boolean tv) {
		FourBy21Host host = new FourBy21Host(tv);
		host.key(KeyEvent.KEYCODE_ENTER);
		return host;
	}

	/**
	 * Checks the shadow's record of played resource ids, not the stream ids a SoundPool returns.
	 */
	static boolean played(FourBy21Host host, int sound) {
		return shadowOf(host.soundPool()).wasResourcePlayed(sound);
	}

	static LeaderboardsClient leaderboard(FourBy21Host host) {
		return Games.getLeaderboardsClient(host.activity, host.account);
	}

	static long leaderboardScore(FourBy21Host host) {
		// A one-slot array lets the lambda hand the loaded score back out.
		LeaderboardScore[] score = new LeaderboardScore[1];
		leaderboard(host).loadCurrentPlayerLeaderboardScore(LEADERBOARD, 2, 0)
				.addOnSuccessListener(data -> score[0] = data.get());
		// The success listener runs on the main looper, so the score is only set after this idle;
		// -1 means none arrived.
		FourBy21Host.idle(0);
		return score[0] == null ? -1 : score[0].getRawScore();
	}

	@Test
	public void launchShowsTheGameScreenAndNewGameOnceTheFourSoundsLoad() {
		// Sounds are left unloaded here so the test can load them one by one.
		FourBy21Host host = new FourBy21Host(false, false);
		assertEquals(70000, host.<TimerPanel>get("mTimerPanel").getMillisRemaining());
		assertEquals("0", host.text("mScoreLabel"));
		assertEquals("0", host.text("mHighScoreLabel"));
		assertEquals("1", host.text("mMultiplierLabel"));
		for (Component label : host.<Component[]>get("mColumnScoreLabels")) {
			assertSame(host.panel(), label.getParent());
		}
		assertSame(host.panel(), host.<Button>get("mSettingsButton").getParent());
		for (ImagePanel ball : host.<ImagePanel[]>get("mBustBalls")) {
			assertFalse(ball.isVisible());
		}
		assertTrue(host.<ImagePanel>get("mSplashPanel").isVisible());
		Button newGame = host.get("mNewGameButton");
		// Only the first three of the four sounds; the new-game button stays hidden until the last
		// one loads.
		for (int i = 0; i < 3; i++) {
			shadowOf(host.soundPool()).notifyResourceLoaded(FourBy21Host.SOUNDS[i], true);
		}
		assertFalse(newGame.isVisible());
		shadowOf(host.soundPool()).notifyResourceLoaded(FourBy21Host.SOUNDS[3], true);
		assertTrue(newGame.isVisible());
		assertSame(host.get("mSplashPanel"), newGame.getParent());
	}

	@Test
	public void newGameDealsAndAColumnTakesTheActiveCard() {
		FourBy21Host host = new FourBy21Host(false);
		host.tapOn(host.<Button>get("mNewGameButton"));
		assertTrue(host.<Boolean>get("mRoundActive"));
		assertFalse(host.<ImagePanel>get("mSplashPanel").isVisible());
		PlayingCard active = host.get("mActiveCard");
		PlayingCard next = host.get("mNextCard");
		assertNotNull(active);
		assertNotSame(active, next);
		TimerPanel timer = host.get("mTimerPanel");
		// The timer does not start at the deal, only once the first card is placed.
		assertFalse(timer.isRunning());

		host.tapOn(host.<Button[]>get("mInvisibleColumnButtons")[1]);
		Vector<CardPanel> column = host.<Vector<CardPanel>[]>get("mColumnCardPanels")[1];
		assertEquals(1, column.size());
		assertSame(active, column.get(0).getCard());
		// The active card is random, so the expected column label is computed by a hand holding
		// that card.
		FourBy21Hand hand = new FourBy21Hand();
		hand.addCard(active);
		assertEquals(String.valueOf(hand.getGameValue()), host.<Label[]>get("mColumnScoreLabels")[1].getText());
		assertSame(next, host.get("mActiveCard"));
		assertTrue(timer.isRunning());
		// 1.5 s of looper time is enough to see the running timer drop below its 70000 ms start.
		FourBy21Host.idle(1500);
		assertTrue(timer.getMillisRemaining() < 70000);
	}

	/** Four kings, then four aces: each ace makes a 21 right after the last one. */
	static void fourTwentyOnesInARow(FourBy21Host host) {
		// Cards are dealt in this order, active card first; the first pass puts a king in the
		// column for each direction, the second puts an ace on each to make 21, and the two twos
		// fill the active and next slots after the last ace.
		host.stack(KING, KING, KING, KING, ACE, ACE, ACE, ACE, TWO, TWO);
		for (int round = 0; round < 2; round++) {
			host.key(KeyEvent.KEYCODE_DPAD_LEFT);
			host.key(KeyEvent.KEYCODE_DPAD_UP);
			host.key(KeyEvent.KEYCODE_DPAD_DOWN);
			host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
	}

	@Test
	public void twentyOnesInARowDoubleTheMultiplierAndAddTime() {
		FourBy21Host host = newRound(false);
		host.signIn(new GoogleSignInAccount("Player"));
		host.stack(KING, ACE, TWO, TWO);
		// King then ace in the same column make 21, which scores, clears the column's value to 0
		// and adds time beyond 70000 ms.
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("1", host.text("mScoreLabel"));
		assertEquals("0", host.<Label[]>get("mColumnScoreLabels")[0].getText());
		assertTrue(host.<ImagePanel[]>get("m21Panels")[0].isVisible());
		assertTrue(host.<TimerPanel>get("mTimerPanel").getMillisRemaining() > 70000);
		assertTrue(played(host, R.raw.twenty_one));
		FourBy21Host.idle(400);
		assertFalse(host.<ImagePanel[]>get("m21Panels")[0].isVisible());

		fourTwentyOnesInARow(host);
		// 1 from the first 21 plus 1, 2, 4 and 8 from the four in a row, with the multiplier
		// doubling to 16 along the way.
		assertEquals("16", host.text("mScoreLabel"));
		assertEquals("16", host.text("mMultiplierLabel"));
		for (ImagePanel ball : host.<ImagePanel[]>get("mStreakBalls")) {
			assertTrue(ball.isVisible());
		}
		// Achievements are read after BACK has ended the round.
		host.key(KeyEvent.KEYCODE_BACK);
		AchievementsClient achievements = Games.getAchievementsClient(host.activity, host.account);
		assertTrue(achievements.isUnlocked(ACHIEVEMENT_STREAK3));
		assertTrue(achievements.isUnlocked(ACHIEVEMENT_STREAK4));
		assertTrue(achievements.isUnlocked(ACHIEVEMENT_POINT10));
		assertFalse(achievements.isUnlocked(ACHIEVEMENT_5CARDCLEAR));
	}

	@Test
	public void fiveCardsClearAndABustEndsTheStreak() {
		FourBy21Host host = newRound(false);
		// Four twos and a three are five cards worth 11 in the left column; king and ace then make
		// 21 above; king, queen and five go below; the last two fill the active and next slots.
		host.stack(TWO, TWO, TWO, TWO, THREE, KING, ACE, KING, QUEEN, FIVE, TWO);
		for (int i = 0; i < 5; i++) {
			host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		// The five-card clear scores 1, empties the column and raises the multiplier to 2.
		assertEquals("1", host.text("mScoreLabel"));
		assertTrue(host.<ImagePanel[]>get("mFiveCardsPanels")[0].isVisible());
		assertTrue(host.<Vector<CardPanel>[]>get("mColumnCardPanels")[0].isEmpty());
		assertEquals("2", host.text("mMultiplierLabel"));

		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("2", host.text("mMultiplierLabel"));
		assertEquals("2", host.text("mScoreLabel"));
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		// King, queen and five are 25, a bust: it shows the first bust ball, resets the multiplier
		// to 1 and hides the streak.
		assertTrue(host.<ImagePanel[]>get("mBustPanels")[2].isVisible());
		assertTrue(host.<ImagePanel[]>get("mBustBalls")[0].isVisible());
		assertFalse(host.<ImagePanel[]>get("mBustBalls")[1].isVisible());
		assertEquals("1", host.text("mMultiplierLabel"));
		assertFalse(host.<ImagePanel[]>get("mStreakBalls")[0].isVisible());
		assertEquals("0", host.<Label[]>get("mColumnScoreLabels")[2].getText());
		assertTrue(played(host, R.raw.glass));
	}

	static void fiveBusts(FourBy21Host host) {
		// Five groups of king, queen and five, 25 each, bust the left column five times in 15
		// presses; the two twos fill the active and next slots after the last bust.
		PlayingCard[] cards = new PlayingCard[17];
		for (int i = 0; i < 15; i += 3) {
			cards[i] = KING;
			cards[i + 1] = QUEEN;
			cards[i + 2] = FIVE;
		}
		cards[15] = TWO;
		cards[16] = TWO;
		host.stack(cards);
		for (int i = 0; i < 15; i++) {
			host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
	}

	@Test
	public void theFifthBustEndsTheRoundOnce() {
		FourBy21Host host = newRound(false);
		host.signIn(new GoogleSignInAccount("Player"));
		fiveBusts(host);
		ImagePanel busted = host.get("mGameOverBustedPanel");
		assertTrue(busted.isVisible());
		assertFalse(host.<Boolean>get("mRoundActive"));
		assertSame(busted, host.<Button>get("mNewGameButton").getParent());
		assertTrue(host.<Button>get("mNewGameButton").isVisible());
		assertTrue(played(host, R.raw.game_over));
		// No point was scored before the busts, so the leaderboard gets 0.
		assertEquals(0, leaderboardScore(host));

		// After the round has ended, neither a key nor a timer reaching zero may end it again, so
		// the count stays at 1.
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.panel().timerTicked(0);
		assertEquals(1, (int) host.<Integer>get("mRoundsPlayed"));
	}

	@Test
	public void theTimerEndsTheRoundTickingInTheLastFiveSecondsUnlessPaused() {
		FourBy21Host host = newRound(false);
		host.stack(KING, ACE, TWO, TWO);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		// After 66 s no tick plays yet; after 68 s the remaining time is inside the last five
		// seconds even with the time the 21 added.
		FourBy21Host.idle(66000);
		assertNull(host.get("mTimerTickMediaPlayer"));
		FourBy21Host.idle(2000);
		assertTrue(host.<MediaPlayer>get("mTimerTickMediaPlayer").isPlaying());
		// Pausing releases the tick player, and resuming before the time runs out lets the round
		// end on the clock.
		host.controller.pause();
		FourBy21Host.idle(1500);
		assertNull(host.get("mTimerTickMediaPlayer"));
		host.controller.resume();
		FourBy21Host.idle(5000);
		ImagePanel timeOut = host.get("mGameOverTimePanel");
		assertTrue(timeOut.isVisible());
		assertFalse(host.<Boolean>get("mRoundActive"));
		assertSame(timeOut, host.<Button>get("mNewGameButton").getParent());
		assertFalse(host.<MediaPlayer>get("mTimerTickMediaPlayer").isPlaying());
		assertEquals("1", host.text("mHighScoreLabel"));

		// A fresh start shows the high score of 1 from the round before, so it was stored.
		FourBy21Host relaunched = new FourBy21Host(false);
		assertEquals("1", relaunched.text("mHighScoreLabel"));
	}

	@Test
	public void newGameAfterARoundShowsAnInterstitialFirst() {
		FourBy21Host host = newRound(false);
		fiveBusts(host);
		// A tap on new game after a finished round shows the interstitial first; the round starts
		// only after its display time.
		host.tapOn(host.<Button>get("mNewGameButton"));
		InterstitialAd interstitial = (InterstitialAd) FourBy21Host.field(FourBy21Activity.class, "mInterstitialAd", host.activity);
		assertTrue(interstitial.isShowing());
		assertFalse(host.<Boolean>get("mRoundActive"));
		FourBy21Host.idle(InterstitialAd.DISPLAY_MILLIS);
		assertTrue(host.<Boolean>get("mRoundActive"));
		assertFalse(host.<ImagePanel>get("mGameOverBustedPanel").isVisible());
		assertEquals("0", host.<Label[]>get("mColumnScoreLabels")[0].getText());
		// One more looper pass lets the next ad finish loading.
		FourBy21Host.idle(0);
		assertTrue(interstitial.isLoaded());
	}

	@Test
	public void noSoundWhilePausedOrTheScreenIsOffAndBackEndsTheRound() {
		FourBy21Host host = newRound(false);
		host.signIn(new GoogleSignInAccount("Player"));
		// Four twos and a three make a five-card clear; the last two fills the next slot.
		host.stack(TWO, TWO, TWO, TWO, THREE, TWO);
		host.controller.pause();
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(played(host, R.raw.column_click));
		host.controller.resume();
		PowerManager power = (PowerManager) host.activity.getSystemService(Context.POWER_SERVICE);
		shadowOf(power).setIsInteractive(false);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(played(host, R.raw.column_click));
		shadowOf(power).setIsInteractive(true);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(played(host, R.raw.column_click));

		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.key(KeyEvent.KEYCODE_BACK);
		assertFalse(host.<Boolean>get("mRoundActive"));
		// The leaderboard's 1 needs the five-card clear, so the presses made while paused or with
		// the screen off still placed their cards, just without sound.
		assertEquals(1, leaderboardScore(host));
		assertFalse(played(host, R.raw.game_over));
		assertTrue(host.activity.isFinishing());
	}

	static FourBy21Hand hand(PlayingCard... cards) {
		FourBy21Hand hand = new FourBy21Hand();
		for (PlayingCard card : cards) {
			hand.addCard(card);
		}
		return hand;
	}

	@Test
	public void acesCountElevenUntilTheHandWouldBust() {
		// Ace and king are 11 + 10; two aces are 11 + 1 = 12; with a nine, 11 + 1 + 9 = 21; three
		// aces and a king are 1 + 1 + 1 + 10 = 13; king, queen and two are 22, a bust, while with
		// an ace they are 21.
		assertTrue(hand(ACE, KING).is21());
		assertEquals(12, hand(ACE, ACE).getGameValue());
		assertTrue(hand(ACE, ACE, new PlayingCard(9, 3)).is21());
		assertEquals(13, hand(ACE, ACE, ACE, KING).getGameValue());
		assertTrue(hand(KING, QUEEN, TWO).isBusted());
		assertFalse(hand(KING, QUEEN, ACE).isBusted());
		assertFalse(hand(TWO, TWO, TWO, TWO).isFiveCards());
		assertTrue(hand(TWO, TWO, TWO, TWO, THREE).isFiveCards());
	}
}
