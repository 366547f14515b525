package net.priralia.fourby21;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.CardDeck;
import net.priralia.android.ui.Component;
import net.priralia.android.ui.Label;
import net.priralia.android.ui.PanelView;
import net.priralia.android.ui.PlayingCard;
import net.priralia.android.ui.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What a device does by itself and Robolectric does not: the device's id, sounds that finish
 * loading, media with a length, time that passes, a player who picks an account in the sign-in
 * screen. The start and the tests drive the game through it.
 */
public class FourBy21Host {
	/**
	 * The launch test loads the first three and expects New Game to stay hidden until the fourth.
	 */
	public static final int[] SOUNDS = { R.raw.game_over, R.raw.column_click, R.raw.glass, R.raw.twenty_one };

	public final ActivityController<FourBy21Activity> controller;
	public final FourBy21Activity activity;
	public GoogleSignInAccount account;

	/**
	 * Before the activity is built: a TV is a model with "AFT" and a 1920 x 1080 landscape screen.
	 */
	public static void prepare(boolean tv) {
		if (tv) {
			ShadowBuild.setModel("AFTMM");
			RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-land-mdpi");
		}
		// Every data source gets 1000 ms of media, prepared at once; ShadowMediaPlayer has no
		// media for a source it was not told about.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A fixed device id, so every run reads the same one.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "4b21e5c0ffee0001");
	}

	public FourBy21Host(boolean tv) {
		this(tv, true);
	}

	public FourBy21Host(boolean tv, boolean soundsLoaded) {
		prepare(tv);
		// A new start of the app: no panel is cached from an earlier one.
		set(FourBy21View.class, "gGamePanelHash", null, null);
		// setup() takes the activity through create, start and resume; idle(0) then runs what
		// those steps posted.
		controller = Robolectric.buildActivity(FourBy21Activity.class).setup();
		activity = controller.get();
		idle(0);
		// Without this, New Game stays hidden, as the launch test needs.
		if (soundsLoaded) {
			loadSounds();
		}
	}

	/** A field of the game panel. */
	@SuppressWarnings("unchecked")
	public <T> T get(String name) {
		return (T) field(FourBy21Panel.class, name, panel());
	}

	public String text(String labelName) {
		return this.<Label>get(labelName).getText();
	}

	/**
	 * The next cards the game deals, in order from the active card on, put into its own deck.
	 */
	public void stack(PlayingCard... cards) {
		set(FourBy21Panel.class, "mActiveCard", panel(), cards[0]);
		set(FourBy21Panel.class, "mNextCard", panel(), cards[1]);
		// Needs at least two cards. The rest overwrite the deck's array from its start, and
		// resetting nextCard makes the next deal draw cards[2]. Cards past the stacked ones are
		// the deck's earlier contents.
		CardDeck deck = get("mDeck");
		PlayingCard[] deckCards = (PlayingCard[]) field(CardDeck.class, "mCards", deck);
		for (int i = 2; i < cards.length; i++) {
			deckCards[i - 2] = cards[i];
		}
		set(CardDeck.class, "nextCard", deck, 0);
	}

	/** A touch in the middle of a component of the game panel. */
	public void tapOn(Component component) {
		// Locations are relative to the parent; adding every ancestor's gives panel pixels.
		Point at = component.getLocation();
		for (Component parent = component.getParent(); parent != null; parent = parent.getParent()) {
			at.offset(parent.getLocation().x, parent.getLocation().y);
		}
		// The middle of the component, so the touch lands inside it whatever its size.
		tap(at.x + component.getWidth() / 2, at.y + component.getHeight() / 2);
	}

	/** A player signs in with an account and comes back to the game. */
	public void signIn(GoogleSignInAccount player) {
		// The games clients in the tests are built from this account.
		account = player;
		GoogleSignIn.setLastSignedInAccount(account);
		// Pause and resume is how a player comes back from the sign-in screen, so the activity
		// picks the account up here.
		controller.pause().resume();
		idle(0);
	}

	public FourBy21Panel panel() {
		return (FourBy21Panel) field(PanelView.class, "mPanel", contentView());
	}

	public FourBy21View contentView() {
		android.view.ViewGroup content = controller.get().findViewById(android.R.id.content);
		return (FourBy21View) content.getChildAt(0);
	}

	public SoundPool soundPool() {
		SoundManager soundManager = (SoundManager) field(ApplicationPanel.class, "mSoundManager", panel());
		return (SoundPool) field(SoundManager.class, "mSoundPool", soundManager);
	}

	/** The four sounds finish loading, as a device reports them. */
	public void loadSounds() {
		for (int sound : SOUNDS) {
			shadowOf(soundPool()).notifyResourceLoaded(sound, true);
		}
		idle(0);
	}

	/**
	 * A renamed or missing field fails the test at once as an IllegalStateException.
	 */
	private static Field declared(Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * For a static field the target is null.
	 */
	public static void set(Class<?> type, String name, Object target, Object value) {
		try {
			declared(type, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object field(Class<?> type, String name, Object target) {
		try {
			return declared(type, name).get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void idle(long millis) {
		// Runs main-looper tasks due within millis, moving the clock on by that much.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** A touch at screen pixels, on the dialog when one is showing. */
	public void tap(int x, int y) {
		View screen = activity.getWindow().getDecorView();
		View target = screen;
		int[] offset = { 0, 0 };
		// Only the latest dialog is considered, and only while it shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			target = dialog.getWindow().getDecorView();
			offset = dialogOffset(target);
		}
		long now = SystemClock.uptimeMillis();
		// A showing dialog gets coordinates relative to its own window.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - offset[0], y - offset[1], 0);
		target.dispatchTouchEvent(down);
		// The up comes 50 ms after the down at the same spot: a plain tap, not a drag.
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - offset[0], y - offset[1], 0);
		target.dispatchTouchEvent(up);
		// A list item's click comes once its pressed state has shown.
		idle(target == screen ? 0 : ViewConfiguration.getPressedStateDuration());
	}

	/** A key press, to the dialog when one is showing. */
	public void key(int keyCode) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Keys go to a showing dialog first, as on a device.
		Window.Callback target = (dialog != null && dialog.isShowing()) ? dialog : activity;
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Runs whatever the key press posted before the test looks.
		idle(0);
	}

	/**
	 * Answers the sign-in screen the game started, as a player picking an account and coming back
	 * to the game; returns the screen's action, or null when the game started none.
	 */
	public String answerStartedScreen() {
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		if (screen == null) {
			return null;
		}
		Intent started = screen.intent;
		// Only the sign-in screen is answered; any other screen is just reported by its action.
		if (GoogleSignInClient.ACTION_SIGN_IN.equals(started.getAction())) {
			signIn(new GoogleSignInAccount("Player"));
		}
		return started.getAction();
	}

	private static int[] dialogOffset(View dialogDecor) {
		View screen = dialogDecor.getRootView();
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		// The dialog sits centred: a 1920 px wide display and an 800 px wide dialog give an x
		// offset of (1920 - 800) / 2 = 560.
		return new int[] { (width - screen.getWidth()) / 2, (height - screen.getHeight()) / 2 };
	}

	/** The screen as a person sees it, the dialog on top when one is showing. */
	public void screenshot(String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogDecor = dialog.getWindow().getDecorView();
			int[] offset = dialogOffset(dialogDecor);
			// Half-opaque black dims the game behind the dialog.
			canvas.drawARGB(0x80, 0, 0, 0);
			canvas.translate(offset[0], offset[1]);
			dialogDecor.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
