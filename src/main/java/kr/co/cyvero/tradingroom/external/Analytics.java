package kr.co.cyvero.tradingroom.external;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt: each event is only written to the log.
 */
public class Analytics {
	private static final String TAG = "Analytics";

	public Analytics(Context context) {
	}

	public void sendEvent(String category, String action) {
		Log.i(TAG, category + "\t" + action);
	}
}
