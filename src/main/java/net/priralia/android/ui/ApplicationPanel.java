package net.priralia.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import net.priralia.android.ui.resprofile.HdpiResolutionProfile;
import net.priralia.android.ui.resprofile.HtcOneResolutionProfile;
import net.priralia.android.ui.resprofile.LdpiResolutionProfile;
import net.priralia.android.ui.resprofile.MdpiResolutionProfile;
import net.priralia.android.ui.resprofile.Nexus10ResolutionProfile;
import net.priralia.android.ui.resprofile.Nexus7ResolutionProfile;
import net.priralia.android.ui.resprofile.QuadHdResolutionProfile;

/**
 * The root component of a game, hosted in a PanelView. It holds the resolution profile that every
 * layout value is read through, the game's sounds and its preferences.
 */
public abstract class ApplicationPanel extends ViewContainedComponent implements SoundPlayer {
	/**
	 * Marks a profile that has no value of its own in a layout array.
	 */
	private static final int NO_VALUE = -100;
	/**
	 * The sound flag's key is shared by every game; the high score key is prefixed with
	 * getGameName().
	 */
	private static final String SOUND_EFFECTS_KEY = "soundEffectsOn";
	private static final String HIGH_SCORE_KEY = "HighScore";

	public static float gAMAZON_TV_1080_RATIO = 1.0f;

	/**
	 * The profile of the most recently built panel, which the static layout lookups use.
	 */
	private static ResolutionProfile gResolutionProfile;

	protected int mResolution;
	protected ResolutionProfile mResolutionProfile;
	protected SoundManager mSoundManager;
	private SharedPreferences mSharedPreferences;
	private boolean mSoundEffectsOn;

	public ApplicationPanel(View contentView, ResolutionProfile resolutionProfile, SharedPreferences sharedPreferences) {
		super(contentView.getContext(), contentView);
		// Every new panel replaces the static profile, so the static lookups follow the most
		// recently built panel. Before any panel exists, they throw a NullPointerException.
		gResolutionProfile = resolutionProfile;
		mResolutionProfile = resolutionProfile;
		mResolution = resolutionProfile.getValueIndex();
		mSharedPreferences = sharedPreferences;
		// Sound effects are on when the preference was never written.
		mSoundEffectsOn = sharedPreferences.getBoolean(SOUND_EFFECTS_KEY, true);
	}

	/**
	 * The entry at the current profile's value index, or entry 0 (the 480 pixel wide layout)
	 * scaled by the profile when the array has no value of its own there.
	 */
	public static int getValue(int[] values) {
		int index = getResolution();
		// An index past the array's end also falls back, so an array needs entries only up to the
		// highest index it overrides. A real value of -100 can't be stored, because it reads as
		// missing. An empty array throws. Example: {100, -100, 150} gives 150 at index 2, and 200
		// at index 1 with scale 2.0.
		if (index < values.length && values[index] != NO_VALUE) {
			return values[index];
		}
		// The cast truncates: 101 at scale 1.5 gives 151, not 152.
		return (int) (values[0] * gResolutionProfile.getScale());
	}

	public static float getValue(float[] values) {
		int index = getResolution();
		if (index < values.length && values[index] != NO_VALUE) {
			return values[index];
		}
		// Unlike the int lookup, this result is not truncated.
		return values[0] * gResolutionProfile.getScale();
	}

	public static int getResolution() {
		return gResolutionProfile.getValueIndex();
	}

	/**
	 * The library's general profiles; a game appends its own.
	 */
	public static Vector<ResolutionProfile> getDefaultResolutionProfiles() {
		Vector<ResolutionProfile> profiles = new Vector<ResolutionProfile>();
		profiles.add(LdpiResolutionProfile.getInstance());
		profiles.add(MdpiResolutionProfile.getInstance());
		profiles.add(HdpiResolutionProfile.getInstance());
		profiles.add(Nexus7ResolutionProfile.getInstance());
		profiles.add(HtcOneResolutionProfile.getInstance());
		profiles.add(QuadHdResolutionProfile.getInstance());
		profiles.add(Nexus10ResolutionProfile.getInstance());
		return profiles;
	}

	/**
	 * The largest profile that fits the display. Unless landscape, the shorter side is the width.
	 */
	@SuppressWarnings("unchecked")
	public static ResolutionProfile determineResolutionProfile(Context context, boolean isTV, boolean landscape,
			Vector<ResolutionProfile> profiles) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Taking min and max makes the result independent of the current rotation. A 1080x1920
		// display gives width 1080 and height 1920 unless landscape, and 1920 by 1080 in
		// landscape.
		int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
		int longer = Math.max(metrics.widthPixels, metrics.heightPixels);
		int width = landscape ? longer : shorter;
		int height = landscape ? shorter : longer;
		// This sorts a copy, so the caller's vector keeps its order. The first fit in sorted order
		// wins, and an empty vector makes lastElement throw.
		Vector<ResolutionProfile> sorted = new Vector<ResolutionProfile>(profiles);
		Collections.sort((Vector) sorted);
		for (ResolutionProfile profile : sorted) {
			if (profile.profileFits(width, height, isTV)) {
				return profile;
			}
		}
		// Smaller than every profile: the smallest one is the closest.
		return sorted.lastElement();
	}

	public static Typeface createTypefaceFromAssets(AssetManager assets, String name, Typeface fallback) {
		// Typeface.createFromAsset throws a RuntimeException for a missing or unreadable font; the
		// fallback is returned instead.
		try {
			return Typeface.createFromAsset(assets, name);
		} catch (RuntimeException e) {
			System.err.println("Font " + name + " not read: " + e.getMessage());
			return fallback;
		}
	}

	public Bitmap getBitmap(String name) {
		// The stream is closed either way. A missing asset gives null, and so can data
		// BitmapFactory can't decode.
		try (InputStream in = getContext().getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			System.err.println("Bitmap " + name + " not read: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Draws the drawable at its intrinsic size, scaled by the profile and brought back to 160 dpi.
	 */
	public Bitmap getBitmapFromVectorDrawable(int drawableId) {
		Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
		float densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
		// The intrinsic size already carries densityDpi / 160, and this divides it back out. A 16
		// dp icon at 480 dpi is 48 px; at scale 1.5 it becomes 48 * 1.5 * 160 / 480 = 24 px. A
		// size below 1 px makes createBitmap throw.
		int width = (int) (drawable.getIntrinsicWidth() * mResolutionProfile.getScale() * 160.0f / densityDpi);
		int height = (int) (drawable.getIntrinsicHeight() * mResolutionProfile.getScale() * 160.0f / densityDpi);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public void toggleSoundEffects() {
		mSoundEffectsOn = !mSoundEffectsOn;
		// apply() writes in the background; the flag in memory changes at once.
		mSharedPreferences.edit().putBoolean(SOUND_EFFECTS_KEY, mSoundEffectsOn).apply();
	}

	@Override
	public int playSound(String soundID) {
		// The base class never sets a sound manager, so this returns 0 until a subclass does.
		if (!mSoundEffectsOn || mSoundManager == null) {
			return 0;
		}
		return mSoundManager.playSound(soundID);
	}

	public int readHighScoreFromPreferences() {
		// Keying by game name lets games sharing one preferences file keep separate scores. The
		// result is 0 when none was saved.
		return mSharedPreferences.getInt(getGameName() + HIGH_SCORE_KEY, 0);
	}

	public void saveHighScore(int highScore) {
		mSharedPreferences.edit().putInt(getGameName() + HIGH_SCORE_KEY, highScore).apply();
	}

	public boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return powerManager.isInteractive();
	}

	/**
	 * Rebinds a panel to a new view, and so to that view's context.
	 */
	public void setParentView(View parentView) {
		mParentView = parentView;
		mContext = parentView.getContext();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public int getGameWidth() {
		// This is the profile's layout size, not the display's.
		return mResolutionProfile.getSize().getWidth();
	}

	public int getGameHeight() {
		return mResolutionProfile.getSize().getHeight();
	}

	public abstract String getGameName();

	public abstract String getPathForResource(int resourceID);

	public boolean isTVDevice() {
		return false;
	}

	protected boolean hasHTCOneAssets() {
		return false;
	}

	protected boolean hasNexus10Assets() {
		return false;
	}

	public boolean supportsQuadHd() {
		return false;
	}
}
