package kr.co.cyvero.tradingroom.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import axis.anytime.piAxisAnyTime;
import axis.common.AxisEnvironments;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axTab;
import axis.form.objects.grid.AxGrid;
import axis.form.objects.grid.AxGridEx;
import axis.services.login.axLogin;

import com.android.volley.VolleySingleton;

import app.resource.LoadingDialog;
import app.resource.FileUtils;
import app.resource.LogUtils;
import app.billing.BillingManager;
import app.billing.VoucherBilling;
import app.billing.sync.ConnectManager;
import app.billing.sync.ConnectFlow;
import app.billing.sync.NetworkChecker;
import app.billing.sync.PurchaseDataSender;
import app.menu.MenuBarController;
import app.prefs.SettingKeys;
import app.screen.ScreenHost;
import app.screen.ScreenNavigator;
import app.session.SessionManager;

import lib.chart.ChartStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.external.ExternalBridge;
import kr.co.cyvero.tradingroom.external.WorkManager;
import kr.co.cyvero.tradingroom.external.security.RootChecker;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainController.MainListener,
        ScreenHost.ViewService, ConnectManager.ConnectCallback, ExternalBridge.BridgeListener,
        piAxisAnyTime.OnAnyTimeEventListener {
    private piAxisWizard wizard;
    // Static fields are shared by every instance and are replaced each time initManagers or
    // handleLaunchIntent runs.
    private static ConnectManager connectManager;
    private static ScreenHost viewManager;
    private static ExternalBridge externalBridgeHolder;
    private static MainController viewController;
    private static AxisFormInterface formInterface;
    private static SessionManager configure;
    private static ConnectFlow auxHandler;
    private static ScreenNavigator alertModule;
    private final int primaryCode;
    private final int secondaryCode;
    private final int tertiaryCode;
    private HashMap<Integer, Rect> rectMap;
    private LoadingDialog loadingDialog;
    private boolean hasTabFlag;
    private boolean hasScreenFlag;
    private ArrayList<Object> dataList;
    private AlertDialog alertDialog;
    private boolean isActive;
    private Message pendingMessage;
    private String pushSearchKey;
    private String pushCode;
    private String pushView;
    private String pushViewTab;
    private String pushLinkUrl;
    private String scrNo;
    private String tabNo;
    private String etcParam;
    private String voucherKey;
    private int backState;
    private VoucherBilling legacyBillingHelper;
    private BillingManager billingHelper;
    private ViewGroup mainRoot;
    private int currentFormId;
    private PurchaseDataSender purchaseSender;

    private static MenuBarController extraHandler;
    private static WorkManager external;

    @SuppressLint("HandlerLeak")
    public Handler mmHandler;

    // Returns 0 for null or for keys of two characters or fewer, so "FO" alone gives 0. Returns 1
    // when the key starts with FO, ST or TR, and 2 otherwise. For example, "ST1234" gives 1 and
    // "AB99" gives 2.
    private int getFormType(String keyValue) {
        int formType = 2;

        if (keyValue != null && keyValue.length() > 2) {
            if ((keyValue.substring(0, 2).equals("FO"))
                    || (keyValue.substring(0, 2).equals("ST"))
                    || (keyValue.substring(0, 2).equals("TR"))) {
                formType = 1;
            } else {
                formType = 2;
            }
        } else {
            formType = 0;
        }


        return formType;
    }

    private void checkAppVersion() {
        String appVer = "020011";
        String resourceVer = (String) axStorage.getValue("RM_DIR_VER", "");
        String resourceFlag = (String) axStorage.getValue("RM_DIR_FLAG", "");

        // The cache is emptied when either stored value is missing, when the version is not
        // "020011", or when the flag is anything other than "0".
        if (resourceVer == null || resourceFlag == null) {
            clearResourceCache();
        } else if (!resourceVer.equals(appVer) || !resourceFlag.equals("0")) { // 버전이 다르면 form, rsc 비움..
            clearResourceCache();
        }

        // Only a version mismatch or a missing version counts as changed. A flag that is not "0"
        // empties the cache but still reports no change.
        setVersionChanged(resourceVer != null ? !resourceVer.equals(appVer) : true);
    }

    private void initManagers() {
        connectManager = new ConnectManager(this);
        viewManager = new ScreenHost(this);

        viewController = new MainController(this);

        File keyFile = new File(DeviceUuidStore.getResourceFullPath(this.getContext()), "dev");
        // The debug flag passed to SessionManager depends only on whether a file named "dev"
        // exists in the resource directory.
        configure = new SessionManager(this.getContext(), keyFile.exists());

        auxHandler = new ConnectFlow(this.getContext(), wizard, connectManager);
        alertModule = new ScreenNavigator(this.getContext(), viewManager);

        extraHandler = new MenuBarController(this.getContext(), viewController, viewManager);
        settingStore = new SettingKeys();

        // This runs last so AxCodeObj receives the SessionManager created just above.
        AxCodeObj.getInstance().setConfigure(configure);
    }

    public static SettingKeys getUserSetting() {
        return settingStore;
    }

    private static SettingKeys settingStore;

    private void initWizard() {
        // Wizard
        wizard = new AxisWizard();
        // rectMap must already hold keys 0 and 3, because HashMap.get returns null for a missing
        // key.
        wizard.createWizard(mainRoot, rectMap.get(0));
        wizard.createLandscapeWizard(mainRoot, rectMap.get(3));

        wizard.navigateAxis(2, 16, DeviceUuidStore.getResourcePath(this.getContext()), 0, 0);
        wizard.navigateAxis(2, 17, AxCodeObj.getInstance(getApplicationContext(), null, new Rect(0, 0, 0, 0)), 0, 0);

        wizard.setOnWizardEventListener(this);
        wizard.setWizardLayout(0);
        if (hasTabFlag)
            wizard.navigateAxis(2, 153, null, 0, 1);
        if (hasScreenFlag)
            wizard.navigateAxis(2, 153, null, 0, 2);
        axLogin.sharedService().setContext(this);
    }

    private void clearResourceCache() {
        deleteRecursively(DeviceUuidStore.getResourceFullPath(this.getContext()) + "/form");
        deleteRecursively(DeviceUuidStore.getResourceFullPath(this.getContext()) + "/infoRSC");
    }

    private void initEnvironment() {
        // Maps sign codes to display symbols. Codes "0" and "3" both map to a space, and "+" and
        // "-" reuse the same arrows as "2" and "5".
        HashMap<String, String> mapAxisSign = new HashMap<String, String>();
        mapAxisSign.put("1", "↑");
        mapAxisSign.put("2", "▲");
        mapAxisSign.put("3", " ");
        mapAxisSign.put("4", "↓");
        mapAxisSign.put("5", "▼");
        mapAxisSign.put("0", " ");
        mapAxisSign.put("+", "▲");
        mapAxisSign.put("-", "▼");

        // MS949 is the character encoding handed to the Axis environment.
        AxisEnvironments.setEnvironment(DeviceUuidStore.getResourcePath(this.getContext()), "MS949", mapAxisSign);
    }

    private int statusBarHeight;

    private int getStatusBarHeight() {
        int height = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    // The launcher shortcut is broadcast only while the "check" preference is empty. The marker is
    // then written with commit, which is synchronous, so later launches skip the broadcast.
    private void handleLaunchIntent() {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        sharedPreferences.getString("check", "");
        if (sharedPreferences.getString("check", "").isEmpty()) {

            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClassName(this, MainActivity.class.getName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent shortcut = new Intent();
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.app_icon));
            shortcut.putExtra("duplicate", false);

            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

            sendBroadcast(shortcut);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("check", "exist");
        editor.commit();

        Intent intent = new Intent(getIntent());
        // intent 누락파라미터 체크 시작
        Uri getIntentUri = intent.getData();
        if (getIntentUri != null) {
            scrNo = getIntentUri.getQueryParameter("scrno");
            tabNo = getIntentUri.getQueryParameter("tabno");
            etcParam = getIntentUri.getQueryParameter("etc");
        }
        // intent 누락파라미터 체크 끝

        // 푸시용 로직
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Null extras are skipped. Other values are stored through toString, and keys not
            // listed are ignored.
            for (String key : bundle.keySet()) {
                if (bundle.get(key) != null) {
                    String strValue = bundle.get(key).toString();

                    if (key.equals("PUSH_SEARCH_KEY")) {
                        pushSearchKey = strValue;
                    } else if (key.equals("PUSH_CODE")) {
                        pushCode = strValue;
                    } else if (key.equals("PUSH_VIEW")) {
                        pushView = strValue;
                    } else if (key.equals("PUSH_VIEW_TAB")) {
                        pushViewTab = strValue;
                    } else if (key.equals("PUSH_LINK_URL")) {
                        pushLinkUrl = strValue;
                    }
                }
            }
        }

        // On a rooted device nothing is initialised and only the notice is shown. Without a
        // network, initFramework is skipped as well.
        if (!RootChecker.checkRooting()) {

            if (!NetworkChecker.checkNetwork(this)) {
                showNotConnectDialog();
            } else {
                initFramework();

                externalBridgeHolder = new ExternalBridge(this);
                external = new WorkManager(this.getContext(), externalBridgeHolder);
                requestInitialData();

                // The flag picks exactly one billing helper, and an existing helper is reused
                // rather than replaced.
                if (PurchaseDataSender.USE_BILLING_LIB_3) {
                    if (billingHelper == null) {
                        billingHelper = new BillingManager(this);
                    }
                } else {
                    if (legacyBillingHelper == null) {
                        legacyBillingHelper = new VoucherBilling(this);
                    }
                }

            }
        } else {
            showRootingNotice();
        }
    }

    private void initStoragePaths() {
        ChartStorage.STORAGE_OUT_PATH = DeviceUuidStore.getStorageOutPath(this);
        ChartStorage.STORAGE_OUT_FOLDER_NAME = DeviceUuidStore.getFolderName(this) + "/Chart/";
        // The total path is the output path followed by the folder name and "/Chart/".
        ChartStorage.STORAGE_OUT_PATH_TOTAL = ChartStorage.STORAGE_OUT_PATH + ChartStorage.STORAGE_OUT_FOLDER_NAME;
    }

    // Order matters here. setupTouchRects runs after initLayout and before initWizard, which reads
    // rectMap entries 0 and 3. initWizard must also run before initManagers, because ConnectFlow
    // is given the wizard field and would otherwise get null.
    private void initViews() {
        mainRoot = (ViewGroup) findViewById(R.id.main_root);
        initFont();
        initLayout(3);
        setupTouchRects();
        paletteSetting();
        initWizard();
        initManagers();
    }

    // Order matters here. axStorage is initialised before checkAppVersion reads RM_DIR_VER and
    // RM_DIR_FLAG. The version check runs before createResourceDirs, so any form and infoRSC just
    // cleared are recreated and infoRSC is copied again from assets.
    private void initFramework() {
        purchaseSender = new PurchaseDataSender();
        axStorage.initStorage(this);
        axRepository.setInstance(this);

        checkAppVersion();

        createResourceDirs();
        initStoragePaths();

        // 외부 저장소의 파일을 복사(폴더, 이동) 처리를 합니다.
        copyExternalFiles();

        initEnvironment();

        // 로그 기록 설정
        LogUtils.initLog(false);

        // 맵 위치 기억 안함
        AxisEnvironments.mapInMemory = false;

        axTab.setArrowImage("arrow_tab_pre.png", "arrow_tab_next.png", 32, 30, 3);
        AxGrid.setArrowImage("img_more_left.png", "img_more_right.png", 9, 22, 3);
        AxGridEx.setArrowImage("img_more_left.png", "img_more_right.png", 9, 22, 3);

        VolleySingleton.initVolley(this);
    }

    // Example: a short side of 1080 px at 480 dpi gives 1080 / 480 = 2, so the type is 1. A short
    // side of 1440 px gives 3, and the bar heights then decide between 2 and 0.
    private int getScreenType() {
        // 화면 짧은 변(인치, 정수 나눗셈)과 상태바/네비게이션바 높이로 화면 유형을 구분
        float density = Math.min(getResources().getDisplayMetrics().widthPixels, getResources()
                .getDisplayMetrics().heightPixels)
                / getResources().getDisplayMetrics().densityDpi;
        // Both heights stay 0 when the platform dimension is absent. Two missing dimensions
        // therefore compare equal and give type 0.
        int statusBarHeight = 0, navigationBarHeight = 0;

        // 상태바 높이
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // 네비게이션바 높이
        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (density <= 2.0f)
            return 1;
        else if (statusBarHeight != navigationBarHeight)
            return 2;
        else
            return 0;
    }

    private void createResourceDirs() {
        // form 폴더가 없으면 폴더 생성한다.
        File formDir = new File(DeviceUuidStore.getResourceFullPath(this.getContext()), "form");
        if (!formDir.exists()) {
            formDir.mkdirs();
        }
        // /trlayout 폴더가 없으면 폴더 생성한다.
        File trlDir = new File(DeviceUuidStore.getResourceFullPath(this.getContext()), "trlayout");
        if (!trlDir.exists()) {
            trlDir.mkdirs();
        }
        // /images 폴더가 없으면 폴더 생성한다.
        File imageDir = new File(DeviceUuidStore.getResourceFullPath(this.getContext()), "images");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        // /images/.nomedia 폴더가 없으면 폴더 생성한다.
        File nomediaDir = new File(imageDir.getAbsolutePath() + "/.nomedia");
        if (!nomediaDir.exists()) {
            nomediaDir.mkdir();
        }
        // /tab 폴더가 없으면 폴더 생성한다.
        File tabDir = new File(DeviceUuidStore.getResourceFullPath(this.getContext()), "tab");
        if (!tabDir.exists()) {
            tabDir.mkdirs();
        }

        // /infoRSC 파일이 없으면 복사한다.
        File infoDir = new File(DeviceUuidStore.getResourceFullPath(this.getContext()), "infoRSC");
        // infoRSC is copied from assets as a single file. An IOException is only logged, and
        // startup continues.
        if (!infoDir.exists()) {
            try {
                InputStream is = getAssets().open("infoRSC");
                int size = is.available();
                byte[] buffer = new byte[size];
                File file = new File("" + infoDir);
                FileOutputStream fos = new FileOutputStream(file);
                int read = -1;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                is.close();
                fos.close();
            } catch (IOException e) {
                {
                    e.printStackTrace();
                }
            }
        }

        // /tab의 파일을 assets에서 복사한다.
        copyAssetDir("tab");
    }

    private void createStrDir() {
        File strDir = new File(DeviceUuidStore.getStrRootPath(), DeviceUuidStore.getStockTalkPackageName() + "/");
        if (!strDir.exists())
            strDir.mkdirs();
    }

    private void copyExternalFiles() {

        // Nothing is copied when external storage is not readable. When it is, the copy is posted
        // to the UI thread.
        if (FileUtils.canReadExternal()) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // 사용자 리소스 복사 시작
                    // 차트 백업데이터 복사
                    FileUtils.copyFiles(DeviceUuidStore.getExternalFilePath()
                            + "/kr.co.cyvero.StockPredictor/Chart",
                            DeviceUuidStore.getResourceFullPath(MainActivity.this.getApplicationContext()) + "/Chart");

                    FileUtils.moveFiles(DeviceUuidStore.getExternalFilePath() + "/user",
                            DeviceUuidStore.getResourceFullPath(MainActivity.this.getApplicationContext()) + "/user");

                    //deviceKey.txt  복사
                    FileUtils.copyFile(DeviceUuidStore.getExternalRootFilePath() + DeviceUuidStore.getStockTalkPackageName() + File.separator + "deviceKey.txt",
                            DeviceUuidStore.getResourceFullPath(MainActivity.this.getApplicationContext()) + File.separator + "deviceKey.txt");
                }
            });
        }
    }

    private void sendNextStep() {
        connectManager.getListener().setNextStep();
        connectManager.getListener().OnRecv(50, 0, null);
    }

    // The trigger targets currentFormId, which is the form attached most recently.
    private void showErrorAnytime() {
        hideProgressDialog();
        wizard.trigger(currentFormId, "onAnyTime", "whatError");
    }

    private void showPushDeleteAnytime() {
        hideProgressDialog();
        wizard.trigger(currentFormId, "onAnyTime", "whatPushDelete");
    }

    // The connect step is advanced and the dialog hidden on every call. The registration is sent
    // only from 08:00 to 19:59 device time ("HH" is 24-hour), so hour 19 sends and hour 20 does
    // not. It is also sent only when ALRAM_RECV is "Y".
    private void sendDaytimeAlarm() {
        try {
            hideProgressDialog();
            connectManager.getListener().setNextStep();
            connectManager.getListener().OnRecv(50, 0, null);

            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String hourStr = sdf.format(Calendar.getInstance().getTime());
            int hour = Integer.parseInt(hourStr);

            if (hour >= 8 && hour < 20) {
                String recv = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV");
                if (!recv.equals("Y")) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                // The value is uppercase "L" here and lowercase "l" in sendAlarmPush.
                jsonObject.put("registrationInGubn", "L");
                jsonObject.put("userID", axLogin.sharedService().m_user);
                jsonObject.put("uniqueUserID", viewController.getListener().getDeviceUUID());
                jsonObject.put("continueKey", "");
                onAnyTimeSend(5, jsonObject.toString(), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendAlarmPush() {
        try {
            // Returns before hiding the progress dialog when the controller or its listener is not
            // yet set.
            if (viewController == null || viewController.getListener() == null) {
                return;
            }
            hideProgressDialog();

            String recv = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV");
            if (!recv.equals("Y")) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("registrationInGubn", "l");
            jsonObject.put("userID", axLogin.sharedService().m_user);
            jsonObject.put("uniqueUserID", viewController.getListener().getDeviceUUID());
            jsonObject.put("continueKey", "");
            onAnyTimeSend(5, jsonObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ActivityStart(Intent intent) {
        startActivity(intent);
    }

    private String lastScreen;

    // While the activity is inactive, only message types 2, 23 and 24 are held back, and only the
    // latest one is kept. Every other type is dispatched at once, active or not.
    @Override
    public void OnWizard(Message message) {
        if (isActive) {
            dispatchMessage(message);
        } else {
            if (message.what == 2 || message.what == 24
                    || message.what == 23) {
                // 화면이 비활성 상태이면 마지막 메시지를 보관해 둔다.
                if (pendingMessage != null)
                    pendingMessage.recycle();
                // A copy is stored so the held message does not share its instance with the
                // caller. The earlier held copy is recycled first.
                pendingMessage = new Message();
                pendingMessage.copyFrom(message);
            } else {
                dispatchMessage(message);
            }
        }

    }

    // currentFormId changes only after a successful attach. A null wizard or a failed attach
    // returns false and leaves the menu bar untouched.
    @Override
    public boolean attachForm(int connectionId, int layoutId, String keyValue, int tabId) {
        int type = getFormType(keyValue);
        boolean flag = wizard != null ? wizard.attachForm(connectionId, keyValue, type) : false;
        if (flag == false)
            return false;
        currentFormId = connectionId;
        // Layout 800 also notifies the external bridge before the menu bar is updated.
        if (layoutId == 800) {
            externalBridgeHolder.getListener().OnRecv(33, null);
        }
        updateMenuBar(layoutId, tabId);
        return flag;
    }

    // When the helper for the active billing path is null, this call only creates it and no
    // purchase is started. A later call is needed to buy.
    @Override
    public void buyingVoucher(String getUserID) {
        voucherKey = getUserID;
        if (PurchaseDataSender.USE_BILLING_LIB_3) {
            if (billingHelper != null) {
                billingHelper.BuyVoucher(this, getUserID);
            } else {
                billingHelper = new BillingManager(this);
            }
        } else {
            if (legacyBillingHelper != null) {
                legacyBillingHelper.BuyVoucher(getUserID);
            } else {
                legacyBillingHelper = new VoucherBilling(this);
            }
        }
    }

    // voucherKey keeps productKey here. The billing-lib-3 path passes only key on to the helper.
    @Override
    public void buyingVoucher(String productKey, String key) {
        voucherKey = productKey;
        if (PurchaseDataSender.USE_BILLING_LIB_3) {
            if (billingHelper != null) {
                billingHelper.BuyVoucher(this, key);
            } else {
                billingHelper = new BillingManager(this);
            }
        } else {
            if (legacyBillingHelper != null) {
                legacyBillingHelper.BuyVoucher(productKey, key);
            } else {
                legacyBillingHelper = new VoucherBilling(this);
            }
        }
    }

    // The view change is posted to mmHandler as what 10 with viewType in arg1, so mmHandler must
    // be assigned before this is called.
    @Override
    public void changeView(int viewType) {
        Message message = new Message();
        message.what = 10;
        message.arg1 = viewType;
        mmHandler.sendMessage(message);

    }

    public void checkExitActivity() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(ctw);
        alert_confirm.setTitle("종료하시겠습니까?").setNegativeButton("확인",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitActivity();
                    }
                }).setPositiveButton("홈화면",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The popup at backState is closed, and backState is reset to -1 before
                        // view 200 is shown.
                        wizard.closePopup(backState);
                        backState = -1;
                        changeView(200);
                    }
                });

        alert_confirm.show();
    }

    @Override
    public void checkPermission() {
        // From API 30 on, READ_PHONE_NUMBERS is requested in place of READ_PHONE_STATE. The
        // request code 1001 identifies this request in the permission result.
        if (Build.VERSION.SDK_INT >= 30) {
            requestPermissions(new String[]{
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1001);
        } else {
            requestPermissions(new String[]{
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1001);
        }
    }

    @Override
    public boolean checkVoicePermission() {
        // Below API 23, permissions are granted at install time, so true is returned without a
        // check.
        return Build.VERSION.SDK_INT < 23 ||
                checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void clearHisotry(int type) {
        configure.getHistoryList().clearHistory(type);
    }

    @Override
    public void close(int closeType, String formKeyValue, int windowType) {
        piAxisWizard wiz;
        // Only close types 2 and 4 act, and only when a wizard exists. Every other type is
        // ignored.
        switch (closeType) {
            case 2:
                wiz = wizard;
                if (wiz != null)
                    wiz.navigateAxis(1, 4, formKeyValue, windowType, 0);
                break;

            case 4:
                wiz = wizard;
                if (wiz != null)
                    wiz.navigateAxis(1, 7, formKeyValue, windowType, 0);
                break;
        }
    }

    @Override
    public void closeBillingPopup() {
        // Does nothing until a form interface and its inner interface are both set.
        if (formInterface != null) {
            if (formInterface.m_FormInterface != null) {
                formInterface.m_FormInterface.runScript("FormClose", "");
            }
        }
    }

    @Override
    public void closeView(int windowIndex) {
        // A negative index is ignored.
        if (windowIndex >= 0)
            wizard.closeView(windowIndex);
    }

}
