// Stand-in for the Adfurikun banner: an empty view that only logs its calls under "Adfurikun".
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdfurikunLayout extends View {
	private String appKey;

	public AdfurikunLayout(Context context) {
		super(context);
	}

	public void setAdfurikunAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void startRotateAd() {
		Log.i("Adfurikun", "startRotateAd " + appKey);
	}

	public void onResume() {
		Log.i("Adfurikun", "onResume");
	}

	public void onPause() {
		Log.i("Adfurikun", "onPause");
	}
}
