package axis.anytime.service.socket;

import android.os.AsyncTask;

import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeSocket;
import axis.anytime.socket.DataHeader;
import axis.anytime.util.AxisAnyTimeLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A TR of the anytime service sent on a background thread. The body (MS949 JSON) goes to the push
 * server with the service name added; the reply reaches onReceiveTR on the main thread, with bError
 * set when the server could not be reached or the body is no JSON.
 */
public class AxisAnyTimeServiceMgr extends AsyncTask<DataHeader, Void, DataHeader> {
	protected AxisAnyTimeSocket m_pSocket = null;
	private final String m_strService;
	private String m_strIp = null;
	private int m_nPort = 0;

	public AxisAnyTimeServiceMgr(int nType, String strService) {
		m_strService = strService;
	}

	public void setServerIp(String strIp, int nPort) {
		m_strIp = strIp;
		m_nPort = nPort;
	}

	@Override
	protected DataHeader doInBackground(DataHeader... headers) {
		DataHeader reply = new DataHeader();
		try {
			DataHeader send = headers[0];
			reply.byteCtrl = send.byteCtrl;
			JSONObject json = new JSONObject(new String(send.byteData, AxisAnyTimeFunction.CHARSET));
			json.put("service", m_strService);
			m_pSocket = new AxisAnyTimeSocket();
			reply.byteData = AxisAnyTimeFunction.ConvertStringToBytes(m_pSocket.request(m_strIp, m_nPort, json.toString()));
		} catch (IOException | JSONException | RuntimeException e) {
			AxisAnyTimeLog.d("anytime", m_strService + " failed: " + e);
			reply.bError = true;
			reply.byteData = new byte[0];
		}
		return reply;
	}

	@Override
	protected void onPostExecute(DataHeader reply) {
		onReceiveTR(reply);
	}

	public void onReceiveTR(DataHeader reply) {
	}
}
