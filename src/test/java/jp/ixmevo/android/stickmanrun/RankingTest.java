/*
 * Checks the ranking screen from end to end. Five scores are written to highScore.dat and two are
 * sent to the score board before the screen opens. The five rows must show those scores in order,
 * using the singular "point" for 1 and 0 and "points" otherwise. The score-center button must open
 * a board that holds the sent scores highest first, and the back button must finish the screen.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.ixmevo.android.stickmanrun.common.Common;

public class RankingTest extends AppTest {

	@Test
	public void listsTheStoredScoresAndTheScoreCenterBoard() throws Exception {
		TopActivity top = launch();
		Common.writeFileToInternal(top, "highScore.dat", new int[] { 350, 2, 1, 0, 0 });
		Common.sendScore(top, 350);
		Common.sendScore(top, 2);
		click(top, R.id.btnRanking);
		RankingActivity ranking = (RankingActivity) next(top);

		int[] rows = { R.id.score_1, R.id.score_2, R.id.score_3, R.id.score_4, R.id.score_5 };
		String[] shown = new String[5];
		// Each row is read as plain text, so the expected strings must match the layout's
		// formatting, tabs included.
		for (int i = 0; i < 5; i++) shown[i] = ((TextView) ranking.findViewById(rows[i])).getText().toString();
		assertEquals(Arrays.asList("1: \t\t350 points", "2: \t\t2 points", "3: \t\t1 point",
				"4: \t\t0 point", "5: \t\t0 point"), Arrays.asList(shown));

		click(ranking, R.id.btn_scorecenter);
		List<Long> scores = new ArrayList<>();
		CharSequence board = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
		// Each line of the dialog message must parse as a long, so an empty board's "No scores
		// yet" message would make parseLong throw here.
		for (String line : board.toString().split("\n")) scores.add(Long.parseLong(line));
		// containsAll is used rather than equality because ScoreCenter keeps one static instance,
		// and its boards may already hold scores that other tests posted in the same JVM.
		assertTrue(scores.containsAll(Arrays.asList(350L, 2L)));
		List<Long> sorted = new ArrayList<>(scores);
		sorted.sort(Collections.reverseOrder());
		assertEquals(sorted, scores);

		click(ranking, R.id.btn_back);
		assertTrue(ranking.isFinishing());
	}
}
