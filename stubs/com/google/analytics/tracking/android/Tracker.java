// Stand-in for Google Analytics v2's Tracker: each hit is only logged under the tag "GA".
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screenName) {
		Log.i("GA", trackingId + " view " + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("GA", trackingId + " event " + category + "/" + action + "/" + label + "/" + value);
	}
}
