package axis.custom.header;

import axis.form.util.ObjectUtils;

/**
 * The grid header a paged list query sends after its input: key (1: "0" first page, "2" next
 * page) and save (80: the position the previous reply's gridHOut handed back).
 */
public class gridHIn {
	public static final int LENGTH = 81;

	public String key = "0";
	public String save = "";

	public gridHIn() {
	}

	public String getGridHi() {
		return ObjectUtils.convertStringToNString(key, 1, true) + ObjectUtils.convertStringToNString(save, 80, true);
	}
}
