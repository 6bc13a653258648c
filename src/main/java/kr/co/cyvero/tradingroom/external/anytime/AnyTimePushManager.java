/*
 * Sends a push-list request over the base-class socket and passes the reply to a Listener as an
 * Android Message. A Message with what 5 and a non-blank string, passed to onAnyTimeSend, sets
 * pushType to "l" and sends that string as one DataHeader. When onReceiveTR gets the reply, it
 * cancels pending work and decodes the bytes as MS949 JSON. dispatchPushResult then sets what to 5
 * for a matching list reply and to 9 otherwise, and the socket is closed.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import android.os.Message;

import axis.anytime.service.piAnyTimeService;
import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;

import app.resource.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyTimePushManager extends AxisAnyTimeServiceMgr {
	/**
	 * Port used by setPushServerIP; setPushServerIPwithPort lets the caller choose another.
	 */
	private static final int defaultPort = 15801;
	
	protected piAnyTimeService	service	= null;
	protected Listener listener = null;
	/**
	 * Starts empty and is set to "l" only in onAnyTimeSend; while it is empty, every reply goes
	 * out as what 9.
	 */
	private String pushType = "";

	public AnyTimePushManager(Listener lis) {
		super(1, "PIXODPSH");
		listener = lis;
	}
	
	public void setPushServerIP(String ip) {
		super.setServerIp(ip, defaultPort);
	}
	
	public void setPushServerIPwithPort(String ip, int port) {
		super.setServerIp(ip, port);
	}

	private void sendPushList(Object obj) {
    	LogUtils.d("anytime", "PushListTR");

		// obj must be a String, or the cast throws ClassCastException.
		String tempPushType = (String)obj;
		DataHeader m_Send = new DataHeader();
		m_Send.byteCtrl = 1;
		m_Send.byteData = AxisAnyTimeFunction.ConvertStringToBytes(tempPushType);
		
		execute(new DataHeader[]{m_Send});
	}

	private boolean cancelPending() {
		return cancel(true);
	}

	private boolean handleResponse(DataHeader m_Recv) {
		try {
			String strReceive = new String(m_Recv.byteData, "MS949");
			if (m_Recv.bError) {
				dispatchPushResult("");
				return false;
			}
			JSONObject obj = new JSONObject(strReceive);
			// getString throws JSONException when errorGubn is absent, so such a reply also ends
			// in the empty dispatch at the bottom with a false result.
			String strErrorGubn = obj.getString("errorGubn");
			String strMsgData = new String(m_Recv.byteData, "MS949");

			dispatchPushResult(strMsgData);
			LogUtils.d("anytime", "strErrorGubn " + strErrorGubn + " strMsgData " + strMsgData);
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchPushResult("");
		return false;
	}

	private void dispatchPushResult(String strMsgData) {
		Message msg = new Message();
		try {
			if(strMsgData != null && strMsgData.length() > 0) {
				JSONObject obj = new JSONObject(strMsgData);
				String strErrorGubn = obj.getString("errorGubn");

				// For example, after a list request, a reply {"errorGubn":"l"} gives what 5, while
				// errorGubn "e" gives what 9; in every case msg.obj is the reply text or "".
				if (pushType.equals("l") && strErrorGubn.equals("l")) {
					LogUtils.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_DAY_LIST");
					msg.what = 5;
				} else {
					msg.what = 9;
				}
				msg.obj = strMsgData;
			} else {
				strMsgData = "";
				msg.what = 9;
				msg.obj = strMsgData;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 9;
			msg.obj = strMsgData;
		}

		onAnyTime(msg);
	}

	public interface Listener {
		public void onAnyTime(Message msg);
	}

	public void onAnyTime(Message msg) {
		if (null != listener) {
			if (listener instanceof AnyTimePushManager.Listener) {
				listener.onAnyTime(msg);
			}
		}
	}	

	public void onAnyTimeSend(Message msg) {
		LogUtils.d("anytime", "onAnyTimeSend what on servicepush: " + msg.what);
		switch(msg.what) {
		case 5:
			if (null != listener) {
				if (listener instanceof AnyTimePushManager.Listener) {
					String tempLocalPushType = (String) msg.obj;
					// A null, empty or whitespace-only string such as "  " is ignored, and nothing
					// is sent.
					if ( tempLocalPushType == null || tempLocalPushType.trim().length() < 1) break;
					this.pushType = "l";
					sendPushList(tempLocalPushType);
				}
			}
			break;
		}
	}	

	@Override
	public void onReceiveTR(DataHeader arg0) {
    	LogUtils.d("anytime", "onReceiveTR");

		// The base-class cancel(true) runs before the reply is handled, and the socket is closed
		// afterwards whether or not handling succeeded.
		cancelPending();
		handleResponse(arg0);

		if (null != m_pSocket)
			m_pSocket.close();
	}

}
