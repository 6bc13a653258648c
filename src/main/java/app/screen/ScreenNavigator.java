/*
 * Tracks which screen each of the portrait and landscape views shows, switches views when the
 * display mode changes, and keeps a back-history of screens. It registers itself as the ScreenHost
 * listener, so requests arrive through OnRecv and are routed to changeScreenMode, changeMainView
 * and goBack. Each mode owns its own view id and current screen index, and screenMode chooses
 * which pair currentViewId and changeMainView use, so screenMode must be set before either is
 * called. Only screens that getMenuInfo marks for history are pushed.
 */
package app.screen;

import android.content.Context;
import android.graphics.Rect;

import app.resource.LogUtils;

import java.util.Stack;

import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.MainController;

// 화면 네비게이터
public class ScreenNavigator implements ScreenHost.ScreenListener {

	//------------------------------------------------------------------------------
	
	private Context context = null;		
	private MainController mainInterface = null;
	private ScreenHost screenHost = null;
	
	/**
	 * View ids from createView, one per mode; -1 means that mode's view is not open.
	 */
	private int portraitViewId = -1;
	private int landscapeViewId = -1;
	
	/**
	 * Start at -1; the first changeScreenMode call from init passes this -1 to changeMainView as
	 * the portrait screen.
	 */
	private int currentPortraitScreen = -1;
	private int currentLandscapeScreen = -1;
	
	private Rect screenRect;
	private int screenMode = -1; 	// 현재 디스플레이 모드

	private Stack<Integer> screenHistrory = new Stack<Integer>();
	
	//------------------------------------------------------------------------------
	
	// 화면 내비 생성자
	public ScreenNavigator(Context context, ScreenHost screenHost) {
		this.context = context;
		this.mainInterface = MainActivity.getMainInterface();
		this.screenHost = screenHost;
		
		this.screenHost.setListener(this);
		
		init();
	}	
	
	//------------------------------------------------------------------------------
	
	private int goBack() {
		
		// Returns 0 when history holds at most one entry or the portrait screen is home, and 1
		// after going back.
		if ( this.screenHistrory.size() <= 1) {
			return 0;
		}
		else {
			if ( this.currentPortraitScreen == ScreenIndex.SI_SCREEN_INDEX_HOME) {
				return 0;
			}
			
			// Example: history [200, 300, 400] pops 400, peeks 300 and forces a change to 300. If
			// 300 is a history screen, pushScreen finds 300 on top, pops it and pushes it again,
			// so history ends as [200, 300].
			this.screenHistrory.pop();
			int screenIndex = this.screenHistrory.peek();

			this.changeMainView(currentViewId(), screenIndex, true);
		}
		
		return 1;
	}	
	
	// 화면묘드 1: 가로형, 0: 세로고
	private void changeScreenMode(int screenMode) {
		LogUtils.d("screen", "changeScreenMode[" + this.screenMode + "][" + screenMode + "]");
		
		// Set first, because openSubView, currentViewId and changeMainView all read screenMode.
		// The new mode's view is the one closed and recreated, and the other mode's view stays
		// open.
		this.screenMode = screenMode;
		
		if (screenMode == ScreenIndex.SM_SCREEN_MODE_LANDSCAPE) {
			this.screenRect = this.screenHost.getInterface().getRectInfo(ScreenHost.sc_LAND_VIEW);
		}
		else {
			this.screenRect = this.screenHost.getInterface().getRectInfo(ScreenHost.sc_PORT_VIEW);
			
			// Returning to portrait with a portrait view already built keeps that view. The landscape
			// view is closed, a screen changed in landscape (by the connect sequence or a landscape
			// form) is shown in portrait too, and the menu bar refreshed.
			if ( this.portraitViewId > -1 ) {
				if ( this.landscapeViewId > -1 ) {
					this.screenHost.getInterface().closeView(this.landscapeViewId);
					this.landscapeViewId = -1;
					if ( this.currentLandscapeScreen != this.currentPortraitScreen ) {
						changeMainView(this.portraitViewId, this.currentLandscapeScreen, true);
					}
				}
				
				this.screenHost.getInterface().updateMenuBar(currentPortraitScreen, this.screenMode);
				this.screenHost.getInterface().refreshView();
				
				return;
			}
		}
		
		// Reached on every landscape entry, and in portrait only when no portrait view exists yet,
		// as on the first call from init.
		openSubView(this.screenRect);
		changeMainView(currentViewId(), this.currentPortraitScreen, true);
	}
	
	// 서브 화면변경
	private void changeMainView(int viewKey, int screenIndex, boolean forceUpdate) {
		ScreenHost.ViewService viewService = null;
		boolean saveHistrory;
		
		LogUtils.d("screen", "screen changeMainView start[" + viewKey + "][" + screenIndex + "][" + forceUpdate + "]");
		
		if ( this.screenMode == ScreenIndex.SM_SCREEN_MODE_LANDSCAPE ) {
			// Without forceUpdate, a request for the screen already shown is ignored. With 300
			// shown, (view, 300, false) returns here, while (view, 300, true) attaches it again.
			if (forceUpdate == false && this.currentLandscapeScreen == screenIndex) {
				return;
			}
			else {
				int lastLandscapeScreen = this.currentLandscapeScreen;
				this.currentLandscapeScreen = screenIndex;

				viewService = this.screenHost.getInterface();
				
				String formName = viewService.getFormName(screenIndex, ScreenHost.sc_LAND_VIEW);
				// Assigning to the primitive boolean unboxes the reply, so a null from getMenuInfo
				// would throw NullPointerException here and at the portrait lookup.
				saveHistrory = (Boolean) screenHost.getInterface().getMenuInfo(ScreenHost.sc_MENU_HISTROY, screenIndex);				
				
				if (formName != null) {
					boolean result = screenHost.getInterface().attachForm(viewKey, screenIndex, formName, this.screenMode);
					LogUtils.d("screen", "changeMainView attachForm["+ viewKey + "][" + screenIndex + "][" + formName + "]");
					
					if (result == false) {
						this.currentLandscapeScreen = lastLandscapeScreen;
					}
					else {
						if ( saveHistrory == true) {
							this.pushScreen(screenIndex);
						}
					}
				}
			}
		}
		else {
			if (forceUpdate == false && this.currentPortraitScreen == screenIndex) {
				return;
			}
			else {
				String pageName = "";
				// A fixed set of screen indices sends an analytics event named after the page; any
				// other index sends none.
				switch (screenIndex) {
				case ScreenIndex.SI_SCREEN_INDEX_HOME:
					pageName = "홈화면";
					trackScreen(pageName);
					break;
				case 320:
					pageName = "세이프";
					trackScreen(pageName);
					break;
				case 300:
					pageName = "현재가";
					trackScreen(pageName);
					break;
				case 400:
					pageName = "관심종목";
					trackScreen(pageName);
					break;
				case 500:
					pageName = "업종섹터";
					trackScreen(pageName);
					break;
				case 330:
					pageName = "모멘텀";
					trackScreen(pageName);
					break;
		
				default:
					break;
				}
				
				
				int lastPortraitScreen = this.currentPortraitScreen;
				this.currentPortraitScreen = screenIndex;
				viewService = this.screenHost.getInterface();
				
				String formName = viewService.getFormName(screenIndex, ScreenHost.sc_PORT_VIEW);
				saveHistrory = (Boolean) screenHost.getInterface().getMenuInfo(ScreenHost.sc_MENU_HISTROY, screenIndex);
				
				if (formName != null) {
					boolean result = screenHost.getInterface().attachForm(viewKey, screenIndex, formName, this.screenMode);
					LogUtils.d("screen", "changeMainView attachForm["+ viewKey + "][" + screenIndex + "][" + formName + "]");
					
					if ( result == true) {
						if ( saveHistrory == true) {
							this.pushScreen(screenIndex);
						}
					}
					else {
						// The index is restored after a failed attach, and only this portrait path
						// refreshes the menu bar so it matches the restored screen.
						this.currentPortraitScreen = lastPortraitScreen;
						screenHost.getInterface().updateMenuBar(currentPortraitScreen, this.screenMode);
					}
				}
			}
		}
		

	}
	
	// 서브 팝업 화면변경
	private void openPopup(int screenIndex, Rect rect, int popupForm) {
		ScreenHost.ViewService viewService = null;
		int showMode = ScreenHost.sc_LAND_VIEW;
		
		if ( this.screenMode == ScreenIndex.SM_SCREEN_MODE_LANDSCAPE ) {
			viewService = this.screenHost.getInterface();
			showMode = ScreenHost.sc_LAND_VIEW;			
		}
		else {
			viewService = this.screenHost.getInterface();
			showMode = ScreenHost.sc_PORT_VIEW;			
		}
		
		String formName = viewService.getFormName(screenIndex, showMode);
		screenHost.getInterface().createPopup(formName, rect, popupForm);
	}
	
	// 서브뷰 생성
	private void openSubView(Rect screenRect) {
		// Only the current mode's view is replaced; the other mode's view id is left untouched.
		int viewKey = this.currentViewId();
		
		if ( viewKey > -1 ) {
			this.screenHost.getInterface().closeView(viewKey);
		}
		
		if ( this.screenMode == ScreenIndex.SM_SCREEN_MODE_LANDSCAPE ) {
			this.landscapeViewId = this.screenHost.getInterface().createView(screenRect);
		}
		else {
			this.portraitViewId = this.screenHost.getInterface().createView(screenRect);			
		}
	}
	
	//------------------------------------------------------------------------------
	
	private void trackScreen(String screenName) {
		this.mainInterface.getListener().sendAnalytics(screenName, screenName);
	}
	
	private int topScreen() {
		
		// Reads the top without removing it and returns -1 for an empty history, where peek would
		// throw EmptyStackException.
		if(this.screenHistrory.size() > 0)
			return this.screenHistrory.get(this.screenHistrory.size() - 1);
		
		return -1;
		
	}	
	
	//화면스텍 
	private void pushScreen(int screenIndex) {
		
		// Only an equal top entry is removed, so repeats collapse only when they are consecutive:
		// pushing 300 onto [200, 300] leaves [200, 300], while pushing 200 gives [200, 300, 200].
		if ( this.screenHistrory.size() > 0) {
			if ( this.screenHistrory.peek() == screenIndex ) {
				this.screenHistrory.pop();
			}
		}
		
		this.screenHistrory.push(screenIndex);
	}
	
	private int currentViewId() {
		
		// Any mode other than landscape, including the initial -1, selects the portrait view id.
		if ( this.screenMode == ScreenIndex.SM_SCREEN_MODE_LANDSCAPE ) {
			return this.landscapeViewId;
		}
		else {
			return portraitViewId;			
		}

	}
	
	//------------------------------------------------------------------------------
	
	private void init(){
		changeScreenMode(ScreenIndex.SM_SCREEN_MODE_PORTRAIT);
	} 
	
	//------------------------------------------------------------------------------	
	
	@Override
	public Object OnRecv(int dataKey, int intData) {
		// Replies are Strings for sc_PREVIOUS, sc_SCREEN_MODE and sc_VIEW_KEY and a boxed Integer
		// for sc_GET_MAIN_VIEW. Every other key, including the view and mode change requests, gets
		// null.
		switch(dataKey) {
			case ScreenHost.sc_CHANGEVIEW:{
				changeMainView( currentViewId(), intData, true);				
				break;
			}
			case ScreenHost.sc_PORT_VIEW:{
				changeScreenMode(ScreenIndex.SM_SCREEN_MODE_PORTRAIT);
				break;
			}
			case ScreenHost.sc_LAND_VIEW:{
				changeScreenMode(ScreenIndex.SM_SCREEN_MODE_LANDSCAPE);
				break;
			}
			case ScreenHost.sc_PREVIOUS: {
				return "" +goBack();
			}
			case ScreenHost.sc_SCREEN_MODE:{
				// Returns "1" only in portrait; in landscape the break falls through to the null
				// return.
				if ( this.screenMode == ScreenIndex.SM_SCREEN_MODE_PORTRAIT) {
					return "1";
				}
				break;
			}
			case ScreenHost.sc_VIEW_KEY:{
				return "" + this.currentViewId();
			}
			case ScreenHost.sc_GET_MAIN_VIEW:{
				return this.topScreen();
			}
		}
		
		return null;
	}
	
}
