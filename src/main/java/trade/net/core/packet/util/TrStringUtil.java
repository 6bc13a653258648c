package trade.net.core.packet.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/** Text helpers for TR replies (MS949). */
public class TrStringUtil {
	/** len bytes from off as MS949 text; bTrim trims blanks and control bytes at both ends. */
	public static String GetString(byte[] data, int off, int len, boolean bTrim) throws UnsupportedEncodingException {
		int n = Math.max(0, Math.min(len, data.length - off));
		String text = new String(data, off, n, "MS949");
		return bTrim ? text.trim() : text;
	}

	/** Splits text at each sep into out (a trailing sep adds no empty piece). */
	public static void ParsingCharString(String text, ArrayList<String> out, char sep) {
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == sep) {
				out.add(text.substring(start, i));
				start = i + 1;
			}
		}
		if (start < text.length()) out.add(text.substring(start));
	}
}
