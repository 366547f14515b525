/*
 * Runs a timed card game in which each drawn card is placed onto one of four columns, each holding
 * its own hand, and builds the screen layout for both phone and TV. A placement busts the hand,
 * makes 21, reaches five cards, or simply stacks. The first three outcomes clear the column: busts
 * count toward a five-bust game over, while 21s and five-card hands score through a doubling
 * streak multiplier. Touch input arrives through invisible column buttons and TV input through
 * handleKeyDown, and both end in columnClicked. The TimerPanel calls timerTicked, which drives the
 * warning tick, the arc and the time-out game over. A round starts in actuallyDoNewGame, reached
 * from handleNewGame or doneWithInterstitial, and stops in endRound, which records the high score
 * and submits the score.
 */
package net.priralia.fourby21;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Vector;

import net.priralia.android.ui.ActionEvent;
import net.priralia.android.ui.ActionListener;
import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.Button;
import net.priralia.android.ui.CardDeck;
import net.priralia.android.ui.CardPanel;
import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.GoogleMobileAdsHelper;
import net.priralia.android.ui.ImagePanel;
import net.priralia.android.ui.Label;
import net.priralia.android.ui.PlayingCard;
import net.priralia.android.ui.ResolutionProfile;
import net.priralia.android.ui.SoundManager;
import net.priralia.android.ui.TimerArc;
import net.priralia.android.ui.TimerListener;
import net.priralia.android.ui.TimerPanel;

public class FourBy21Panel extends ApplicationPanel implements SoundPool.OnLoadCompleteListener, TimerListener {
	/**
	 * Counts rounds finished by endRound. Once it is above zero, handleNewGame takes the
	 * interstitial path instead of starting the round at once.
	 */
	private int mRoundsPlayed = 0;
	private static final int MINIMUM_SUBMIT_SCORE = 20;
	private static final int NUM_COLUMNS = 4;
	private static final int RED_SCORE_COLOR = 0xFFFF0000;

	/**
	 * Column indexes shared by mHands, mColumnCardPanels, the score labels and the overlay arrays.
	 * The D-pad directions map onto them, and on TV each index also selects its own card and score
	 * position.
	 */
	private static final int COLUMN_LEFT = 0;
	private static final int COLUMN_UP = 1;
	private static final int COLUMN_DOWN = 2;
	private static final int COLUMN_RIGHT = 3;
	
	private int mActiveTVColumnIndex = COLUMN_LEFT;
	
	/**
	 * Milliseconds. The timer display is reset to this value when a round starts, and the
	 * countdown is restarted with it on the round's first placement. The arc shows time left as a
	 * fraction of this value.
	 */
	private static final long ROUND_TIME = 70000; // 70 seconds
	
	private static final int AMBER_TIMER_COLOR = Color.parseColor("#ff8300");
	private static final int TIMER_ARC_COLOR = Color.parseColor("#1d5974");
	private ImagePanel[] m21Panels;
	private FourBy21CardPanel mActiveCardPanel;
	private boolean mRoundActive;
	private CardDeck mDeck;
	private PlayingCard mNextCard;
	private PlayingCard mActiveCard;
	/**
	 * One vector per column holding the card panels currently shown, in placement order. A
	 * vector's size minus one gives the stacking slot for the card just added.
	 */
	private Vector<CardPanel>[] mColumnCardPanels;
	private Label[] mColumnScoreLabels;
	private int mScore;
	private TimerPanel mTimerPanel;
	private Button mNewGameButton;
	private boolean firstColumnClicked = false;
	private Label mScoreLabel;
	private ImagePanel mGameOverBustedPanel;
	private ImagePanel[] mBustPanels;
	private ImagePanel[] mFiveCardsPanels;
	private ImagePanel[] mBustBalls;
	private ImagePanel[] mUnlitBustBalls;
	/**
	 * Busts in the current round, from 0 to 5. It indexes the next bust ball to light, and
	 * reaching 5 ends the round.
	 */
	private int mBustsThisRound;
	private ImagePanel mSplashPanel;
	private FourBy21HandPanel[] mHandPanels;
	private FourBy21Hand[] mHands;
  private TimerArc mTimerArc;
	private FourBy21NextCardPanel mNextCardPanel;
	private ImagePanel mTimerBackground;
	private ImagePanel mTimerMask;
	private Typeface mNextCardValueTypeface;
	private Typeface mNextCardQueenOnlyTypeface;
	private int[] mHitOverlayXValues;
	private ImagePanel[] mGlowPanels;
	private Button[] mInvisibleColumnButtons;
	private ImagePanel[] mStreakBalls;
	private ImagePanel[] mUnlitStreakBalls;
	/**
	 * Number of consecutive column clears. The multiplier is 2 raised to this value, so it also
	 * sets the score of each clear.
	 */
	private int mStreak = 0;
	private Label mMultiplierLabel;
	private static String SOUND_GAME_OVER = "game over";
	private static String SOUND_COUNTDOWN = "countdown";
	private static String SOUND_CLICK = "click";
	private static String SOUND_BUST = "bust";
	private static String SOUND_21 = "21";
	
	
	public static final String ACHIEVEMENT_5CARDCLEAR = "5CARDCLEAR";
	public static final String ACHIEVEMENT_STREAK3 = "STREAK3";
	public static final String ACHIEVEMENT_STREAK4 = "STREAK4";
	
	public static final int[] HAND_PANEL_LEFT_X = { 0, -100, -100, -100, -100, -100, -100, -100, 525 };
	public static final int[] HAND_PANEL_LEFT_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 522 };
	
	public static final int[] HAND_PANEL_UP_X = { 0, -100, -100, -100, -100, -100, -100, -100, 880 };
	public static final int[] HAND_PANEL_UP_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 200 };
	
	public static final int[] HAND_PANEL_DOWN_X = { 0, -100, -100, -100, -100, -100, -100, -100, 880 };
	public static final int[] HAND_PANEL_DOWN_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 834 };
	
	public static final int[] HAND_PANEL_RIGHT_X = { 0, -100, -100, -100, -100, -100, -100, -100, 1205 };
	public static final int[] HAND_PANEL_RIGHT_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 522 };
	
	public static final int[] BUST_PANEL_Y_OFFSET = { 0, -100, -100, -100, -100, -100, -100, -100, -75 };
	
	private static final int[] TOP_MARGIN_HEIGHT = {
		18
	};
	
	private static final int[] HORIZONTAL_GAME_AREA_CENTER_X = { 0, -100, -100, -100, -100, -100, -100, -100,
		1220
		};
	private static final int[] HORIZONTAL_GAME_AREA_CENTER_Y = { 0, -100, -100, -100, -100, -100, -100, -100,
		539
	};
	
	private static final int[] ACTIVE_CARD_X = {
		211, -100, -100, -100, -100, -100, -100, -100, 1167 };
	private static final int[] ACTIVE_CARD_Y = { 92, -100, -100, -100, -100, -100, -100, -100, 445 };
	
	public static final int[] COLUMN_LEFT_SCORE_X = { 0, -100, -100, -100, -100, -100, -100, -100, 897 };
	public static final int[] COLUMN_LEFT_SCORE_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 513 };
	
	public static final int[] COLUMN_UP_SCORE_X = { 0, -100, -100, -100, -100, -100, -100, -100, 1127 };
	public static final int[] COLUMN_UP_SCORE_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 293 };
	
	public static final int[] COLUMN_DOWN_SCORE_X = COLUMN_UP_SCORE_X;
	public static final int[] COLUMN_DOWN_SCORE_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 732 };
	
	public static final int[] COLUMN_RIGHT_SCORE_X = { 0, -100, -100, -100, -100, -100, -100, -100, 1359 };
	
	public static final int[] COLUMN_RIGHT_SCORE_Y = COLUMN_LEFT_SCORE_Y;
	
	public static final int[] COLUMN_LEFT_CARD_X = { 0, -100, -100, -100, -100, -100, -100, -100, 633 };
	public static final int[] COLUMN_LEFT_CARD_Y = ACTIVE_CARD_Y;
	
	public static final int[] COLUMN_UP_CARD_X = { 0, -100, -100, -100, -100, -100, -100, -100, 1076 };
	public static final int[] COLUMN_UP_CARD_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 72 };
	
	public static final int[] COLUMN_DOWN_CARD_X = COLUMN_UP_CARD_X;
	public static final int[] COLUMN_DOWN_CARD_Y = { 0, -100, -100, -100, -100, -100, -100, -100, 811 };
	
	public static final int[] COLUMN_RIGHT_CARD_X = { 0, -100, -100, -100, -100, -100, -100, -100, 1518 };
	public static final int[] COLUMN_RIGHT_CARD_Y = COLUMN_LEFT_CARD_Y;
	
	private static final int[] CARD_HEIGHT = { 130, 130, 130 };
	private static final int[] CARD_WIDTH = { 91, 91, 91 };
	
	private static final int[] NEXT_CARD_PANEL_X = { 184, -100, -100, -100, -100, -100, -100, -100, 1120 };
	
	private static final int[] NEXT_CARD_PANEL_Y = ACTIVE_CARD_Y;
	private static final int[] COLUMN_SCORE_FONT_SIZE = { 62, -100, -100, -100, -100, -100, -100, -100, 85 };
	private static final int[] COLUMN_0_SCORE_X = { 20, -100, -100, -100, -100, -100, -100, -100, 779 };
	private static final int[] COLUMN_SCORE_Y = { 235, -100, -100, -100, -100, -100, -100, -100, 415 };
	private static final int[] COLUMN_SCORE_WIDTH = { 75 };
	private static final int[] COLUMN_SCORE_HEIGHT = { 40 };
	private static final int[] COLUMN_SPACING = { 119 };
	private static final int[] COLUMN_0_X = { 0, -100, -100, -100, -100, -100, -100, -100 };
	private static final int[] COLUMN_Y = { 300 };
	private static final int[] CARD_PANEL_0_X = { 19, -100, -100, -100, -100, -100, -100, -100, 760 };
	private static final int[] CARD_SPACING = { 35, -100, -100, -100, -100, -100, -100 };
	private static final int[] CARD_X_SPACING = { 27, -100, -100, -100, -100, -100, -100, -100, 47 };
	private static final int[] CARD_PANEL_0_Y = { 295, -100, -100, -100, -100, -100, -100, -100, 515 };
	private static final int[] COLUMN_WIDTH = { 115 };
	private static final int[] COLUMN_HEIGHT = { 355, -100, -100, 566, 825, 1100, 1333 };

	private static final int[] MULTIPLIER_LABEL_X = { 26, -100, -100, -100, -100, -100, -100, -100, 476 };
	private static final int[] MULTIPLIER_LABEL_Y = { 157, -100, -100, -100, -100, -100, -100, -100, 100 };
	
	private static final int[] SCORE_LABEL_Y = { 30, -100, -100, -100, -100, -100, -100, -100, 482 };
	private static final int[] SCORE_LABEL_X = { 44, -100, -100, -100, -100, -100, -100, -100, 262 };
	private static final int[] SCORE_LABEL_WIDTH = { 84 };
	private static final int[] SCORE_LABEL_HEIGHT = { 10 };
	private static final int[] SCORE_LABEL_FONT_SIZE = { 56, -100, -100, -100, -100, -100, -100, -100, 140 };

	private static final int[] HIGH_SCORE_X = { 355, -100, -100, -100, -100, -100, -100, -100, 262 };
	private static final int[] HIGH_SCORE_Y = { 30, -100, -100, -100, -100, -100, -100, -100,   696 };
	private static final int[] HIGH_SCORE_WIDTH = SCORE_LABEL_WIDTH;
	private static final int[] HIGH_SCORE_HEIGHT = SCORE_LABEL_HEIGHT;
	private static final int[] HIGH_SCORE_FONT_SIZE = SCORE_LABEL_FONT_SIZE;
	
  private static final int[] TIMER_PANEL_HEIGHT = { 100, 100 };
	private static final int[] TIMER_PANEL_WIDTH = { 200, 200 };
	private static final int[] TIMER_PANEL_Y = { 30, -100, -100, -100, -100, -100, -100, -100, 251 };
	private static final int[] TIMER_PANEL_X = { 200, -100, -100, -100, -100, -100, -100, -100, 182 };
	private static final int[] TIMER_FONT_SIZE = { 56, -100, -100, -100, -100, -100, -100, -100, 150 };
	private static final int[] TIMER_ARC_X = { 110, -100, -100, -100, -100, -100, -100, -100, 1064 };
	private static final int[] TIMER_ARC_Y = { 110, -100, -100, -100, -100, -100, -100, -100, 372 };
	private static final int[] TIMER_ARC_WIDTH = { 110, -100, -100, -100, -100, -100, -100, -100, 335 };
	private static final int[] TIMER_ARC_HEIGHT = { 110, -100, -100, -100, -100, -100, -100, -100, 334 };
	
	private static final int[] PANEL_21_0_X = { 9, -100, -100, -100, -100, -100, -100, -100, 775 };
	private static final int[] PANEL_21_Y = { 205, -100, -100, -100, -100, -100, -100, -100, 358 };
	
	private static final int[] BUST_BALL_0_X = { 337, -100, -100, -100, -100, -100, -100, -100, 192 };
	
	private static final int[] BUST_BALL_SPACING = { 26, -100, -100, -100, -100, -100, -100, -100, 50 };

	private static final int[] BUST_BALL_Y = { 105, -100, -100, -100, -100, -100, -100, -100, 912 };
	
	private static final int[] STREAK_BALL_0_X = { 39, -100, -100, -100, -100, -100, -100, -100, 185 };
	
	private static final int[] GAME_OVER_Y = { 155, -100, -100, -100, -100, -100, -100, -100, 402 };
	private static final int[] SPLASH_PANEL_Y = { 155, -100, -100, -100, -100, -100, -100, -100, 343 };
	private static final int[] NEW_GAME_BUTTON_SPLASH_Y = { 150, -100, -100, -100, -100, -100, -100, -100, 270 };
	private static final int[] NEW_GAME_BUTTON_GAME_OVER_Y = { 80, -100, -100, -100, -100, -100, -100, -100, 210 };
	private static final int[] SETTINGS_BUTTON_X = { 430 };
	private static final int[] SETTINGS_BUTTON_Y = { 618 };
	private static final int[] SOUND_BUTTON_Y = { 495 };
	
	private Bitmap gameOverTimeExpiredImage;

	private int mHighScore;
	/**
	 * Indexed by SoundPool sample ID. Slot 0 is pre-marked, which leaves slots 1 to 4 for the four
	 * sounds added in the constructor.
	 */
	private boolean[] soundsLoaded;
	/**
	 * The looping warning-tick player, or null after a completed player has released itself.
	 */
	private MediaPlayer mTimerTickMediaPlayer;
	private boolean mTVDevice = false;
	private Bitmap mBgImage;
	
	/**
	 * Any previous player is released before a new one is created. On completion the player
	 * releases itself and starts a fresh one, so the tick loops until stopTimerTickSound, or
	 * until the game pauses or the screen goes off.
	 */
	private void startTimerTickSound() {
		if (mTimerTickMediaPlayer != null) {
			mTimerTickMediaPlayer.stop();
			mTimerTickMediaPlayer.release();
		}
		mTimerTickMediaPlayer = MediaPlayer.create(getContext(), R.raw.long_timer_tick_quiet);
		mTimerTickMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// The released player must not be stopped or queried again
				if (mp == mTimerTickMediaPlayer) {
					mTimerTickMediaPlayer = null;
				}
				// The tick restarts only while the screen is on and the activity is not paused, so
				// the loop ends by itself when either condition changes.
				if (isScreenOn(getContext()) && !((FourBy21Activity)getContext()).isAppPaused()) {
					startTimerTickSound();
				}
			}
		});
		mTimerTickMediaPlayer.start();
	}
	
	/**
	 * Only halts playback; the player is not released here. The next startTimerTickSound releases
	 * it before creating a fresh one.
	 */
	public void stopTimerTickSound() {
		if (mTimerTickMediaPlayer != null) {
			if (mTimerTickMediaPlayer.isPlaying()) {
				mTimerTickMediaPlayer.stop();
			}
		}
	}
	
  /**
   * Reads TV mode and the saved high score, builds the background, starts loading the sounds and
   * then builds every component. digitalTypeface must be created before addComponents, because the
   * timer, score and column labels are given it there.
   */
  public FourBy21Panel(View contentView, ResolutionProfile resolutionProfile, SharedPreferences sharedPreferences) {
		super(contentView, resolutionProfile, sharedPreferences);
		
		mTVDevice = ((FourBy21Activity)getContext()).isTVDevice();
		mHighScore = readHighScoreFromPreferences();
		
		System.err.println("mResolution is " + mResolution);
		
		if (isTVDevice()) {
			// On TV the texture bitmap's own size sets the background size, and the horizontal SVG
			// is painted over it.
			Bitmap textureimage = this.getBitmap("texture_background.png");
			mBgImage = mergeTextureAndSVG(R.drawable.fourby21_horizontal_background_svg,  textureimage, new Dimension(textureimage.getWidth(), textureimage.getHeight()));
		}
		else {
			mBgImage = getBitmapFromVectorDrawable(R.drawable.four21_background_svg);
		}
		
		System.err.println("background is w of " + mBgImage.getWidth());
		System.err.println("backg.round is h of " + mBgImage.getHeight());
		
		mSoundManager = new SoundManager();
		// Five slots for four sounds, because the array is indexed directly by sample ID.
		soundsLoaded = new boolean[5];
		soundsLoaded[0] = true; // Sample IDs start at 1, so slot 0 is never loaded
		
		mSoundManager.initSounds(4, getContext());
		// The listener is registered before any addSound call, so every load completion reaches
		// onLoadComplete.
		mSoundManager.setOnLoadCompleteListener(this);
		mSoundManager.addSound(SOUND_GAME_OVER, R.raw.game_over);
		mSoundManager.addSound(SOUND_CLICK, R.raw.column_click);
		mSoundManager.addSound(SOUND_BUST, R.raw.glass);
		mSoundManager.addSound(SOUND_21, R.raw.twenty_one);
		
		digitalTypeface = ApplicationPanel.createTypefaceFromAssets(getContext().getAssets(), "priralia_digital.ttf", Typeface.DEFAULT);
		addComponents();
	}
	
	/**
	 * Returns 2 raised to the streak: a streak of 0 gives 1 and a streak of 3 gives 8. Math.pow
	 * returns an exact power of two here, so the int cast loses nothing.
	 */
	private int getMultiplier() {
		return (int)Math.pow(2, mStreak);
	}

	public int getTopMarginHeight() {
		return getValue(TOP_MARGIN_HEIGHT);
	}
	
	@Override
	public boolean isTVDevice()
	{
		return ((FourBy21Activity) this.getContext()).isTVDevice();
	}
	
	/**
	 * Convenience overload: ARGB_8888 output, no fallback PNG, and the size taken from the given
	 * dimension.
	 */
	public Bitmap mergeTextureAndSVG(int id, Bitmap bitmap, Dimension bitmapDimension) {
		return mergeTextureAndSVG(id, Bitmap.Config.ARGB_8888, bitmap, null, bitmapDimension);
	}
	
	/**
	 * Paints a texture and then a vector drawable into one new bitmap. It returns the fallback PNG
	 * instead when one is given on older platforms, and null if the drawable cannot be loaded.
	 */
	public Bitmap mergeTextureAndSVG(int svgid, Bitmap.Config config, 
	        Bitmap texture, String fallbackPngFile, Dimension bitmapDimension) {
	    // Older platforms use the prebuilt PNG when one is given
	    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP && fallbackPngFile != null) {
	        return getBitmap(fallbackPngFile);
	    }

	    final float densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;

	    Drawable svg = ContextCompat.getDrawable(getContext(), svgid);
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	        svg = DrawableCompat.wrap(svg).mutate();
	    }
	    if(svg == null) {
	        return null;
	    }

	    int width = 0;
	    int height = 0;
	    if (bitmapDimension != null) {
	    		width = bitmapDimension.getWidth();
	    		height = bitmapDimension.getHeight();
	    }
	    else {
		    // Without a given dimension, the size is the intrinsic size times the profile scale
		    // times 160 over the screen density. For example, intrinsic 300 at scale 1 on a 320
		    // dpi screen gives 150.
		    width = (int) (svg.getIntrinsicWidth() * mResolutionProfile.getScale() * 160.0f / densityDpi);
		    height = (int) (svg.getIntrinsicHeight() * mResolutionProfile.getScale() * 160.0f / densityDpi);
	    }

	    final Bitmap b = Bitmap.createBitmap(width, height, config);

	    final Canvas c = new Canvas(b);

	    // The texture is drawn first at its own size from the origin. The SVG is then stretched
	    // over the whole bitmap, so it sits on top.
	    c.drawBitmap(texture, 0,0, null);
	    
	    svg.setBounds(0,0, c.getWidth(), c.getHeight());
	    svg.draw(c);

	    return b;
	}

	/**
	 * Loads the shared images and typefaces, gives the card classes their static suit images,
	 * fonts and size, and places every panel, label and button. Overlays and game-over panels
	 * start hidden, and the new-game button starts inside the splash panel.
	 */
	private void addComponents() {
		// Assigned first, before any getValue call in this method.
		ApplicationPanel.gAMAZON_TV_1080_RATIO = 1.5f;
		
		Bitmap greenGlowImage = getBitmap("greenglow.png");
		Bitmap redGlowImage = getBitmap("redglow.png");
		Bitmap blueGlowImage = getBitmap("blueglow.png");
		Bitmap yellowGlowImage = getBitmap("yellowglow.png");
		
		Bitmap big21Image = getBitmapFromVectorDrawable(R.drawable.fouby21_21_panel_svg);
		Bitmap bigFiveCardsImage = getBitmapFromVectorDrawable(R.drawable.fouby21_5cards_panel_svg);
		Bitmap bigBustImage = getBitmapFromVectorDrawable(R.drawable.fouby21_bust_panel_svg);
		Bitmap[] bigSuitImages = new Bitmap[4];

		Bitmap bigHeartsImage = getBitmapFromVectorDrawable(R.drawable.fourby21_hearts_big_svg);
		Bitmap bigSpadesImage = getBitmapFromVectorDrawable(R.drawable.fourby21_spades_big_svg);
		Bitmap bigClubsImage = getBitmapFromVectorDrawable(R.drawable.fourby21_clubs_big_svg);
		Bitmap bigDiamondsImage = getBitmapFromVectorDrawable(R.drawable.fourby21_diamonds_big_svg);
		Bitmap cardBackgroundImage = getBitmapFromVectorDrawable(R.drawable.fourby21_ios_card_background_svg);
		Bitmap nextCardBackgroundImage = getBitmapFromVectorDrawable(R.drawable.fourby21_ios_nextcard_svg);		
		
		bigSuitImages[0] = bigClubsImage;
		bigSuitImages[1] = bigHeartsImage;
		bigSuitImages[2] = bigSpadesImage;
		bigSuitImages[3] = bigDiamondsImage;
		
		CardPanel.setBigSuitsImages(bigSuitImages);
		Typeface defaultTypeface = ApplicationPanel.createTypefaceFromAssets(getContext().getAssets(), "cardfont.ttf", Typeface.MONOSPACE);
		Typeface valueTypeface = ApplicationPanel.createTypefaceFromAssets(getContext().getAssets(), "avenirblack.ttf", Typeface.DEFAULT_BOLD);
		Typeface queenWithoutCrownTypeface = ApplicationPanel.createTypefaceFromAssets(getContext().getAssets(), "verdanab.ttf", Typeface.DEFAULT_BOLD);
		
		mNextCardValueTypeface = valueTypeface;
		mNextCardQueenOnlyTypeface = queenWithoutCrownTypeface;
		
		FourBy21NextCardPanel.gSpecialBackgroundImage = nextCardBackgroundImage;
		
		CardPanel.setTypeFace(valueTypeface, defaultTypeface, queenWithoutCrownTypeface);
		CardPanel.setBackgroundImage(cardBackgroundImage);
		
		// Every card panel takes this standard size, read from the CARD_WIDTH and CARD_HEIGHT
		// tables.
		CardPanel.setStandardSize(new Dimension(getValue(CARD_WIDTH), getValue(CARD_HEIGHT)));
		
		Bitmap bustBallImage = getBitmapFromVectorDrawable(R.drawable.fourby21_bust_ball_svg);
		Bitmap unlitIndicatorImage = getBitmapFromVectorDrawable(R.drawable.fourby21_unlit_indicator_svg);
		mBustBalls = new ImagePanel[5];
		mUnlitBustBalls = new ImagePanel[5];
		// Each of the five bust slots gets an unlit ball and a lit ball at the same spot. Only the
		// lit one is hidden here, and bustHand later shows it.
		for (int i = 0; i < mBustBalls.length; i++) {
			ImagePanel bustball = new ImagePanel(bustBallImage);
			ImagePanel unlitBall = new ImagePanel(unlitIndicatorImage);
			mBustBalls[i] = bustball;
			mUnlitBustBalls[i] = unlitBall;
			final int x = getValue(BUST_BALL_0_X) + i * getValue(BUST_BALL_SPACING);
			bustball.setLocation(x, getValue(BUST_BALL_Y));
			unlitBall.setLocation(x, getValue(BUST_BALL_Y));
			add(unlitBall);
			add(bustball);
			bustball.setVisible(false);
		}
		
		Bitmap streakBallImage = getBitmapFromVectorDrawable(R.drawable.fourby21_streak_ball_svg);
		mStreakBalls = new ImagePanel[4];
		mUnlitStreakBalls = new ImagePanel[4];
		// Streak balls reuse the bust-ball spacing and row. On TV they are created but not added
		// to the panel, although columnClicked and actuallyDoNewGame still toggle their
		// visibility.
		for (int i = 0; i < mStreakBalls.length; i++) {
			ImagePanel streakball = new ImagePanel(streakBallImage);
			ImagePanel unlitStreakBall = new ImagePanel(unlitIndicatorImage);
			mStreakBalls[i] = streakball;
			mUnlitStreakBalls[i] = unlitStreakBall;
			final int x = getValue(STREAK_BALL_0_X) + i * getValue(BUST_BALL_SPACING);
			streakball.setLocation(x, getValue(BUST_BALL_Y));
			unlitStreakBall.setLocation(x, getValue(BUST_BALL_Y));
			if (!mTVDevice) {
				add(unlitStreakBall);
				add(streakball);
			}
			streakball.setVisible(false);
		}
		
		mNextCardPanel = new FourBy21NextCardPanel();
		
		mNextCardPanel.setLocation(getValue(NEXT_CARD_PANEL_X), getValue(NEXT_CARD_PANEL_Y));
		mNextCardPanel.setVisible(false);
		add(mNextCardPanel);
		
		mActiveCardPanel = new FourBy21CardPanel();
		mActiveCardPanel.setLocation(getValue(ACTIVE_CARD_X) ,getValue(ACTIVE_CARD_Y));
		add(mActiveCardPanel);
		
		mTimerPanel = new TimerPanel(this, getValue(TIMER_FONT_SIZE));
		mTimerPanel.setTypeFace(digitalTypeface);
		mTimerPanel.setLocation(getValue(TIMER_PANEL_X), getValue(TIMER_PANEL_Y));
		mTimerPanel.setSize(getValue(TIMER_PANEL_WIDTH), getValue(TIMER_PANEL_HEIGHT));
		mTimerPanel.addTimerListener(this);
		mTimerPanel.setForeground(AMBER_TIMER_COLOR);
		// Shows the full 70 seconds without counting down; columnClicked starts the countdown on
		// the first placement.
		mTimerPanel.resetDisplay(ROUND_TIME);
		add(mTimerPanel);
		// Starts at "1", the multiplier for a streak of zero.
		mMultiplierLabel = new Label("1", getValue(HIGH_SCORE_FONT_SIZE));
		mMultiplierLabel.setSize(getValue(HIGH_SCORE_WIDTH), getValue(HIGH_SCORE_HEIGHT));
		mMultiplierLabel.setLocation(getValue(MULTIPLIER_LABEL_X), getValue(MULTIPLIER_LABEL_Y));
		mMultiplierLabel.setAlignment(Label.ALIGN_RIGHT);
		mMultiplierLabel.setForeground(RED_SCORE_COLOR);
		mMultiplierLabel.setTypeFace(digitalTypeface);
		add(mMultiplierLabel);
		mHighScoreLabel = new Label(String.valueOf(mHighScore), getValue(HIGH_SCORE_FONT_SIZE));
		mHighScoreLabel.setSize(getValue(HIGH_SCORE_WIDTH), getValue(HIGH_SCORE_HEIGHT));
		mHighScoreLabel.setLocation(getValue(HIGH_SCORE_X), getValue(HIGH_SCORE_Y));
		mHighScoreLabel.setAlignment(Label.ALIGN_RIGHT);
		mHighScoreLabel.setForeground(RED_SCORE_COLOR);
		mHighScoreLabel.setTypeFace(digitalTypeface);
		add(mHighScoreLabel);
		mScoreLabel = new Label("0", getValue(SCORE_LABEL_FONT_SIZE));
		mScoreLabel.setSize(getValue(SCORE_LABEL_WIDTH), getValue(SCORE_LABEL_HEIGHT));
		mScoreLabel.setLocation(getValue(SCORE_LABEL_X), getValue(SCORE_LABEL_Y));
		mScoreLabel.setAlignment(Label.ALIGN_RIGHT);
		mScoreLabel.setForeground(RED_SCORE_COLOR);
		mScoreLabel.setTypeFace(digitalTypeface);
		add(mScoreLabel);
		
		Bitmap newGameImage = getBitmapFromVectorDrawable(R.drawable.pressed_for_words_new_game_button_svg);
		mNewGameButton = new Button(newGameImage, null);
		mNewGameButton.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				handleNewGame();
			}
		});
		// Stays hidden until showNewGameButton runs, either after all sounds have loaded or after
		// a round ends.
		mNewGameButton.setVisible(false);
		
		Bitmap settingsImage = getBitmapFromVectorDrawable(R.drawable.fourby21_settings_svg);
		mSettingsButton = new Button(settingsImage);
		mSettingsButton.setLocation(getValue(SETTINGS_BUTTON_X), getValue(SETTINGS_BUTTON_Y));
		
		mSettingsButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				handleSettingsButton();
			}
		});
		
		// The settings button appears only on non-TV devices. On TV the menu key reaches
		// handleSettingsButton through handleKeyDown.
		if (!isTVDevice()) {
			add(mSettingsButton);
		}
		
		mBustPanels = new ImagePanel[NUM_COLUMNS];
		m21Panels = new ImagePanel[NUM_COLUMNS];
		mFiveCardsPanels = new ImagePanel[NUM_COLUMNS];

		mInvisibleColumnButtons = new Button[NUM_COLUMNS];
		mColumnScoreLabels = new Label[NUM_COLUMNS];
		
		mColumnCardPanels = new Vector[NUM_COLUMNS];
		mGlowPanels = new ImagePanel[4];
		mGlowPanels[0] = new ImagePanel(greenGlowImage);
		mGlowPanels[1] = new ImagePanel(redGlowImage);
		mGlowPanels[2] = new ImagePanel(blueGlowImage);
		mGlowPanels[3] = new ImagePanel(yellowGlowImage);
		for (int i = 0; i < mGlowPanels.length; i++) {
			mGlowPanels[i].setLocation(0, 0);
			mGlowPanels[i].setVisible(false);
			add(mGlowPanels[i]);
		}
		
		// For each column: an empty card vector, an invisible button as the touch target, a score
		// label, and bust, 21 and five-card overlays, all offset by COLUMN_SPACING per column
		// index.
		for (int i = 0; i < mInvisibleColumnButtons.length; i++) {
			mColumnCardPanels[i] = new Vector<CardPanel>();
			
			Button columnButton = new Button(null);
			final int w = getValue(COLUMN_WIDTH);
			final int h = getValue(COLUMN_HEIGHT);
			final int x = getValue(COLUMN_0_X) + i * getValue(COLUMN_SPACING);
			final int y = getValue(COLUMN_Y);
			System.err.println("Add Button " + x + " , " + y + " , " + w + " , " + h);
			columnButton.setSize(w, h);
			columnButton.setLocation(x, y);
			// Copied into a final local so each listener reports its own column rather than the
			// loop variable.
			final int columnIndex = i;
			columnButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					columnClicked(columnIndex);
				}
			});
			
			add(columnButton);
			mInvisibleColumnButtons[i] = columnButton;
			
			mColumnScoreLabels[i] = new Label("0", getValue(COLUMN_SCORE_FONT_SIZE));
			//TV positions for the score labels are set after this loop
			if (!mTVDevice) {
				mColumnScoreLabels[i].setLocation(getValue(COLUMN_0_SCORE_X) + i * getValue(COLUMN_SPACING), getValue(COLUMN_SCORE_Y));
			}
			mColumnScoreLabels[i].setSize(getValue(COLUMN_SCORE_WIDTH), getValue(COLUMN_SCORE_HEIGHT));
			mColumnScoreLabels[i].setTypeFace(digitalTypeface);
			mColumnScoreLabels[i].setForeground(AMBER_TIMER_COLOR);
			mColumnScoreLabels[i].setAlignment(Label.ALIGN_RIGHT);
			add(mColumnScoreLabels[i]);
			
			// The three overlays of a column share one position. Each is shown by its handler for
			// 400 ms.
			mBustPanels[i] = new ImagePanel(bigBustImage);
			mBustPanels[i].setLocation(getValue(PANEL_21_0_X) + i * getValue(COLUMN_SPACING), getValue(PANEL_21_Y));
			add(mBustPanels[i]);
			mBustPanels[i].setVisible(false);
			
			m21Panels[i] = new ImagePanel(big21Image);
			m21Panels[i].setLocation(getValue(PANEL_21_0_X) + i * getValue(COLUMN_SPACING), getValue(PANEL_21_Y));
			add(m21Panels[i]);
			m21Panels[i].setVisible(false);
			
			mFiveCardsPanels[i] = new ImagePanel(bigFiveCardsImage);
			mFiveCardsPanels[i].setLocation(getValue(PANEL_21_0_X) + i * getValue(COLUMN_SPACING), getValue(PANEL_21_Y));
			add(mFiveCardsPanels[i]);
			mFiveCardsPanels[i].setVisible(false);
		}
		
		// On TV the columns sit around the centre instead of in a row, so labels and overlays take
		// per-direction coordinates. The overlays sit BUST_PANEL_Y_OFFSET above each score label.
		if (mTVDevice) {
			//These are LEFT, UP, DOWN, RIGHT
			mColumnScoreLabels[0].setLocation(getValue(COLUMN_LEFT_SCORE_X), getValue(COLUMN_LEFT_SCORE_Y));
			mColumnScoreLabels[1].setLocation(getValue(COLUMN_UP_SCORE_X), getValue(COLUMN_UP_SCORE_Y));
			mColumnScoreLabels[2].setLocation(getValue(COLUMN_DOWN_SCORE_X), getValue(COLUMN_DOWN_SCORE_Y));
			mColumnScoreLabels[3].setLocation(getValue(COLUMN_RIGHT_SCORE_X), getValue(COLUMN_RIGHT_SCORE_Y));
			mBustPanels[0].setLocation(getValue(COLUMN_LEFT_SCORE_X), getValue(COLUMN_LEFT_SCORE_Y) + getValue(BUST_PANEL_Y_OFFSET));
			
			mBustPanels[1].setLocation(getValue(COLUMN_UP_SCORE_X), getValue(COLUMN_UP_SCORE_Y) + getValue(BUST_PANEL_Y_OFFSET));
			mBustPanels[2].setLocation(getValue(COLUMN_DOWN_SCORE_X), getValue(COLUMN_DOWN_SCORE_Y) + getValue(BUST_PANEL_Y_OFFSET));
			mBustPanels[3].setLocation(getValue(COLUMN_RIGHT_SCORE_X), getValue(COLUMN_RIGHT_SCORE_Y) + getValue(BUST_PANEL_Y_OFFSET));
			
			m21Panels[0].setLocation(mBustPanels[0].getLocation());
			m21Panels[1].setLocation(mBustPanels[1].getLocation());
			m21Panels[2].setLocation(mBustPanels[2].getLocation());
			m21Panels[3].setLocation(mBustPanels[3].getLocation());
			
			mFiveCardsPanels[0].setLocation(mBustPanels[0].getLocation());
			mFiveCardsPanels[1].setLocation(mBustPanels[1].getLocation());
			mFiveCardsPanels[2].setLocation(mBustPanels[2].getLocation());
			mFiveCardsPanels[3].setLocation(mBustPanels[3].getLocation());
		}
		
		Bitmap gameOverTimeImage = 
				(isTVDevice()) ? getBitmapFromVectorDrawable(R.drawable.fourby21_game_over_time_horizontal_svg)
						: getBitmapFromVectorDrawable(R.drawable.fourby21_game_over_time_svg)
				;
		mGameOverTimePanel = new ImagePanel(gameOverTimeImage);
		// Centered across the background width. For example, a 1000-wide background and a 600-wide
		// panel give x = 200. TV centers the panel on the horizontal game area instead.
		int pX = (mBgImage.getWidth() - mGameOverTimePanel.getWidth()) / 2;
		int pY = getValue(GAME_OVER_Y);
		if (isTVDevice()) {
			pX = getValue(HORIZONTAL_GAME_AREA_CENTER_X) - mGameOverTimePanel.getWidth() / 2;
			pY = getValue(HORIZONTAL_GAME_AREA_CENTER_Y) - mGameOverTimePanel.getHeight() / 2;
		}
		mGameOverTimePanel.setLocation(pX, pY);
		add(mGameOverTimePanel);
		mGameOverTimePanel.setVisible(false);
		
		Bitmap gameOverBustedImage = 
				(isTVDevice()) ? getBitmapFromVectorDrawable(R.drawable.fourby21_game_over_busted_horizontal_svg)
							   : getBitmapFromVectorDrawable(R.drawable.fourby21_game_over_busted_svg)
							   ;
		mGameOverBustedPanel = new ImagePanel(gameOverBustedImage);
		pX = (mBgImage.getWidth() - mGameOverBustedPanel.getWidth()) / 2;
		// The busted panel reuses pY from the time-out panel, so on TV it is vertically centered
		// using the time-out panel's height.
		pX = ((isTVDevice()) ? getValue(HORIZONTAL_GAME_AREA_CENTER_X) - mGameOverBustedPanel.getWidth() / 2 : pX);
		mGameOverBustedPanel.setLocation(pX, pY);
		add(mGameOverBustedPanel);
		mGameOverBustedPanel.setVisible(false);

		Bitmap splashPanelImage = getBitmapFromVectorDrawable(R.drawable.fourby21_splash_svg);
		mSplashPanel = new ImagePanel(splashPanelImage);
		pX = (mBgImage.getWidth() - mSplashPanel.getWidth()) / 2;
    pY = getValue(SPLASH_PANEL_Y);
    if (isTVDevice()) {
    	pX = getValue(HORIZONTAL_GAME_AREA_CENTER_X) - mSplashPanel.getWidth() / 2;
    	pY = getValue(HORIZONTAL_GAME_AREA_CENTER_Y) - mSplashPanel.getHeight() / 2;
    }
    mSplashPanel.setLocation(pX, pY);
		add(mSplashPanel);
		// The button is a child of the splash panel, so these coordinates are relative to that
		// panel and center the button within its width.
		pX = (mSplashPanel.getWidth()- mNewGameButton.getWidth()) / 2;
		pY = getValue(NEW_GAME_BUTTON_SPLASH_Y);
		mNewGameButton.setLocation(pX, pY);
		mSplashPanel.add(mNewGameButton);
	}
	
	/**
	 * Places a card by column and stack slot. On a phone, each column steps right by
	 * COLUMN_SPACING and each card steps down by CARD_SPACING, so slot 2 sits 2 × CARD_SPACING
	 * below slot 0. On TV, each direction has its own origin and cards step right by
	 * CARD_X_SPACING.
	 */
	private void setCardLocation(CardPanel cp, int columnIndex, int cardIndex) {
	    if (!mTVDevice) {
	    	cp.setLocation(getValue(CARD_PANEL_0_X) + columnIndex * getValue(COLUMN_SPACING), getValue(CARD_PANEL_0_Y) + cardIndex * getValue(CARD_SPACING));
	    }
	    else {
	    	int gameX = 0;
	    	int gameY = 0;
	    	
	    	if (columnIndex == COLUMN_LEFT) {
	    		gameX = getValue(COLUMN_LEFT_CARD_X);
	    		gameY = getValue(COLUMN_LEFT_CARD_Y);
	    	}
	    	else if (columnIndex == COLUMN_UP) {
	    		gameX = getValue(COLUMN_UP_CARD_X);
	    		gameY = getValue(COLUMN_UP_CARD_Y);
	    	}
	    	else if (columnIndex == COLUMN_DOWN) {
	    		gameX = getValue(COLUMN_DOWN_CARD_X);
	    		gameY = getValue(COLUMN_DOWN_CARD_Y);
	    	}
	    	else if (columnIndex == COLUMN_RIGHT) {
	    		gameX = getValue(COLUMN_RIGHT_CARD_X);
	    		gameY = getValue(COLUMN_RIGHT_CARD_Y);
	    	}
	    	
	    	cp.setLocation(gameX + cardIndex * getValue(CARD_X_SPACING), gameY);
	    }
	}
	
	/**
	 * Places the active card on the chosen column and evaluates the hand, which may bust it, clear
	 * it or leave it. It then updates the streak, the multiplier and the column label, and
	 * advances to the next card. Nothing happens when no round is active.
	 */
	protected void columnClicked(int columnIndex) {
		if (!mRoundActive) {
			return;
		}
		boolean roundOver = false;
		FourBy21Hand h = mHands[columnIndex];
	  // The countdown begins on the round's first placement, not when the round is set up.
	  if (!firstColumnClicked) {
	  	if (GoogleMobileAdsHelper.isTestDevice(getContext())) {
	  		mTimerPanel.restart(ROUND_TIME);
	  	}
	  	else {
	  		mTimerPanel.restart(ROUND_TIME);
	  	}
	  	firstColumnClicked = true;
	  }
		// The card goes into the hand and gets its own panel, stacked at the column's next slot,
		// before the hand is evaluated.
		h.addCard(mActiveCard);

		FourBy21CardPanel cp = new FourBy21CardPanel(mActiveCard);
		mColumnCardPanels[columnIndex].add(cp);
		setCardLocation(cp, columnIndex, mColumnCardPanels[columnIndex].size() - 1);
		add(cp);
		// The checks run in order: bust, then 21, then five cards. A five-card hand that totals 21
		// therefore takes the 21 path with its time bonus.
		if (h.isBusted()) {
			roundOver = true;
			bustHand(columnIndex);
		}
		else if (h.is21()) {
			roundOver = false;
			handle21(columnIndex);
		}
		else if (h.isFiveCards()) {
			roundOver = false;
			handleFiveCards(columnIndex);
		}
		else {
			roundOver = true;
			playSoundInHandler(SOUND_CLICK);
		}
		
		// A bust or a plain placement resets the streak to 0 and hides every streak ball.
		if (roundOver) {
			mStreak = 0;
			mMultiplierLabel.setText(String.valueOf(getMultiplier()));
			for (int i = 0; i < mStreakBalls.length; i++) {
				mStreakBalls[i].setVisible(false);
			}
		}
		else {
			try {
				// Lights the ball for the current streak, capped at the last ball, and then
				// increments. For example, a third clear in a row lights ball 2, raises the streak
				// to 3 and reaches the STREAK3 achievement.
				mStreakBalls[Math.min(mStreak, mStreakBalls.length - 1)].setVisible(true);
			}
			catch (Exception e) {
			}
			mStreak++;
			if (mStreak == 3) {
				getAchievementInterface().setAchievementReached(ACHIEVEMENT_STREAK3);
			}
			if (mStreak == 4) {
				getAchievementInterface().setAchievementReached(ACHIEVEMENT_STREAK4);
			}
			mMultiplierLabel.setText(String.valueOf(getMultiplier()));
		}
		
		// After a clear, this reads the fresh hand that clearColumn installed.
		mColumnScoreLabels[columnIndex].setText(String.valueOf(mHands[columnIndex].getGameValue()));
		
		//Next card
		if (mDeck.isEmpty()) {
    	mDeck = new CardDeck();
    	mDeck.shuffle();
		}
    // The previewed card becomes the active card, and a new preview is drawn.
    mActiveCard = mNextCard;
    mNextCard = mDeck.getNextCard();
		mActiveCardPanel.setCard(mActiveCard);
    mNextCardPanel.setCard(mNextCard);
    invalidate();
	}

	/**
	 * Adopts and saves a higher externally reported high score. If the local high score is higher,
	 * it submits the local score instead. Equal scores change nothing.
	 */
	public void setAchievementHighScore(int achievementHighScore) {
		if (achievementHighScore > mHighScore) {
			mHighScore = achievementHighScore;
			saveHighScore(achievementHighScore);
			mHighScoreLabel.setText("" + mHighScore);
			invalidate();
		}
		if (mHighScore > achievementHighScore) {
			getAchievementInterface().submitScore(mHighScore);
		}
	}

	private void handleFiveCards(final int columnIndex) {
		playSoundInHandler(SOUND_21);
		// The score uses the multiplier before columnClicked increments the streak. Consecutive
		// clears therefore score 1, 2, 4 and 8, for a total of 15.
		final int score = getScoreForStreak();
		mScore += score;
		mScoreLabel.setText(String.valueOf(mScore));
		clearColumn(columnIndex);
		mFiveCardsPanels[columnIndex].setVisible(true);
		invalidate();
		getAchievementInterface().setAchievementReached(ACHIEVEMENT_5CARDCLEAR);
		
    // The overlay is hidden again 400 ms later on this thread's looper.
    Runnable r = new Runnable() {
      public void run() {
      	mFiveCardsPanels[columnIndex].setVisible(false);
      	invalidate();
      }
    };
    Handler h = new Handler();
    h.postDelayed( r, 400 );
	}

	private int getScoreForStreak() {
		return getMultiplier();
	}

	/**
	 * Returns one glyph per suit index from 0 to 3, or an empty string for a null card or any
	 * other suit value.
	 */
	private String getSuitChar(PlayingCard card) {
		if (card == null) {
			return "";
		}
		switch (card.getSuit()) {
		case 0:
			return "]";
		case 1:
			return "{";
		case 2:
			return "}";
		case 3:
			return "[";
		}
		return "";
	}

	/**
	 * Scores a 21 like a five-card clear, and also adds 2000 ms to the clock.
	 */
	private void handle21(final int columnIndex) {
		mTimerPanel.addTime(2000); //2 seconds bonus
		
		playSoundInHandler(SOUND_21);
		final int score = getScoreForStreak();
		mScore += score;
		mScoreLabel.setText(String.valueOf(mScore));
		clearColumn(columnIndex);
		m21Panels[columnIndex].setVisible(true);
		invalidate();
    Runnable r = new Runnable() {
      public void run() {
        m21Panels[columnIndex].setVisible(false);
        invalidate();
      }
    };
    Handler h = new Handler();
    h.postDelayed( r, 400);
	}

	/**
	 * Clears the column and lights the bust ball at the current count before incrementing it. The
	 * fifth bust lights ball 4, brings the count to 5, moves the new-game button into the busted
	 * panel and ends the round without the finish flag.
	 */
	private void bustHand(final int columnIndex) {
		playSoundInHandler(SOUND_BUST);
		clearColumn(columnIndex);
		mBustPanels[columnIndex].setVisible(true);
		invalidate();
		mBustBalls[mBustsThisRound].setVisible(true);
		mBustsThisRound++;
		if (mBustsThisRound == 5) {
			add(mGameOverBustedPanel);
			mGameOverBustedPanel.setVisible(true);
			// Button coordinates are relative to the busted panel, which centers the button within
			// that panel's width.
			final int newGameX = (mGameOverBustedPanel.getWidth() - mNewGameButton.getWidth()) / 2;
			final int newGameY = getValue(NEW_GAME_BUTTON_GAME_OVER_Y);
			mNewGameButton.setLocation(newGameX, newGameY);
			mGameOverBustedPanel.add(mNewGameButton);
			endRound(false);
		}
    Runnable r = new Runnable() {
      public void run() {
        mBustPanels[columnIndex].setVisible(false);
        invalidate();
      }
    };
    Handler h = new Handler();
    h.postDelayed( r, 400 );
	}

	private void handleSettingsButton() {
		((FourBy21Activity)getContext()).handleSettingsButton();
	}

	/**
	 * Replaces the column's hand with an empty one, points its hand panel at it when hand panels
	 * exist, zeroes the label and removes the card panels.
	 */
	private void clearColumn(int columnIndex) {
		mHands[columnIndex] = new FourBy21Hand();
		if (mHandPanels != null) {
			mHandPanels[columnIndex].setHand(mHands[columnIndex]);
		}
		mColumnScoreLabels[columnIndex].setText("0");
		removeColumnCardPanels(columnIndex);
		invalidate();
	}
	private void removeColumnCardPanels(int columnIndex) {
		Vector<?> column = mColumnCardPanels[columnIndex];
		// Removes panels from the front until the vector is empty, detaching each panel from this
		// view as it goes.
		while (column.size() > 0) {
			remove((CardPanel)column.remove(0));
		}
		invalidate();
	}
	
	/**
	 * Resets every column's label and card panels. The hands themselves are replaced separately,
	 * in actuallyDoNewGame.
	 */
	private void removeAllColumnCardPanels() {
		for (int i = 0; i < mColumnCardPanels.length; i++) {
			mColumnScoreLabels[i].setText("0");
			removeColumnCardPanels(i);
		}
	}

	/**
	 * After the first finished round, the new game waits for an interstitial shown on a posted
	 * runnable, and doneWithInterstitial later starts the round. Before any round has been played,
	 * the round starts immediately.
	 */
	protected void handleNewGame() {
		mNewGameButton.setVisible(false);
		if (mRoundsPlayed > 0) {
			final FourBy21Activity activity = (FourBy21Activity) this.getContext();
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (mRoundsPlayed > 0) {
						activity.showInterstitial();
					} else {
						actuallyDoNewGame();
					}
				}
			});
		} else {
			actuallyDoNewGame();
		}
	}

  /**
   * Hides the splash and game-over panels, clears the streak, balls, columns and score, resets the
   * timer display and arc, deals a fresh shuffled deck with four empty hands, and activates the
   * round. Setting mNextCard to null makes nextCard draw both the active card and the preview.
   */
  protected void actuallyDoNewGame() {
  	mNextCardPanel.setVisible(true);
  	mSplashPanel.setVisible(false);
  	mGameOverTimePanel.setVisible(false);
  	mGameOverBustedPanel.setVisible(false);
  	mStreak = 0;
		mMultiplierLabel.setText(String.valueOf(getMultiplier()));
  	mNextCard = null;
  	for (int i = 0; i < mBustBalls.length; i++) {
  		mBustBalls[i].setVisible(false);
  	}
  	for (int i = 0; i < mStreakBalls.length; i++) {
  		mStreakBalls[i].setVisible(false);
  	}
		mActiveCardPanel.setVisible(true);
		removeAllColumnCardPanels();
  	mScore = 0;
  	mBustsThisRound = 0;
		mScoreLabel.setText(String.valueOf(0));
		mNewGameButton.setVisible(false);
		mTimerPanel.resetDisplay(ROUND_TIME);
		if (mTimerArc != null) {
			mTimerArc.setPercent(1);
		}
		mDeck = new CardDeck();
		mDeck.shuffle();
		mHands = new FourBy21Hand[NUM_COLUMNS];
		for (int i = 0; i < mHands.length; i++) {
			 mHands[i] = new FourBy21Hand();
			 if (mHandPanels != null) {
				 mHandPanels[i].setHand(mHands[i]);
			 }
		}
		// Cleared so that the first placement starts the countdown.
		firstColumnClicked = false;
		mRoundActive = true;
		nextCard();
  }

	/**
	 * Draws the preview first when none exists. The preview then becomes active and a new preview
	 * is drawn, so a new game consumes two cards here.
	 */
	private void nextCard() {
		if (mNextCard == null) {
			mNextCard = mDeck.getNextCard();
		}
    mActiveCard = mNextCard;
    mNextCard = mDeck.getNextCard();
		mNextCardPanel.setCard(mNextCard);
		mActiveCardPanel.setCard(mActiveCard);
		invalidate();
	}

	public void handleSound() {
		toggleSoundEffects();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// The background is painted first and the child components over it.
		canvas.drawBitmap(mBgImage, 0, 0, null);
		super.paintComponents(canvas);
	}

	private ImagePanel mGameOverTimePanel;
	private Label mHighScoreLabel;
	private Button mSettingsButton;
	private Typeface digitalTypeface;
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleID, int status) {
		System.err.println("onLoadComplete: ID:" + sampleID + " status" + status);
		// Marks the reported sample's slot. The new-game button appears only after all of slots 1
		// to 4 have reported.
		soundsLoaded[sampleID] = true;
		if (areAllSoundsLoaded()) {
			handleAllSoundsLoaded();
		}
	}

	private void handleAllSoundsLoaded() {
	    System.err.println("2017a handleAllSoundsLoaded");
		showNewGameButton();
		invalidate();
	}

	private void showNewGameButton() {
		// During an active round the button stays hidden, so loads that finish late cannot expose
		// it.
		if (isGameActive()) {
			return;
		}
		mNewGameButton.setVisible(true);
	}

	private boolean areAllSoundsLoaded() {
		boolean allLoaded = true;
		for (int i = 0; i < soundsLoaded.length; i++) {
			if (!soundsLoaded[i]) {
				allLoaded = false;
				break;
			}
		}
		return allLoaded;
	}

	@Override
	public void timerTicked(long timeLeft) {
		FourBy21Activity activity = (FourBy21Activity)getContext();
		// Under 5000 ms, the tick loop starts if no player is currently playing, and only while
		// the screen is on and the app is not paused.
		if (timeLeft < 5000) {
			if ((mTimerTickMediaPlayer == null) || (!mTimerTickMediaPlayer.isPlaying())) {
				if (isScreenOn(activity) && !activity.isAppPaused()) {
					startTimerTickSound();
				}
			}
		}
		// At zero, the new-game button moves into the time-out panel, centered in that panel's
		// width, and the round ends without the finish flag.
		if (timeLeft == 0l) {
			add(mGameOverTimePanel);
			final int newGameX = (mGameOverTimePanel.getWidth() - mNewGameButton.getWidth()) / 2;
			final int newGameY = getValue(NEW_GAME_BUTTON_GAME_OVER_Y);
			mNewGameButton.setLocation(newGameX, newGameY);
			mGameOverTimePanel.add(mNewGameButton);
			mGameOverTimePanel.setVisible(true);
			endRound(false);
		}
		if (mTimerArc != null) {
			// The arc fraction equals time left over ROUND_TIME. For example, 35000 ms gives 0.5,
			// and the 2-second bonus can push it above 1.
			mTimerArc.setPercent(timeLeft / (float)FourBy21Panel.ROUND_TIME);
		}
	}
	
	public FourBy21AchievementInterface getAchievementInterface() {
		return ((FourBy21Activity)getContext()).getAchievementInterface();
	}
	
	/**
	 * Ends the active round once; later calls return early. It counts the round, keeps a higher
	 * score as the saved high score, stops the tick and the timer, plays the game-over sound
	 * unless called with fromFinish, submits the score, zeroes it and shows the new-game button.
	 */
	public void endRound(boolean fromFinish) {
		if (!mRoundActive) {
			return;
		}
		mNextCardPanel.setVisible(false);
		mRoundsPlayed++;
		System.err.println(":Ads: endRound(), fromFinish==" + fromFinish);
		if (mScore > mHighScore) {
			mHighScore = mScore;
			saveHighScore(mHighScore);
			mHighScoreLabel.setText("" + mHighScore);
		}
		
		stopTimerTickSound();
		if (!fromFinish) {
			playSoundInHandler(SOUND_GAME_OVER);
		}
		mActiveCardPanel.setVisible(false);
		mRoundActive = false;
		mTimerPanel.stop();
		getAchievementInterface().submitScore(mScore);
		// Zeroed only after submitScore has received the round's score.
		mScore = 0;
		invalidate();		
		showNewGameButton();
		//Splash screen on finish for TV only
		if (fromFinish && isTVDevice()) {
			mSplashPanel.setVisible(true);
		}
	}

	private boolean hasInterstitial() {
		return (!isTVDevice());
	}
	
	/**
	 * Asks the activity to show an interstitial one second later on this thread's looper.
	 */
	public void showInterstitialAfterDelay() {
		Runnable r = new Runnable() {
			public void run() {
				((FourBy21Activity) getContext()).showInterstitial();
			}
		};
		Handler h = new Handler();
		h.postDelayed(r, 1000);
	}
	
	/**
	 * Starts the round that handleNewGame deferred behind the interstitial.
	 */
	public void doneWithInterstitial() {
		actuallyDoNewGame();
	}
	
  /**
   * Posting defers playback until the current event has finished. The handler calls the object's
   * run method on the looper of the calling thread.
   */
  private void playSoundInHandler(final String soundID) {
  	Thread sound = new Thread() {
  		@Override
  		public void run() {
  			playSound(soundID);
  		}
  	};
  	Handler h = new Handler();
  	h.post(sound);
  }
  
  @Override
  public int playSound(String soundID) {
  	System.err.println("FourBy21.playSound");
  	FourBy21Activity activity = (FourBy21Activity)getContext();
  	if (activity.isAppPaused()) {
  		return 0;
  	}
  	
  	if (!isScreenOn(activity)) {
  		return 0;
  	}
  	return super.playSound(soundID);
  }
  
	/**
	 * Menu opens settings. Enter, D-pad centre and space start a new game. The four D-pad
	 * directions place the card on the matching column. Handled keys return true, and any other
	 * key returns false.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		System.err.println("FourBy21<Normal>Activity.onKeyDown: " + keyCode);
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			handleSettingsButton();
			return true;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_SPACE:
			handleDpadCenter();
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			handleDpadLeft();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			handleDpadUp();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			handleDpadRight();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			handleDpadDown();
			return true;
		}
    
		return false;
	}    

    private void handleDpadCenter() {
    	// Starts a game only while the new-game button is visible and enabled, matching what a tap
    	// could do.
    	if (mNewGameButton.isVisible() && mNewGameButton.isEnabled()) {
    		handleNewGame();
    	}
  	}

    private void handleDpadRight() {
    	// Placing a card is allowed only during an active round; the same holds for the other
    	// directions.
    	if (isGameActive()) {
    		columnClicked(COLUMN_RIGHT);
    	}
    }

    private void handleDpadLeft() {
    	if (isGameActive()) {
    		columnClicked(COLUMN_LEFT);
    	}
    }

	private boolean isGameActive() {
		return mRoundActive;
	}
	
	private void handleDpadUp() {
    	if (isGameActive()) {
    		columnClicked(COLUMN_UP);
    	}
	}

    private void handleDpadDown() {
    	if (isGameActive()) {
    		columnClicked(COLUMN_DOWN);
    	}
    }

	@Override
	public String getGameName() {
		return "fourby21";
	}

	@Override
	public String getPathForResource(int resourceID) {
		return "";
	}
	
	@Override
	protected boolean hasHTCOneAssets() {
		return true;
	}

	@Override
	protected boolean hasNexus10Assets() {
		return true;
	}
	
	@Override
	public boolean supportsQuadHd() {
		return true;
	}
}
