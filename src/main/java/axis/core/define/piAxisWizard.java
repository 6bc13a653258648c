package axis.core.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

/**
 * The form engine as its hosts (MainActivity, PushActivity, ConnectFlow, billing) hold it: windows,
 * forms, popups, the key/value store, scripts and the server link.
 */
public interface piAxisWizard
{
	/** Receives the engine's events; the codes are in AxisWizard's EV_* constants. */
	interface OnWizardEventListener
	{
		void OnWizard(Message msg);
	}

	void setOnWizardEventListener(OnWizardEventListener listener);

	void createWizard(ViewGroup parent, Rect rect);
	void createLandscapeWizard(ViewGroup parent, Rect rect);
	void deleteWizard();
	void deleteLandscapeWizard();
	/** 0 portrait window, 1 landscape window. */
	void setWizardLayout(int layout);

	/** Attaches form formName to the window or view viewKey; false when the form is unknown. */
	boolean attachForm(int viewKey, String formName, int formType);
	/** A new view in the current window; returns its key. */
	int createView(Rect rect);
	void closeView(int viewKey);
	/** Opens form code as a popup over the window; returns its key, or -1. */
	int createPopup(int owner, int popupKind, int formType, String code, Rect rect);
	void closePopup(int viewKey);

	/** Calls script function fn of the form shown in view viewKey. */
	void trigger(int viewKey, String fn, String arg);

	/** Sends TR request tr; the reply comes back as OnWizard 16 with arg2 = key. */
	boolean sendPacket(String tr, int key, byte[] data, int len, int sendType, int option);

	/** kind 1 = server link, kind 2 = engine settings; see AxisWizard. */
	Object navigateAxis(int kind, int cmd, Object param, int arg1, int arg2);
}
