/*
 * Starts the game in stages. onCreate picks dummy or Google Play achievements by device model and
 * initializes them, and the interface's later call to achievementInterfaceReady builds the view
 * over private preferences and makes it the interstitial listener. Off TV, the consent helper
 * calls initializeAds, which loads an interstitial and, on each close, tells the view and loads
 * the next. The settings dialog, lifecycle calls and key events are forwarded to the view and the
 * achievement interface.
 */
package net.priralia.fourby21;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Vector;

import net.priralia.android.ui.AdInitializer;
import net.priralia.android.ui.ConsentHelper;
import net.priralia.android.ui.DoneWithInterstitialListener;
import net.priralia.android.ui.GoogleMobileAdsHelper;

/**
 * The game's start. The view is built once the achievement interface is ready; off TV, the ads
 * are set up once the consent answer is known, and an interstitial comes between rounds.
 */
public class FourBy21Activity extends Activity implements AdInitializer {
	private static final String PREFERENCES_NAME = "fourby21";
	private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private static final String SETTINGS_TITLE = "Settings";
	private static final String SOUND_ITEM = "Sound On/Off";
	private static final String ACHIEVEMENTS_ITEM = "Achievements";
	private static final String LEADERBOARD_ITEM = "Leaderboard";

	/**
	 * Null until achievementInterfaceReady runs, which is why onResume and onPause check it.
	 */
	private FourBy21View mView;
	private DoneWithInterstitialListener mDoneWithInterstitialListener;
	private FourBy21AchievementInterface mAchievementInterface;
	private InterstitialAd mInterstitialAd;
	/**
	 * Copied from the first consent flag; when it is false, each interstitial request asks for
	 * non-personalized ads.
	 */
	private boolean mPersonalizedAds;
	private boolean mAppPaused = false;

	public boolean isTVDevice() {
		// A model name that contains the fixed marker counts as a TV, which gets the dummy
		// achievements and no ads.
		return Build.MODEL.contains("AFT");
	}

	public boolean isAppPaused() {
		return mAppPaused;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTVDevice()) {
			mAchievementInterface = new FourBy21DummyAchivements(this);
		}
		else {
			mAchievementInterface = new FourBy21GooglePlayAchievements(this);
		}
		// The view is built only when the interface calls achievementInterfaceReady, not here.
		mAchievementInterface.initialize();
		if (!isTVDevice()) {
			// The consent helper calls initializeAds on this activity once it has an answer.
			ConsentHelper.initializeConsentInformation(this, this);
		}
	}

	public void achievementInterfaceReady() {
		mView = new FourBy21View(this, getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE));
		mDoneWithInterstitialListener = mView;
		setContentView(mView);
	}

	public FourBy21AchievementInterface getAchievementInterface() {
		return mAchievementInterface;
	}

	public void setAchievementHighScore(int pHighScore) {
		mView.setAchievementHighScore(pHighScore);
	}

	@Override
	public void initializeAds(boolean p_TestingEnabled, boolean p_LoggingEnabled) {
		mPersonalizedAds = p_TestingEnabled;
		MobileAds.initialize(this);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The listener is told first, then the next ad starts loading so that one is ready
				// for the following round.
				mDoneWithInterstitialListener.doneWithInterstitial();
				loadInterstitial();
			}
		});
		loadInterstitial();
	}

	private void loadInterstitial() {
		// Trace: in the EEA the first consent flag is false, so the second argument is true and
		// the request carries npa set to 1.
		mInterstitialAd.loadAd(GoogleMobileAdsHelper.getAdrequest(true, !mPersonalizedAds));
	}

	/**
	 * The new game starts when the interstitial closes, or at once when there is none to show (a
	 * TV sets up no ads).
	 */
	public void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			return;
		}
		mDoneWithInterstitialListener.doneWithInterstitial();
		// When ads exist but none is loaded yet, another load is started so that a later round may
		// get one.
		if (mInterstitialAd != null) {
			loadInterstitial();
		}
	}

	public void handleSettingsButton() {
		final FourBy21AchievementInterface achievements = mAchievementInterface;
		// Item 0 is always the sound toggle; at most one sign-in or sign-out entry follows, then
		// the optional achievements and leaderboard entries.
		final Vector<String> items = new Vector<String>();
		items.add(SOUND_ITEM);
		if (achievements.isSignedIn() && achievements.hasSignOut()) {
			items.add(achievements.getSignOutText());
		}
		else if (!achievements.isSignedIn() && achievements.hasSignIn()) {
			items.add(achievements.getSignInText());
		}
		if (achievements.areAchievementsAvailable()) {
			items.add(ACHIEVEMENTS_ITEM);
		}
		if (achievements.isLeaderboardAvailable()) {
			items.add(LEADERBOARD_ITEM);
		}
		new AlertDialog.Builder(this)
				.setTitle(SETTINGS_TITLE)
				.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String item = items.get(which);
						// Position 0 is matched by index. Any other item that is neither
						// achievements nor leaderboard must be the sign-in or sign-out text, and
						// the sign-in state at click time decides which action runs.
						if (which == 0) {
							mView.toggleSoundEffects();
						}
						else if (item.equals(ACHIEVEMENTS_ITEM)) {
							achievements.showAchievements();
						}
						else if (item.equals(LEADERBOARD_ITEM)) {
							achievements.showLeaderboard();
						}
						else if (achievements.isSignedIn()) {
							achievements.signOut();
						}
						else {
							achievements.signIn();
						}
					}
				})
				.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAppPaused = false;
		if (mView != null) {
			mView.onResume();
		}
		mAchievementInterface.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAppPaused = true;
		if (mView != null) {
			mView.onPause();
		}
		mAchievementInterface.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The view is finished first, then the key goes on to the default handling.
			mView.finish();
			return super.onKeyDown(keyCode, event);
		}
		if (mView.handleKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
