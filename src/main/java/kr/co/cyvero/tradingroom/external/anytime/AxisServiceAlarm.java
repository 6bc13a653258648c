/*
 * Broadcast receiver, fired by AnyTimeRequest's alarm, that performs one push check per run.
 * Between 08:00 and 19:59 it points an AnyTimePushManager at the session's server address, sends a
 * loop request built from the intent's userID and uniqueUserID, and enqueues the next
 * AnyTimeWorkScheduler run. Outside those hours it only sets an alarm that wakes AlarmRecever
 * later. Replies arrive through the onAnyTime listener callback, and a non-empty day list opens an
 * activity with the LOOP key. onReceive stores context and intent in fields that the other methods
 * read.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import app.prefs.SettingKeys;
import app.resource.LogUtils;
import app.session.SessionManager;

import axis.anytime.util.AxisAnyTimeLog;
import axis.common.util.axRepository;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxisServiceAlarm extends BroadcastReceiver implements
        AnyTimePushManager.Listener {

    public AxisServiceAlarm() {
    }

    private AnyTimePushManager pushManager = null;
    private Context context = null;
    protected Intent intent;
    /**
     * m_Sdf formats hours as 00 to 23, and m_Calendar holds the time at which this receiver object
     * was created. Both isInServiceHours and onReceive take the hour from them.
     */
    private SimpleDateFormat m_Sdf = new SimpleDateFormat("HH");
    private Calendar m_Calendar = Calendar.getInstance();
    private int m_TryCnt = 0;

    private void setAlarmTimer(int nSec) {
        LogUtils.d("anytime", "AnyTimeService setAlarmTimer " + nSec);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, nSec);
        // Request code 0 with no update flag reuses any existing matching PendingIntent as is.
        // Cancelling it first keeps a single pending wake-up for AlarmRecever.
        Intent intent = new Intent(context, AlarmRecever.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }

    private void sendAnyTimeMessage(int num, String msg) {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onAnyTimeSend");
        if (pushManager != null) {
            // what carries the request type (5 for pushLoop's loop request) and obj carries the
            // JSON text. Nothing is sent before initializePush has created pushManager.
            Message m = new Message();
            m.what = num;
            m.obj = msg;
            pushManager.onAnyTimeSend(m);
        }
    }

    private void handleDayPushList(Message message) {
        try {
            String str = (String)message.obj;
            // Blank input, a missing or null gridData, or an empty gridData array all end here
            // without opening anything.
            if(str == null || str.trim().length() < 1) return;

            JSONObject pDic = new JSONObject(str);
            if(pDic.isNull("gridData")) return;

            JSONArray m_pDataList = (JSONArray) pDic.get("gridData");
            if(m_pDataList.length() < 1) return;

            launchPush("LOOP");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void launchPush(String strKey) {
        if (strKey == null || strKey.trim().length() < 1 || context == null)
            return;
        String className;
        Intent m_pIntent;
        // If MainActivity is on top, it gets the key directly. Otherwise PushActivity is opened,
        // except from API level 29, where the method returns without starting any activity.
        if (AxisServiceAlarm.isForegroundActivity(context, MainActivity.class)) {
            className = "kr.co.cyvero.tradingroom.main.MainActivity";
            m_pIntent = new Intent("android.intent.action.VIEW");
        } else {
            if(Build.VERSION.SDK_INT >= 29) {
                return;
            }
            className = "kr.co.cyvero.tradingroom.main.PushActivity";
            m_pIntent = new Intent("android.intent.action.VIEW");
        }
        m_pIntent.setClassName("kr.co.cyvero.tradingroom", className);
        m_pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m_pIntent.putExtra("PUSH_SEARCH_KEY", strKey);
        context.startActivity(m_pIntent);
    }

    private boolean isInServiceHours() {
        // Example: a creation time of 07:59 gives 7 and returns false; 08:00 gives 8 and 19:59
        // gives 19, both true; 20:00 gives 20 and returns false.
        int m_Hour = Integer.parseInt(m_Sdf.format(m_Calendar.getTime()));
        LogUtils.d("anytime","AnyTimeService Current TIME " + m_Hour);
        return (m_Hour >= 8 && m_Hour < 20);
    }

    // Errors are ignored.
    private void handleError() {
    }

    public void initializePush() {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ initializePush");

        String strIP = null;
        int nPort = 0;
        axRepository.setInstance(context);
        File file = new File(DeviceUuidStore.getStrResourcePath(), "dev");
        SessionManager sm = new SessionManager(context, file.exists());
        strIP = (String) sm.OnRecv(19, 0, "");
        Object port = sm.OnRecv(20, 0, "");
        // Without an address or a port the method returns and leaves pushManager unchanged, so
        // sendAnyTimeMessage then drops pushLoop's message.
        if (strIP != null && port != null) {
            nPort = (Integer) port;
        } else {
            return;
        }
        // The manager is created once per receiver object; later calls only point it at the server
        // again.
        if (pushManager == null) {
            pushManager = new AnyTimePushManager(this);
        }
        pushManager.setPushServerIPwithPort(strIP, nPort);
    }

    @Override
    public void onAnyTime(Message msg) {
        LogUtils.d("anytime", "AnyTimeService What " + msg.what);
        switch (msg.what) {
            case 5: { // day list response
                LogUtils.d("anytime", "AnyTimeService-onAnyTime-whatPushDayList");
                handleDayPushList(msg);
                break;
            }
            case 9: { // error
                LogUtils.d("anytime", "AnyTimeService-onAnyTime-whatError");
                handleError();
                break;
            }

        }
    }

    private void pushLoop() {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onAnyTimePushLoop");
        try {
            LogUtils.d("anytime","onAnyTimePushLoop Start");
            if(intent==null) return;
            String b = SettingKeys.getValue(context, "ALRAM", "ALRAM_RECV");
            // A null setting does not stop the loop; only a non-null value other than "Y" does.
            if(b!=null && !b.equals("Y")) return;
            JSONObject m_pDic = new JSONObject();
            m_pDic.put("registrationInGubn", "l");
            m_pDic.put("userID",
                    intent.getStringExtra("userID"));
            m_pDic.put("uniqueUserID",
                    intent.getStringExtra("uniqueUserID"));
            m_pDic.put("continueKey", "");

            sendAnyTimeMessage(5,
                    m_pDic.toString());
            LogUtils.d("anytime","onAnyTimePushLoop UID " + intent.getStringExtra("userID") + " UUID " + intent.getStringExtra("uniqueUserID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isForegroundActivity(Context context, Class<?> cls) {
        if(cls == null) {
            LogUtils.d("anytime", "AnyTimeService Foreground Class null");
            return false;
        }
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read. Since Android 5.0, getRunningTasks returns just the caller's
        // own tasks, so this tests whether cls is on top of this app's front task.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return false;
        ComponentName topActivity = tasks.get(0).topActivity;
        LogUtils.d("anytime", "Foreground Class is " + cls.getName().equals(topActivity.getClassName()));
        return cls.getName().equals(topActivity.getClassName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("anytime", "WorkManager Alarm Receive");
        this.context = context;
        this.intent = intent;

        // Within service hours the cycle continues by enqueuing the next worker run, which comes
        // about five minutes plus the one-second alarm later.
        if (isInServiceHours()) {
            if (pushManager == null) {
                initializePush();
            }
            pushLoop();
            if(this.intent !=null) {
                AnyTimeWorkScheduler wmanager = new AnyTimeWorkScheduler(this.context, this.intent);
                wmanager.RunWorkManager();
            }
        } else {
            int hour = Integer.parseInt(m_Sdf.format(m_Calendar.getTime()));
            // Example: at hour 7 the alarm is set 1380 s (23 minutes) ahead, so a 07:40 run wakes
            // AlarmRecever at 08:03. At any other out-of-hours hour, such as 21, the delay is 1980
            // s (33 minutes).
            int seconds = 1980;
            if (hour >= 7 && hour < 8) {
                seconds = 1380;
            }
            setAlarmTimer(seconds);
        }
    }
}
