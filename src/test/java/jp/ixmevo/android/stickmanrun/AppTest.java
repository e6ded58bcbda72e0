package jp.ixmevo.android.stickmanrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.TwitterStandIn;

/** Starts the app as its launcher does, and follows it from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** twitter4j reads its addresses once, so the stand-in is pointed at before any test runs. */
	static final TwitterStandIn TWITTER;

	static {
		try {
			TWITTER = TwitterStandIn.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void knownMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The launcher's activity, started from the launch intent of the app's package. */
	static Activity startSplash() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** The top screen, after the splash. */
	static TopActivity launch() throws Exception {
		Activity splash = startSplash();
		idle(5000);
		return (TopActivity) next(splash);
	}

	/** Starts the activity that the given one asked for last. */
	static Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
