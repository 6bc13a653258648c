package common.lib.text;

/** Text helpers. */
public class StringUtil {
	/** True for a non-empty run of digits 0-9. */
	public static boolean isNumber(String text) {
		return text != null && text.length() > 0 && text.matches("[0-9]+");
	}
}
