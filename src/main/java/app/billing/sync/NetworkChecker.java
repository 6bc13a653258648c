/*
 * Reports whether a mobile or Wi-Fi network is available, asking ConnectivityManager for mobile
 * first and Wi-Fi second; it returns false when the service is missing or neither network reports
 * available.
 */
package app.billing.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
	public static boolean checkNetwork(Context context) {

		// first Mobile, then Wi-Fi
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo mInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mInfo != null && mInfo.isAvailable()) {
				return true;
			}

			NetworkInfo wInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wInfo != null && wInfo.isAvailable()) {
				return true;
			}
		}

		return false;
	}
}
