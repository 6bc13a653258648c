package axis.custom.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * One attached form as its custom view and sub-form hosts see it (AxisFormInterface.m_FormInterface).
 */
public interface piAxisForm
{
	/** The form object (control or sub-form) named name, searched through sub-forms; null if none. */
	Object getObject(String name);
	/** Calls script function fn of this form. */
	void runScript(String fn, String arg);
	/** Messages 129..135 (close, push/pop data, popup, find object, TR request, script call). */
	void OnMessage(Message msg);
	/** Makes object name report event code (101 click/select, 103/104 edit) to the listener as onRecv 3. */
	void setFormEvent(String name, int code);
	/** Attaches form formName to sub-view viewKey. */
	boolean attachForm(int viewKey, String formName);
	/** A sub-view at rect inside parent; returns its key (> 0). */
	int createView(Rect rect, ViewGroup parent);
	void closeView(int viewKey, ViewGroup parent);
	View getFormView();
}
