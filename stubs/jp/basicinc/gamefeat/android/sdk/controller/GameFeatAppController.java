// Stand-in for the GameFeat SDK: opens no offer wall and only logs the call under "GameFeat".
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.util.Log;

public class GameFeatAppController {

	public static void show(Context context) {
		Log.i("GameFeat", "show");
	}
}
