package axis.anytime.socket;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisAnyTimeFunction {
	/** TR bodies of the anytime service are MS949 text. */
	public static final Charset CHARSET = Charset.forName("MS949");

	public static byte[] ConvertStringToBytes(String str) {
		return str == null ? new byte[0] : str.getBytes(CHARSET);
	}

	/** The value of key as text; "" when the key is missing or null. */
	public static String getJsonString(JSONObject json, String key) throws JSONException {
		if (json == null || key == null || json.isNull(key)) return "";
		return json.get(key).toString();
	}
}
