package lib.chart;

/** Where chart data files are kept; MainActivity sets the paths at start. */
public class ChartStorage {
	/** External storage root part, ending in "/". */
	public static String STORAGE_OUT_PATH = "";
	/** "<package>/<files folder>/Chart/". */
	public static String STORAGE_OUT_FOLDER_NAME = "";
	/** STORAGE_OUT_PATH + STORAGE_OUT_FOLDER_NAME. */
	public static String STORAGE_OUT_PATH_TOTAL = "";
}
