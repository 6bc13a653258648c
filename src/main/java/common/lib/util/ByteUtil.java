package common.lib.util;

import java.nio.charset.Charset;

/** Byte helpers for server packets; server text is MS949. */
public class ByteUtil {
	private static final Charset MS949 = Charset.forName("MS949");

	public static byte[] ConvertStringToBytes(String text) {
		return text.getBytes(MS949);
	}

	/** The MS949 bytes of text in a field of len bytes: cut, or padded with spaces. */
	public static byte[] ConvertStringToBytes(String text, int len) {
		byte[] src = text.getBytes(MS949);
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) out[i] = i < src.length ? src[i] : (byte) ' ';
		return out;
	}
}
