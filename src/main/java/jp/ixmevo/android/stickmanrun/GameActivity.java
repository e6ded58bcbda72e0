package jp.ixmevo.android.stickmanrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.ixmevo.android.stickmanrun.common.Common;
import jp.ixmevo.android.stickmanrun.common.Config;
import jp.ixmevo.android.stickmanrun.common.ImageSize;
import jp.ixmevo.android.stickmanrun.common.SoundManager;

/**
 * The run: the runner jumps on touch over obstacles that come in from the right, and the score
 * grows with the distance run. Positions are kept in design pixels (ImageSize's 1280x720) and
 * scaled by Config.ratioX/ratioY when the views are placed.
 */
public class GameActivity extends Activity {

	static final int TICK_MS = 30;
	static final int GROUND_Y = 600;
	static final int RUNNER_X = 150;
	static final int RUNNER_WIDTH = 80;
	static final int RUNNER_HEIGHT = 120;
	static final int OBSTACLE_WIDTH = 50;
	static final int OBSTACLE_HEIGHT = 80;
	// per tick: a jump starts at 30 px upwards and loses 2 px of its speed each tick
	static final int JUMP_SPEED = 30;
	static final int GRAVITY = 2;
	static final int BASE_SPEED = 12;
	// one point for every 40 px run
	static final int DISTANCE_PER_POINT = 40;

	private RelativeLayout parent;
	private ImageView runner;
	private TextView scoreText;
	SoundManager soundManager;
	private final Handler handler = new Handler();
	private final Random random = new Random();
	private Context mContext;

	final List<ImageView> obstacles = new ArrayList<ImageView>();
	private final List<Float> obstacleX = new ArrayList<Float>();
	private float runnerY = GROUND_Y - RUNNER_HEIGHT;
	private float runnerSpeedY;
	private boolean onGround = true;
	private boolean over;
	private float distance;
	private int score;
	private int ticksToObstacle;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			step();
			if (!over) handler.postDelayed(this, TICK_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setting full screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_game);
		mContext = this;

		Display display = getWindowManager().getDefaultDisplay();
		Config.SCREEN_WIDTH = display.getWidth();
		Config.SCREEN_HEIGHT = display.getHeight();
		Config.ratioX = (float) Config.SCREEN_WIDTH / ImageSize.SCREEN_WIDTH;
		Config.ratioY = (float) Config.SCREEN_HEIGHT / ImageSize.SCREEN_HEIGHT;

		parent = (RelativeLayout) findViewById(R.id.top_layout);
		parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_background));

		ImageView ground = (ImageView) findViewById(R.id.ground);
		ground.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_ground));
		place(ground, ImageSize.SCREEN_WIDTH, ImageSize.SCREEN_HEIGHT - GROUND_Y, 0, GROUND_Y);

		runner = (ImageView) findViewById(R.id.runner);
		final AnimationDrawable running = Common.createAnimationDrawableSet(this, 1, 3,
				"game_runner_", 100);
		runner.setBackgroundDrawable(running);
		place(runner, RUNNER_WIDTH, RUNNER_HEIGHT, RUNNER_X, runnerY);
		// An AnimationDrawable started before its view is attached to a window does not animate.
		runner.post(new Runnable() {
			@Override
			public void run() {
				running.start();
			}
		});

		scoreText = (TextView) findViewById(R.id.tvScore);
		scoreText.setTypeface(Config.fontRanking);
		scoreText.setTextColor(Color.parseColor("#990000"));
		scoreText.setTextSize((int) (30 * Config.ratioY));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (30 * Config.ratioX);
		params.topMargin = (int) (20 * Config.ratioY);
		scoreText.setLayoutParams(params);
		scoreText.setText("0");

		soundManager = new SoundManager(mContext, Config.isSoundEnable);
		soundManager.playBackground(R.raw.bgm_game);
	}

	/**
	 * Places a view at a design position and size, scaled to the screen.
	 */
	private void place(View view, int width, int height, float x, float y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (width * Config.ratioX), (int) (height * Config.ratioY));
		params.leftMargin = (int) (x * Config.ratioX);
		params.topMargin = (int) (y * Config.ratioY);
		view.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch in the air does nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN && onGround && !over) {
			onGround = false;
			runnerSpeedY = -JUMP_SPEED;
			soundManager.playEffect(R.raw.se_jump);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * One tick: the runner falls or rises, the obstacles move left, a new one may come in, the
	 * score follows the distance, and touching an obstacle ends the run.
	 */
	private void step() {
		if (!onGround) {
			runnerY += runnerSpeedY;
			runnerSpeedY += GRAVITY;
			if (runnerY >= GROUND_Y - RUNNER_HEIGHT) {
				runnerY = GROUND_Y - RUNNER_HEIGHT;
				onGround = true;
			}
			place(runner, RUNNER_WIDTH, RUNNER_HEIGHT, RUNNER_X, runnerY);
		}

		// the obstacles speed up as the score grows
		float speed = BASE_SPEED + score / 100f;
		distance += speed;
		score = (int) (distance / DISTANCE_PER_POINT);
		scoreText.setText(String.valueOf(score));

		if (--ticksToObstacle <= 0) {
			ImageView obstacle = new ImageView(this);
			obstacle.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_obstacle));
			parent.addView(obstacle);
			obstacles.add(obstacle);
			obstacleX.add((float) ImageSize.SCREEN_WIDTH);
			// Gaps are longer than a jump, so each obstacle can be cleared.
			ticksToObstacle = 45 + random.nextInt(45);
		}

		for (int i = obstacles.size() - 1; i >= 0; i--) {
			float x = obstacleX.get(i) - speed;
			ImageView obstacle = obstacles.get(i);
			if (x + OBSTACLE_WIDTH < 0) {
				parent.removeView(obstacle);
				obstacles.remove(i);
				obstacleX.remove(i);
				continue;
			}
			obstacleX.set(i, x);
			place(obstacle, OBSTACLE_WIDTH, OBSTACLE_HEIGHT, x, GROUND_Y - OBSTACLE_HEIGHT);
			if (x < RUNNER_X + RUNNER_WIDTH && x + OBSTACLE_WIDTH > RUNNER_X
					&& runnerY + RUNNER_HEIGHT > GROUND_Y - OBSTACLE_HEIGHT) {
				crash();
				return;
			}
		}
	}

	private void crash() {
		over = true;
		handler.removeCallbacks(tick);
		soundManager.cleanup();
		soundManager.playEffect(R.raw.se_crash);
		Intent intent = new Intent(mContext, ResultActivity.class);
		intent.putExtra(ResultActivity.FINAL_SCORE, score);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!over) {
			handler.postDelayed(tick, TICK_MS);
			soundManager.onResume();
		}
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(tick);
		soundManager.onPause();
		super.onPause();
	}
}
