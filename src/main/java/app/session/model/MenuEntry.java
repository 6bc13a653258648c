package app.session.model;

import java.util.ArrayList;

/**
 * A menu: the screens it lists (4-digit screen numbers) and its sub-menus, if any.
 */
public class MenuEntry {
	public ArrayList<String> m_arrMenus = new ArrayList<String>();
	public ArrayList<MenuEntry> m_arrSubLists = new ArrayList<MenuEntry>();
}
