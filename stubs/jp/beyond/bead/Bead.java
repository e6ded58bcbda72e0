// Stand-in for the Bead ad SDK: shows no ad and only logs its calls under the tag "Bead".
package jp.beyond.bead;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Bead {
	private final String sid;

	private Bead(String sid) {
		this.sid = sid;
	}

	public static Bead createOptionalInstance(String sid, int interval) {
		Log.i("Bead", "createOptionalInstance " + sid + " " + interval);
		return new Bead(sid);
	}

	public void requestAd(Context context) {
		Log.i("Bead", "requestAd " + sid);
	}

	public void showAd(Activity activity) {
		Log.i("Bead", "showAd " + sid);
	}

	public void endAd() {
		Log.i("Bead", "endAd " + sid);
	}
}
