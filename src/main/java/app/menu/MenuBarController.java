/*
 * Keeps at most one menu bar view next to the main screen and decides, on each screen change,
 * whether it should exist. The frame rectangle is read once from the main controller's listener at
 * construction. updateMenuBar then either creates the view in that rectangle and attaches a fixed
 * form, or closes it, and records the open view in menuKey.
 */
package app.menu;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import app.screen.ScreenHost;
import app.screen.ScreenIndex;
import kr.co.cyvero.tradingroom.main.MainController;

// 메뉴바 제어용 앞단 생성기
public class MenuBarController {
	
	//------------------------------------------------------------------------------
	
	public final static int FHM_CreateView = 1;
	public final static int FHM_MenuSelected = 2;
	
	//------------------------------------------------------------------------------
	
	private Context context = null;			
	private MainController mainInterface = null;
	private ScreenHost screenHost = null;
	
	/**
	 * Key of the open menu bar view as returned by createView; -1 means no view is open, and each
	 * close path sets it back to -1.
	 */
	private int menuKey = -1;
	private Rect frameRect = null;

	//------------------------------------------------------------------------------
	
	// 컨트롤러 생성자
	public MenuBarController(Context context, MainController mainInterface, ScreenHost screenHost) {
		this.context = context;
		this.mainInterface = mainInterface;
		this.screenHost = screenHost;
		
		loadFrameRect();
		
		// mmHandler is a field initializer, so it already exists when this body runs; the posted
		// message is handled later on the handler's looper thread, not inside the constructor.
		mmHandler.sendEmptyMessage(FHM_CreateView);
	}
	
	//------------------------------------------------------------------------------
	
	private void loadFrameRect() {
		this.frameRect = this.mainInterface.getListener().getFrameRect();
	}
	
	public int getMenuKey() {
		return this.menuKey;
	}
	
	// 메뉴바 갱신
	public boolean updateMenuBar(int screenIndex, int screenMode) {
		// Landscape drops the menu bar and returns false for any screen index.
		if (screenMode == ScreenIndex.SM_SCREEN_MODE_LANDSCAPE) {
			this.screenHost.getInterface().closeView(this.menuKey);
			this.menuKey = -1;
			
			return false;
		}

		// 메뉴바 대상 화면이 아니면 현재 메뉴바는 그대로 둔다
		if (!this.mainInterface.getListener().isMenuBar(screenIndex)) {
			return false;
		}

		if (this.mainInterface.getListener().useMenuBar(screenIndex))
		{
			// The view is created only once, so repeated calls for menu-bar screens keep the same
			// key and return true without attaching the form again.
			if (this.menuKey == -1) {
				this.menuKey = this.screenHost.getInterface().createView(this.frameRect);
				this.screenHost.getInterface().attachForm(this.menuKey, -1, "TR010100", screenMode);
			}
			
			return true;
		}
		else {
			this.screenHost.getInterface().closeView(this.menuKey);
			this.menuKey = -1;
			
			return false;
		}
	}
	
	//------------------------------------------------------------------------------
	
	public Handler mmHandler = new Handler() {

		// The no-argument Handler constructor binds to the Looper of the thread that creates this
		// controller.
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
			case FHM_CreateView:
				break;
			case FHM_MenuSelected:
				break;
			}

		}

	};	
	
}
