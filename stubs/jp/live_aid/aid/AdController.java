// Stand-in for the Aid ad SDK: shows no dialog and only logs its calls under the tag "Aid".
package jp.live_aid.aid;

import android.app.Activity;
import android.util.Log;

public class AdController {
	public enum DialogType {
		ON_DEMAND
	}

	private final String mediaCode;

	public AdController(String mediaCode, Activity activity) {
		this.mediaCode = mediaCode;
	}

	public void startPreloading() {
		Log.i("Aid", "startPreloading " + mediaCode);
	}

	public void stopPreloading() {
		Log.i("Aid", "stopPreloading " + mediaCode);
	}

	public void showDialog(DialogType type) {
		Log.i("Aid", "showDialog " + type);
	}
}
