/*
 * Checks the result screen. It must show the score with the right plural and the level band for
 * several scores. It must keep the top five scores in highScore.dat and post a score only when it
 * enters that list. Its buttons must lead to the top, web, LINE and game screens, and an ad must
 * be requested on every third result. Every result screen is started with an intent that carries
 * the score, after the app has been launched.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import jp.ixmevo.android.stickmanrun.common.Common;
import jp.ixmevo.android.stickmanrun.common.Config;

public class ResultTest extends AppTest {

	/** The result screen of a run that scored the given points, after the app's start. */
	static ResultActivity result(Activity from, int score) throws Exception {
		// The score is passed as the FINAL_SCORE int extra, and from supplies the intent's
		// context.
		return (ResultActivity) start(new Intent(from, ResultActivity.class)
				.putExtra(ResultActivity.FINAL_SCORE, score));
	}

	@Test
	public void showsScoreAndLevelStoresTopFiveAndPostsIt() throws Exception {
		TopActivity top = launch();
		ResultActivity result = result(top, 120);
		assertEquals("120 POINTS", ((TextView) result.findViewById(R.id.tvScore)).getText().toString());
		// ScoreCenter logs under "ScoreCenter" only after setLogEnable(true), so this check also
		// needs the app to have switched logging on; the postScore log ends with " 120".
		assertTrue(ShadowLog.getLogsForTag("ScoreCenter").stream()
				.anyMatch(log -> log.msg.endsWith(" 120")));
		// The first score fills slot 0 of the five slots, and the other four stay 0.
		assertArrayEquals(new int[] { 120, 0, 0, 0, 0 },
				(int[]) Common.getObjFromInternalFile(top, "highScore.dat"));
		// These calls trace the level bands: 120 falls in index 2, exactly LEVEL_3 gives index 3,
		// and LEVEL_1 - 1 gives index 0, so the band edges are pinned.
		assertEquals(Config.LEVEL_STRING[2], levelOf(result));
		assertEquals(Config.LEVEL_STRING[3], levelOf(result(top, Config.LEVEL_3)));
		assertEquals(Config.LEVEL_STRING[0], levelOf(result(top, Config.LEVEL_1 - 1)));
		assertEquals("1 POINT", ((TextView) result(top, 1).findViewById(R.id.tvScore)).getText().toString());

		int[] best = { 900, 800, 700, 600, 500 };
		Common.writeFileToInternal(top, "highScore.dat", best);
		// The log is cleared so that the empty check below sees only what the score of 499
		// produces.
		ShadowLog.reset();
		// 499 is lower than all five stored scores, so the file must stay unchanged and nothing
		// may be posted.
		result(top, 499);
		assertArrayEquals(best, (int[]) Common.getObjFromInternalFile(top, "highScore.dat"));
		assertTrue(ShadowLog.getLogsForTag("ScoreCenter").isEmpty());
	}

	/** The level that the screen shows. */
	static String levelOf(ResultActivity result) {
		ViewGroup layout = result.findViewById(R.id.top_layout);
		// Levels are tried in LEVEL_STRING order, and the first one found anywhere under
		// top_layout wins. findViewsWithText matches by case-insensitive containment, so a level
		// whose text sits inside another shown text would also match. The method gives null if no
		// level is shown.
		for (String level : Config.LEVEL_STRING) {
			ArrayList<View> found = new ArrayList<>();
			layout.findViewsWithText(found, level, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) return level;
		}
		return null;
	}

	@Test
	public void buttonsLeadOnAndEveryThirdResultShowsAnAd() throws Exception {
		TopActivity top = launch();
		ResultActivity result = result(top, 10);
		click(result, R.id.btnGoTop);
		// The back-to-top button only finishes the result screen and does not start another one.
		assertTrue(result.isFinishing());

		result = result(top, 10);
		click(result, R.id.btnVfaGame);
		assertEquals(WebviewActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		click(result, R.id.btnLine);
		Intent line = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, line.getAction());
		// The LINE share is a VIEW intent whose URL carries the message text with the score in it.
		assertTrue(line.getDataString().startsWith("http://line.naver.jp/R/msg/text/?Stickman Run で10points"));
		// Two results have been shown in this test, so the counter reads 2. The third result below
		// shows the ad and sets the counter back to 0.
		assertEquals(2, Common.getResultInterval());

		ShadowLog.reset();
		result = result(top, 10);
		assertEquals(0, Common.getResultInterval());
		assertFalse(ShadowLog.getLogsForTag("result_interval showAdv").isEmpty());
		click(result, R.id.btnRestart);
		// Restart both finishes this screen and starts GameActivity.
		assertTrue(result.isFinishing());
		assertEquals(GameActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}
}
