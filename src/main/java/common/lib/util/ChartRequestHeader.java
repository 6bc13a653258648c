package common.lib.util;

import java.nio.charset.Charset;

/**
 * The chart query block (symbol 5501) of a chart TR. getGridH() lays the fields out in a row:
 * dindex(1) pday(8) count(6) dkey(1) dunit(1) lgap(4) option1(1) = 22 bytes.
 * dindex GI_DAY asks for daily bars; pday "00000000" means up to today; count is the number of
 * bars ("%06d"); dkey/dunit are raw bytes (1 = one day per bar); lgap ("%04d"); option1
 * GUI_MOD asks for adjusted prices.
 */
public class ChartRequestHeader {
	public static final byte GI_DAY = 'D';
	public static final byte GUI_MOD = 'M';

	public byte[] dindex = blank(1);
	public byte[] pday = blank(8);
	public byte[] count = blank(6);
	public byte[] dkey = blank(1);
	public byte[] dunit = blank(1);
	public byte[] lgap = blank(4);
	public byte[] option1 = blank(1);

	public ChartRequestHeader() {
	}

	public String getGridH() {
		StringBuilder sb = new StringBuilder();
		for (byte[] field : new byte[][] { dindex, pday, count, dkey, dunit, lgap, option1 })
			sb.append(new String(field, Charset.forName("ISO-8859-1")));
		return sb.toString();
	}

	private static byte[] blank(int len) {
		byte[] b = new byte[len];
		for (int i = 0; i < len; i++) b[i] = ' ';
		return b;
	}
}
