package kr.co.cyvero.tradingroom.external;

/**
 * Holds the two sides of the external work (voice input, video, radio, push): the activity that
 * answers the bridge (ExternalCallback) and the listener that does the work (ExternalListener,
 * WorkManager registers itself).
 */
public class ExternalBridge {
	private ExternalCallback callback = null;
	private ExternalListener listener = null;

	/** The activity side. getData: 17 the Activity, 18 the push sender id, 36 the package name. */
	public interface ExternalCallback {
		Object getData(int what);
		boolean checkVoicePermission();
		void reqVoicePermission();
	}

	/** The worker side, reached through getListener(). */
	public interface ExternalListener {
		int OnRecv(int what, Object data);
		void onAnyTimeSend(int what, String data);
	}

	public ExternalBridge(ExternalCallback callback) {
		this.callback = callback;
	}

	public ExternalCallback getInterface() {
		return callback;
	}

	public ExternalListener getListener() {
		return listener;
	}

	public void setListener(ExternalListener listener) {
		this.listener = listener;
	}
}
