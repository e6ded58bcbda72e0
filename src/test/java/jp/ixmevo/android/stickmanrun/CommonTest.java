/*
 * Exercises the shared helpers in Common on Robolectric's Android: banner XML read through a file
 * link, the in-place high-score table, preferences and internal files, bitmap scaling and frame
 * animations, and the market link and analytics logging.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import jp.ixmevo.android.stickmanrun.common.Common;
import jp.ixmevo.android.stickmanrun.common.Config;

public class CommonTest extends AppTest {

	@Test
	public void readsTheSpecialBannerFromALink() throws Exception {
		// The banner is read from a temporary file through its file link, which the same URL
		// reading accepts. Only the first android element should come back; the second one's title
		// must not replace the first.
		File xml = File.createTempFile("special", ".xml");
		Files.writeString(xml.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><banners>"
				+ "<android><title>Winter Run</title><from>2026-12-01</from><to>2026-12-31</to>"
				+ "<url>https://example.com/winter</url><banner gif=\"true\">winter.png</banner></android>"
				+ "<android><title>Later</title></android></banners>");
		HashMap<String, String> banner = Common.getXMLContentOfSpecialBanner(xml.toURI().toString());
		assertEquals("Winter Run", banner.get("title"));
		assertEquals("2026-12-01", banner.get("from"));
		assertEquals("2026-12-31", banner.get("to"));
		assertEquals("https://example.com/winter", banner.get("url"));
		assertEquals("winter.png", banner.get("banner"));
		// gif comes from the banner element's attribute, not from an element of its own.
		assertEquals("true", banner.get("gif"));
	}

	@Test
	public void isHighScoreInsertsInPlaceAndKeepsFive() {
		// Trace: 30 goes in next to the existing 30 and pushes the last 0 off the end; 99 takes
		// the top and pushes the other 0 off; 19 is below the lowest 20, so the array stays as it
		// was. An empty table has no place for any score.
		int[] scores = { 50, 30, 20, 0, 0 };
		assertTrue(Common.isHighScore(scores, 30));
		assertArrayEquals(new int[] { 50, 30, 30, 20, 0 }, scores);
		assertTrue(Common.isHighScore(scores, 99));
		assertArrayEquals(new int[] { 99, 50, 30, 30, 20 }, scores);
		assertFalse(Common.isHighScore(scores, 19));
		assertArrayEquals(new int[] { 99, 50, 30, 30, 20 }, scores);
		assertFalse(Common.isHighScore(new int[0], 5));
	}

	@Test
	public void preferencesAndInternalFilesKeepValues() {
		Context app = RuntimeEnvironment.getApplication();
		// Unset keys give these defaults: empty text, -1 and false.
		assertEquals("", Common.GetPreferByString(app, "name"));
		assertEquals(-1, Common.GetPreferByInt(app, "count"));
		assertFalse(Common.GetPreferByBoolean(app, "flag"));
		Common.SetPreferByString(app, "name", "runner");
		Common.SetPreferByInt(app, "count", 3);
		Common.SetPreferByBoolean(app, "flag", true);
		assertEquals("runner", Common.GetPreferByString(app, "name"));
		assertEquals(3, Common.GetPreferByInt(app, "count", 0));
		assertTrue(Common.GetPreferByBoolean(app, "flag"));

		assertTrue(Common.writeFileToInternal(app, "scores.dat", new int[] { 7, 5 }));
		assertArrayEquals(new int[] { 7, 5 }, (int[]) Common.getObjFromInternalFile(app, "scores.dat"));
		// A plain Object is not Serializable, and the write is expected to report false instead of
		// throwing.
		assertFalse(Common.writeFileToInternal(app, "bad.dat", new Object()));
		Common.deleteFileFromInternal(app, "scores.dat");
		assertNull(Common.getObjFromInternalFile(app, "scores.dat"));
	}

	@Test
	public void bitmapsAndAnimationsFromTheResources() {
		Context app = RuntimeEnvironment.getApplication();
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Bitmap scaled = Common.ScaleBitmap(bitmap, 80, 10);
		assertEquals(80, scaled.getWidth());
		assertEquals(10, scaled.getHeight());
		// Asking for the size a bitmap already has returns that same instance, not a copy.
		assertSame(bitmap, Common.ScaleBitmap(bitmap, 40, 20));
		assertNull(Common.ScaleBitmap(null, 1, 1));

		AnimationDrawable frames = Common.createAnimationDrawableSet(app, 1, 3, "top_gamefeat_anim_", 100);
		assertEquals(3, frames.getNumberOfFrames());
		assertFalse(frames.isOneShot());
		// Frames are found by prefix and number, so a range that goes past the last existing
		// resource throws instead of giving a shorter animation.
		assertThrows(Resources.NotFoundException.class,
				() -> Common.createAnimationDrawableSet(app, 1, 4, "top_gamefeat_anim_", 100));
	}

	@Test
	public void marketLinksAndAnalytics() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Common.linkToMarket(activity, "runner");
		assertEquals("market://search?q=runner&c=apps",
				shadowOf(activity).getNextStartedActivity().getDataString());
		ShadowLog.reset();
		Common.trackView(activity, Config.TOP_SCREEN);
		Common.trackEvent(activity, Config.TOP_SCREEN, Config.GA_TOP_PLAY_BTN);
		// Each of the two calls logs one line under the GA tag.
		assertEquals(2, ShadowLog.getLogsForTag("GA").size());
	}
}
