package app.session.model;

/**
 * One screen of the menu table: its portrait and landscape forms, whether it goes into the screen
 * history, and whether it shows the menu bar.
 */
public class MenuForm {
	public String formName = "";
	public String landFormName = "";
	public Boolean histroy = false;
	public boolean useMenuBar = false;
}
