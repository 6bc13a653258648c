/*
 * Holds a RouterListener through which holders of the router can ask the host to exit or to start
 * the main activity.
 */
package kr.co.cyvero.tradingroom.main;

public class ActivityRouter {
	private RouterListener listener = null;

	public ActivityRouter(RouterListener listener) {
		this.listener = listener;
	}

	public RouterListener getListener() {
		return listener;
	}

	public interface RouterListener {
		public void exitActivity();
		public void startMainActivityWithIntent(String strViewGubun, String strCodeType, String strCodeName, String strLoginSession);
	}
}
