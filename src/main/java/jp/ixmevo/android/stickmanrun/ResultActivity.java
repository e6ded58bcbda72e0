/*
 * Shows the end-of-run screen. It reads the score passed in the launching intent and scales every
 * widget from design coordinates in ImageSize to the real screen through Config.ratioX and ratioY.
 * It then shows the score and a level label and saves a qualifying high score. onCreate fixes the
 * order: ratios first, then images, layout, ad views and score, then ad SDK setup, then the
 * full-screen ad decision, because later steps read values set by earlier ones. Buttons route
 * through one onClick switch to sharing, a web view, an ad wall, replay or return, while ad
 * loading starts in onResume only when online and stops in onPause.
 */
package jp.ixmevo.android.stickmanrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.live_aid.aid.AdController;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.ixmevo.android.stickmanrun.common.Common;
import jp.ixmevo.android.stickmanrun.common.Config;
import jp.ixmevo.android.stickmanrun.common.ConnectionDetector;
import jp.ixmevo.android.stickmanrun.common.ImageSize;

public class ResultActivity extends Activity implements OnClickListener {

	/**
	 * Intent extra key under which the caller puts the final score; a missing extra reads as 0 in
	 * onCreate.
	 */
	public static String FINAL_SCORE = "final_score";
	int score;
	private Button restart, gameFeatSdk, vfaGame, top, twitter, btnLine;
	private ImageView imvTable, rankinImageView, pointImageView;
	private TextView scoreGain;
	protected RelativeLayout parent;
	protected LinearLayout vGrpAdv;
	protected Context mContext;
	private ConnectionDetector cd;

	private AdController mAidAdController;
	private AdfurikunLayout adfurikunView;
	private IconLoader<Integer> iconLoader;
	/**
	 * Level label chosen in showScoreAndLevel; it stays empty until then and is reused in the
	 * share text built by getStringToTwitter.
	 */
	private String strLevel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setting full screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_result);

		mContext = this;

		parent = (RelativeLayout) findViewById(R.id.top_layout);
		gameFeatSdk = (Button) findViewById(R.id.btnGameFeatSdk);
		vfaGame = (Button) findViewById(R.id.btnVfaGame);
		top = (Button) findViewById(R.id.btnGoTop);
		restart = (Button) findViewById(R.id.btnRestart);
		twitter = (Button) findViewById(R.id.btnTwitter);
		btnLine = (Button) findViewById(R.id.btnLine);
		scoreGain = (TextView) findViewById(R.id.tvScore);
		rankinImageView = (ImageView) findViewById(R.id.rankin);
		pointImageView = (ImageView) findViewById(R.id.point);
		imvTable = (ImageView) findViewById(R.id.table);

		gameFeatSdk.setOnClickListener(this);
		vfaGame.setOnClickListener(this);
		top.setOnClickListener(this);
		restart.setOnClickListener(this);
		twitter.setOnClickListener(this);
		btnLine.setOnClickListener(this);

		// Screen size and the scale ratios are written into shared Config fields, so they must be
		// set before any init method below uses them for sizes and margins.
		Display display = getWindowManager().getDefaultDisplay();
		Config.SCREEN_WIDTH = display.getWidth();
		Config.SCREEN_HEIGHT = display.getHeight();

		// Each ratio maps design pixels to real pixels; for example a real width of 1280 against a
		// design width of 640 gives ratioX 2.0, so a 100-wide design element is laid out 200 px
		// wide.
		Config.ratioX = (float) Config.SCREEN_WIDTH / ImageSize.SCREEN_WIDTH;
		Config.ratioY = (float) Config.SCREEN_HEIGHT / ImageSize.SCREEN_HEIGHT;
		// Read before initResource, which displays and stores this score.
		score = getIntent().getIntExtra(FINAL_SCORE, 0);

		rankinImageView.setVisibility(View.GONE);

		initImage();
		initContentLayout();
		initResource();
		// initBead and initAid run before showAdv because the ad chosen there calls
		// Config.mBeadOptional or mAidAdController.
		initBead();
		initAid();
		showAdv();
	}

	private void initContentLayout() {

		// Every widget gets an absolute box: its ImageSize width, height, x and y multiplied by
		// the matching ratio and truncated to int.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_TABLE_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_TABLE_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_TABLE_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_TABLE_Y * Config.ratioY);

		imvTable.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_table));
		imvTable.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_TOP_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_TOP_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_TOP_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_TOP_Y * Config.ratioY);
		top.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_RESTART_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_RESTART_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_RESTART_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_RESTART_Y * Config.ratioY);
		restart.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_GAMEFEAT_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_GAMEFEAT_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_GAMEFEAT_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_GAMEFEAT_Y * Config.ratioY);
		gameFeatSdk.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_VFA_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_VFA_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_VFA_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_VFA_Y * Config.ratioY);
		vfaGame.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_TWITTER_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_TWITTER_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_TWITTER_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_TWITTER_Y * Config.ratioY);
		twitter.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_LINE_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_LINE_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_LINE_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_LINE_Y * Config.ratioY);
		btnLine.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_RANKIN_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_RANKIN_HEIGHT * Config.ratioY));
		params.leftMargin = (int) (ImageSize.RESULT_RANKIN_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_RANKIN_Y * Config.ratioY);
		rankinImageView.setLayoutParams(params);

		// The score text wraps its content; only its position is scaled, while its size comes from
		// the text size set below.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (ImageSize.RESULT_SCORE_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_SCORE_Y * Config.ratioY);

		scoreGain.setTypeface(Config.fontRanking);
		// Screens 1080 px wide or more use a fixed size of 30; narrower ones scale 30 by ratioY
		// and truncate, so ratioY 0.75 gives 22.
		if (Config.SCREEN_WIDTH >= 1080) {
			scoreGain.setTextSize(30);
		} else {
			scoreGain.setTextSize((int) (30 * Config.ratioY));
		}
		
		scoreGain.setTextColor(Color.parseColor("#990000"));

		scoreGain.setGravity(Gravity.CENTER_HORIZONTAL);
		scoreGain.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (ImageSize.RESULT_POINT_WIDTH * Config.ratioX),
				(int) (ImageSize.RESULT_POINT_HEIGH * Config.ratioY));

		params.leftMargin = (int) (ImageSize.RESULT_POINT_X * Config.ratioX);
		params.topMargin = (int) (ImageSize.RESULT_POINT_Y * Config.ratioY);
		pointImageView.setLayoutParams(params);
		// The point image is sized and placed but hidden here.
		pointImageView.setVisibility(View.GONE);

		this.showAniButton();
	}

	/**
	 * Counts result screens through Common and shows a full-screen ad only once the stored count
	 * reaches 3, then resets the count, so other visits show only the banner ads.
	 */
	private void showAdv() {
		Common.saveResultInterval();
		if (Common.getResultInterval() >= 3) {
			Random random = new Random();
			// nextInt(100) gives 0 to 99 and percent / 10 is 0 to 9, so values 0 to 79 (80
			// percent) pick the delayed AdController dialog and 80 to 99 pick the mBeadOptional
			// ad.
			int percent = random.nextInt(100);
			Log.i("result_interval showAdv", "" + percent);
			if ((percent / 10) <= 7) {
				Log.i("result_interval showAdv", "Aid adv show");
				Handler handler = new Handler();
				// The dialog is shown 3000 ms after the screen opens, posted on the main thread
				// through this Handler.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mAidAdController
								.showDialog(AdController.DialogType.ON_DEMAND);
					}

				}, 3000);
			} else {
				Log.i("result_interval showAdv", "Bead adv show");
				Config.mBeadOptional.showAd(this);
			}
			Common.resetResultInterval();
		}
	}

	private String getStringFromscore(int score) {
		return "" + score;
	}

	private void initImage() {

		parent.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_background));

		top.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_btn_top_frame));
		restart.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_btn_replay_frame));
		gameFeatSdk.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_btn_gamefeat_frame));
		vfaGame.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_btn_vfa_frame));
		twitter.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_btn_twitter_frame));
		btnLine.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_btn_line));
		rankinImageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.result_img_rankin));
		pointImageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.rankin_point));
	}

	/**
	 * Creates the shared Config.mBeadOptional through Common only when none exists yet, so it is
	 * built once and reused across screens, then shows its ad on every visit.
	 */
	private void initBead() {

		if (Config.mBeadOptional == null) {
			Common.initBead(this);
		}

		Config.mBeadOptional.showAd(this);
	}

	/**
	 * onResume and onPause start and stop this controller's preloading, so it must exist before
	 * those run.
	 */
	private void initAid() {
		if (mAidAdController == null) {
			mAidAdController = new AdController("YOUR_AID_MEDIA_CODE", this);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logged each time the screen becomes visible, including returns from the web view or
		// share apps.
		Common.trackView(this, Config.RESULT_SCREEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGameFeatSdk:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_ADS_GAME_FEAT);
			GameFeatAppController.show(mContext);
			break;

		case R.id.btnVfaGame:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_VFA_BTN);
			startActivity(new Intent(mContext, WebviewActivity.class));
			break;

		case R.id.btnTwitter:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_TWITTER_BTN);
			Common.SNSTwitter(this, getStringToTwitter());
			break;

		case R.id.btnLine:
			// The share link is the fixed message URL with the same share text appended directly
			// as its query.
			String url = "http://line.naver.jp/R/msg/text/?"
					+ getStringToTwitter();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;

		case R.id.btnGoTop:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_TOP_BTN);
			// Finishing returns to whichever activity is below this one on the back stack.
			finish();
			break;

		case R.id.btnRestart:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_REPLAY_BTN);
			// The new game is started before finishing so this screen is not left on the back
			// stack behind it.
			startActivity(new Intent(mContext, GameActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds "<app name> で<score>points <level> #<hashtag> <store url>", where the store URL is
	 * Config.STORE_URL formatted with the hashtag; a score of 120 yields "... で120points ...".
	 */
	private String getStringToTwitter() {
		String gameTitile = getString(R.string.app_name);
		String store_url = String.format(Config.STORE_URL, Config.HASHTAG);
		return String.format("%s で%dpoints %s #%s %s", gameTitile,
				score, strLevel, Config.HASHTAG, store_url);
	}

	/**
	 * Called from initResource; sets up the icon ads and the connection check used by onResume,
	 * then brings the ad strip in front of every view added so far.
	 */
	protected void loadContentLayout() {
		setUpIconLoader();
		cd = new ConnectionDetector(mContext);
		parent.bringChildToFront(vGrpAdv);
	}

	private void setUpIconLoader() {

		// The null check keeps the loader and its touch listeners from being set up twice.
		if (iconLoader == null) {

			try {
				// The strip spans the full screen width and sits on the bottom edge, since its top
				// margin is the screen height minus its height.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						Config.SCREEN_WIDTH, Config.ADV_ICON_HEIGHT);
				lp.leftMargin = 0;
				lp.topMargin = Config.SCREEN_HEIGHT - Config.ADV_ICON_HEIGHT;

				iconLoader = new IconLoader<Integer>("YOUR_ASTA_MEDIA_CODE",
						mContext);

				vGrpAdv = (LinearLayout) findViewById(R.id.ads);
				vGrpAdv.setLayoutParams(lp);

				int c = vGrpAdv.getChildCount();

				for (int i = 0; i < c; i++) {

					View view = vGrpAdv.getChildAt(i);

					// Only IconCell children are tied to the loader; other children of the strip
					// are left unchanged.
					if (view instanceof IconCell) {
						IconCell cell = (IconCell) view;
						cell.setTitleColor(Color.WHITE);
						cell.addToIconLoader(iconLoader);
						cell.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									System.out.println("click on icon adv");
									Common.trackEvent(mContext,
											Config.RESULT_SCREEN,
											Config.GA_ADS_ASTA);
								}
								// Returning false leaves the touch unconsumed, so the cell still
								// handles the tap after the event is logged.
								return false;
							}
						});
					}
				}

				// refresh the icons automatically
				iconLoader.setRefreshInterval(15);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Icon loading, ad preloading and the strip's visibility are only started when a
		// connection is found; the banner resumes either way.
		if (cd.isConnectingToInternet()) {
			vGrpAdv.setVisibility(View.VISIBLE);
			// BEGIN: ASTA
			iconLoader.startLoading();
			// END: ASTA
			// AID
			mAidAdController.startPreloading();
		}
		adfurikunView.onResume();
	}

	/**
	 * Stops each ad source whether or not onResume started it.
	 */
	@Override
	public void onPause() {
		// AID
		mAidAdController.stopPreloading();

		adfurikunView.onPause();
		// BEGIN: ASTA
		iconLoader.stopLoading();
		// END: ASTA
		super.onPause();

	}

	private void initResource() {
		// The banner view is added at the top-left, 640 by 100 design pixels scaled by the ratios,
		// and starts rotating ads at once.
		adfurikunView = new AdfurikunLayout(this);
		// set AppKey
		adfurikunView.setAdfurikunAppKey("YOUR_ADFURIKUN_APP_KEY");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (640 * Config.ratioX), (int) (100 * Config.ratioY));
		lp.leftMargin = 0;
		lp.topMargin = 0;
		parent.addView(adfurikunView, lp);
		// start ad
		adfurikunView.startRotateAd();

		// Runs after the banner is added, so the icon strip is brought in front of it.
		loadContentLayout();
		showScoreAndLevel(score);

	}

	private void showScoreAndLevel(int score) {
		// Stores the score first; the text size rule below mirrors the one for the score text, 27
		// fixed or scaled by ratioY.
		postToScoreCenter(score);
		int sizeText = 0;
		if (Config.SCREEN_WIDTH >= 1080) {
			sizeText = 27;
		} else {
			sizeText = (int) (27 * Config.ratioY);
		}
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.leftMargin = (int) (ImageSize.RESULT_LEVEL_X * Config.ratioX);
		lp2.topMargin = (int) (ImageSize.RESULT_LEVEL_Y * Config.ratioY);

		TextView txtLevel = new TextView(this);
		txtLevel.setTextSize(sizeText);
		txtLevel.setTextColor(Color.WHITE);
		txtLevel.setGravity(Gravity.LEFT);
		txtLevel.setLayoutParams(lp2);
		txtLevel.setTypeface(Config.fontRanking);

		parent.addView(txtLevel);

		// Thresholds are checked from the highest down so a score gets the highest level it
		// reaches; a score below LEVEL_1 gets LEVEL_STRING[0].
		if (score >= Config.LEVEL_3) {
			strLevel = Config.LEVEL_STRING[3];
		} else if (score >= Config.LEVEL_2) {
			strLevel = Config.LEVEL_STRING[2];
		} else if (score >= Config.LEVEL_1) {
			strLevel = Config.LEVEL_STRING[1];
		} else {
			strLevel = Config.LEVEL_STRING[0];
		}

		txtLevel.setText(strLevel);
		// Only scores above 1 get the plural, so 0 and 1 show "POINT".
		if (score > 1) {
			scoreGain.setText(getStringFromscore(score) + " POINTS");
		} else {
			scoreGain.setText(getStringFromscore(score) + " POINT");
		}

	}

	/**
	 * Adds an animated image over the ad-wall button at its scaled design position.
	 */
	private void showAniButton() {
		AnimationDrawable ani2 = Common
				.createAnimationDrawableSet(this, 1, 3, "top_gamefeat_anim_",
						100);
		ImageView animGameFeat2 = new ImageView(this);
		animGameFeat2.setBackgroundDrawable(ani2);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(
				(int) (ImageSize.RESULT_ANIM_GAMEFEAT_X * Config.ratioX),
				(int) (ImageSize.RESULT_ANIM_GAMEFEAT_Y * Config.ratioY), 0, 0);
		animGameFeat2.setLayoutParams(lp2);
		parent.addView(animGameFeat2);
		// Starting is posted to the view so it runs after the view is attached; an
		// AnimationDrawable started during onCreate may not animate.
		animGameFeat2.post(new Runnable() {
			@Override
			public void run() {
				ani2.start();
			}
		});
	}

	/**
	 * Loads the stored score array from highScore.dat and asks Common whether this score belongs
	 * in it; only then is the score sent through Common.sendScore and the same array written back
	 * to the file.
	 */
	private void postToScoreCenter(int score) {
		int scoreCurrent[] = (int[]) Common.getObjFromInternalFile(mContext,
				"highScore.dat");
		boolean isTopFive = Common.isHighScore(scoreCurrent, score);
		if (isTopFive) {
			rankinImageView.setVisibility(View.GONE);
			Common.sendScore(this, score);
			Common.writeFileToInternal(mContext,
					"highScore.dat", scoreCurrent);
		}
	}

}
