/*
 * Checks the launcher path. The splash screen ignores the back key, waits 5000 ms of main-thread
 * time, then finishes and opens TopActivity with the play button showing, and by then
 * highScore.dat holds five zeros.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;

import jp.ixmevo.android.stickmanrun.common.Common;

/** The start: `mvn -B test -Dtest=StartTest` runs the app from its launcher to the top screen. */
public class StartTest extends AppTest {

	@Test
	public void splashIgnoresBackThenOpensTheTopScreen() throws Exception {
		Activity splash = startSplash();
		assertTrue(splash instanceof SplashActivity);
		// Both the down and up events of the back key are sent, and the splash must still stay
		// open.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// 4900 ms is just short of the delay, so nothing may have started yet; the next 100 ms
		// reach 5000 in all and must finish the splash.
		idle(4900);
		assertFalse(splash.isFinishing());
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());

		idle(100);
		assertTrue(splash.isFinishing());
		Activity top = next(splash);
		assertTrue(top instanceof TopActivity);
		assertTrue(top.findViewById(R.id.btnPlay).isShown());
		// An all-zero array of five shows the score file is created before any game is played.
		assertArrayEquals(new int[5], (int[]) Common.getObjFromInternalFile(top, "highScore.dat"));
	}
}
