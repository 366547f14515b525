package net.priralia.fourby21;

import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in Robolectric and plays it from standard input, one command a line: tap X Y,
 * left, up, down, right, enter, menu, back, wait MS, quit. After each, the screen is written to
 * target/screen.png. -Dtv=true starts it as a TV.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FourBy21Start {
	private static final String SCREEN = "target/screen.png";

	@Test
	public void play() throws Exception {
		// Reads the system property tv; without it the game starts as a phone.
		FourBy21Host host = new FourBy21Host(Boolean.getBoolean("tv"));
		report(host, "started");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// A blank line splits to one empty word, which the "" case skips.
			String[] words = line.trim().split("\\s+");
			switch (words[0]) {
			case "tap":
				// A tap without two numbers throws and ends the run.
				host.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				break;
			case "left":
				host.key(KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case "up":
				host.key(KeyEvent.KEYCODE_DPAD_UP);
				break;
			case "down":
				host.key(KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case "right":
				host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			case "enter":
				host.key(KeyEvent.KEYCODE_ENTER);
				break;
			case "menu":
				host.key(KeyEvent.KEYCODE_MENU);
				break;
			case "back":
				host.key(KeyEvent.KEYCODE_BACK);
				break;
			case "wait":
				FourBy21Host.idle(Long.parseLong(words[1]));
				break;
			case "quit":
				return;
			// Blank and unknown lines continue past report, so they take no screenshot.
			case "":
				continue;
			default:
				System.out.println("unknown command: " + line);
				continue;
			}
			report(host, line.trim());
		}
	}

	private static void report(FourBy21Host host, String done) throws Exception {
		// Any screen the command opened is answered and named before the screenshot.
		String screen = host.answerStartedScreen();
		if (screen != null) {
			System.out.println("screen opened: " + screen);
		}
		// Each report overwrites the same file.
		host.screenshot(SCREEN);
		System.out.println(done + " -> " + SCREEN);
	}
}
