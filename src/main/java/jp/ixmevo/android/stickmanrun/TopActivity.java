/*
 * Builds the top screen: each button is looked up in the layout, given its drawable and a position
 * scaled from design pixels by Config.ratioX/ratioY, and sent to onClick, which logs an analytics
 * event before acting. The sound button flips the shared Config.isSoundEnable, saves it and tells
 * this screen's SoundManager, so a game opened afterwards builds its own SoundManager with the new
 * setting. The background music follows the activity lifecycle: started in onCreate, paused and
 * resumed with the screen, and released in onDestroy.
 */
package jp.ixmevo.android.stickmanrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.ixmevo.android.stickmanrun.common.Common;
import jp.ixmevo.android.stickmanrun.common.Config;
import jp.ixmevo.android.stickmanrun.common.ImageSize;
import jp.ixmevo.android.stickmanrun.common.SoundManager;

/**
 * Top screen: opens the run, the ranking and the web page, switches the sound and shares the game.
 * Its background music plays while it is showing.
 */
public class TopActivity extends Activity implements OnClickListener {

	private Button sound;
	private Context mContext;
	SoundManager soundManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setting full screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_top);
		mContext = this;

		RelativeLayout parent = (RelativeLayout) findViewById(R.id.top_layout);
		parent.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_background));

		placeButton(R.id.btnPlay, R.drawable.top_btn_play_frame,
				ImageSize.TOP_BUTTON_PLAY_WIDTH, ImageSize.TOP_BUTTON_PLAY_HEIGHT,
				ImageSize.TOP_BUTTON_PLAY_X, ImageSize.TOP_BUTTON_PLAY_Y);
		placeButton(R.id.btnRanking, R.drawable.top_btn_rankin_frame,
				ImageSize.TOP_BUTTON_RANKIN_WIDTH, ImageSize.TOP_BUTTON_RANKIN_HEIGHT,
				ImageSize.TOP_BUTTON_RANKING_X, ImageSize.TOP_BUTTON_RANKING_Y);
		placeButton(R.id.btnGameFeat, R.drawable.top_btn_gamefeat_frame,
				ImageSize.TOP_BUTTON_GAMEFEAT_WIDTH, ImageSize.TOP_BUTTON_GAMEFEAT_HEIGHT,
				ImageSize.TOP_BUTTON_GAMEFEAT_X, ImageSize.TOP_BUTTON_GAMEFEAT_Y);
		placeButton(R.id.btnVfa, R.drawable.top_btn_vfa_frame,
				ImageSize.TOP_BUTTON_VFA_WIDTH, ImageSize.TOP_BUTTON_VFA_HEIGHT,
				ImageSize.TOP_BUTTON_VFA_X, ImageSize.TOP_BUTTON_VFA_Y);
		// The sound button starts with the off image; showSoundImage below replaces it with the
		// image for the current setting.
		sound = placeButton(R.id.btnSound, R.drawable.top_btn_sound_off,
				ImageSize.TOP_BUTTON_SOUND_ON_WIDTH, ImageSize.TOP_BUTTON_SOUND_ON_HEIGHT,
				ImageSize.TOP_BUTTON_SOUND_X, ImageSize.TOP_BUTTON_SOUND_Y);
		placeButton(R.id.btnReview, R.drawable.top_btn_review_frame,
				ImageSize.TOP_BUTTON_REVIEW_WIDTH, ImageSize.TOP_BUTTON_REVIEW_HEIGHT,
				ImageSize.TOP_BUTTON_REVIEW_X, ImageSize.TOP_BUTTON_REVIEW_Y);
		placeButton(R.id.btnTwitter, R.drawable.top_btn_twitter_frame,
				ImageSize.TOP_BUTTON_TWITTER_WIDTH, ImageSize.TOP_BUTTON_TWITTER_HEIGHT,
				ImageSize.TOP_BUTTON_TWITTER_X, ImageSize.TOP_BUTTON_TWITTER_Y);
		showSoundImage();

		// Created with the flag as it stands now; later toggles reach it through setSoundEnable.
		soundManager = new SoundManager(mContext, Config.isSoundEnable);
		soundManager.playBackground(R.raw.bgm_top);
	}

	/**
	 * Sizes and places a button from its design size and position, scaled to the screen.
	 */
	private Button placeButton(int id, int drawable, int width, int height, int x, int y) {
		// The id must name a Button inside a RelativeLayout, because both the cast and the
		// RelativeLayout params below rely on it. Sizes truncate: a 200 px design width gives 100
		// at ratioX 0.5 and 133 at 0.6667.
		Button button = (Button) findViewById(id);
		button.setBackgroundDrawable(getResources().getDrawable(drawable));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (width * Config.ratioX), (int) (height * Config.ratioY));
		params.leftMargin = (int) (x * Config.ratioX);
		params.topMargin = (int) (y * Config.ratioY);
		button.setLayoutParams(params);
		button.setOnClickListener(this);
		return button;
	}

	private void showSoundImage() {
		sound.setBackgroundDrawable(getResources().getDrawable(
				Config.isSoundEnable ? R.drawable.top_btn_sound_on : R.drawable.top_btn_sound_off));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to this screen, so each visit counts as a view, not only the first
		// creation.
		Common.trackView(this, Config.TOP_SCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		soundManager.onResume();
	}

	@Override
	protected void onPause() {
		soundManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the music player; soundManager must not be used after this.
		soundManager.cleanup();
		Common.endBead();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case logs its event first, so the event is recorded even if the action that follows
		// throws.
		case R.id.btnPlay:
			Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_PLAY_BTN);
			startActivity(new Intent(mContext, GameActivity.class));
			break;

		case R.id.btnRanking:
			Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_RANKIN_BTN);
			startActivity(new Intent(mContext, RankingActivity.class));
			break;

		case R.id.btnGameFeat:
			Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_ADS_GAME_FEAT);
			GameFeatAppController.show(mContext);
			break;

		case R.id.btnVfa:
			Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_VFA_BTN);
			startActivity(new Intent(mContext, WebviewActivity.class));
			break;

		case R.id.btnSound:
			Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_SOUND_BTN);
			// The flag is global: it is flipped, saved under soundEnable, pushed to the playing
			// music and then shown on the button.
			Config.isSoundEnable = !Config.isSoundEnable;
			Common.SetPreferByBoolean(mContext, "soundEnable", Config.isSoundEnable);
			soundManager.setSoundEnable(Config.isSoundEnable);
			showSoundImage();
			break;

		case R.id.btnReview:
			Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_REVIEW_BTN);
			Common.linkToReview(this, getPackageName());
			break;

		case R.id.btnTwitter:
			Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_TWITTER_BTN);
			// STORE_URL has one %s, filled with the hashtag; the post then reads the app name, the
			// hashtag after a #, and that address, separated by spaces.
			String store_url = String.format(Config.STORE_URL, Config.HASHTAG);
			Common.SNSTwitter(this, String.format("%s #%s %s",
					getString(R.string.app_name), Config.HASHTAG, store_url));
			break;

		default:
			break;
		}
	}
}
