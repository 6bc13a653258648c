package axis.anytime.push;

import android.app.Activity;

import axis.anytime.piAxisAnyTime;

import java.util.HashMap;

/**
 * The push entry of the running app: set while an anytime client has an activity (null otherwise).
 * A received push ("msgSkey" of the broadcast) is fetched through that client and its reply goes
 * to the activity.
 */
public class AxisPush {
	private static AxisPush s_pShared = null;
	private piAxisAnyTime m_pAnyTime = null;

	public static AxisPush sharedAxisPush() {
		return s_pShared;
	}

	public static void attach(piAxisAnyTime anyTime) {
		if (s_pShared == null) s_pShared = new AxisPush();
		s_pShared.m_pAnyTime = anyTime;
	}

	public static void detach(piAxisAnyTime anyTime) {
		if (s_pShared != null && s_pShared.m_pAnyTime == anyTime) s_pShared = null;
	}

	public Activity getActivity() {
		return m_pAnyTime == null ? null : m_pAnyTime.getActivity();
	}

	/** result is "SUCCESS" or the push service's error. */
	public void SetRegistrationID(String result, String regId) {
		if ("SUCCESS".equals(result) && m_pAnyTime != null) m_pAnyTime.saveRegistration(regId, null);
	}

	public void onReceivePush(String msg, HashMap<String, String> params) {
		if (m_pAnyTime != null && params != null) m_pAnyTime.requestPush(params.get("msgSkey"));
	}
}
