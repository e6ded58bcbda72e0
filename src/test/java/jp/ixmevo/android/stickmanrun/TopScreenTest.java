/*
 * Checks the top screen's buttons and sound switch. Each button must start its screen or intent:
 * game, ranking, web page, store review, game-feat call or share dialog. The ranking and web
 * screens must close again. The sound button must flip the stored "soundEnable" preference, the
 * button's background image and the music together. The reflection helper for the music player is
 * shared with SoundTest.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import jp.ixmevo.android.stickmanrun.common.Config;
import jp.ixmevo.android.stickmanrun.common.SoundManager;

public class TopScreenTest extends AppTest {

	/** The screen's background music player, or null. */
	static MediaPlayer music(SoundManager sound) throws Exception {
		// Reads the private mpBackground field by reflection; SoundTest uses this helper too, so
		// renaming the field breaks both.
		Field player = SoundManager.class.getDeclaredField("mpBackground");
		player.setAccessible(true);
		return (MediaPlayer) player.get(sound);
	}

	/**
	 * Gives the resource id that the view's background drawable was created from, read through
	 * Robolectric's drawable shadow, so the on and off images can be told apart.
	 */
	static int backgroundOf(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Expects the WebView to be the first child of the content frame, so any layout wrapped around
	 * it would break the cast.
	 */
	static WebView webViewOf(Activity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void buttonsOpenTheirScreensAndEachComesBack() throws Exception {
		TopActivity top = launch();
		click(top, R.id.btnPlay);
		assertEquals(GameActivity.class.getName(),
				shadowOf(top).getNextStartedActivity().getComponent().getClassName());

		click(top, R.id.btnRanking);
		Activity ranking = next(top);
		click(ranking, R.id.btn_back);
		assertTrue(ranking.isFinishing());

		click(top, R.id.btnVfa);
		Activity web = next(top);
		// The web screen must load Config.VFA_URL into its WebView.
		assertEquals(Config.VFA_URL, shadowOf(webViewOf(web)).getLastLoadedUrl());
		web.onBackPressed();
		assertTrue(web.isFinishing());

		click(top, R.id.btnReview);
		Intent review = shadowOf(top).getNextStartedActivity();
		// The review button opens the store page for the app's own package id.
		assertEquals("market://details?id=jp.ixmevo.android.stickmanrun", review.getDataString());

		click(top, R.id.btnGameFeat);
		// Only a log under "GameFeat" shows that the offer wall was called.
		assertFalse(ShadowLog.getLogsForTag("GameFeat").isEmpty());

		click(top, R.id.btnTwitter);
		TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info);
		// The share dialog's info view must hold the full tweet text, link included.
		assertEquals("Stickman Run #StickmanRun https://example.com/app?from=StickmanRun",
				info.getText().toString());
	}

	@Test
	public void soundButtonSwitchesStoresAndFollowsTheMusic() throws Exception {
		TopActivity top = launch();
		// Sound starts off, so this expects no stored true before launch.
		assertFalse(Config.isSoundEnable);
		assertEquals(R.drawable.top_btn_sound_off, backgroundOf(top, R.id.btnSound));
		assertFalse(music(top.soundManager).isPlaying());

		click(top, R.id.btnSound);
		// Here the read defaults to false, so only a stored true passes; below it defaults to
		// true, so only a stored false passes.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(top).getBoolean("soundEnable", false));
		assertEquals(R.drawable.top_btn_sound_on, backgroundOf(top, R.id.btnSound));
		assertTrue(music(top.soundManager).isPlaying());

		click(top, R.id.btnSound);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(top).getBoolean("soundEnable", true));
		assertEquals(R.drawable.top_btn_sound_off, backgroundOf(top, R.id.btnSound));
		assertFalse(music(top.soundManager).isPlaying());
	}
}
