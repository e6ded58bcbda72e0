/*
 * Holds fixed pixel sizes and positions for the images and buttons of the top, ranking and result
 * screens, laid out on a 1280 by 720 screen. Most positions come from other fields: X values pin
 * an image to the right screen edge by subtracting its width from SCREEN_WIDTH, and Y values stack
 * one item below another with a fixed gap. The fields are static and not final, so their
 * initializers run once in textual order when the class loads. Each field may only use fields
 * declared above it, and changing a size later does not move the positions already worked out from
 * it.
 */
package jp.ixmevo.android.stickmanrun.common;

/**
 * Has no methods and is only read through its static fields; the screen code that reads them is
 * elsewhere.
 */
public class ImageSize {
	// screen size
	public static int SCREEN_WIDTH = 1280;
	public static int SCREEN_HEIGHT = 720;
	
	// logo
	public static int LOGO_WIDTH = 1280;
	public static int LOGO_HEIGHT = 720;
	
	// top button
	public static int TOP_BUTTON_PLAY_WIDTH = 373;
	public static int TOP_BUTTON_PLAY_HEIGHT = 94;
	
	public static int TOP_BUTTON_RANKIN_WIDTH = 376;
	public static int TOP_BUTTON_RANKIN_HEIGHT = 88;
	
	public static int TOP_BUTTON_GAMEFEAT_WIDTH = 420;
	public static int TOP_BUTTON_GAMEFEAT_HEIGHT = 72;
	
	public static int TOP_BUTTON_VFA_WIDTH = 418;
	public static int TOP_BUTTON_VFA_HEIGHT = 78;
	
	public static int TOP_BUTTON_SOUND_OFF_WIDTH = 72;
	public static int TOP_BUTTON_SOUND_OFF_HEIGHT = 72;
	
	public static int TOP_BUTTON_SOUND_ON_WIDTH = 72;
	public static int TOP_BUTTON_SOUND_ON_HEIGHT = 73;
	
	public static int TOP_BUTTON_MANUAL_WIDTH = 72;
	public static int TOP_BUTTON_MANUAL_HEIGHT = 73;
	
	public static int TOP_BUTTON_INFO_WIDTH = 72;
	public static int TOP_BUTTON_INFO_HEIGHT = 72;
	
	public static int TOP_BUTTON_REVIEW_WIDTH = 72;
	public static int TOP_BUTTON_REVIEW_HEIGHT = 72;
	
	public static int TOP_BUTTON_TWITTER_WIDTH = 72;
	public static int TOP_BUTTON_TWITTER_HEIGHT = 73;
	
	public static int TOP_ANIM_GAMEFEAT_WIDTH = 145;
	public static int TOP_ANIM_GAMEFEAT_HEIGHT = 137;
	
	public static int TOP_ANIM_RANKIN_WIDTH = 78;
	public static int TOP_ANIM_RANKIN_HEIGHT = 75;
	
	
	// top - button position
	public static int TOP_BUTTON_PLAY_X = SCREEN_WIDTH - TOP_BUTTON_PLAY_WIDTH;
	/**
	 * The play button's X above is 1280 - 373 = 907, so its right edge meets the screen's right
	 * edge.
	 */
	public static int TOP_BUTTON_PLAY_Y = 200;
	
	public static int TOP_BUTTON_RANKING_X = SCREEN_WIDTH - TOP_BUTTON_RANKIN_WIDTH;
	/**
	 * X is 1280 - 376 = 904 and Y is 200 + 88 + 30 = 318; the step adds the ranking button's own
	 * height, not the play button's.
	 */
	public static int TOP_BUTTON_RANKING_Y = TOP_BUTTON_PLAY_Y + TOP_BUTTON_RANKIN_HEIGHT + 30;
	
	public static int TOP_BUTTON_GAMEFEAT_X = SCREEN_WIDTH - TOP_BUTTON_GAMEFEAT_WIDTH;
	/**
	 * X is 1280 - 420 = 860 and Y is 318 + 72 + 40 = 430.
	 */
	public static int TOP_BUTTON_GAMEFEAT_Y = TOP_BUTTON_RANKING_Y + TOP_BUTTON_GAMEFEAT_HEIGHT + 40;
	
	public static int TOP_BUTTON_VFA_X = SCREEN_WIDTH - TOP_BUTTON_VFA_WIDTH;
	/**
	 * X is 1280 - 418 = 862 and Y is 430 + 72... no: Y is 430 + 78 + 20 = 528.
	 */
	public static int TOP_BUTTON_VFA_Y = TOP_BUTTON_GAMEFEAT_Y + TOP_BUTTON_VFA_HEIGHT + 20;
	
	public static int TOP_ANIM_GAMEFEAT_X = TOP_BUTTON_GAMEFEAT_X - 20;
	/**
	 * Shifts the animation 20 pixels up and left of its button, to (840, 410).
	 */
	public static int TOP_ANIM_GAMEFEAT_Y = TOP_BUTTON_GAMEFEAT_Y - 20;
	
	public static int TOP_ANIM_RANKIN_X = TOP_BUTTON_RANKING_X + 250;
	/**
	 * X is 904 + 250 = 1154, and Y is 318 - 75 / 2 = 318 - 37 = 281, because the integer division
	 * drops the half.
	 */
	public static int TOP_ANIM_RANKIN_Y = TOP_BUTTON_RANKING_Y - TOP_ANIM_RANKIN_HEIGHT / 2;
	
	public static int TOP_BUTTON_SOUND_X = 30;
	public static int TOP_BUTTON_SOUND_Y = 200;
	
	public static int TOP_BUTTON_MANUAL_X = TOP_BUTTON_SOUND_X;
	/**
	 * The left column shares X = 30 and steps down 80 pixels each time: 200, 280, 360, 440 and
	 * 520.
	 */
	public static int TOP_BUTTON_MANUAL_Y = TOP_BUTTON_SOUND_Y + 80;
	
	public static int TOP_BUTTON_REVIEW_X = TOP_BUTTON_SOUND_X;
	public static int TOP_BUTTON_REVIEW_Y = TOP_BUTTON_MANUAL_Y + 80;
	
	public static int TOP_BUTTON_INFO_X = TOP_BUTTON_SOUND_X;
	public static int TOP_BUTTON_INFO_Y = TOP_BUTTON_REVIEW_Y + 80;
	
	public static int TOP_BUTTON_TWITTER_X = TOP_BUTTON_SOUND_X;
	public static int TOP_BUTTON_TWITTER_Y = TOP_BUTTON_INFO_Y + 80;
	
	
	// ranking
	public static int RANKIN_TABLE_WIDTH = 498;
	public static int RANKIN_TABLE_HEIGHT = 287;
	public static int RANKIN_TABLE_X = 350;
	public static int RANKIN_TABLE_Y = 130;
	
	public static int RANKING_NUMBER_WIDTH = 62;
	public static int RANKING_NUMBER_HEIGH = 62;
	public static int RANKING_NUMBER_X = 650;
	public static int RANKING_NUMBER_Y = 150;
	
	public static int RANKING_SCORE_WIDTH = 400;
	public static int RANKING_SCORE_HEIGHT = 50;
	public static int RANKING_SCORE_X = 470;
	public static int RANKING_SCORE_Y = 130;
	
	public static int RANKING_POINT_WIDTH = 59;
	public static int RANKING_POINT_HEIGH = 57;
	/**
	 * Works out to (650 + 400, 130 - 10) = (1050, 120).
	 */
	public static int RANKING_POINT_X = RANKING_NUMBER_X + 400;
	public static int RANKING_POINT_Y = RANKING_SCORE_Y - 10;
	
	public static int RANKING_BACK_WIDTH = 429;
	public static int RANKING_BACK_HEIGH = 117;
	/**
	 * X is 1280 - 429 = 851, the same as RANKING_CENTER_X, so both images end at the right screen
	 * edge.
	 */
	public static int RANKING_BACK_X = SCREEN_WIDTH - RANKING_BACK_WIDTH;
	public static int RANKING_BACK_Y = 480;
	
	public static int RANKING_CENTER_WIDTH = 429;
	public static int RANKING_CENTER_HEIGH = 75;
	public static int RANKING_CENTER_X = SCREEN_WIDTH - RANKING_CENTER_WIDTH;
	public static int RANKING_CENTER_Y = 400;
	
	// result
	public static int RESULT_RESTART_WIDTH = 337;
	public static int RESULT_RESTART_HEIGHT = 81;
	public static int RESULT_RESTART_X = 0;
	public static int RESULT_RESTART_Y = 400;
	
	public static int RESULT_TOP_WIDTH = 337;
	public static int RESULT_TOP_HEIGHT = 81;
	public static int RESULT_TOP_X = RESULT_RESTART_X;
	/**
	 * Sits under the restart button: 400 + 81 + 30 = 511.
	 */
	public static int RESULT_TOP_Y = RESULT_RESTART_Y + RESULT_RESTART_HEIGHT + 30;
	
	public static int RESULT_GAMEFEAT_WIDTH = 505;
	public static int RESULT_GAMEFEAT_HEIGHT = 73;
	/**
	 * X is 1280 - 505 = 775, and Y lines up with the restart button at 400.
	 */
	public static int RESULT_GAMEFEAT_X = SCREEN_WIDTH - RESULT_GAMEFEAT_WIDTH;
	public static int RESULT_GAMEFEAT_Y = RESULT_RESTART_Y;
	
	public static int RESULT_VFA_WIDTH = 505;
	public static int RESULT_VFA_HEIGHT = 73;
	public static int RESULT_VFA_X = SCREEN_WIDTH - RESULT_VFA_WIDTH;
	/**
	 * Y is 400 + 73 + 30 = 503.
	 */
	public static int RESULT_VFA_Y = RESULT_GAMEFEAT_Y + RESULT_GAMEFEAT_HEIGHT + 30;
	
	public static int RESULT_ANIM_GAMEFEAT_X = RESULT_GAMEFEAT_X - 20;
	/**
	 * Gives the animation the same 20-pixel up-left offset as on the top screen, at (755, 380).
	 */
	public static int RESULT_ANIM_GAMEFEAT_Y = RESULT_GAMEFEAT_Y - 20;
	
	public static int RESULT_TWITTER_WIDTH = 60;
	public static int RESULT_TWITTER_HEIGHT = 60;
	/**
	 * Leaves a 30-pixel margin at the right: 1280 - 60 - 30 = 1190.
	 */
	public static int RESULT_TWITTER_X = SCREEN_WIDTH - RESULT_TWITTER_WIDTH - 30;
	public static int RESULT_TWITTER_Y = 170;
	
	public static int RESULT_LINE_WIDTH = 60;
	public static int RESULT_LINE_HEIGHT = 60;
	public static int RESULT_LINE_X = RESULT_TWITTER_X;
	/**
	 * Same column as the twitter button, 80 pixels lower at Y = 250.
	 */
	public static int RESULT_LINE_Y = RESULT_TWITTER_Y + 80;
	
	
	public static int RESULT_RANKIN_WIDTH = 257;
	public static int RESULT_RANKIN_HEIGHT = 70;
	public static int RESULT_RANKIN_X = 200;
	public static int RESULT_RANKIN_Y = 430;
	
	public static int RESULT_TABLE_WIDTH = 461;
	public static int RESULT_TABLE_HEIGHT = 86;
	public static int RESULT_TABLE_X = 450;
	public static int RESULT_TABLE_Y = 160;
	
	public static int RESULT_LEVEL_WIDTH = 600;
	public static int RESULT_LEVEL_HEIGHT = 100;
	public static int RESULT_LEVEL_X = 510;
	public static int RESULT_LEVEL_Y = 165;
	
	public static int RESULT_SCORE_WIDTH = 600;
	public static int RESULT_SCORE_HEIGHT = 80;
	public static int RESULT_SCORE_X = 510;
	public static int RESULT_SCORE_Y = 240;
	
	public static int RESULT_POINT_WIDTH = 59;
	public static int RESULT_POINT_HEIGH = 57;
	/**
	 * Works out to (510 + 200, 240 - 10) = (710, 230).
	 */
	public static int RESULT_POINT_X = RESULT_SCORE_X + 200;
	public static int RESULT_POINT_Y = RESULT_SCORE_Y - 10;
	
	
	// adv
	public static int ADV_NORMAL_HEIGHT = 105;
	public static int ADV_ICON_ADV_HEIGHT = 112;
	
	
	// info
	public static int INFO_CONTENT_HEIGHT = 195;
	public static int INFO_CONTENT_WIDTH = 388;
	
}
