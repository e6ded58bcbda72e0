// Stand-in for the Asta icon ad loader: loads no icons and only logs its calls under "Asta".
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

public class IconLoader<T> {
	private final String mediaCode;

	public IconLoader(String mediaCode, Context context) {
		this.mediaCode = mediaCode;
	}

	public void startLoading() {
		Log.i("Asta", "startLoading " + mediaCode);
	}

	public void stopLoading() {
		Log.i("Asta", "stopLoading " + mediaCode);
	}

	public void setRefreshInterval(int seconds) {
		Log.i("Asta", "setRefreshInterval " + seconds);
	}
}
