package axis.anytime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import axis.anytime.push.AxisPush;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeSocket;
import axis.anytime.util.AxisAnyTimeLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anytime push client. onAnyTimeSend(Message what, obj = JSON text) sends a request to the push
 * server (the registration, what 2, names the server with "ip" and "port"); the reply arrives on the
 * main thread at onAnyTime(Message what, obj = reply JSON text), what 9 on any failure.
 */
public class piAxisAnyTime {
	public interface OnAnyTimeEventListener {
		void onAnyTime(Message msg);
	}

	public static final String PREF_PUSH_KEY = "AXISANYTIME_PUSH_KEY";
	public static final String PREF_PUSH_VERSION = "AXISANYTIME_PUSH_VERSION";

	// The push server and the user named by the last registration; later requests go there.
	private static String s_strIp = null;
	private static int s_nPort = 0;
	private static String s_strUserID = "";
	private static String s_strUniqueUserID = "";

	protected Activity m_pActivity = null;
	protected BroadcastReceiver m_pBroadcastReceiver = null;
	protected piAnyTimeService m_pService = null;

	private final String m_strSenderId;
	private final String m_strMainPackage;
	private final String m_strMainClass;
	private Context m_pContext = null;
	private final Handler m_pHandler = new Handler(Looper.getMainLooper());
	private int m_nPending = 0;
	private boolean m_bFree = false;

	public piAxisAnyTime(Activity act, piAnyTimeService service, String strSenderId, String strMainPackage, String strMainClass) {
		m_pService = service;
		m_strSenderId = strSenderId;
		m_strMainPackage = strMainPackage;
		m_strMainClass = strMainClass;
		setActivity(act);
	}

	public piAxisAnyTime(BroadcastReceiver receiver, piAnyTimeService service, String strSenderId, String strMainPackage, String strMainClass) {
		m_pBroadcastReceiver = receiver;
		m_pService = service;
		m_strSenderId = strSenderId;
		m_strMainPackage = strMainPackage;
		m_strMainClass = strMainClass;
	}

	public String getMainPackageName() {
		return m_strMainPackage;
	}

	public String getMainClassName() {
		return m_strMainClass;
	}

	public Activity getActivity() {
		return m_pActivity;
	}

	/** The activity that shows pushes; while one is set, AxisPush hands received pushes to it. */
	public void setActivity(Activity act) {
		m_pActivity = act;
		if (act != null) {
			m_pContext = act.getApplicationContext();
			AxisPush.attach(this);
		} else {
			AxisPush.detach(this);
		}
	}

	/** Replies still awaited. */
	public int getMessageCount() {
		return m_nPending;
	}

	public void free() {
		m_bFree = true;
		m_nPending = 0;
		AxisPush.detach(this);
		m_pActivity = null;
		m_pBroadcastReceiver = null;
	}

	/** Replies go to the activity or the receiver when it listens. */
	public void onAnyTime(Message msg) {
		if (m_pActivity instanceof OnAnyTimeEventListener) {
			((OnAnyTimeEventListener) m_pActivity).onAnyTime(msg);
		} else if (m_pBroadcastReceiver instanceof OnAnyTimeEventListener) {
			((OnAnyTimeEventListener) m_pBroadcastReceiver).onAnyTime(msg);
		}
	}

	public void onAnyTimeSend(Message msg) {
		if (m_bFree || msg == null) return;
		final int what = msg.what;
		final JSONObject json;
		try {
			json = new JSONObject(msg.obj == null ? "{}" : msg.obj.toString());
			if (what == 2) {
				if (json.optString("ip").trim().length() > 0) {
					s_strIp = json.optString("ip").trim();
					s_nPort = json.optInt("port", s_nPort);
				}
				s_strUserID = json.optString("userID");
				s_strUniqueUserID = json.optString("uniqueUserID");
			}
			if (!json.has("userID")) json.put("userID", s_strUserID);
			if (!json.has("uniqueUserID")) json.put("uniqueUserID", s_strUniqueUserID);
			json.put("what", what);
		} catch (JSONException e) {
			dispatch(9, "");
			return;
		}
		final String ip = s_strIp;
		final int port = s_nPort;
		if (ip == null) {
			AxisAnyTimeLog.d("anytime", "no push server before registration, what " + what);
			dispatch(9, "");
			return;
		}
		m_nPending++;
		new Thread(new Runnable() {
			public void run() {
				AxisAnyTimeSocket socket = new AxisAnyTimeSocket();
				String reply = null;
				try {
					reply = socket.request(ip, port, json.toString());
				} catch (IOException e) {
					AxisAnyTimeLog.d("anytime", "what " + what + " failed: " + e);
				} finally {
					socket.close();
				}
				final String result = reply;
				m_pHandler.post(new Runnable() {
					public void run() {
						received(result);
					}
				});
			}
		}, "AxisAnyTime").start();
	}

	private void received(String reply) {
		if (m_bFree) return;
		if (m_nPending > 0) m_nPending--;
		int what = 9;
		try {
			if (reply != null) {
				JSONObject json = new JSONObject(reply);
				what = json.optInt("what", 9);
				if (what == 2) saveRegistration(json.optString("registrationID"), json.optString("registrationVersion"));
			}
		} catch (JSONException e) {
			what = 9;
		}
		dispatch(what, what == 9 && reply == null ? "" : reply);
	}

	private void dispatch(int what, String obj) {
		Message m = Message.obtain();
		m.what = what;
		m.obj = obj;
		onAnyTime(m);
	}

	/** Keeps the registration id (and its version) where the app reads them back. */
	public void saveRegistration(String strId, String strVersion) {
		if (m_pContext == null || strId == null || strId.trim().length() < 1) return;
		m_pContext.getSharedPreferences(PREF_PUSH_KEY, 0).edit().putString(PREF_PUSH_KEY, strId).apply();
		if (strVersion != null && strVersion.trim().length() > 0)
			m_pContext.getSharedPreferences(PREF_PUSH_VERSION, 0).edit().putString(PREF_PUSH_VERSION, strVersion).apply();
	}

	/** Asks for a received push: the day list for "LOOP", else the message with that key. */
	public void requestPush(String strKey) {
		if (strKey == null || strKey.trim().length() < 1) return;
		try {
			JSONObject json = new JSONObject();
			Message m = Message.obtain();
			if (strKey.equals("LOOP")) {
				json.put("registrationInGubn", "l");
				json.put("continueKey", "");
				m.what = 5;
			} else {
				json.put("registrationInGubn", "S");
				json.put("searchKey", strKey);
				m.what = 6;
			}
			m.obj = json.toString();
			onAnyTimeSend(m);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onPushBadgeAdd() {
	}

	public void onPushBadgeClear() {
	}

	/** Shows the unread count on the launcher icon (launchers that take the badge broadcast). */
	public void setPushBadge(int nCount) {
		Context context = m_pContext;
		if (context == null) return;
		Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badge.putExtra("badge_count", nCount);
		badge.putExtra("badge_count_package_name", m_strMainPackage);
		badge.putExtra("badge_count_class_name", m_strMainClass);
		context.sendBroadcast(badge);
	}

	/** The subclass posts the notification; the context is kept for the badge and the registration. */
	public void showNotification(String strNoti, Context context) {
		if (context != null) m_pContext = context.getApplicationContext();
	}
}
