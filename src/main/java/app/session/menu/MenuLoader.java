/*
 * Fills the caller's maps from the menu table: forms by screen number, a second map with only the
 * forms that have a landscape form, and menu entries by menu id, whose sub-menu links are resolved
 * after the whole file is read. The maps are not cleared first, so earlier entries stay unless a
 * line has the same key.
 */
package app.session.menu;

import android.content.Context;

import app.session.model.MenuEntry;
import app.session.model.MenuForm;
import app.session.model.VoiceCodeStore;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the menu table tab/MenuInfo (MS949, tab separated, '#' comments):
 * <pre>
 * form  screen(4 digits)  portrait form  landscape form ("-" none)  history Y/N  menu bar Y/N
 * menu  menu id  screens (comma separated)  [sub-menu ids (comma separated)]
 * </pre>
 */
public class MenuLoader {
	private static final String fileName = "MenuInfo";
	private static final String folderName = "tab";
	private static final String charsetName = "MS949";

	private Context context;

	public MenuLoader(Context context) {
		this.context = context;
	}

	public void getMenus(HashMap<String, MenuForm> forms, HashMap<String, MenuForm> landForms, HashMap<String, MenuEntry> entries) {
		HashMap<String, String> subLists = new HashMap<String, String>();
		try {
			BufferedReader reader = VoiceCodeStore.readFile(context, DeviceUuidStore.getResourcePath(context), folderName, fileName, charsetName);
			if (reader == null)
				return;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#"))
					continue;
				// Without a limit, trailing empty columns are dropped, so the length checks count
				// only up to the last non-empty column.
				String[] spl = line.split("\t");
				if (spl[0].equals("form") && spl.length >= 6) {
					MenuForm form = new MenuForm();
					form.formName = spl[2];
					// "-" is stored as "", so the length check below decides whether the form also
					// goes into landForms; both maps then hold the same MenuForm object.
					form.landFormName = spl[3].equals("-") ? "" : spl[3];
					form.histroy = spl[4].equals("Y");
					form.useMenuBar = spl[5].equals("Y");
					forms.put(spl[1], form);
					if (form.landFormName.length() > 0)
						landForms.put(spl[1], form);
				} else if (spl[0].equals("menu") && spl.length >= 3) {
					MenuEntry entry = new MenuEntry();
					// Blank items, as from "1000,,2000" or a trailing comma, are skipped.
					for (String screen : spl[2].split(","))
						if (screen.trim().length() > 0)
							entry.m_arrMenus.add(screen.trim());
					// A repeated menu id replaces the earlier entry and its sub-menu list.
					entries.put(spl[1], entry);
					if (spl.length >= 4)
						subLists.put(spl[1], spl[3]);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// sub-menus may be listed after the menu that names them
		for (String id : subLists.keySet()) {
			// This also runs after an IOException, linking whatever was read before the failure.
			for (String sub : subLists.get(id).split(",")) {
				// An id with no menu line is dropped; the parent is always found, since its id
				// went into entries with its sub-list.
				MenuEntry entry = entries.get(sub.trim());
				if (entry != null)
					entries.get(id).m_arrSubLists.add(entry);
			}
		}
	}
}
