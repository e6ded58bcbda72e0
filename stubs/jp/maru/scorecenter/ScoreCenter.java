// Stand-in for the Score Center SDK: no score service is reached. Posted scores are kept in
// memory per board, and show() lists a board's scores in a plain dialog, highest first.
package jp.maru.scorecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCenter {
	private static final String TAG = "ScoreCenter";
	private static ScoreCenter instance;
	private final Map<String, List<Long>> boards = new HashMap<>();
	private Application application;
	private Activity resumed;
	private boolean logEnable;

	public static synchronized ScoreCenter getInstance() {
		if (instance == null) instance = new ScoreCenter();
		return instance;
	}

	/** Follows the app's resumed screen, on which show() opens its dialog. */
	public void initialize(Context context) {
		if (context instanceof Activity) resumed = (Activity) context;
		if (application == context.getApplicationContext()) return;
		application = (Application) context.getApplicationContext();
		application.registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					public void onActivityResumed(Activity activity) { resumed = activity; }
					public void onActivityCreated(Activity activity, Bundle state) {}
					public void onActivityStarted(Activity activity) {}
					public void onActivityPaused(Activity activity) {}
					public void onActivityStopped(Activity activity) {}
					public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
					public void onActivityDestroyed(Activity activity) {}
				});
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public void setKeepViewCacheEnable(boolean enable) {
		log("setKeepViewCacheEnable " + enable);
	}

	public void hello() {
		log("hello");
	}

	public synchronized void postScore(String board, String score) {
		log("postScore " + board + " " + score);
		List<Long> scores = boards.get(board);
		if (scores == null) boards.put(board, scores = new ArrayList<>());
		scores.add(Long.parseLong(score));
	}

	public synchronized void show(String board) {
		List<Long> scores = new ArrayList<>();
		if (boards.containsKey(board)) scores.addAll(boards.get(board));
		Collections.sort(scores, Collections.reverseOrder());
		new AlertDialog.Builder(resumed).setTitle(board)
				.setMessage(scores.isEmpty() ? "No scores yet" : TextUtils.join("\n", scores))
				.setPositiveButton(android.R.string.ok, null).show();
	}

	private void log(String message) {
		if (logEnable) Log.i(TAG, message);
	}
}
