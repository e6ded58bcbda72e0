/*
 * Checks SoundManager's two players, background music and sound effects, by reading its private
 * player fields through reflection. Music follows the sound setting: with sound off a player is
 * created but stays silent. onPause releases the player, onResume rebuilds it unless the music was
 * stopped, and updateVolume copies the music stream volume into the player. A sound effect creates
 * a player only when sound is on, each new effect ends the previous player, and cleanup clears it.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import jp.ixmevo.android.stickmanrun.common.SoundManager;

public class SoundTest extends AppTest {

	/**
	 * Reads the private mpEffect field by reflection, so renaming that field breaks this helper at
	 * run time, not at compile time.
	 */
	static MediaPlayer effect(SoundManager sound) throws Exception {
		Field player = SoundManager.class.getDeclaredField("mpEffect");
		player.setAccessible(true);
		return (MediaPlayer) player.get(sound);
	}

	@Test
	public void musicFollowsSettingPauseAndResume() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SoundManager sound = new SoundManager(app, false);
		sound.playBackground(R.raw.bgm_top);
		MediaPlayer silent = TopScreenTest.music(sound);
		assertFalse(silent.isPlaying());
		sound.onPause();
		// Pausing releases the music player, so its shadow reaches END.
		assertEquals(State.END, shadowOf(silent).getState());
		sound.onResume();
		silent = TopScreenTest.music(sound);
		// Switching sound on ends the silent player made by onResume and starts a new one, which
		// the next two asserts tell apart.
		sound.setSoundEnable(true);
		assertEquals(State.END, shadowOf(silent).getState());
		assertTrue(TopScreenTest.music(sound).isPlaying());

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Half the maximum volume should give a player volume near 0.5. For example, a maximum of
		// 15 gives 7, and 7/15 ≈ 0.47, which is inside the 0.05 tolerance.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		sound.updateVolume();
		assertEquals(0.5f, shadowOf(TopScreenTest.music(sound)).getLeftVolume(), 0.05f);

		sound.onPause();
		// The second onPause leaves the field null, so only onResume brings the music back.
		assertNull(TopScreenTest.music(sound));
		sound.onResume();
		assertTrue(TopScreenTest.music(sound).isPlaying());
		sound.stopBackground();
		// After stopBackground, onResume must not recreate the music.
		sound.onResume();
		assertNull(TopScreenTest.music(sound));
	}

	@Test
	public void effectsPlayOnlyWithSoundOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SoundManager sound = new SoundManager(app, false);
		sound.playEffect(R.raw.se_jump);
		// With sound off, playEffect creates no player at all.
		assertNull(effect(sound));
		sound.setSoundEnable(true);
		sound.playEffect(R.raw.se_jump);
		MediaPlayer first = effect(sound);
		assertTrue(first.isPlaying());
		first.pause();
		// Playing again while the old player is paused ends that player and plays a fresh one.
		sound.playEffect(R.raw.se_jump);
		assertEquals(State.END, shadowOf(first).getState());
		assertTrue(effect(sound).isPlaying());
		sound.cleanup();
		assertNull(effect(sound));
	}
}
