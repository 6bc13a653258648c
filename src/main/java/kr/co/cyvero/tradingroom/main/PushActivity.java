/*
 * Runs a transparent activity that wakes the screen and turns an incoming push key into a popup or
 * a system notification. onCreate reads the key from the launch extras and prepares fonts, layout,
 * palette and the popup wizard. It then builds an AnyTimePushHandler and sends a registration
 * request, and the handler's replies come back through onAnyTime, which dispatches on
 * Message.what. A key of "LOOP" asks for a list of pending pushes whose gridData entries are
 * fetched one at a time by search key, while any other key fetches a single push detail. The wake
 * lock and the router are static, so every instance shares them, and exitActivity releases the
 * lock and the sound and finishes once the handler reports no pending messages.
 */
package kr.co.cyvero.tradingroom.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxCodeObj;
import axis.services.login.axLogin;

import app.prefs.SettingKeys;
import app.resource.LogUtils;
import app.session.SessionManager;
import app.session.model.ServerConfig;

import kr.co.cyvero.tradingroom.external.anytime.AnyTimePushHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.co.cyvero.tradingroom.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to three sources: wizard events, router callbacks that open MainActivity, and AnyTime
 * replies that drive the push flow.
 */
public class PushActivity extends Activity implements piAxisWizard.OnWizardEventListener, ActivityRouter.RouterListener, piAxisAnyTime.OnAnyTimeEventListener {
    private piAxisWizard wizard = null;
    private ViewGroup rootLayout = null;

    private ServerConfig config = null;
    private AnyTimePushHandler anyTime = null;

    /**
     * Key taken from the launch or new intent; "LOOP" selects the list flow and any other
     * non-blank value is sent as a search key.
     */
    private String pushKey = "";
    /**
     * Initialized to "1" and never reassigned in this class, so the app and wizard setup in
     * onCreate and the popup branch in handlePushDetail both run.
     */
    private String pushMode = "1";
    /**
     * Raw JSON of the last list reply while its gridData entries are still being walked; empty
     * means there is nothing left to show.
     */
    private String stPushGridData = "";
    /**
     * Index of the next gridData entry that showNextPush will request; it is reset to 0 whenever
     * stPushGridData is cleared.
     */
    private int nGridDataIndex = 0;

    /**
     * Static, so the router is visible to other classes through getPushInterface; it is created in
     * initApp and cleared in onDestroy.
     */
    private static ActivityRouter pushInterface;
    /**
     * Returns null before any instance has run initApp and again after onDestroy.
     */
    public static ActivityRouter getPushInterface() {
        return pushInterface;
    }
    /**
     * Static lock shared across instances, so a lock taken by one PushActivity can be released by
     * another.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Stays true here, so detail replies take the popup branch as long as pushMode is "1".
     */
    private boolean bPushMode = true;

    /**
     * Last ringtone started by playRingtone, kept so a new sound or stopRingtone can stop it.
     */
    private Ringtone r = null;

    /**
     * Sets up the push screen, reads the push key, and either finishes at once or starts
     * registration with the push server.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push);

        // Takes the wake lock before any other work, so the screen turns on while the push is
        // processed.
        acquireWakeLock(getContext());

        // Makes the window invisible: the background goes transparent, and on API 11 and above,
        // where View.setAlpha exists, the whole decor view is made fully see-through.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT > 10) {
            getWindow().getDecorView().setAlpha(0.0f);
        }

        // Works on a copy of the launch intent, so reading its extras does not touch the
        // activity's own intent.
        Intent intent = new Intent(getIntent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Reads msgSkey directly when present; otherwise the loop below runs, and since
            // msgSkey is null in that case only PUSH_SEARCH_KEY can set the key there.
            Object oTemp = extras.get("msgSkey");
            if(oTemp == null)
            {
                Set<String> keys = extras.keySet();
                for (String key : keys) {

                    oTemp = extras.get(key);

                    if(oTemp != null) {

                        String value = extras.get(key).toString();

                        if (key.equals("msgSkey") || key.equals("PUSH_SEARCH_KEY")) {
                            pushKey = value;
                        }
                    }
                }
            }
            else
            {
                pushKey = extras.get("msgSkey").toString();
            }
        }

        // A blank key means there is nothing to fetch, so the lock is released and the activity
        // finishes before any server work starts.
        if (pushKey == null || pushKey.trim().isEmpty()) {
            releaseWakeLock();
            finish();
            return;
        }

        // initApp must run before initWizard, because getRectInfo reads AxisLayout, which
        // initLayout sets up.
        if (pushMode != null && pushMode.trim().equals("1")) {
            initApp();
            initWizard();
        }

        axLogin loginService = axLogin.sharedService();
        loginService.setContext(this);

        // 서버설정을 정의한다.
        File targetDevFile = new File(DeviceUuidStore.getResourceFullPath(getContext()), "dev");
        // The server settings switch on whether a file named "dev" exists in the resource
        // directory.
        config = new ServerConfig(targetDevFile.exists());

        // P U S H 초기화
        anyTime = new AnyTimePushHandler(PushActivity.this,null,config.m_strSenderId,
                "kr.co.cyvero.tradingroom","kr.co.cyvero.tradingroom.main.MainActivity");

        // Sends the registration request; the rest of the flow continues when onAnyTime receives
        // what 2.
        onPushInit();
    }

    /**
     * Handles a new push delivered to a running instance: it picks up a new key and requests it
     * without registering again.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {

            Set<String> keys = extras.keySet();
            for (String key : keys) {

                Object oTemp = extras.get(key);

                if(oTemp != null) {

                    String value = extras.get(key).toString();

                    // If the new extras carry no key, pushKey keeps its previous value and that
                    // key is requested again.
                    if (key.equals("msgSkey") || key.equals("PUSH_SEARCH_KEY")) {
                        pushKey = value;
                    }
                }
            }
        }

        // Makes the same choice as requestPushInit: "LOOP" asks for the list, and any other key
        // asks for a single detail, which requestSearchKey skips when the key is blank.
        if (pushKey.equals("LOOP")) {
            requestLoopPush();
        } else {
            requestSearchKey(pushKey);
        }
    }

    /**
     * Frees everything this instance set up, including the static router and the static lock, so
     * later callers see null.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        releaseWakeLock();
        stopRingtone();

        if (anyTime != null) {
            // Detaches the activity from the handler before freeing it, so the handler no longer
            // points at a destroyed activity.
            anyTime.setActivity(null);
            anyTime.free();
            anyTime = null;
        }

        pushInterface = null;

        if (wizard != null) {
            // Removes the landscape wizard before the main one, then drops the reference so
            // createPopup returns -1 from then on.
            wizard.deleteLandscapeWizard();
            wizard.deleteWizard();
        }

        wizard = null;
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        config = null;

        // Resets the push state, so a leftover grid is not walked again.
        pushKey = "";
        stPushGridData = "";
        nGridDataIndex = 0;
    }

    // 사용자 API 영역
    public void paletteSetting() {
        // Loads the "White" palette from PALETTE.INI in the resource directory.
        AxisColor.loadPalette(getContext(), DeviceUuidStore.getResourcePath(getContext()), "PALETTE.INI", "White");
    }

    /**
     * Returns the application context, so shared services are not tied to this activity's
     * lifetime.
     */
    public Context getContext() {
        return this.getApplicationContext();
    }

    /**
     * Builds the popup area: full display width, and a height of 923 scaled by the layout height
     * ratio; it needs initLayout to have run first.
     */
    public Rect getRectInfo() {
        Display defaultDisplay = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        return new Rect(0, 0, defaultDisplay.getWidth(), (int) (923 * AxisLayout.sharedLayout().getHeightRatio()));
    }

    /**
     * Order matters: storage and repository come first, then font, layout, palette and
     * environment, and the router is created last with this activity as listener.
     */
    private void initApp() {

        axStorage.initStorage(this);
        axRepository.setInstance(this);

        initFont();
        initLayout(3);
        paletteSetting();
        initEnvironment();

        pushInterface = new ActivityRouter(this);
    }

    private void initFont() {
        AxisFont.getInstance(getBaseContext(), DeviceUuidStore.getResourcePath(getContext()));
        AxisFont.getInstance().setFontBaseSize(0);
    }

    /**
     * Uses a base size of 540 by 923, or 865 by 540 when nDimension is 4; onCreate passes 3, so
     * the first size applies.
     */
    private void initLayout(int nDimension) {
        int width = 540;
        int height = 923;

        if (nDimension == 4) {
            height = 540;
            width = 865;
        }

        Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int nType = getScreenType();
        int nStatusBarHeight = getStatusBarHeight();

        // Type 2 passes the real display width and the display height minus the status bar; types
        // 1 and 0 give the activity and the base size and let AxisLayout measure.
        switch (nType)  {
            case 1:
                AxisLayout.initializeLayout(this, width, height);
                break;
            case 2:
                AxisLayout.initializeLayout(defaultDisplay.getWidth(), defaultDisplay.getHeight() - nStatusBarHeight, width, height);
                break;
            default:
                AxisLayout.initializeLayout(this, width, height);
                break;
        }
    }

    private void initWizard() {

        rootLayout = (ViewGroup) findViewById(R.id.push_root);
        wizard = new AxisWizard();

        wizard.createWizard(rootLayout, this.getRectInfo());
        wizard.navigateAxis(2, 16, DeviceUuidStore.getResourcePath(getContext()), 0, 0);
        wizard.navigateAxis(2, 17, AxCodeObj.getInstance(getApplicationContext(), null, new Rect()), 0, 0);
        wizard.setOnWizardEventListener(this);
        wizard.setWizardLayout(0);
    }

    /**
     * Returns 1 when the computed ratio is at most 2.0; above that it returns 2 if the status and
     * navigation bar heights differ, and 0 if they are equal.
     */
    private int getScreenType() {
        int nStatusBarHeight = getStatusBarHeight();
        int nNaviBarHeight = 0;

        int nWidth = getResources().getDisplayMetrics().widthPixels;
        int nHeight = getResources().getDisplayMetrics().heightPixels;
        int nDisplayWidth = Math.min(nWidth, nHeight);
        int nDpi = getResources().getDisplayMetrics().densityDpi;
        // Both operands are int, so the quotient is truncated before the float conversion: 1080
        // pixels at 420 dpi gives 2, so the result is 2.0 and type 1 is chosen.
        float density = nDisplayWidth/nDpi;

        // A device without a navigation_bar_height dimension keeps a navigation bar height of 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // 하단 네비게이션 바 높이값
        if (resourceId > 0) {
            nNaviBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (density <= 2.0) {
            return 1;
        } else {
            if (nStatusBarHeight != nNaviBarHeight) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Reads the platform status bar height in pixels, or returns 0 when the dimension does not
     * exist.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Chooses the popup body type from the screen code prefix: "FO", "ST" or "TR" give 1, and any
     * other prefix gives 2. Null or codes of two characters or fewer give 0, so "TR" alone gives 0
     * while "TR190100" gives 1.
     */
    private int getCodeType(String code) {
        if (code == null || code.length() <= 2) {
            return 0;
        }

        if (code.substring(0,2).equals("FO") || code.substring(0,2).equals("ST") || code.substring(0,2).equals("TR")) {
            return 1;
        } else {
            return 2;
        }
    }

    // 애니타임
    private void requestPushInit() {

        if (pushKey.equals("LOOP")) {
            requestLoopPush();
        } else {
            requestSearchKey(pushKey);
        }
    }

    /**
     * Asks for the list of pending pushes with what 5 and an empty continueKey; the reply comes
     * back to handleDayPushList through onAnyTime.
     */
    private void requestLoopPush() {
        try {
            JSONObject json = new JSONObject();
            json.put("registrationInGubn", "l");
            json.put("userID", SettingKeys.getValue(this.getContext(), "LOGIN", "LOGIN_ID"));
            json.put("uniqueUserID", SessionManager.getDeviceUUID(getContext()));

            json.put("continueKey", "");
            sendAnyTimeMessage(5, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for one push by key with what 6; a null or blank key sends nothing, so no reply
     * follows.
     */
    private void requestSearchKey(String searchKey) {
        try {
            if (searchKey == null || searchKey.trim().length() < 1) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("registrationInGubn", "S");
            jsonObject.put("uniqueUserID", SessionManager.getDeviceUUID(this.getContext()));
            jsonObject.put("searchKey", searchKey);
            sendAnyTimeMessage(6, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a detail reply (what 6): it either plays the alert, shows the popup and adds a
     * badge, or posts a notification and moves on to the next list entry.
     */
    private void handlePushDetail(Message arg1) {
        if (pushMode != null && pushMode.trim().equals("1") && bPushMode) {
            try {
                // The reply is a JSON string whose PushData field is itself a JSON string, which
                // ShowPushPopup parses.
                JSONObject json = new JSONObject((String) arg1.obj);
                String stPushData = AxisAnyTimeFunction.getJsonString(json, "PushData");

                playNotiPopupSound();

                ShowPushPopup(stPushData);

                if (anyTime != null) {
                    anyTime.onPushBadgeAdd();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Outside popup mode the raw reply goes to the system notification, and showNextPush
            // keeps walking the list, exiting once it is used up.
            if (anyTime != null) {
                anyTime.showNotification((String) arg1.obj, this.getContext());
            }
            showNextPush();
        }
    }

    private void handleDayPushList(Message arg1) {
        handleGridData((String) arg1.obj);
    }

    /**
     * Clears any earlier grid before parsing, so an empty or bad reply leaves nothing stale
     * behind, then exits or starts at entry 0.
     */
    private void handleGridData(String stData) {
        try {
            // 데이터 초기화
            stPushGridData = "";
            nGridDataIndex = 0;

            if (stData == null || stData.trim().length() < 1) {
                exitActivity();
                return;
            }

            JSONObject json = new JSONObject(stData);
            if (json.isNull("gridData")) {
                exitActivity();
                return;
            }

            stPushGridData = stData;
            nGridDataIndex = 0;

            showNextPush();

        } catch (JSONException e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    /**
     * Requests the searchKey of the current gridData entry and moves the index forward. With two
     * entries, the first call requests entry 0, the second requests entry 1 and clears the grid,
     * and a third call finds it blank and exits.
     */
    private void showNextPush() {
        try {
            if (stPushGridData == null || stPushGridData.trim().length() < 1) {
                exitActivity();
                return;
            }

            JSONObject json = new JSONObject(stPushGridData);
            if (json.isNull("gridData")) {
                stPushGridData = "";
                nGridDataIndex = 0;
                exitActivity();
                return;
            }

            JSONArray array = (JSONArray) json.get("gridData");
            // Guards against an index past the end, as when the array is empty, by clearing the
            // grid and exiting.
            if (nGridDataIndex >= array.length()) {
                stPushGridData = "";
                nGridDataIndex = 0;
                exitActivity();
                return;
            }

            // Each entry is re-parsed from its string form into its own JSONObject before
            // searchKey is read.
            json = new JSONObject(array.get(nGridDataIndex).toString());
            String stSearchKey = AxisAnyTimeFunction.getJsonString(json, "searchKey");
            requestSearchKey(stSearchKey);

            nGridDataIndex++;
            // Clears the grid as soon as the last entry has been requested, so the next call exits
            // instead of reading past the end.
            if (nGridDataIndex >= array.length()) {
                stPushGridData = "";
                nGridDataIndex = 0;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitActivity();
        }

    }

    /**
     * Builds the registration request (what 2) from the server config and stored values, so it
     * must run after onCreate has set config.
     */
    public void onPushInit() {
        try {
            String stRegistrationIP = config.m_strPushIp;
            int nRegistrationPort = Integer.valueOf(config.m_nPushPort);
            String stRegistrationKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
            String stRegistrationVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
            String stRegistrationInit = "N";
            // registrationInit is "Y" only when both the stored key and the stored version are
            // non-blank; otherwise it is "N".
            if (stRegistrationKey != null && stRegistrationKey.trim().length() > 0
                    && stRegistrationVersion != null && stRegistrationVersion.trim().length() > 0) {
                stRegistrationInit = "Y";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ip", stRegistrationIP);
            jsonObject.put("port", nRegistrationPort);
            jsonObject.put("registrationInGubn", "R");
            jsonObject.put("registrationID", stRegistrationKey);
            jsonObject.put("userID", SettingKeys.getValue(getContext(), "LOGIN", "LOGIN_ID"));
            jsonObject.put("uniqueUserID", SessionManager.getDeviceUUID(this.getContext()));
            jsonObject.put("deviceID", getTelephonyDeviceId());
            jsonObject.put("osGubn", "A");
            jsonObject.put("deviceGubn", "P");
            jsonObject.put("receive", SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV"));
            jsonObject.put("registrationInit", stRegistrationInit);
            jsonObject.put("registrationAlways", "N");

            sendAnyTimeMessage(2, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the handler has not been created yet or was freed in onDestroy.
     */
    private void sendAnyTimeMessage(int nWhat, Object obj) {
        if (anyTime == null) {
            return;
        }
        anyTime.onAnyTimeSend(nWhat, obj);
    }

    /**
     * Always releases the lock and stops the sound, but finishes only when there is no handler or
     * it reports zero pending messages; otherwise the activity stays open.
     */
    @Override
    public void exitActivity() {
        releaseWakeLock();
        stopRingtone();

        if (anyTime == null || (anyTime != null && anyTime.getMessageCount() <= 0)) {
            finish();
        }
    }

    /**
     * Uses stKey both as the preferences file name and as the key inside it, with mode 0
     * (private); a null prefs object yields "" rather than stDefault.
     */
    public String getStringLoadData(String stKey, String stDefault) {
        SharedPreferences prefs = getSharedPreferences(stKey, 0);
        if (prefs != null) {
            return prefs.getString(stKey, stDefault);
        } else {
            return "";
        }
    }

    // 알림 관련
    public void playNotiPopupSound() {
        // A null value or any value other than "1", "2" or "3" leaves the alert silent.
        String strAlram = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_SET");
        if (strAlram != null && strAlram.equals("1")) {
            // 진동만
            vibrate2();
        } else if (strAlram != null && strAlram.equals("2")) {
            // 알림음만
            playRingtone();
        } else if (strAlram != null && strAlram.equals("3")) {
            // 진동과 알림음 모두
            vibrate2();
            playRingtone();
        }
    }

    /**
     * ALRAM_MUSIC holds a 1-based index into the notification ringtone list: "3" plays the entry
     * at position 2, and an empty value or 0 plays nothing.
     */
    private void playRingtone() {
        String stalarm = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_MUSIC");
        int ralarm = -1;
        if (stalarm != null && stalarm.length() > 0) {
            ralarm = Integer.parseInt(stalarm);
        }

        // Stops the ringtone started by an earlier alert, so two sounds do not overlap.
        if (r != null && r.isPlaying()) {
            r.stop();
        }

        RingtoneManager ringtoneManager = new RingtoneManager(PushActivity.this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // the cursor has to be loaded before getRingtoneUri
        Cursor ringtoneCursor = ringtoneManager.getCursor();
        if (ralarm > 0) {
            Uri alarmSound = ringtoneManager.getRingtoneUri(ralarm - 1);
            r = RingtoneManager.getRingtone(PushActivity.this, alarmSound);
            // Plays on the alarm stream, so the alarm volume setting controls loudness, not the
            // notification volume.
            r.setStreamType(AudioManager.STREAM_ALARM);
            r.play();
        }
        // The cursor is closed whether or not a ringtone was played.
        ringtoneCursor.close();
    }

    /**
     * Stops the current ringtone only if one was started and is still playing.
     */
    private void stopRingtone() {
        if (r != null && r.isPlaying()) {
            r.stop();
        }
    }

    /**
     * By the platform's pattern rules, the first value is the delay before the first buzz, and the
     * values then alternate between on and off times in milliseconds.
     */
    private void vibrate2() {
        // -1로 하면1번만, 인덱스 번호로 하면, 그 인덱스부터 무한 반복 진동 합니다.
        long[] pattern = {100, 100, 100, 100};
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Returns "" when the telephony service is missing or the platform refuses access with a
     * SecurityException.
     */
    private String getTelephonyDeviceId() {
        String stDeviceID = "";
        try {
            TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                stDeviceID = mgr.getDeviceId();
            }
        } catch (SecurityException e) {
            // without permission the id stays empty
        }

        return stDeviceID;
    }

    /**
     * Maps single-character keys to arrow and triangle symbols or a blank, and registers them with
     * the resource path and the MS949 charset name.
     */
    private void initEnvironment() {
        HashMap<String, String> envs = new HashMap();

        envs.put("1", "↑");
        envs.put("2", "▲");
        envs.put("3", " ");
        envs.put("4", "↓");
        envs.put("5", "▼");
        envs.put("0", " ");

        envs.put("+", "▲");
        envs.put("-", "▼");
        AxisEnvironments.setEnvironment(DeviceUuidStore.getResourcePath(getContext()), "MS949", envs);
    }

    // U I 관련
    public void ShowPushPopup(String stData) {

        // Releases the lock before building the popup; it is not taken again later in this flow.
        releaseWakeLock();

        // With no data, exitActivity runs and the check inside the try then returns without
        // creating a popup.
        if (stData == null || stData.trim().length() < 1) {
            exitActivity();
        }

        try {

            if (stData == null || stData.trim().length() < 1) {
                return;
            }

            JSONObject json = new JSONObject(stData);

            String stMsgGubun;
            int nHandle;

            Rect rect = getRectInfo();

            stMsgGubun = AxisAnyTimeFunction.getJsonString(json, "msgGubn");

            // msgGubn picks the screen code and the fields passed to it; a value not listed here
            // creates no popup and leaves the activity open.
            if (stMsgGubun.equals("100")) {
                nHandle = createPopup("TR190100", rect, -2);
                wizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(json, "context"));
                wizard.trigger(nHandle, "setName", AxisAnyTimeFunction.getJsonString(json, "hnam"));
                wizard.trigger(nHandle, "setCode", AxisAnyTimeFunction.getJsonString(json, "code"));
                wizard.trigger(nHandle, "setCurr", AxisAnyTimeFunction.getJsonString(json, "curr"));
                wizard.trigger(nHandle, "setDiff", AxisAnyTimeFunction.getJsonString(json, "diff"));
                wizard.trigger(nHandle, "setRate", AxisAnyTimeFunction.getJsonString(json, "rate"));
                wizard.trigger(nHandle, "setVol", AxisAnyTimeFunction.getJsonString(json, "gvol"));

                String stTime = AxisAnyTimeFunction.getJsonString(json, "time");
                // A four-digit time is split into hours and minutes, so "0930" becomes "09:30"
                // followed by a space and the fixed suffix; any other length keeps the raw text
                // before the suffix.
                if (stTime.length() == 4) {
                    stTime = stTime.substring(0, 2) + ":" + stTime.substring(2) + " " + "현재";
                } else {
                    stTime += " 현재";
                }
                wizard.trigger(nHandle, "setTime", stTime);
            } else if (stMsgGubun.equals("110")) {
                nHandle = createPopup("TR190110", rect, -2);
                wizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(json, "context"));
                wizard.trigger(nHandle, "setName", AxisAnyTimeFunction.getJsonString(json, "hnam"));
                wizard.trigger(nHandle, "setCode", AxisAnyTimeFunction.getJsonString(json, "code"));
                wizard.trigger(nHandle, "setCurr", AxisAnyTimeFunction.getJsonString(json, "curr"));
                wizard.trigger(nHandle, "setDiff", AxisAnyTimeFunction.getJsonString(json, "diff"));
                wizard.trigger(nHandle, "setRate", AxisAnyTimeFunction.getJsonString(json, "rate"));
            } else if (stMsgGubun.equals("120")) {
                nHandle = createPopup("TR190120", rect, -2);
                wizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(json, "context"));
                wizard.trigger(nHandle, "setName", AxisAnyTimeFunction.getJsonString(json, "hnam"));
                wizard.trigger(nHandle, "setCode", AxisAnyTimeFunction.getJsonString(json, "code"));
                wizard.trigger(nHandle, "setCurr", AxisAnyTimeFunction.getJsonString(json, "curr"));
                wizard.trigger(nHandle, "setDiff", AxisAnyTimeFunction.getJsonString(json, "diff"));
                wizard.trigger(nHandle, "setRate", AxisAnyTimeFunction.getJsonString(json, "rate"));
                wizard.trigger(nHandle, "setOpen", AxisAnyTimeFunction.getJsonString(json, "siga"));
                wizard.trigger(nHandle, "setHigh", AxisAnyTimeFunction.getJsonString(json, "koga"));
                wizard.trigger(nHandle, "setLow", AxisAnyTimeFunction.getJsonString(json, "jega"));
                wizard.trigger(nHandle, "setVol", AxisAnyTimeFunction.getJsonString(json, "gvol"));
            } else if (stMsgGubun.equals("400")) {
                nHandle = createPopup("TR190400", rect, -2);
                wizard.trigger(nHandle, "setMsgBody", AxisAnyTimeFunction.getJsonString(json, "context"));
                wizard.trigger(nHandle, "setLinkUrl", AxisAnyTimeFunction.getJsonString(json, "linkUrl"));
            } else if (stMsgGubun.equals("300")) {
                nHandle = createPopup("ST190300", rect, -2);
                wizard.trigger(nHandle, "setTitle", AxisAnyTimeFunction.getJsonString(json, "title"));
                wizard.trigger(nHandle, "setMsgBody", AxisAnyTimeFunction.getJsonString(json, "msgBody"));
                wizard.trigger(nHandle, "setImageURL", AxisAnyTimeFunction.getJsonString(json, "imageURL"));
                wizard.trigger(nHandle, "setBtnName", AxisAnyTimeFunction.getJsonString(json, "button1Text"));
                wizard.trigger(nHandle, "setBtnAction", AxisAnyTimeFunction.getJsonString(json, "button1Action"));
            } else if (stMsgGubun.equals("310")) {
                nHandle = createPopup("ST190310", rect, -2);
                wizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(json, "title"));
                wizard.trigger(nHandle, "setCode", AxisAnyTimeFunction.getJsonString(json, "code"));
                wizard.trigger(nHandle, "setBtnName", AxisAnyTimeFunction.getJsonString(json, "button1Text"));
                wizard.trigger(nHandle, "setGubn", "뉴스알림");

                // For this type the stock name goes in front of the formatted time; for example
                // "0930" gives the name, a space, "09:30" and the suffix.
                String stName = AxisAnyTimeFunction.getJsonString(json, "hnam");
                String stTime = AxisAnyTimeFunction.getJsonString(json, "time");
                if (stTime.length() == 4) {
                    stTime = stName+" "+stTime.substring(0, 2) + ":" + stTime.substring(2) + " " + "현재";
                } else {
                    stTime = stName+" "+stTime + " 현재";
                }
                wizard.trigger(nHandle, "setTime", stTime);
            } else if (stMsgGubun.equals("320")) {
                nHandle = createPopup("ST190320", rect, -2);
                wizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(json, "title"));
                wizard.trigger(nHandle, "setCode", AxisAnyTimeFunction.getJsonString(json, "code"));
                wizard.trigger(nHandle, "setBtnName", AxisAnyTimeFunction.getJsonString(json, "button1Text"));
                wizard.trigger(nHandle, "setGubn", "매매전략");
                wizard.trigger(nHandle, "setTime", AxisAnyTimeFunction.getJsonString(json, "hnam"));
            } else if (stMsgGubun.equals("330")) {
                nHandle = createPopup("ST190330", rect, -2);
                wizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(json, "title"));
                wizard.trigger(nHandle, "setCode", AxisAnyTimeFunction.getJsonString(json, "code"));
                wizard.trigger(nHandle, "setBtnName", AxisAnyTimeFunction.getJsonString(json, "button1Text"));
                wizard.trigger(nHandle, "setGubn", "정보노트");
                wizard.trigger(nHandle, "setTime", AxisAnyTimeFunction.getJsonString(json, "hnam"));
            } else if (stMsgGubun.equals("340")) {
                nHandle = createPopup("ST190340", rect, -2);
                wizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(json, "title"));
                wizard.trigger(nHandle, "setCode", AxisAnyTimeFunction.getJsonString(json, "code"));
                wizard.trigger(nHandle, "setBtnName", AxisAnyTimeFunction.getJsonString(json, "button1Text"));
                wizard.trigger(nHandle, "setGubn", "종목공시");

                String stName = AxisAnyTimeFunction.getJsonString(json, "hnam");
                String stTime = AxisAnyTimeFunction.getJsonString(json, "time");
                if (stTime.length() == 4) {
                    stTime = stName+" "+stTime.substring(0, 2) + ":" + stTime.substring(2) + " " + "현재";
                } else {
                    stTime = stName+" "+stTime + " 현재";
                }
                wizard.trigger(nHandle, "setTime", stTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when there is no wizard or the code is empty; otherwise the wizard's handle, with
     * the body type taken from the code prefix.
     */
    public int createPopup(String stCode, Rect rect, int eType) {
        if (wizard == null || stCode.length() < 1) {
            return -1;
        }

        int nBodyType = getCodeType(stCode);
        return wizard.createPopup(1, -2, nBodyType, stCode, rect);
    }

    /**
     * A lock still held from an earlier instance is only released here, and no new lock is taken
     * on that call.
     */
    void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            releaseWakeLock();
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // These flags turn the screen on and keep it bright while held, and keep it on briefly
        // after release.
        wakeLock = pm.newWakeLock(pm.SCREEN_BRIGHT_WAKE_LOCK |
                pm.ACQUIRE_CAUSES_WAKEUP | pm.ON_AFTER_RELEASE, "PushWakeLock:");
        wakeLock.acquire();
    }

    /**
     * Sets the static field to null after releasing, so later calls do nothing.
     */
    public void releaseWakeLock() {

        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    // interface

    @Override
    public void onAnyTime(Message arg1) {
        // Messages with what 1, 4 and 7 are only logged; 2, 5, 6 and 8 move the push flow forward,
        // and 9 ends it through exitActivity.
        switch (arg1.what) {
            case 1:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatCloudInit");
                break;
            case 2:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushInit");
                requestPushInit();
                break;
            case 6:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushDetail");
                handlePushDetail(arg1);
                break;
            case 5:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushDayList");
                handleDayPushList(arg1);
                break;
            case 4:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushList");
                break;
            case 7:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushDelete");
                break;
            case 9:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatError");
                exitActivity();
                break;
            case 8:
                LogUtils.d("anytime", "PushActivity-onAnyTime-whatPushLoop");
                // A loop message asks for the list again through requestLoopPush.
                requestLoopPush();
                break;
            default:
                break;
        }
    }

    // Wizard Event

    @Override
    public void OnWizard(Message arg1) {
        // Logs each wizard event with its what, arg1 and arg2; no other action is taken.
        LogUtils.d("wizard", "OnWizard[" + arg1.what + "][" + arg1.arg1 + "][" + arg1.arg2 + "]");
    }

    // RouterListener

    @Override
    public void startMainActivityWithIntent(String code, String view, String view_tab, String linkUrl) {
        // Called back through the router to open MainActivity on the push's target; only non-blank
        // values are attached, and each one is trimmed.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setClassName("kr.co.cyvero.tradingroom", "kr.co.cyvero.tradingroom.main.MainActivity");
        // CLEAR_TOP together with SINGLE_TOP makes an existing MainActivity at the top receive the
        // intent in onNewIntent instead of a new copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (code != null && code.trim().length() > 0) {
            intent.putExtra("PUSH_CODE", code.trim());
        }

        if (view != null && view.trim().length() > 0) {
            intent.putExtra("PUSH_VIEW", view.trim());
        }

        if (view_tab != null && view_tab.trim().length() > 0) {
            intent.putExtra("PUSH_VIEW_TAB", view_tab.trim());
        }

        if (linkUrl != null && linkUrl.trim().length() > 0) {
            intent.putExtra("PUSH_LINK_URL", linkUrl.trim());
        }

        startActivity(intent);
        // Once MainActivity has been asked to start, this popup activity releases its lock and
        // sound and finishes if no messages are pending.
        exitActivity();
    }

    public void requestKillProcess(final Context context) {
        // Build.VERSION.SDK is the API level as a string; below 8 the package is restarted at once
        // on the calling thread.
        int version = Integer.parseInt(Build.VERSION.SDK);

        if( version < 8 ) {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(getPackageName());
        }

        else {
            // From API 8 on, a background thread named "Process Killer" waits for the process to
            // leave the foreground before restarting the package.
            new Thread(new Runnable() {
                public void run() {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Compares against the process name from the application info, not the package
                    // name, when searching the running process list.
                    String packageName = getApplicationInfo().processName;
                    // The break leaves only the for loop, so the while loop keeps polling,
                    // yielding between rounds, until this app's process reaches background
                    // importance. It then restarts the package and the thread ends.
                    while (true) {

                        List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
                            if (appInfo.processName.equals(packageName)) {
                                if (appInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                    activityManager.restartPackage(getPackageName());
                                    return;
                                } else {
                                    Thread.yield();
                                    break;
                                }
                            }
                        }
                    }
                }
            }, "Process Killer").start();
        }
    }
}
