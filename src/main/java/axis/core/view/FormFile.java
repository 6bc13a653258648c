package axis.core.view;

import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A form file as read from the resource folder's form/ (format: assets form/FORMAT.txt). UTF-8,
 * one object per line, TAB separated, '#' comments. First line:
 * form NAME width height [key=value]...; then type name x y w h [key=value]...
 */
public class FormFile
{
	public static class Item
	{
		public String type;
		public String name;
		/** In design units, relative to the form. */
		public Rect rect;
		public Map<String, String> keys;
	}

	public String name;
	public int width;
	public int height;
	public Map<String, String> keys = new HashMap<String, String>();
	public final List<Item> items = new ArrayList<Item>();

	public String get(String key)
	{
		return keys.get(key);
	}

	/** The form formName in folder dir, or null when there is no such file or it is not a form. */
	public static FormFile load(File dir, String formName)
	{
		if (formName == null || formName.trim().length() == 0)
			return null;
		File file = new File(dir, formName.trim());
		if (!file.isFile())
			return null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			return parse(reader);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	static FormFile parse(BufferedReader reader) throws IOException
	{
		FormFile form = null;
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().length() == 0 || line.startsWith("#"))
				continue;
			String[] f = line.split("\t");
			if (form == null) {
				if (!"form".equals(f[0].trim()) || f.length < 4)
					return null;
				form = new FormFile();
				form.name = f[1].trim();
				form.width = Integer.parseInt(f[2].trim());
				form.height = Integer.parseInt(f[3].trim());
				form.keys = readKeys(f, 4);
				continue;
			}
			if (f.length < 6)
				continue;
			Item item = new Item();
			item.type = f[0].trim();
			item.name = f[1].trim();
			int x = Integer.parseInt(f[2].trim());
			int y = Integer.parseInt(f[3].trim());
			item.rect = new Rect(x, y, x + Integer.parseInt(f[4].trim()), y + Integer.parseInt(f[5].trim()));
			item.keys = readKeys(f, 6);
			form.items.add(item);
		}
		return form;
	}

	private static Map<String, String> readKeys(String[] f, int from)
	{
		Map<String, String> keys = new HashMap<String, String>();
		for (int i = from; i < f.length; i++) {
			int eq = f[i].indexOf('=');
			if (eq > 0)
				keys.put(f[i].substring(0, eq).trim().toLowerCase(), f[i].substring(eq + 1));
		}
		return keys;
	}
}
