package axis.core.script;

import android.os.Message;
import android.util.Log;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;

/**
 * Stand-in for the forms' LuaJIT script engine (not rebuilt; LuaFfiBridge keeps its bootstrap).
 * It logs each script call with its argument and hands the call to the form's custom view as a
 * run-method (onRecv 4) when that view registered RUNMETHOD_LISTENER.
 */
public class AxisScript
{
	private static final String TAG = "AxisScript";

	/** Runs function fn of form formName; iface is the form's custom view slot, or null. */
	public static void run(String formName, AxisFormInterface iface, String fn, String arg)
	{
		Log.i(TAG, formName + "." + fn + "(" + arg + ")");
		if (iface == null || !iface.isListening(AxisFormInterface.RECV_RUNMETHOD))
			return;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 2;
		ev.m_obj = new Object[] { fn, arg };
		Message msg = Message.obtain();
		msg.what = AxisFormInterface.RECV_RUNMETHOD;
		msg.obj = ev;
		iface.m_Listener.onRecv(AxisFormInterface.RECV_RUNMETHOD, msg);
	}

	/** An object event (click, select, edit) the form's script would handle. */
	public static void event(String formName, String objName, int code)
	{
		Log.i(TAG, formName + "." + objName + " event " + code);
	}
}
