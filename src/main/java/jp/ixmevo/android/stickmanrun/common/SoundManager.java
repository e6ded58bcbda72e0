/*
 * Plays one looping background track and one short effect at a time on the music stream, each
 * through its own MediaPlayer that is released and replaced for every new sound. The sound flag
 * blocks effects completely, but only keeps the background from starting. currentBackground stores
 * the last background resource so that onResume and setSoundEnable can rebuild the player. onPause
 * keeps that resource, while stopBackground and cleanup forget it, which turns a later onResume
 * into a no-op.
 */
package jp.ixmevo.android.stickmanrun.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundManager {
	private MediaPlayer mpBackground;
	private MediaPlayer mpEffect;
	
	/**
	 * -1 means no background is remembered; any other value is a resource id passed to
	 * playBackground.
	 */
	private int currentBackground = -1;
	private boolean isSoundEnable = true;
	private AudioManager mAudioManager;
	private float maxVolume;
	public Context mContext;
	
	public SoundManager( Context context, boolean isSoundEnable ) {
		mContext = context;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.isSoundEnable = isSoundEnable;
	}
	
	public boolean isSoundEnable() {
		return isSoundEnable;
	}

	/**
	 * Disabling works because playBackground rebuilds the player without starting it, and enabling
	 * rebuilds it and starts it.
	 */
	public void setSoundEnable(boolean isSoundEnable) {
		this.isSoundEnable = isSoundEnable;
		
		// restart the current background so the new setting takes effect
		if( mpBackground != null && currentBackground != -1 )
			playBackground(currentBackground);
	}
	
	public void playEffect( int resIdEffect ) {
		// When sound is off, the effect is dropped and not played later.
		if( !isSoundEnable ) return;
		
		try {
			if( mpEffect != null ) {
				if( mpEffect.isPlaying() ) mpEffect.stop();
				mpEffect.release();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mpEffect = null;
		
		mpEffect = MediaPlayer.create(mContext, resIdEffect);
		// The volume is a ratio of the current stream volume to its maximum, done in float because
		// maxVolume is a float; a level of 7 out of 15 gives about 0.47.
		final int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// create() has already prepared the player, so it starts at once.
		mpEffect.setVolume(currentVolume/maxVolume, currentVolume/maxVolume);
		mpEffect.start();
		
		
		// Releases the player once it finishes so the field is null again, and the next call has
		// nothing to stop.
		mpEffect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mpEffect.stop();
				mpEffect.release();
				mpEffect = null;
			}
		});
	}

	public void playBackground( int resIdBackground ) {
		
		// release the background, stopping it first if it plays
		if( mpBackground != null ) {
			// stop background
			if( mpBackground.isPlaying() ) mpBackground.stop();
			mpBackground.release();
			mpBackground = null;
		}
		
		mpBackground = MediaPlayer.create(mContext, resIdBackground);
		mpBackground.setLooping(true);
		// When sound is off, the player is still built and the id still recorded, so turning sound
		// on later can restart the same track.
		if( isSoundEnable )
			mpBackground.start();
		
		currentBackground = resIdBackground;
	}
	
	public void updateVolume() {
		final int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only changes a background that is already playing; a new player starts at its default
		// volume.
		if( mpBackground != null && mpBackground.isPlaying() && isSoundEnable ) {
			mpBackground.setVolume(currentVolume/maxVolume, currentVolume/maxVolume);
		}
	}
    /**
     * Leaves currentBackground set so that onResume can play the same track again.
     */
    public void onPause(){
    	if( mpBackground != null ) {
			// stop background
			if( mpBackground.isPlaying() ) mpBackground.stop();
			mpBackground.release();
    	}

		mpBackground = null;
        
    }
    public void onResume() {
    	if( currentBackground != -1 && mContext != null ) {
			// restart background
    		playBackground( currentBackground );
    	}
    }	
    
    public void stopEffect() {
    	// release the effect, stopping it first if it plays
		if( mpEffect != null ) {
			// stop effect
			if( mpEffect.isPlaying() ) mpEffect.stop();
			mpEffect.release();
		}
		
		mpEffect = null;
    }
    public void stopBackground() {
    	// release the background, stopping it first if it plays
		if( mpBackground != null ) {
			// stop background
			if( mpBackground.isPlaying() ) mpBackground.stop();
			mpBackground.release();
		}
		mpBackground = null;
		// Forgetting the track stops onResume and setSoundEnable from bringing it back.
		currentBackground = -1;
    }
    public void cleanup() {
    	stopEffect();
    	stopBackground();

		currentBackground = -1;
    }
}
