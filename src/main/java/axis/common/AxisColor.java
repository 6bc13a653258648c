package axis.common;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The colour palette. A colour is either a palette index (0 to 0xFFFFFF) or an ARGB value with
 * alpha bits; getColor resolves an index through the palette and passes an ARGB value through.
 * Results are ARGB ints widened to long, so (int)getColor(i) == getARGB(i).
 */
public class AxisColor {
	private static final int MISSING = 0xFF000000;
	private static HashMap<Integer, Integer> palette = new HashMap<Integer, Integer>();

	/**
	 * Reads the [theme] section of the palette file ("index=#RRGGBB" or "#AARRGGBB" lines) from
	 * the resource folder, or from the assets when the folder has no such file.
	 */
	public static void loadPalette(Context context, String resPath, String fileName, String theme) {
		HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
		InputStream in = null;
		try {
			File file = new File(resPath.startsWith("/") ? resPath
					: Environment.getExternalStorageDirectory().getPath() + "/" + resPath, fileName);
			in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String section = "";
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
				} else if (section.equalsIgnoreCase(theme) && line.indexOf('=') > 0 && !line.startsWith(";")) {
					int eq = line.indexOf('=');
					String value = line.substring(eq + 1).trim().replace("#", "");
					long argb = Long.parseLong(value, 16);
					if (value.length() <= 6) argb |= 0xFF000000L;
					colors.put(Integer.parseInt(line.substring(0, eq).trim()), (int) argb);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) try { in.close(); } catch (IOException e) { }
		}
		palette = colors;
	}

	/** Palette index or ARGB value to ARGB. */
	public static long getColor(long color) {
		if (color >= 0 && color <= 0xFFFFFF) {
			Integer argb = palette.get((int) color);
			return argb != null ? argb : MISSING;
		}
		return (int) color;
	}

	/** Same, with the alpha replaced by opacity (0..100). */
	public static long getColor(long color, int opacity) {
		int argb = (int) getColor(color);
		int alpha = Math.max(0, Math.min(100, opacity)) * 255 / 100;
		return (argb & 0x00FFFFFF) | (alpha << 24);
	}

	public static int getARGB(int color) {
		return (int) getColor(color);
	}
}
