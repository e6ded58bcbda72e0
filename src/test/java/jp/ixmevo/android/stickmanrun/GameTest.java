/*
 * Drives real runs: play goes from the splash through the top screen's Play button into the game,
 * and run advances the main looper by TICK_MS per pass, about one game step each. Positions are
 * read from layout margins, touches are sent as ACTION_DOWN events, and the score is parsed from
 * the score text.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

public class GameTest extends AppTest {

	static GameActivity play() throws Exception {
		TopActivity top = launch();
		click(top, R.id.btnPlay);
		return (GameActivity) next(top);
	}

	static void touch(GameActivity game) {
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
	}

	static int margin(View view, boolean top) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		return top ? params.topMargin : params.leftMargin;
	}

	static int score(GameActivity game) {
		return Integer.parseInt(((TextView) game.findViewById(R.id.tvScore)).getText().toString());
	}

	/** Ticks the run until it ends or the time is up, jumping each obstacle when asked to. */
	static int run(GameActivity game, int maxTicks, boolean jump) {
		ImageView runner = game.findViewById(R.id.runner);
		int ground = margin(runner, true);
		for (int tick = 0; tick < maxTicks && !game.isFinishing(); tick++) {
			for (ImageView obstacle : game.obstacles) {
				// Gap between the obstacle's left edge and the runner's right edge; the jumping
				// test relies on a touch at 1 to 100 px, made only while the runner stands at its
				// ground margin, to clear the obstacle.
				int ahead = margin(obstacle, false) - (GameActivity.RUNNER_X + GameActivity.RUNNER_WIDTH);
				if (jump && ahead > 0 && ahead <= 100 && margin(runner, true) == ground) touch(game);
			}
			idle(GameActivity.TICK_MS);
		}
		return score(game);
	}

	@Test
	public void runWithoutTouchEndsAtTheFirstObstacleOnTheResultScreen() throws Exception {
		GameActivity game = play();
		run(game, 1000, false);
		assertTrue(game.isFinishing());
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(result.getIntExtra(ResultActivity.FINAL_SCORE, 0) > 0);
	}

	@Test
	public void touchLiftsTheRunnerOnlyFromTheGround() throws Exception {
		GameActivity game = play();
		ImageView runner = game.findViewById(R.id.runner);
		int ground = margin(runner, true);
		touch(game);
		idle(GameActivity.TICK_MS);
		int lifted = margin(runner, true);
		// A smaller top margin means higher on screen.
		assertTrue(lifted < ground);

		// The runner is in the air now, so this touch must be ignored: on the next tick it moves
		// by the speed left after one tick of gravity, 30 - 2 = 28 px up, not a fresh 30.
		touch(game);
		idle(GameActivity.TICK_MS);
		// a second touch would start the jump again, from 30 px a tick upwards
		assertEquals(lifted - GameActivity.JUMP_SPEED + GameActivity.GRAVITY, margin(runner, true));
	}

	@Test
	public void jumpingEachObstacleRunsLongerAndScoresMore() throws Exception {
		int crashed = run(play(), 1000, false);
		GameActivity game = play();
		int jumped = run(game, 600, true);
		assertFalse(game.isFinishing());
		// The jumping run lasts up to 600 ticks without a crash, so its score must beat three
		// times the score of a run that ends at the first obstacle.
		assertTrue(jumped > crashed * 3);
	}

	@Test
	public void musicPlaysOnlyWithSoundOn() throws Exception {
		TopActivity top = launch();
		// Each click flips the shared sound flag, and the game started next builds its
		// SoundManager from it, so the two games see opposite settings, the first with the music
		// on.
		click(top, R.id.btnSound);
		click(top, R.id.btnPlay);
		GameActivity game = (GameActivity) next(top);
		assertTrue(TopScreenTest.music(game.soundManager).isPlaying());

		click(top, R.id.btnSound);
		click(top, R.id.btnPlay);
		game = (GameActivity) next(top);
		assertFalse(TopScreenTest.music(game.soundManager).isPlaying());
	}
}
