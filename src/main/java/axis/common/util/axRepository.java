package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Settings kept on disk: per repository folder, named files of group/key values. A file lives at
 * <folder>/user/<file>.properties and is written on every change, so values survive a restart.
 * The folder is given relative to the external storage root, or absolute.
 */
public class axRepository {
	private static final HashMap<String, axRepository> instances = new HashMap<String, axRepository>();
	private static Context context = null;

	private final File m_dir;

	private axRepository(String path) {
		File root = Environment.getExternalStorageDirectory();
		if (root == null && context != null) root = context.getFilesDir();
		File base = path.startsWith("/") ? new File(path) : new File(root, path);
		m_dir = new File(base, "user");
	}

	/** The app context; its files folder stands in when there is no external storage. */
	public static void setInstance(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static synchronized axRepository getInstance(String path) {
		axRepository repo = instances.get(path);
		if (repo == null) {
			repo = new axRepository(path);
			instances.put(path, repo);
		}
		return repo;
	}

	/** The value of key in group of file, or null when none is stored. */
	public synchronized String getValue(String file, String group, String key) {
		return load(file).getProperty(group + "/" + key);
	}

	public synchronized void setValue(String file, String group, String key, String value) {
		Properties values = load(file);
		if (value == null) values.remove(group + "/" + key);
		else values.setProperty(group + "/" + key, value);
		m_dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(m_dir, file + ".properties"));
			values.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) try { out.close(); } catch (IOException e) { }
		}
	}

	/** Reads the file anew, so a value another instance wrote is seen. */
	private Properties load(String file) {
		Properties values = new Properties();
		File f = new File(m_dir, file + ".properties");
		if (f.isFile()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(f);
				values.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) try { in.close(); } catch (IOException e) { }
			}
		}
		return values;
	}
}
