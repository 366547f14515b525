/*
 * Runs UI components under Robolectric with native graphics, drawing each one straight onto a
 * fresh transparent bitmap and reading back pixels or the first and last inked columns. Touches
 * are built as MotionEvents and fed to onTouchEvent. idle advances the main looper's clock, so the
 * handler-driven timers, rapid fire, flip books and hide delays run deterministically. One test
 * runs a real MainThread on its own thread and measures frames with sleeps.
 */
package net.priralia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.priralia.android.ui.resprofile.HdpiResolutionProfile;
import net.priralia.fourby21.FourBy21Hand;
import net.priralia.fourby21.FourBy21HandPanel;
import net.priralia.fourby21.FourBy21NextValueLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The UI library's components, drawn for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentsTest {

	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	static Bitmap draw(Component component, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// onDraw is called directly, with no view in between, so only the component's own painting
		// is tested.
		component.onDraw(new Canvas(bitmap));
		return bitmap;
	}

	/** The first and last columns with a drawn pixel, or {-1, -1}. */
	static int[] inkColumns(Bitmap bitmap) {
		int first = -1;
		int last = -1;
		// Any pixel with non-zero alpha counts, so last ends as the rightmost inked column.
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
					first = first < 0 ? x : first;
					last = x;
				}
			}
		}
		return new int[] { first, last };
	}

	static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no modifier keys.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	static void idle(long millis) {
		// Advances the looper's clock by the given time and runs every delayed task that falls
		// due.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	static class Recorder extends ActionListener {
		/**
		 * Keeps every event in arrival order, so tests can look one up by press.
		 */
		final List<ActionEvent> events = new ArrayList<ActionEvent>();

		@Override
		public void actionPerformed(ActionEvent action) {
			events.add(action);
		}
	}

	@Test
	public void aJoypadTellsTheDirectionOfATouch() {
		JoypadButton joypad = new JoypadButton();
		joypad.setSize(100, 100);
		Recorder recorder = new Recorder();
		joypad.addActionListener(recorder);
		// Top, left, right and bottom of centre give 0, 2, 3 and 1, and the centre gives 4; at
		// (75, 60), the sideways offset of 25 outweighs the downward 10, so the result is right.
		float[][] touches = { { 50, 10 }, { 10, 50 }, { 90, 50 }, { 50, 90 }, { 50, 50 }, { 75, 60 } };
		int[] directions = { 0, 2, 3, 1, 4, 3 };
		for (int i = 0; i < touches.length; i++) {
			joypad.onTouchEvent(touch(MotionEvent.ACTION_DOWN, touches[i][0], touches[i][1]));
			joypad.onTouchEvent(touch(MotionEvent.ACTION_UP, touches[i][0], touches[i][1]));
			// Each down and up pair produces exactly one event, found at index i.
			assertEquals(directions[i], ((JoypadActionEvent) recorder.events.get(i)).getDirection());
			assertSame(joypad, recorder.events.get(i).getSource());
		}
	}

	@Test
	public void aTetrisJoypadRapidFiresOnlyAwayFromTheTopAndTheCentre() {
		TetrisJoypad joypad = new TetrisJoypad();
		joypad.setSize(100, 100);
		joypad.setRapidFireRate(100);
		Recorder recorder = new Recorder();
		joypad.addActionListener(recorder);
		// Held at the bottom for 1000 ms with a rate of 100 ms, it repeats more than five times.
		joypad.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 90));
		idle(1000);
		joypad.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 90));
		int held = recorder.events.size();
		assertTrue(held > 5);
		for (ActionEvent event : recorder.events) {
			assertEquals(1, ((JoypadActionEvent) event).getDirection());
		}
		idle(1000);
		// After release, no further events arrive.
		assertEquals(held, recorder.events.size());

		recorder.events.clear();
		// The top and the centre each fire once on press and do not repeat while held.
		joypad.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 10));
		joypad.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		idle(1000);
		assertEquals(2, recorder.events.size());
	}

	@Test
	public void aButtonFiresOnPressWithFeedbackAndRapidFireWhileHeld() {
		Bitmap up = solid(20, 20, Color.BLUE);
		Bitmap pressed = solid(20, 20, Color.RED);
		Bitmap disabled = solid(20, 20, Color.GRAY);
		Button button = new Button(up, pressed, disabled);
		Recorder recorder = new Recorder();
		button.addActionListener(recorder);
		// The listener is registered twice, yet each press yields one event, so a duplicate
		// listener is not added again.
		button.addActionListener(recorder);
		int[] feedback = { 0 };
		button.setHapticFeedbackPerformer(() -> feedback[0]++);
		// The action fires on the down touch itself, together with one haptic pulse, and the
		// pressed image shows until release.
		assertTrue(button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
		assertEquals(1, recorder.events.size());
		assertEquals(1, feedback[0]);
		assertEquals(Color.RED, draw(button, 20, 20).getPixel(10, 10));
		// Releasing returns false and restores the up image.
		assertFalse(button.onTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5)));
		assertEquals(Color.BLUE, draw(button, 20, 20).getPixel(10, 10));

		button.setRapidFireRate(50);
		button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		idle(500);
		assertTrue(recorder.events.size() > 5);
		// A parent touch outside the 20 by 20 button stops the repeat.
		button.onParentTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		int afterCancel = recorder.events.size();
		idle(500);
		assertEquals(afterCancel, recorder.events.size());
		button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		// Hiding a held button stops its repeat as well.
		button.setVisible(false);
		afterCancel = recorder.events.size();
		idle(500);
		assertEquals(afterCancel, recorder.events.size());
		button.setVisible(true);
		button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		// A cancel after two downs stops the repeat and brings back the up image.
		button.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 5));
		afterCancel = recorder.events.size();
		idle(500);
		assertEquals(afterCancel, recorder.events.size());
		assertEquals(Color.BLUE, draw(button, 20, 20).getPixel(10, 10));

		button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		// Disabling mid-press shows the disabled image, and further downs are refused with false.
		button.setEnabled(false);
		button.onTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		afterCancel = recorder.events.size();
		assertSame(disabled, button.getImage());
		assertFalse(button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
		assertEquals(afterCancel, recorder.events.size());
		button.setEnabled(true);
		assertSame(up, button.getImage());

		button.setText("Go", 12);
		assertEquals("Go", ((Label) button.getComponent(0)).getText());
		// A second setText reuses the single Label child instead of adding another.
		button.setText("Stop", 12);
		assertEquals(1, button.getComponentCount());
		assertEquals("Stop", ((Label) button.getComponent(0)).getText());
	}

	@Test
	public void aLabelAlignsItsTextAndHidesItselfWhenAsked() {
		Label label = new Label("I", 20);
		label.setSize(100, 20);
		// A size 20 "I" aligned left in 100 pixels must ink within the first 20 columns; right
		// alignment moves it past column 80, and centring puts it between 40 and 60.
		int[] left = inkColumns(draw(label, 100, 20));
		assertTrue(left[0] >= 0 && left[1] < 20);
		label.setAlignment(Label.ALIGN_RIGHT);
		int[] right = inkColumns(draw(label, 100, 20));
		assertTrue(right[0] > 80 && right[1] <= 100);
		label.setAlignment(Label.ALIGN_CENTER);
		int[] centre = inkColumns(draw(label, 100, 20));
		assertTrue(centre[0] > 40 && centre[1] < 60);

		label.setVisible(false);
		// setTextAndHide shows a hidden label at once and hides it when the delay ends.
		label.setTextAndHide("Bonus", 1000);
		assertTrue(label.isVisible());
		assertEquals("Bonus", label.getText());
		idle(1000);
		assertFalse(label.isVisible());
		// Trace: the text is set at 0 ms and reset at 300 ms with 400 ms, so the label is still
		// shown at 600 ms, past the first deadline of 400, and hides at 700.
		label.setTextAndHide("+2 sec", 400);
		idle(300);
		label.setTextAndHide("+4 sec", 400);
		idle(300);
		assertTrue(label.isVisible());
		idle(100);
		assertFalse(label.isVisible());
	}

	@Test
	public void aFlipBookShowsItsFramesInTurnThenTellsItsListeners() {
		Bitmap[] frames = { solid(4, 4, Color.RED), solid(4, 4, Color.GREEN), solid(4, 4, Color.BLUE) };
		// Frames change every 100 ms.
		FlipBook book = new FlipBook(frames, 100, 1);
		int[] completed = { 0 };
		FlipBookListener listener = () -> completed[0]++;
		book.addFlipBookListener(listener);
		// The listener is added twice but completion is counted once, so duplicates are ignored.
		book.addFlipBookListener(listener);
		assertEquals(Color.RED, draw(book, 4, 4).getPixel(1, 1));
		book.start();
		// Starting keeps the first frame; green follows at 100 ms and blue at 200 ms, and
		// completion is told at 300 ms, one interval after the last frame.
		idle(0);
		assertEquals(Color.RED, draw(book, 4, 4).getPixel(1, 1));
		idle(100);
		assertEquals(Color.GREEN, draw(book, 4, 4).getPixel(1, 1));
		idle(100);
		assertEquals(Color.BLUE, draw(book, 4, 4).getPixel(1, 1));
		assertEquals(0, completed[0]);
		idle(100);
		assertEquals(1, completed[0]);
	}

	static class TouchRecorder extends ImagePanel {
		/**
		 * Records each touch in the coordinates the component receives, which shows how the parent
		 * translates them.
		 */
		final List<Point> touches = new ArrayList<Point>();

		TouchRecorder(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			touches.add(new Point((int) event.getX(), (int) event.getY()));
			return true;
		}
	}

	@Test
	public void theComponentTreePaintsInOrderAndTouchesTheTopmostChild() {
		Component root = new Component();
		TouchRecorder below = new TouchRecorder(solid(40, 40, Color.RED));
		TouchRecorder above = new TouchRecorder(solid(40, 40, Color.GREEN));
		below.setLocation(10, 10);
		above.setLocation(30, 30);
		root.add(below);
		root.add(above);
		// below spans 10 to 49 and above spans 30 to 69; children paint in the order they were
		// added, so the overlap at (40, 40) is green.
		Bitmap painted = draw(root, 100, 100);
		assertEquals(Color.RED, painted.getPixel(15, 15));
		assertEquals(Color.GREEN, painted.getPixel(40, 40));
		assertEquals(Color.GREEN, painted.getPixel(65, 65));

		// The touch goes only to the later, topmost child, shifted into its own coordinates: (40,
		// 45) minus (30, 30) is (10, 15).
		assertTrue(root.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 45)));
		assertEquals(1, above.touches.size());
		assertEquals(new Point(10, 15), above.touches.get(0));
		assertTrue(below.touches.isEmpty());
		// The child's top-left pixel counts as inside and maps to (0, 0).
		root.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 30));
		assertEquals(new Point(0, 0), above.touches.get(1));
		// (70, 45) is one column past above's right edge at 69 and outside below, so nothing
		// handles it.
		assertFalse(root.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 70, 45)));
		above.setVisible(false);
		// A hidden child is skipped, so below gets the touch at (30, 35).
		root.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 45));
		assertEquals(new Point(30, 35), below.touches.get(0));

		assertTrue(Component.componentsIntersect(below, above));
		above.setLocation(60, 60);
		// At (60, 60), above starts past below's last column, 49.
		assertFalse(Component.componentsIntersect(below, above));
		Component elsewhere = new Component();
		elsewhere.setSize(100, 100);
		new Component().add(elsewhere);
		// Under a different parent, the test expects no intersection, even though the rectangles
		// overlap by their own coordinates.
		assertFalse(Component.componentsIntersect(below, elsewhere));
		root.remove(above);
		assertFalse(Component.componentsIntersect(below, above));
	}

	@Test
	public void transparentImagesShowTheirBackgroundColour() {
		Bitmap hollow = solid(20, 20, Color.TRANSPARENT);
		hollow.setPixel(0, 0, Color.BLACK);
		TransparentImagePanel panel = new TransparentImagePanel(hollow, Color.YELLOW);
		// Transparent pixels take the background colour, while the one black pixel keeps its own.
		assertEquals(Color.YELLOW, draw(panel, 20, 20).getPixel(10, 10));
		assertEquals(Color.BLACK, draw(panel, 20, 20).getPixel(0, 0));
		panel.setImage(solid(30, 30, Color.TRANSPARENT));
		// The background follows the new image's 30 by 30 size.
		assertEquals(Color.YELLOW, draw(panel, 40, 40).getPixel(25, 25));

		TransparentImageButton button = new TransparentImageButton(hollow, Color.CYAN);
		assertEquals(Color.CYAN, draw(button, 20, 20).getPixel(10, 10));
		button.setImage(null);
		// With no image, the button leaves the pixel untouched.
		assertEquals(Color.TRANSPARENT, draw(button, 30, 30).getPixel(25, 25));
	}

	@Test
	public void aComponentViewDrawsAndTouchesItsRootComponent() {
		ComponentView view = new ComponentView(RuntimeEnvironment.getApplication());
		TouchRecorder root = new TouchRecorder(solid(10, 10, Color.MAGENTA));
		view.setComponent(root);
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(bitmap));
		assertEquals(Color.MAGENTA, bitmap.getPixel(5, 5));
		// The root sits at the origin, so the touch reaches it with unchanged coordinates.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 3, 4));
		assertEquals(new Point(3, 4), root.touches.get(0));
		root.setVisible(false);
		Bitmap hidden = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(hidden));
		// A hidden root is not drawn.
		assertEquals(Color.TRANSPARENT, hidden.getPixel(5, 5));
	}

	@Test
	public void aHandPanelFansOutTheCardsOfItsHand() {
		// Built only for its constructor, which sets the static profile that
		// ApplicationPanel.getValue reads for layout values.
		new ApplicationPanel(new View(RuntimeEnvironment.getApplication()), HdpiResolutionProfile.getInstance(),
				RuntimeEnvironment.getApplication().getSharedPreferences("test", 0)) {
			@Override
			public String getGameName() {
				return "test";
			}

			@Override
			public String getPathForResource(int resourceID) {
				return "";
			}
		};
		CardPanel.setStandardSize(new Dimension(40, 60));
		CardPanel.setBackgroundImage(solid(40, 60, Color.WHITE));
		Bitmap suit = solid(10, 10, Color.RED);
		CardPanel.setBigSuitsImages(new Bitmap[] { suit, suit, suit, suit });
		FourBy21HandPanel panel = new FourBy21HandPanel();
		// An empty panel draws nothing, so inkColumns returns -1.
		assertEquals(-1, inkColumns(draw(panel, 350, 260))[0]);
		FourBy21Hand hand = new FourBy21Hand();
		hand.addCard(new PlayingCard(5, 1));
		panel.setHand(hand);
		int[] single = inkColumns(draw(panel, 350, 260));
		assertEquals(47, single[0]);
		// A single card is one 40 pixel wide card image, so it inks exactly 40 columns.
		assertEquals(47 + 40 - 1, single[1]);
		hand.addCard(new PlayingCard(9, 0));
		hand.addCard(new PlayingCard(12, 2));
		int[] fanned = inkColumns(draw(panel, 350, 260));
		// With three cards, the fan reaches column 0 on the left and extends past column 150.
		assertEquals(0, fanned[0]);
		assertTrue(fanned[1] > 150);
	}

	@Test
	public void letterSpacingWidensTheNextValueLabel() {
		FourBy21NextValueLabel tight = new FourBy21NextValueLabel("888", 30, 0f);
		FourBy21NextValueLabel wide = new FourBy21NextValueLabel("888", 30, 0.5f);
		tight.setSize(200, 40);
		wide.setSize(200, 40);
		int tightWidth = inkColumns(draw(tight, 200, 40))[1];
		int wideWidth = inkColumns(draw(wide, 200, 40))[1];
		// A spacing of 0.5 against 0 must widen the three glyphs by more than 20 pixels.
		assertTrue(wideWidth > tightWidth + 20);

		// Before Lollipop the glyphs are drawn one by one, and centred as a whole.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
		try {
			tight.setAlignment(Label.ALIGN_CENTER);
			int[] centred = inkColumns(draw(tight, 200, 40));
			// Centred means the margin left of the first inked column and the margin right of the
			// last one differ by less than 6.
			assertTrue(Math.abs(centred[0] - (199 - centred[1])) < 6);
		} finally {
			// Restoring the static field in finally keeps the other tests on the
			// Lollipop-and-later path, even when an assertion fails.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
		}
	}

	@Test
	public void aTimerCountsDownTellsItsListenersAndTakesAddedTime() {
		TimerPanel timer = new TimerPanel(null, 20);
		List<Long> ticks = new ArrayList<Long>();
		timer.addTimerListener(ticks::add);
		timer.restart(3000);
		assertTrue(timer.isRunning());
		draw(timer, 100, 40);
		// There is no tick by 990 ms; by 1010 ms the first one arrives with between 1980 and 2000
		// ms left, once the shown second changes.
		idle(990);
		assertTrue(ticks.isEmpty());
		idle(20);
		assertTrue(ticks.get(0) < 2000 && ticks.get(0) >= 1980);
		// Trace: about 1990 ms left plus 2000 gives about 3990, which is above 3000.
		timer.addTime(2000);
		assertTrue(timer.getMillisRemaining() > 3000);
		timer.pause();
		// While paused, ten seconds of clock change nothing.
		idle(10000);
		assertTrue(timer.getMillisRemaining() > 3000);
		timer.resume();
		// 5000 ms outlasts the remaining time, so the last tick reports 0 and the timer stops.
		idle(5000);
		assertEquals(Long.valueOf(0), ticks.get(ticks.size() - 1));
		assertFalse(timer.isRunning());
		timer.restart(3000);
		idle(1000);
		// The second restart replaces the first, so 3500 ms after the first restart the timer is
		// still running, even though 3000 had been set.
		timer.restart(5000);
		idle(2500);
		assertTrue(timer.isRunning());

		TimerArc arc = new TimerArc();
		arc.setSize(40, 40);
		arc.setForeground(Color.BLUE);
		// A quarter fills only the top-left quadrant here: (10, 10) is blue, while (30, 30) and
		// (30, 10) stay clear.
		arc.setPercent(0.25f);
		Bitmap quarter = draw(arc, 40, 40);
		assertEquals(Color.BLUE, quarter.getPixel(10, 10));
		assertEquals(Color.TRANSPARENT, quarter.getPixel(30, 30));
		assertEquals(Color.TRANSPARENT, quarter.getPixel(30, 10));
	}

	@Test
	public void aDelayTimerActsWhenItsDelayEnds() {
		boolean[] done = { false };
		new DelayTimer(500, 1000) {
			@Override
			public void onFinish() {
				done[0] = true;
			}
		}.start();
		// The first argument is the delay: nothing has happened at 400 ms, and onFinish runs at
		// 500 ms.
		idle(400);
		assertFalse(done[0]);
		idle(100);
		assertTrue(done[0]);
	}

	@Test
	public void theDefaultMeasurerGivesEachDisplayClassItsSize() {
		ResolutionMeasurer measurer = new DefaultResolutionMeasurer();
		assertEquals(1080, DefaultResolutionMeasurer.getHTCOneWidth());
		assertEquals(1440, DefaultResolutionMeasurer.getQuadHDWidth());
		int[] heights = { measurer.getMinimumLDPIHeight(), measurer.getMinimumMDPIHeight(),
				measurer.getMinimumHDPIHeight(), measurer.getMinimumAmazonFire600Height(),
				measurer.getMinimumNexus7Height(), measurer.getMinimumTabletScaled900Height(),
				measurer.getMinimumHtcOneHeight(), measurer.getMinimumTablet1200Height(),
				measurer.getMinimumQuadHDHeight(), measurer.getMinimumNexus10Height() };
		// The minimum heights must rise strictly in the listed order, from LDPI to Nexus 10.
		for (int i = 1; i < heights.length; i++) {
			assertTrue(heights[i - 1] < heights[i]);
		}
	}

	static class CountingSurfaceView extends PanelSurfaceView {
		/**
		 * volatile because the MainThread writes it while the test thread reads it.
		 */
		volatile int frames;

		CountingSurfaceView() {
			// A real activity from Robolectric serves as the context.
			super(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		}

		@Override
		public void update() {
			frames++;
		}
	}

	@Test
	public void aMainThreadRunsFramesWhileTheSurfaceExists() throws Exception {
		CountingSurfaceView view = new CountingSurfaceView();
		// Calling the callback directly starts the MainThread without a real surface.
		view.surfaceCreated(view.getHolder());
		Thread.sleep(300);
		// surfaceDestroyed joins the thread, so the count is final when it returns and is
		// unchanged 100 ms later.
		view.surfaceDestroyed(view.getHolder());
		int frames = view.frames;
		assertTrue(frames > 3);
		Thread.sleep(100);
		assertEquals(frames, view.frames);
		assertNotEquals(0, frames);
	}
}
