/*
 * Robolectric tests that check which ResolutionProfile the panel picks for the TV form and for a
 * given screen size, and the layout that profile yields. Each FourBy21Host is built after the
 * qualifiers are set, because the profile is fixed when the host starts. Private state is read by
 * field name through host.get, and keys and taps are fed in as a player would. Roughly the first
 * test plays a short round with the D-pad on TV, and the others check the profile choice and its
 * sizes.
 */
package net.priralia.fourby21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.KeyEvent;

import java.util.Vector;

import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.Button;
import net.priralia.android.ui.CardPanel;
import net.priralia.android.ui.ImagePanel;
import net.priralia.android.ui.ResolutionProfile;
import net.priralia.android.ui.resprofile.HtcOneResolutionProfile;
import net.priralia.android.ui.resprofile.MdpiResolutionProfile;
import net.priralia.android.ui.resprofile.Nexus7ResolutionProfile;
import net.priralia.android.ui.resprofile.Tablet1200ResolutionProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The TV form and the profile the screen's size picks.
 */
@RunWith(RobolectricTestRunner.class)
public class FourBy21ScreensTest {

	@Test
	public void aTvPlaysTheHorizontalLayoutWithTheDpad() {
		// With true the host starts as a TV, which the test expects to get the Amazon TV profile
		// and a 1920 x 1080 background.
		FourBy21Host host = new FourBy21Host(true);
		assertSame(FourBy21AmazonTVResolutionProfile.getInstance(), profile(host));
		Bitmap background = host.get("mBgImage");
		assertEquals(1920, background.getWidth());
		assertEquals(1080, background.getHeight());
		// On TV the settings button and the first streak ball are never added to a parent, so they
		// stay off screen.
		assertNull(host.<Button>get("mSettingsButton").getParent());
		assertNull(host.<ImagePanel[]>get("mStreakBalls")[0].getParent());

		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.<Boolean>get("mRoundActive"));
		// Each key is paired by index with the column it fills: left 0, up 1, down 2, right 3.
		int[] keys = { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_RIGHT };
		Point[] anchors = { new Point(633, 445), new Point(1076, 72), new Point(1076, 811), new Point(1518, 445) };
		for (int column = 0; column < 4; column++) {
			// Cards are queued before each key so that the card dealt to the column is known.
			host.stack(FourBy21GameTest.TWO, FourBy21GameTest.TWO, FourBy21GameTest.TWO);
			host.key(keys[column]);
			Vector<CardPanel> cards = host.<Vector<CardPanel>[]>get("mColumnCardPanels")[column];
			assertEquals(anchors[column], cards.get(0).getLocation());
		}
		// A second left stacks onto column 0; in this layout the next card sits 47 pixels right of
		// the first, at 680, 445.
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		Vector<CardPanel> left = host.<Vector<CardPanel>[]>get("mColumnCardPanels")[0];
		assertEquals(new Point(633 + 47, 445), left.get(1).getLocation());

		// Back ends the round and shows the splash without the game-over sound, and Enter then
		// starts a new round.
		host.key(KeyEvent.KEYCODE_BACK);
		assertFalse(host.<Boolean>get("mRoundActive"));
		assertTrue(host.<ImagePanel>get("mSplashPanel").isVisible());
		assertFalse(FourBy21GameTest.played(host, R.raw.game_over));
		host.key(KeyEvent.KEYCODE_ENTER);
		assertTrue(host.<Boolean>get("mRoundActive"));
	}

	/**
	 * The field is declared on ApplicationPanel, so it is read through that class rather than
	 * through the panel's own class.
	 */
	static ResolutionProfile profile(FourBy21Host host) {
		return (ResolutionProfile) FourBy21Host.field(ApplicationPanel.class, "mResolutionProfile", host.panel());
	}

	@Test
	public void theScreenSizePicksTheProfileAndItsLayoutValues() {
		// Default qualifiers pick the mdpi profile, with a 320-pixel-wide background.
		FourBy21Host host = new FourBy21Host(false);
		assertSame(MdpiResolutionProfile.getInstance(), profile(host));
		assertEquals(320, host.<Bitmap>get("mBgImage").getWidth());
		// Turned or restarted, the activity gets the same panel back, with its game.
		FourBy21Panel panel = host.panel();
		host.controller.recreate();
		assertSame(panel, host.panel());

		// A 720 x 1280 dp mdpi screen picks the Nexus 7 profile; the second invisible column
		// button is then 172 x 566 pixels at x 178.
		RuntimeEnvironment.setQualifiers("w720dp-h1280dp-mdpi");
		host = new FourBy21Host(false);
		assertSame(Nexus7ResolutionProfile.getInstance(), profile(host));
		assertEquals(720, host.<Bitmap>get("mBgImage").getWidth());
		Button column = host.<Button[]>get("mInvisibleColumnButtons")[1];
		assertEquals(566, column.getHeight());
		assertEquals(172, column.getWidth());
		assertEquals(178, column.getLocation().x);
	}

	@Test
	public void theLargestProfileThatFitsIsChosen() {
		// The two larger profiles are added to the defaults so that the choice has more to pick
		// from.
		Vector<ResolutionProfile> profiles = ApplicationPanel.getDefaultResolutionProfiles();
		profiles.add(Tablet1200ResolutionProfile.getInstance());
		profiles.add(FourBy21AmazonTVResolutionProfile.getInstance());
		// On a 1920 x 1080 landscape screen, the first flag false gives HtcOne, and true gives the
		// Amazon TV profile, though both sets of sizes are the same.
		RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-land-mdpi");
		assertSame(HtcOneResolutionProfile.getInstance(),
				ApplicationPanel.determineResolutionProfile(RuntimeEnvironment.getApplication(), false, false, profiles));
		assertSame(FourBy21AmazonTVResolutionProfile.getInstance(),
				ApplicationPanel.determineResolutionProfile(RuntimeEnvironment.getApplication(), true, false, profiles));
		// A 1200 x 1920 portrait screen picks Tablet1200.
		RuntimeEnvironment.setQualifiers("w1200dp-h1920dp-mdpi");
		assertSame(Tablet1200ResolutionProfile.getInstance(),
				ApplicationPanel.determineResolutionProfile(RuntimeEnvironment.getApplication(), false, false, profiles));
	}
}
