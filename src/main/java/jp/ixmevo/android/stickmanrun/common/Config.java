package jp.ixmevo.android.stickmanrun.common;

import android.content.SharedPreferences;
import android.graphics.Typeface;

import jp.beyond.bead.Bead;
import jp.maru.scorecenter.ScoreCenter;

/**
 * Settings shared by every screen. The screen values are set by Common.initSetting and the
 * screens' own onCreate.
 */
public class Config {
	// real screen size and its ratio to the ImageSize design size
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float ratioX = 1f;
	public static float ratioY = 1f;

	public static int ADV_NORMAL_HEIGHT;
	public static int ADV_ICON_HEIGHT;

	public static boolean isSoundEnable;
	public static ScoreCenter scoreCenter;
	public static SharedPreferences sharedPref;
	public static Typeface fontRanking;

	// Bead optional ad, shown again at most every INTERVER_BEAD seconds
	public static Bead mBeadOptional;
	public static int INTERVER_BEAD = 60;

	// Google Analytics
	public static final String TRACKER_ID = "YOUR_GA_TRACKER_ID";

	public static final String SPLASH_SCREEN = "Splash Screen";
	public static final String TOP_SCREEN = "Top Screen";
	public static final String RANKIN_SCREEN = "Ranking Screen";
	public static final String RESULT_SCREEN = "Result Screen";

	public static final String GA_ADS_GAME_FEAT = "GameFeat";
	public static final String GA_ADS_ASTA = "Asta Icon";
	public static final String GA_TOP_PLAY_BTN = "Play Button";
	public static final String GA_TOP_RANKIN_BTN = "Ranking Button";
	public static final String GA_TOP_VFA_BTN = "VFA Button";
	public static final String GA_TOP_SOUND_BTN = "Sound Button";
	public static final String GA_TOP_REVIEW_BTN = "Review Button";
	public static final String GA_TOP_TWITTER_BTN = "Twitter Button";
	public static final String GA_RANKIN_BACK_BTN = "Back Button";
	public static final String GA_RANKIN_SCORE_CENTER_BTN = "Score Center Button";
	public static final String GA_RESULT_TOP_BTN = "Top Button";
	public static final String GA_RESULT_REPLAY_BTN = "Replay Button";
	public static final String GA_RESULT_VFA_BTN = "VFA Button";
	public static final String GA_RESULT_TWITTER_BTN = "Twitter Button";

	// score thresholds of the levels (a run scores about 10 points a second at first, and more as
	// it speeds up); LEVEL_STRING[0] is below LEVEL_1
	public static int LEVEL_1 = 20;
	public static int LEVEL_2 = 100;
	public static int LEVEL_3 = 700;
	public static final String[] LEVEL_STRING = { "BEGINNER", "RUNNER", "SPRINTER", "CHAMPION" };

	// sharing
	public static final String HASHTAG = "StickmanRun";
	/** Takes HASHTAG as its one %s. */
	public static final String STORE_URL = "https://example.com/app?from=%s";
	/** The VFA page that WebviewActivity shows. */
	public static final String VFA_URL = "https://example.com/";

	public enum FROM {
		TWITTER_POST, TWITTER_LOGIN
	}

	public enum MESSAGE {
		SUCCESS, DUPLICATE, FAILED
	}
}
