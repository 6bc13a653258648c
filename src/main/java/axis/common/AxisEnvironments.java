package axis.common;

import android.os.Environment;

import java.util.HashMap;

/** Engine-wide settings: the resource folder, the server text charset and the sign marks. */
public class AxisEnvironments {
	/** Absolute path of the resource folder. */
	public static String sdHomePath = "";
	/** Resource folder relative to the external storage root. */
	public static String resourcePath = "";
	public static String charset = "MS949";
	/** Sign code ("1".."5", "+", "-") to the mark shown beside a price change. */
	public static HashMap<String, String> signMap = new HashMap<String, String>();
	/** When true, forms are kept in memory after their first load. */
	public static boolean mapInMemory = true;

	public static void setEnvironment(String resPath, String charsetName, HashMap<String, String> signs) {
		resourcePath = resPath;
		sdHomePath = resPath.startsWith("/") ? resPath
				: Environment.getExternalStorageDirectory().getPath() + "/" + resPath;
		charset = charsetName;
		signMap = signs != null ? signs : new HashMap<String, String>();
	}

	/** The mark for a sign code, or "" when the code has none. */
	public static String getSignMark(String signCode) {
		String mark = signCode == null ? null : signMap.get(signCode);
		return mark == null ? "" : mark;
	}
}
