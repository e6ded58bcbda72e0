/*
 * Shows a full-screen splash, passes the screen size to Common.initSetting, then waits 5 seconds
 * and opens TopActivity with a slide animation. The back key is swallowed during the wait, and
 * onDestroy cancels the timer.
 */
package jp.ixmevo.android.stickmanrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import jp.ixmevo.android.stickmanrun.common.Common;
import jp.ixmevo.android.stickmanrun.common.Config;

public class SplashActivity extends Activity {

	private Context mContext;
	private CountDownTimer countAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setting full screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		mContext = this;
		initResource();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Common.trackView(this, Config.SPLASH_SCREEN);
	}

	private void initResource() {
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Runs before the timer starts, so the settings exist by the time TopActivity opens.
		Common.initSetting(mContext, screenWidth, screenHeight);
		moveToTop();
	}

	private void moveToTop() {

		// The tick interval equals the total time, so only onFinish, after 5000 ms, does any work.
		countAnimation = new CountDownTimer(5000, 5000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {// launch to next activity

				Intent intent = new Intent(SplashActivity.this,
						TopActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				// Finishing removes the splash from the back stack, so pressing back on the top
				// screen does not return here.
				finish();
			}
		};
		countAnimation.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes back on both key down and key up, so the splash cannot be closed
		// before the timer fires.
		case KeyEvent.KEYCODE_BACK:
			System.out.println("onKeyDown");
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			System.out.println("onKeyUp");
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		// a splash destroyed before the wait ends opens no top screen
		countAnimation.cancel();
		super.onDestroy();

	}

}
