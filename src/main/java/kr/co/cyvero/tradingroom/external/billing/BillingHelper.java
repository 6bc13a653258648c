/*
 * Turns a billing response code into "code:text" by indexing a table; codes outside 0-8 give
 * "code:Unknown", e.g. -1 gives "-1:Unknown".
 */
package kr.co.cyvero.tradingroom.external.billing;

/** Text for the in-app billing response codes. */
public class BillingHelper {
	/**
	 * The index is the code, so entries must stay in code order.
	 */
	private static final String[] RESPONSE_DESC = {
			"0:OK",
			"1:User Canceled",
			"2:Service Unavailable",
			"3:Billing Unavailable",
			"4:Item unavailable",
			"5:Developer Error",
			"6:Error",
			"7:Item Already Owned",
			"8:Item not owned"
	};

	public static String getResponseDesc(int code) {
		if (code >= 0 && code < RESPONSE_DESC.length) return RESPONSE_DESC[code];
		return code + ":Unknown";
	}
}
