package axis.anytime.util;

import android.util.Log;

/** Debug log of the anytime push client. */
public class AxisAnyTimeLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg == null ? "" : msg);
	}
}
