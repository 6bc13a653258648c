/*
 * Broadcast receiver for the push library's actions. A registration broadcast stores the
 * registration result and ID in the shared AxisPush. A received push goes to AxisPush when it has
 * a live activity. Otherwise, below API level 29, PushActivity is opened with the message key;
 * from 29, an AnyTimePushHandler is built and a registration request is sent, and the onAnyTime
 * callbacks then chain further requests. Code 2 leads to a loop (5) or search-key (6) request, a
 * day list (5) leads to a search for its first row, and a detail (6) is shown as a notification.
 * pushKey, context and pushHandler are the state shared along that chain.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.prefs.SettingKeys;
import app.resource.LogUtils;
import app.session.SessionManager;
import app.session.model.ServerConfig;

import axis.anytime.piAxisAnyTime;
import axis.anytime.push.AxisPush;
import axis.anytime.socket.AxisAnyTimeFunction;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverEX extends BroadcastReceiver implements piAxisAnyTime.OnAnyTimeEventListener {

    private Context context;
    public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";
    public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";
    private static boolean initialized = false;
    private String registrationId = "";
    private String registrationResult = "";
    private String pushKey = "";
    private AnyTimePushHandler pushHandler = null;
    private ServerConfig m_ServerConfigData = null;
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Returns an empty string when there is no TelephonyManager or the read throws
     * SecurityException; otherwise it returns whatever getDeviceId gives, which may itself be
     * null.
     */
    private String getDeviceId() {
        String value = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) value = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        return value;
    }

    private void sendToHandler(int what, Object value) {
        // Requests are dropped silently until onPushInit has created pushHandler.
        if (pushHandler != null) pushHandler.onAnyTimeSend(what, value);
    }

    private void handleRegistration(Context context, Intent intent) {
        // registrationId is overwritten first, so on a failure broadcast it holds whatever
        // registration_id extra came with it, possibly null.
        registrationId = intent.getStringExtra("registration_id");
        // With an error extra the result is that error text; with only an ID it is SUCCESS. With
        // neither, registrationResult keeps its previous value, which is empty on a new receiver.
        if (intent.getStringExtra("error") != null) {
            String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
            String ERROR_ACCOUNT_MISSING = "ACCOUNT_MISSING";
            if (ERROR_SERVICE_NOT_AVAILABLE.equals(intent.getStringExtra("error"))) {

            } else if (ERROR_ACCOUNT_MISSING.equals(intent.getStringExtra("error"))) {

            }
            registrationResult = intent.getStringExtra("error");
        } else if (registrationId != null) {
            registrationResult = "SUCCESS";
        }
        AxisPush pushClass = AxisPush.sharedAxisPush();
        // The result is passed on only when the AxisPush singleton exists.
        if (pushClass != null) {
            pushClass.SetRegistrationID(registrationResult, registrationId);
        }
    }

    private void showMessage(Context context, String msgType, String msgSkey) {
        this.context = context;

        Log.d("AAA", "showMessage strMsgSKey : " + msgSkey+ " PACKAE : " + context.getPackageName());
        // A blank key ends here. As a result, onPushInit, and the dispatchPush that later reads
        // pushKey, only run for a non-blank msgSkey.
        if (msgSkey == null || msgSkey.trim().length() < 1) return;
        if(Build.VERSION.SDK_INT < 29) {
            Intent m_pIntent = new Intent("android.intent.action.VIEW");
            // The activity class name is built from the running package, so for package p it is
            // p.main.PushActivity.
            m_pIntent.setClassName(context.getPackageName(), context.getPackageName() + ".main.PushActivity");
            m_pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_pIntent.putExtra("msgType", msgType);
            m_pIntent.putExtra("msgSkey", msgSkey);
            if (isHomeForeground(context)) m_pIntent.putExtra("ISHOME", true);
            else m_pIntent.putExtra("ISHOME", false);
            context.startActivity(m_pIntent);
        }
        else {
            // From API level 29 no activity is started here. Instead, the registration chain
            // through onAnyTime is started, and it can end in showPushNotification.
            onPushInit();
        }
    }

    private void showPushNotification(Message m) {
        if (pushHandler != null) {
            if(context == null) {
                Log.d("AAA","m_context is null 1");
            }
            pushHandler.showNotification((String) m.obj, context);
        }
    }

    private void requestSearchKey(String strKey) {
        try {
            if (strKey == null || strKey.trim().length() < 1) return;
            JSONObject pDic = new JSONObject();
            pDic.put("registrationInGubn", "S");
            // S marks a search request for one message key. It is sent as what 6, the same code
            // onAnyTime treats as a detail to show.
            pDic.put("uniqueUserID", SessionManager.getDeviceUUID(context));
            pDic.put("searchKey", strKey);
            sendToHandler(6, pDic.toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatchPush() {
        // LOOP is the key AxisServiceAlarm.launchPush passes; any other key is looked up directly.
        // Example: pushKey LOOP sends a loop request (5), while pushKey A1 sends a search request
        // for A1 (6).
        if(pushKey.equals("LOOP")) {
            requestLoopPush();
        }
        else {
            requestSearchKey(pushKey);
        }
    }

    private void requestLoopPush() {
        try {
            JSONObject pDic = new JSONObject();
            // The loop request has the same fields as AxisServiceAlarm.pushLoop, but the user ID
            // comes from settings and the UUID from SessionManager instead of intent extras.
            pDic.put("registrationInGubn", "l");
            pDic.put("userID",
                    SettingKeys.getValue(context, "LOGIN", "LOGIN_ID"));
            pDic.put("uniqueUserID",
                    SessionManager.getDeviceUUID(context));
            pDic.put("continueKey", "");
            sendToHandler(5, pDic.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestFirstOfDayList(String stData) {
        try {
            // optJSONArray yields null for a missing or non-array gridData. Only the first row's
            // searchKey is requested, so a list of three rows leads to one search request.
            JSONArray list = new JSONObject(stData).optJSONArray("gridData");
            if (list != null && list.length() > 0)
                requestSearchKey(AxisAnyTimeFunction.getJsonString(list.getJSONObject(0), "searchKey"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the top task's package is any package that answers the HOME launcher intent. An
     * empty task list or any exception gives false.
     */
    boolean isHomeForeground(Context context)
    {
        try {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (runningTasks.size() > 0) {
            ComponentName componentInfo = runningTasks.get(0).topActivity;
            Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> lResolveInfo = context.getPackageManager().queryIntentActivities(homeIntent, 0);
            for (int i = 0; i < lResolveInfo.size(); i++) {
                ResolveInfo info = lResolveInfo.get(i);
                if (componentInfo.getPackageName().equals(info.activityInfo.packageName))
                    return true;
            }
        }
        }
        catch (Exception e) {

        }
        return false;
    }

    public String getStringLoadData(String sFilename, String sKey) {
        String ret = "";
        SharedPreferences pref;
        pref = context.getSharedPreferences(sFilename, 0);
        if (pref != null) {
            // The key looked up is sFilename itself, inside the preferences file of the same name,
            // with sKey as the default. For example, getStringLoadData("AXISANYTIME_PUSH_KEY", "")
            // returns that file's AXISANYTIME_PUSH_KEY entry, or an empty string if it is absent.
            ret = pref.getString(sFilename, sKey);
        }
        return ret;
    }

    @Override
    public void onAnyTime(Message msg) {
        Log.d("AAA","AAAAonAnyTime" + " : " + msg.what);

        switch (msg.what) {
            case 2:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushInit");
                // What 2 is the code onPushInit sends its registration with; here it triggers the
                // request for the stored pushKey.
                dispatchPush();
                break;
            case 8:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushLoop");
                requestLoopPush();
                break;
            case 5:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushDayList");
                requestFirstOfDayList((String) msg.obj);
                break;
            case 6:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushDetail");
                showPushNotification(msg);
                break;
        }
    }

    public void onPushInit() {
        File f = new File(DeviceUuidStore.getStrResourcePath(), "dev");
        m_ServerConfigData = new ServerConfig(f.exists());
        // Each call replaces any earlier handler. The new one has this receiver as its listener
        // and the package's main.MainActivity as the named activity.
        pushHandler = new AnyTimePushHandler(context, this, null, m_ServerConfigData.m_strSenderId, context.getPackageName(), context.getPackageName() + ".main.MainActivity");
        try {
            String pushIp = m_ServerConfigData.m_strPushIp;
            int pushPort = Integer.valueOf(m_ServerConfigData.m_nPushPort);
            String sIDKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
            String sIDVer = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
            String sInit = "N";
            // registrationInit becomes Y only when both the stored push key and the stored version
            // are non-blank; if either is missing or blank it stays N.
            if (sIDKey == null || sIDKey.trim().length() <= 0 || sIDVer == null || sIDVer.trim().length() <= 0) {
            }
            else {
                sInit = "Y";
            }


            JSONObject pDic = new JSONObject();
            pDic.put("ip", pushIp);
            pDic.put("port", pushPort);
            pDic.put("registrationInGubn", "R");
            pDic.put("registrationID", sIDKey);
            pDic.put("userID", SettingKeys.getValue(context, "LOGIN", "LOGIN_ID"));

            String sUUID = SessionManager.getDeviceUUID(context);
            pDic.put("uniqueUserID", sUUID);
            pDic.put("deviceID", getDeviceId());

            pDic.put("osGubn", "A");
            pDic.put("deviceGubn", "P");
            pDic.put("receive",SettingKeys.getValue(context, "ALRAM", "ALRAM_RECV"));
            pDic.put("registrationInit", sInit);
            pDic.put("registrationAlways", "N");
            // The whole registration request, including the push server's ip and port, goes to the
            // handler as what 2.
            sendToHandler(2, pDic.toString());
            Log.d("AAA","AxisAnyTimeDefine.whatPushInit");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(PUSH_REGISTRATION_ACTION)) {
            Log.d("anytime", "PUSH_REGISTRATION_ACTION");
            handleRegistration(context, intent);
        } else if (intent.getAction().equals(PUSH_RECEIVE_ACTION)) {
            Log.d("anytime", "PUSH_RECEIVE_ACTION");
            this.context = context;
            Bundle extras = intent.getExtras();
            HashMap<String, String> params = new HashMap<String, String>();
            // Every extra is copied into params as its toString text, and AxisPush.onReceivePush
            // receives these params with the message.
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key).toString());
            }
            String msgType = intent.getExtras().getString("msgType");
            String msg = intent.getExtras().getString("msg");
            String strMsgSKey = intent.getStringExtra("msgSkey");

            LogUtils.d("anytime", "RECEIVE[" + strMsgSKey + "]");

            pushKey = intent.getStringExtra("msgSkey");
            // msg and msgSkey are removed only after being read into locals and pushKey, so the
            // branches below still see their values.
            intent.removeExtra("msg");
            intent.removeExtra("msgSkey");     // 처리가 완료되면 값을 지워준다.
            AxisPush pushClass = AxisPush.sharedAxisPush();

            Log.d("anytime", "AxisPush[" + pushClass + "]");
            // The push goes to AxisPush only while its activity exists and is not finishing;
            // otherwise showMessage handles the message key.
            if (pushClass != null && pushClass.getActivity() != null && !pushClass.getActivity().isFinishing()) {
                Log.d("anytime", "onReceivePush");
                pushClass.onReceivePush(msg, params);
            } else {
                Log.d("anytime", "showMessage");
                showMessage(context, msgType, strMsgSKey);
            }
        } else if(intent.getAction().equals("kr.co.cyvero.StockTalk.push.SEND")) {
            Log.d("anytime", "kr.co.cyvero.StockTalk.push.SEND");
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    String value = extras.get(key).toString();
                }
            }
        }
    }
}
