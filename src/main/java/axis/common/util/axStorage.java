package axis.common.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The app's key/value store for its own state (resource version, copied assets), kept in
 * axStorage.properties under the app's files folder. setValue(.., true) and saveStorage write it.
 */
public class axStorage {
	private static final String FILE_NAME = "axStorage.properties";
	private static Properties values = new Properties();
	private static File file = null;
	private static Activity activity = null;

	public static void initStorage(Context context) {
		if (context instanceof Activity) activity = (Activity) context;
		file = new File(context.getFilesDir(), FILE_NAME);
		values = new Properties();
		if (file.isFile()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				values.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) try { in.close(); } catch (IOException e) { }
			}
		}
	}

	public static Activity getActivity() {
		return activity;
	}

	/** The stored value, or def when the key has none. */
	public static Object getValue(String key, Object def) {
		String value = values.getProperty(key);
		return value != null ? value : def;
	}

	public static void setValue(String key, Object value, boolean save) {
		values.setProperty(key, String.valueOf(value));
		if (save) saveStorage();
	}

	public static void saveStorage() {
		if (file == null) return;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			values.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) try { out.close(); } catch (IOException e) { }
		}
	}
}
