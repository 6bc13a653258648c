/*
 * Pairs a view service, fixed at construction, with a screen listener that can be replaced at any
 * time. Navigation code and view code reach each other through this one object: the view side
 * through getInterface and the navigation side through getListener. The sc_ constants are the keys
 * both sides pass in OnRecv, getMenuInfo, getRectInfo and getFormName calls.
 */
package app.screen;

import android.graphics.Rect;

// 앞단 호스트
public class ScreenHost {

	//------------------------------------------------------------------------------
	
	private ViewService screenInterface = null;
	/**
	 * Null until setListener is called, so getListener returns null before then.
	 */
	private ScreenListener listener = null;

	//------------------------------------------------------------------------------
	
	public interface ViewService {
		
		//------------------------------------------------------------------------------
		
		public String getFormName(int screenIndex, int screenViewMode);
		public Object getMenuInfo(int infoKey, int intData);
		
		//------------------------------------------------------------------------------
		
		public Rect getRectInfo(int rectKey);
		
		//------------------------------------------------------------------------------
		
		public int createView(Rect rect);	
		public void closeView(int viewKey);	
		
		public void refreshView();	
		
		public boolean attachForm(int viewKey, int screenIndex, String formName, int screenViewMode);
		public int createPopup(String formName, Rect validRect, int screenViewMode);
		public void updateMenuBar(int screenIndex, int screenViewMode);
		
	}
	
	/**
	 * A single entry point for every request; the meaning of intData and the type of the returned
	 * Object both depend on dataKey.
	 */
	public interface ScreenListener {
		public Object OnRecv(int dataKey, int intData);	// 뷰 데이터 요구	
	}
	
	//------------------------------------------------------------------------------

	// 화면 생성자
	public ScreenHost(ViewService interfaceIn) {
		this.screenInterface = interfaceIn;
	}
	
	//------------------------------------------------------------------------------
	
	public ViewService getInterface() {
		return this.screenInterface;
	}	
	
	public ScreenListener getListener() {
		return this.listener;
	}
	
	public void setListener(ScreenListener listener) {
		this.listener = listener;
	}
	
	//------------------------------------------------------------------------------
	
	// 뷰 데이터 요구 정보
	public final static int sc_CHANGEVIEW = 1;
	public final static int sc_FIRST_FOME_NAME = 2;
	/**
	 * sc_PORT_VIEW and sc_LAND_VIEW serve three roles: OnRecv request keys, getRectInfo keys, and
	 * the view mode passed to getFormName.
	 */
	public final static int sc_PORT_VIEW = 3;
	public final static int sc_LAND_VIEW = 4;
	public final static int sc_PREVIOUS = 5;
	public final static int sc_MENU_VIEW = 6;
	public final static int sc_SCREEN_MODE = 7;
	public final static int sc_VIEW_KEY = 8;
	public final static int sc_GET_MAIN_VIEW = 9;
	/**
	 * Queried through getMenuInfo; the navigator unboxes the reply, so it must be a non-null
	 * Boolean.
	 */
	public final static int sc_MENU_HISTROY = 17;
	public final static int sc_MENU_IS_MENU_BAR = 18;
	public final static int sc_MENU_USE_MENU_BAR = 19;

}
