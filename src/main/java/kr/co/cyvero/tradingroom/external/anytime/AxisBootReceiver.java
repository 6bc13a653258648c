/*
 * Boot-time receiver that starts the same cycle as AlarmRecever. It collects the server address,
 * port, login ID and device UUID and, when the UUID is not blank, passes them to
 * AnyTimeWorkScheduler to enqueue the delayed work. It finds the dev flag file through
 * getResourceFullPath(context) rather than getStrResourcePath().
 */
package kr.co.cyvero.tradingroom.external.anytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.SettingKeys;
import app.session.SessionManager;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import java.io.File;

public class AxisBootReceiver extends BroadcastReceiver {

    private static SessionManager m_Sm = null;

    private String getSettedDevice(Context c) {
        return DeviceUuidStore.readUUIDFile(c);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //부팅시  실행

        File file = new File(DeviceUuidStore.getResourceFullPath(context), "dev");
        m_Sm = new SessionManager(context, file.exists());
        if (m_Sm != null) {
            String ip = (String) m_Sm.OnRecv(19, 0, "");
            int port = (Integer) m_Sm.OnRecv(20, 0, "");
            String userId = SettingKeys.getValue(context, "LOGIN", "LOGIN_ID");
            String uniqueUserId = getSettedDevice(context);
            if (uniqueUserId.trim().length() > 0) {
                Intent i = new Intent();
                i.putExtra("ip", ip);
                // The port is stored as a string because putIntent reads each extra with
                // getStringExtra, which yields null for an int extra.
                i.putExtra("port", Integer.toString(port));
                i.putExtra("userID", userId);
                i.putExtra("uniqueUserID", uniqueUserId);
                AnyTimeWorkScheduler wmanager = new AnyTimeWorkScheduler(context, i);
                wmanager.RunWorkManager();
            }
            m_Sm = null;
        }
    }
}
