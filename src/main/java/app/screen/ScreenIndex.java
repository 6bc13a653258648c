/*
 * Holds the integer screen indices passed through navigation calls and the two display mode
 * values, which are compared against the current screen mode.
 */
package app.screen;

// 스크린 인덱스 정의
public class ScreenIndex {
	//------------------------------------------------------------------------------

	// 서브 화면 정보
	public final static int SI_SCREEN_INDEX_INTRO = 0;
	public final static int SI_SCREEN_INDEX_TERMS = 1;
	public final static int SI_SCREEN_INDEX_TERMS_COMPLETE = 2;
	public final static int SI_SCREEN_INDEX_PERMISSION = 4;
	public final static int SI_SCREEN_INDEX_WITHDRAW = 5;
	
	public final static int SI_SCREEN_INDEX_MENU = 100;
	public final static int SI_SCREEN_INDEX_HOME = 200;

	public final static int SI_SCREEN_INDEX_ALARM = 800;
	public final static int SI_SCREEN_INDEX_SETTING = 1600;
	
	public final static int SM_SCREEN_MODE_PORTRAIT = 0;
	public final static int SM_SCREEN_MODE_LANDSCAPE = 1;
	
}
