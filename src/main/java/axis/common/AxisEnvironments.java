package axis.common;

import android.os.Environment;

import java.util.HashMap;

/** Engine-wide settings: the resource folder and the sign marks (server text is always MS949). */
public class AxisEnvironments {
	/** Absolute path of the resource folder. */
	public static String sdHomePath = "";
	/** Sign code ("1".."5", "+", "-") to the mark shown beside a price change. */
	private static HashMap<String, String> signMap = new HashMap<String, String>();
	/** When true, forms are kept in memory after their first load. */
	public static boolean mapInMemory = true;

	public static void setEnvironment(String resPath, String charsetName, HashMap<String, String> signs) {
		sdHomePath = resPath.startsWith("/") ? resPath
				: Environment.getExternalStorageDirectory().getPath() + "/" + resPath;
		signMap = signs != null ? signs : new HashMap<String, String>();
	}

	/** The mark for a sign code, or "" when the code has none. */
	public static String getSignMark(String signCode) {
		String mark = signCode == null ? null : signMap.get(signCode);
		return mark == null ? "" : mark;
	}
}
