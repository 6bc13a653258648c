/*
 * Runs the whole app inside one Android activity. It builds the piAxisWizard form engine and its
 * helper controllers, runs the server login steps that the connection manager requests through
 * connect(), and answers the many callbacks that the helpers and forms make back into it. Startup
 * runs onCreate, then initViews (display scaling, rects, wizard, managers), then a permission
 * check, then handleLaunchIntent, which reads deep-link and push values, checks rooting and
 * network, and calls initFramework. Helpers sit in static fields that the static getters expose,
 * and onDestroy nulls them. Wizard events come through OnWizard, push-server replies through
 * onAnyTime, and mmHandler carries posted UI work and delayed reconnects.
 */
package kr.co.cyvero.tradingroom.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.billing.BillingManager;
import app.billing.VoucherBilling;
import app.billing.sync.ConnectFlow;
import app.billing.sync.ConnectManager;
import app.billing.sync.NetworkChecker;
import app.billing.sync.PurchaseDataSender;
import app.menu.MenuBarController;
import app.prefs.SettingKeys;
import app.resource.FileUtils;
import app.resource.LoadingDialog;
import app.resource.LogUtils;
import app.screen.ScreenHost;
import app.screen.ScreenNavigator;
import app.session.SessionManager;
import app.session.model.CodeInfo;
import app.session.model.NewKeyStore;
import app.session.model.PagedMessageList;
import app.session.url.UrlInfoReader;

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
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axTab;
import axis.form.objects.grid.AxGrid;
import axis.form.objects.grid.AxGridEx;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import com.android.volley.VolleySingleton;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.external.Analytics;
import kr.co.cyvero.tradingroom.external.ExternalBridge;
import kr.co.cyvero.tradingroom.external.WorkManager;
import kr.co.cyvero.tradingroom.external.security.RootChecker;
import lib.chart.ChartStorage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six listener interfaces so that the wizard, main controller, screen host, connection
 * manager, external bridge and anytime push client all call back into this one object; most of the
 * public methods below are those callbacks.
 */
@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener,
        MainController.MainListener, ScreenHost.ViewService, ConnectManager.ConnectCallback,
        ExternalBridge.ExternalCallback, piAxisAnyTime.OnAnyTimeEventListener {
    // Intent built in connect case 9 with the push server ip, port and user ids. onAnyTime case 2
    // hands it to the WorkManager's RunWorkManager, and drop-out and withdrawal pass it to
    // StopWorkManager. It stays null until case 9 has run.
    private Intent intent;

    // The helpers are static so other classes can reach them through the static getters below.
    // initManagers and handleLaunchIntent fill them and onDestroy sets every one back to null, so
    // a getter returns null before setup and after destruction.
    private static MainController viewController = null;
    private static ConnectManager billingCore = null;
    private static ScreenHost viewManager = null;
    private static ExternalBridge externalBridgeHolder = null;
    private static AxisFormInterface formInterface = null;
    private static SessionManager configure = null;
    private static ConnectFlow auxHandler = null;
    private static ScreenNavigator alertModule = null;
    private static WorkManager external = null;
    private static MenuBarController extraHandler = null;
    private static SettingKeys settingStore = null;

    // What codes for mmHandler: 1001 starts a reconnect and 1002 closes the activity. onDestroy
    // removes pending messages by these literal values, so the numbers must stay in step with that
    // cleanup.
    private final int mainMenuId = 1001;
    private final int exitWhat = 1002;

    private piAxisWizard wizard = null;
    private final int baseOffset = 10;

    // Package id of the external app that onPackageRun found missing. It is a field because the
    // store-dialog click handler reads it after onPackageRun has returned.
    private String lastScreen = null;

    // Screen rectangles keyed 0 to 4 and filled by initWizardRects: 0 is the portrait wizard area,
    // 1 the frame area, 2 empty, 3 the landscape wizard area and 4 the shortcut button.
    // getRectInfo maps its own type numbers onto these keys.
    private HashMap<Integer, Rect> rectMap = new HashMap<Integer, Rect>();
    private ViewGroup mainRoot = null;

    // Connection id of the form that was last attached or refreshed. Most wizard.trigger calls
    // aimed at the current screen use it, and attachForm and refreshView keep it up to date.
    private int currentFormId = 0;
    private LoadingDialog progressDialog = null;

    // showProgressDialog raises this only when the dialog was not already showing.
    // hideProgressDialog lowers it, never below 0, and dismisses the dialog once it drops under 1.
    private int                pendingCount    = 0;
    private boolean            hasTabFlag      = false;
    private boolean            hasScreenFlag   = false;
    // Argument list for the video viewer that is reused between calls. showLandViedoView clears it
    // and then puts the video URL, image URL and live flag in that order before passing it to the
    // external bridge.
    private ArrayList<Object>  pendingList = new ArrayList<Object>();

    // Kept so that showNotConnectDialog can dismiss an earlier copy before it shows a new one.
    private AlertDialog exitDialog = null;

    // False between onStop and onRestart. While it is false, OnWizard parks reconnect-type
    // messages in pendingMessage instead of acting on them.
    private boolean isActive = true;

    // Copy of the last parked wizard message (what 2, 23 or 24). A newer message recycles the
    // older one, and onResume either replays it or drops it.
    private Message pendingMessage = null;

    // Push values taken from the launch or new intent. They wait here until login completes
    // (connect case 16), or until onNewIntent runs while a user is logged in. Both paths reset
    // them to empty after use, so each value acts once.
    private String pushSearchKey = "";
    private String pushCode = "";
    private String pushView = "";
    private String      pushViewTab = "";
    private String pushLinkUrl = "";

    // Query parameters scrno, tabno and etc from a deep-link URI. scrNo selects the screen through
    // Integer.parseInt, so it must be numeric, and tabNo is passed to the wizard as FORCE_TAB.
    private String scrNo    = "";
    private String tabNo   = "";
    private String etcParam = "";

    // Version string that some other component stores through setRecvVersion and reads back
    // through getRecvVersion; this class only holds it.
    private String recvVersion = "";

    private boolean isRegistered = false;

    // Amount by which moveMainView last raised mainRoot's top margin. 0 means the root is in its
    // normal place and a restore has nothing to undo.
    private int leftMargin = 0;

    // Type of the last request sent through onAnyTimeSend. handlePushMessage compares it with the
    // reply's what code and then resets it to 0.
    private int anyTimeSendType = 0;

    // Only one notification sound plays at a time: onAudioPlay stops and releases this player
    // before it creates the next one.
    private MediaPlayer mediaPlayer = null;

    // Set by checkAppVersion when the stored resource version differs from this build or is
    // missing; other components read it through getVersionChanged.
    private boolean versionChanged = false;

    // Only one of the two billing helpers is ever created, chosen by
    // PurchaseDataSender.USE_BILLING_LIB_3; the other one stays null for the life of the activity.
    private VoucherBilling legacyBillingHelper = null;

    private BillingManager                  billingHelper = null;
    private String currentTab = "";
    // Key passed to the most recent buyingVoucher call, kept for the duration of the purchase.
    private String voucherKey = "";

    // Created in initFramework; every purchase-list request and dispatch goes through it.
    private PurchaseDataSender purchaseSender = null;

    private String selectedTab = "0";
    // grid data whose "searchKey" entries are sent one by one
    private String gridJson = "";
    // Index of the next gridData entry to send. setGridData resets it to 0 and sendNextGridSearch
    // advances it by one for each send.
    private int gridIndex = 0;
    // Set when the startup permission request is fully granted. exitActivity saves storage and
    // clears keep-screen-on only when it is true.
    private boolean isSearching = false;


    // Created in initManagers; sendAnalytics skips the event while it is null.
    private Analytics analytics = null;
    // Form id of the exit view that showExitDialog created, or -1 when none is shown. While it is
    // set, the back key opens the confirm dialog, and choosing home closes the view and resets
    // this to -1.
    private int backState = -1;

    // Returns the index of the delimiter from startIdx on, or -10 when there is none.
    private int indexOf(byte[]               data, int startIdx, char delimiterChar) {
        if (startIdx < 0) {
            return -10;
        }
        // The byte is sign-extended and the char is not, so a byte above 127 never equals a char.
        // Only delimiters in the 0 to 127 range can match, which holds for the tab that split is
        // given.
        for (int i = startIdx; i < data.length; i++) {
            if (data[i] == delimiterChar) {
                return i;
            }
        }
        return -10;
    }

    // Cuts textData at each delimiter, decodes each piece as MS949, trims it and appends it to
    // list. Text after the last delimiter is added only when it is not blank. Example: the bytes
    // of "a\t3\t4" give [a, 3, 4] and a return value of 3. With no delimiter the loop never runs,
    // so the list stays empty and 0 is returned.
    private int split(byte[]    textData, ArrayList<String>    list, char delimiter) {
        String value = "";
        int index = 0;
        try {
            int currentIdx = 0;
            int prevIdx = 0;
            prevIdx = indexOf(textData, currentIdx, delimiter);
            while(prevIdx >= 0) {
                value = bytesToString(textData, currentIdx, prevIdx, true);
                list.add(value.trim());
                currentIdx = prevIdx + 1;
                prevIdx = indexOf(textData, currentIdx, delimiter);
                if (prevIdx < 0 && currentIdx < textData.length) {
                    value = bytesToString(textData, currentIdx, textData.length, true);
                    if (value.trim().length() > 0) {
                        list.add(value.trim());
                        index++;
                    }
                }
                index++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return index;
    }


    // Copies the bytes from fromIdx up to but not including toIdx, then decodes them as MS949 when
    // bKor is set and with the platform default charset otherwise. The charset is looked up by
    // name, which is why the method declares UnsupportedEncodingException.
    private String  bytesToString(byte[] textData, int fromIdx, int toIdx, boolean bKor) throws UnsupportedEncodingException {
        int iCopyCount = toIdx - fromIdx;
        byte[] tmpData = new byte[iCopyCount];
        for(int i = 0; i < iCopyCount; i++) {
            tmpData[i] = textData[fromIdx + i];
        }
        if (bKor) {
            return new String(tmpData, "MS949");
        }
        else {
            return new String(tmpData);
        }
    }

    // Switches the layout for an orientation: 4 means landscape and any other value portrait
    // (onConfigurationChanged passes 3). setDisplay runs first so that AxisLayout is
    // re-initialised for the new base size. The wizard layout is then switched, and the screen
    // host is told with code 4 or 3.
    private void changeScreen(int state) {
        LogUtils.d("main", "changeScreen[" + state + "]");

        setDisplay(state);

        if (state == 4) {
            wizard.setWizardLayout(1);
            viewManager.getListener().OnRecv(4, 0);
        }
        else {
            wizard.setWizardLayout(0);
            viewManager.getListener().OnRecv(3, 0);
        }

    }

    // arg1 0 shows a centred long toast and posts exitWhat three seconds later, so that error ends
    // the app. arg1 1 shows an alert with a single button and the app keeps running. A blank
    // message, or any other arg1, does nothing.
    private void showErrorMessage(Message msg) {
        String message = (String)msg.obj;
        Toast toast;
        AlertDialog.Builder alert;

        LogUtils.d("wizard", "errorCheck[" + message + "]");

        if (message == null || message.trim().length() < 1) {
            return;
        }

        if (msg.arg1 == 0) {
            toast = Toast.makeText(this, message.trim(), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            mmHandler.sendEmptyMessageDelayed(exitWhat, 3000);
        }
        else if (msg.arg1 == 1) {
            alert = new AlertDialog.Builder(this);
            alert.setTitle("알림");
            alert.setMessage(message.trim());
            alert.setPositiveButton("확인", null);
            alert.show();
        }
    }

    // Lists the asset folder and passes every entry to copyAssetFile, which skips anything that is
    // not a PDF. An empty or missing folder returns quietly, and an IOException from listing is
    // only printed.
    private void copyAssetFolder(String assetPath) {
        String[]      items = null;
        AssetManager  assetManager = null;
        int           index = 0;

        if (assetPath == null || assetPath.length() < 1) {
            return;
        }

        assetManager = getAssets();
        if (assetManager == null) {
            return;
        }

        try {
            items = assetManager.list(assetPath);
            if (items == null || items.length < 1) {
                return;
            }

            for(index = 0; index < items.length; index++) {
                copyAssetFile(assetPath, items[index]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return;
    }

    // Copies one PDF asset to <external storage>/<resource path>/<assetPath>/<fileName>. An
    // existing file longer than one byte is kept, except AccessTerms2.pdf: that one is overwritten
    // once and then marked in axStorage, so later starts skip it. A missing or near-empty file is
    // written, and the marker is set when the file is AccessTerms2.pdf.
    private void copyAssetFile(String assetPath, String fileName) {
        AssetManager  assetManager = null;
        String        savePath = null;
        String        saveFilePath = null;
        File          file = null;

        if (assetPath == null || assetPath.length() < 1) {
            return;
        }

        if (fileName == null || fileName.length() < 1) {
            return;
        }

        if (fileName.contains(".pdf") == false) {
            return;
        }

        assetManager = getAssets();
        if (assetManager == null) {
            return;
        }

        try {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            saveFilePath = savePath + "/" +
                    DeviceUuidStore.getResourcePath(this.getContext()) + "/" + assetPath + "/" + fileName;

            file = new File(saveFilePath);
            if (file.length() > 1) {
                if (fileName.equals("AccessTerms2.pdf") == false) {
                    return;
                }

                String loadData = "";
                loadData = (String) axStorage.getValue("AccessTerms2.pdf", "");
                if (loadData != null && loadData.equals("AccessTerms2.pdf")) {
                    return;
                }

                axStorage.setValue("AccessTerms2.pdf", "AccessTerms2.pdf", false);
            }
            else {
                if (fileName.equals("AccessTerms2.pdf") == true) {
                    axStorage.setValue("AccessTerms2.pdf", "AccessTerms2.pdf", false);
                }
            }

            // The whole asset is read into a single buffer sized by available(), using one read
            // call, and is then written out in one go.
            InputStream is = assetManager.open(assetPath + "/" + fileName);
            byte buffer[] = new byte[is.available()];
            is.read(buffer);
            is.close();

            file.delete();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ;
    }

    // Sets AxisLayout's base design size: 540x923 in portrait, and 865x540 for state 4
    // (landscape). For every screen type except 2, AxisLayout measures the activity itself. Type 2
    // passes the display width, and the display height minus the status bar, explicitly.
    @SuppressLint("NewApi")
    private void setDisplay(int state) {

        int layoutWidth = 540;
        int layoutHeight = 923;

        int screenType = -1;
        int statusBarHeight = 0;

        Display display = null;

        if (state == 4) {
            layoutWidth = 865;
            layoutHeight = 540;
        }

        display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        screenType = this.getScreenType();
        statusBarHeight = this.getStatusBarHeight();

        if (screenType == 1 || screenType != 2) {
            AxisLayout.initializeLayout(this, layoutWidth, layoutHeight);
        } else {
            AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - statusBarHeight, layoutWidth, layoutHeight);
        }
    }

    // Dispatches the wizard's event messages by their what code.
    private void handleWizardMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A positive arg2 resets the connection manager's reconnect count and forwards
                // code 50. With arg2 of 0 or less the message goes to onReconnect, which for what
                // 1 forwards code 51 instead.
                if (msg.arg2 > 0) {
                    billingCore.getListener().resetReconnectCnt();
                    billingCore.getListener().OnRecv(50, 0, msg);
                    break;
                }
                onReconnect(msg.what, msg);
                break;
            // what 2, 23 and 24 reach onReconnect and forward code 51. what 22 sends code 53 and
            // posts a reconnect five seconds later.
            case 2:
                onReconnect(msg.what, msg);
                break;
            case 3:
                billingCore.getListener().OnRecv(50, msg.what, msg);
                break;
            case 4:
                billingCore.getListener().OnRecv(50, 0, msg);
                break;
            case 5:
                showErrorMessage(msg);
                break;
            // The progress text must be "label\tdone\ttotal", because showProgressText reads the
            // second and third pieces as numbers.
            case 6:
                showProgressText((String) msg.obj);
                break;
            // When arg2 is 10, the menu bar form is first asked to refreshAllMenu; then arg2 is
            // forwarded to the connection manager with code 50 in every case.
            case 16:
                if (Integer.valueOf(msg.arg2).intValue() == 10) {
                    wizard.trigger(extraHandler.getMenuKey(), "refreshAllMenu", "");
                }
                billingCore.getListener().OnRecv(50, msg.arg2, msg);
                break;
            case 18:
                onWizardNotice((String) msg.obj);
                break;
            case 22:
            case 23:
            case 24:
                onReconnect(msg.what, msg);
                break;
            // obj carries the tab index as a decimal string; it is parsed and passed to the screen
            // host with code 1.
            case 33: {
                int tabIndex = Integer.parseInt((String) msg.obj);
                viewManager.getListener().OnRecv(1, tabIndex);
                break;
            }
            case 34:
                onBackPressed();
                break;
            // arg1 1 shows the loading dialog and 0 hides it; any other value is ignored.
            case 64:
                if (msg.arg1 == 1) {
                    showProgressDialog();
                }
                else if (msg.arg1 == 0) {
                    hideProgressDialog();
                }
                break;
            default:
                break;
        }
    }

    // Handler bound to the looper of the thread that creates the activity. 1001 reconnects with
    // code 2, 1002 finishes the activity, 1003 hides progress and forwards code 51, 10 switches
    // the screen host's view, and 1004 shows obj as a centred toast. onDestroy removes pending
    // 1001 to 1003 and nulls the field.
    @SuppressLint("HandlerLeak")
    public Handler mmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // server 재접속
            if (msg.what == mainMenuId) {
                onReconnect(2, null);
            }
            else if (msg.what == exitWhat) {
                exitActivity();
            }
            else if (msg.what == 1003) {
                hideProgressDialog();
                billingCore.getListener().OnRecv(51, 0, msg);
                return;
            }
            else if (msg.what == 10) {
                viewManager.getListener().OnRecv(1, msg.arg1);
                return;
            }
            else if(msg.what == 1004){
                String message = "";
                Object text = msg.obj;

                message = (String)text;

                Toast toast = Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }
    };

    // Looks through the recent tasks, skipping index 0 (the most recent), for another task of this
    // package whose base activity's short class name contains MainActivity. The first match is
    // moved to the front together with its home stack.
    private void bringTaskToFront(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> tasks;

            tasks=am.getRecentTasks(Integer.MAX_VALUE,ActivityManager.RECENT_IGNORE_UNAVAILABLE);

            ActivityManager.RecentTaskInfo lastItem = null;
            if (tasks.size() > 1) {
                for ( int i=1; i < tasks.size(); i++ ) {
                    if ( tasks.get(i).baseIntent.getComponent().getPackageName().equals(getPackageName())
                            && tasks.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity") ) {
                        lastItem = tasks.get(i);
                        break;
                    }
                }
            }

            // RecentTaskInfo.id is -1 when the task is not running, so only a live task is moved.
            // Any exception from moveTaskToFront is printed and ignored.
            if(lastItem != null && lastItem.id>-1) {
                try {
                    am.moveTaskToFront(lastItem.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Creates the shared AxisFont instance from the resource path before any form is built, and
    // sets its base size to 0.
    private void initFont() {
        AxisFont.getInstance(getBaseContext(), DeviceUuidStore.getResourcePath(getContext()));
        AxisFont.getInstance().setFontBaseSize(0);
    }

    // Reads the stored home tab (preference file and key both HOME_VIEW_TAB, default "0") and
    // passes "HOME_INTEREST_TAB\t<tab>" to the wizard with navigateAxis(2, 9), the same key/value
    // form that setPushData uses.
    private void showHomeInterestTab() {
        String tabNo = "";
        tabNo = getIntLoadData("HOME_VIEW_TAB", "0");
        wizard.navigateAxis(2, 9, "HOME_INTEREST_TAB"+ "\t" +tabNo, 0, 0);
    }

    // Builds the rectangles from the design units and the layout ratios. With a height ratio of 2:
    // w = 1846, h = 152 and y = 1352 + (240 - 152) / 2 = 1396. Rect 0 is full width and 1846 high;
    // rect 1 spans 1694 to 1846; rect 3 swaps the axes for landscape. Rect 4 is a 152-pixel square
    // set a 6-unit width margin in from the right edge and centred in the 120-unit band that
    // starts at 676.
    private void initWizardRects() {
        Display  display;
        display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        float heightRatio = AxisLayout.sharedLayout().getHeightRatio();
        float widthRatio = AxisLayout.sharedLayout().getWidthRatio();

        int w = (int)((float)923 * heightRatio);
        int h = (int)((float)76 * heightRatio);
        int y = (int)((float)676 * heightRatio) + (((int)((float)120 * heightRatio)) - h) / 2;
        int margin = (int)((float)6 * widthRatio);
        rectMap.put(1, new Rect(0, (int)((float)847 * heightRatio), display.getWidth(), w));
        rectMap.put(0, new Rect(0, 0, display.getWidth(), w));
        rectMap.put(2, new Rect(0, 0, 0, 0));
        rectMap.put(3, new Rect(0, 0, w + h, display.getWidth()));
        rectMap.put(4, new Rect(display.getWidth() - h - margin, y, display.getWidth() - margin, h + y));
    }

    // Sends the searchKey of gridData[gridIndex] through sendSearch and advances gridIndex. Blank
    // JSON, a missing gridData or an index past the end clears both fields and ends the walk. Each
    // call sends one entry, and handlePushMessage calls this again after each detail reply.
    // Example: with two entries, setGridData sends entry 0, the first reply sends entry 1, and the
    // second reply finds index 2 and clears the walk.
    private void sendNextGridSearch(){
        try {

            if (gridJson == null || gridJson.trim().length() < 1) {
                gridJson = "";
                gridIndex = 0;
                return;
            }
            JSONObject rootJson = new JSONObject(gridJson);

            if (rootJson.isNull("gridData") == true) {
                gridJson = "";
                gridIndex = 0;
                return;
            }

            JSONArray jsonArray = (JSONArray) rootJson.get("gridData");

            if(gridIndex >= jsonArray.length()){
                gridJson = "";
                gridIndex = 0;
                return;
            }

            JSONObject keyCodeJson = new JSONObject(jsonArray.get(gridIndex).toString());
            String keyCode = AxisAnyTimeFunction.getJsonString(keyCodeJson, "searchKey");

            sendSearch(keyCode);
            gridIndex++;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The alert cannot be cancelled and its only button exits, so the app cannot continue once
    // RootChecker has reported rooting.
    private void showRootingAlert() {
        AlertDialog dig = null;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("알림");
        alert.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
        alert.setCancelable(false);
        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitActivity();
            }
        });
        dig = alert.create();
        dig.show();
        dig = null;
    }

    // Puts the main controller on view 0 and then sends codes 49 and 50, in that order, to the
    // connection manager. handleLaunchIntent calls it only after the bridge and work manager
    // exist.
    private void resetConnection(){
        viewController.getListener().changeView(0);
        billingCore.getListener().OnRecv(49, 0, null);
        billingCore.getListener().OnRecv(50, 0, null);
    }





 








		

	// Builds a popup form from a push detail JSON. msgGubn selects the form and wizard.trigger
	// setters fill it: 100, 110 and 120 carry price fields, 400 a message body and link, 300 a
	// title, body, image and button, and 310 to 340 a title, code, button and fixed category
	// label. Any other type creates nothing. Every popup uses the rect from getRectInfo(3).
	private void showPopupFromJson(String popupData) {
		showProgressDialog();
		if (popupData != null && popupData.trim().length() >= 1) {
			try {
				JSONObject jsonObject = new JSONObject(popupData);
				Rect popupRect = getRectInfo(3);
				String popupType = AxisAnyTimeFunction.getJsonString(jsonObject, "msgGubn");
				if (popupType.equals("100")) {
					int createPopup = createPopup("TR190100", popupRect, -2);
					this.wizard.trigger(createPopup, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
					this.wizard.trigger(createPopup, "setName", AxisAnyTimeFunction.getJsonString(jsonObject, "hnam"));
					this.wizard.trigger(createPopup, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
					this.wizard.trigger(createPopup, "setCurr", AxisAnyTimeFunction.getJsonString(jsonObject, "curr"));
					this.wizard.trigger(createPopup, "setDiff", AxisAnyTimeFunction.getJsonString(jsonObject, "diff"));
					this.wizard.trigger(createPopup, "setRate", AxisAnyTimeFunction.getJsonString(jsonObject, "rate"));
					this.wizard.trigger(createPopup, "setVol", AxisAnyTimeFunction.getJsonString(jsonObject, "gvol"));
					// A four-digit time such as 0930 becomes 09:30 followed by the fixed suffix; a
					// time of any other length is kept as it is before the suffix.
					String str = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
					if (str.length() == 4) {
						str = str.substring(0, 2) + ":" + str.substring(2) + " 현재";
					} else {
						str = str + " 현재";
					}
					this.wizard.trigger(createPopup, "setTime",str);
				} else {
					if (popupType.equals("110")) {
						int createPopup = createPopup("TR190110", popupRect, -2);
						this.wizard.trigger(createPopup, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
						this.wizard.trigger(createPopup, "setName", AxisAnyTimeFunction.getJsonString(jsonObject, "hnam"));
						this.wizard.trigger(createPopup, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
						this.wizard.trigger(createPopup, "setCurr", AxisAnyTimeFunction.getJsonString(jsonObject, "curr"));
						this.wizard.trigger(createPopup, "setDiff", AxisAnyTimeFunction.getJsonString(jsonObject, "diff"));
						this.wizard.trigger(createPopup, "setRate", AxisAnyTimeFunction.getJsonString(jsonObject, "rate"));
						return;
					} else if (popupType.equals("120")) {
						int createPopup = createPopup("TR190120", popupRect, -2);
						this.wizard.trigger(createPopup, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
						this.wizard.trigger(createPopup, "setName", AxisAnyTimeFunction.getJsonString(jsonObject, "hnam"));
						this.wizard.trigger(createPopup, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
						this.wizard.trigger(createPopup, "setCurr", AxisAnyTimeFunction.getJsonString(jsonObject, "curr"));
						this.wizard.trigger(createPopup, "setDiff", AxisAnyTimeFunction.getJsonString(jsonObject, "diff"));
						this.wizard.trigger(createPopup, "setRate", AxisAnyTimeFunction.getJsonString(jsonObject, "rate"));
						this.wizard.trigger(createPopup, "setOpen", AxisAnyTimeFunction.getJsonString(jsonObject, "siga"));
						this.wizard.trigger(createPopup, "setHigh", AxisAnyTimeFunction.getJsonString(jsonObject, "koga"));
						this.wizard.trigger(createPopup, "setLow", AxisAnyTimeFunction.getJsonString(jsonObject, "jega"));
						this.wizard.trigger(createPopup, "setVol", AxisAnyTimeFunction.getJsonString(jsonObject, "gvol"));
					} else if (popupType.equals("400")) {
						int createPopup = createPopup("TR190400", popupRect, -2);
						this.wizard.trigger(createPopup, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
						this.wizard.trigger(createPopup, "setLinkUrl", AxisAnyTimeFunction.getJsonString(jsonObject, "linkUrl"));
					} else if (popupType.equals("300")) {
						int createPopup = createPopup("ST190300", popupRect, -2);
						this.wizard.trigger(createPopup, "setTitle", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
						this.wizard.trigger(createPopup, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonObject, "msgBody"));
						this.wizard.trigger(createPopup, "setImageURL", AxisAnyTimeFunction.getJsonString(jsonObject, "imageURL"));
						this.wizard.trigger(createPopup, "setBtnName", AxisAnyTimeFunction.getJsonString(jsonObject, "button1Text"));
						this.wizard.trigger(createPopup, "setBtnAction", AxisAnyTimeFunction.getJsonString(jsonObject, "button1Action"));

					} else {
						String str;
						// For 310 and 340 the time line is the name plus the formatted time; for
						// 320 and 330 only the name is passed to setTime.
						if (popupType.equals("310")) {
							int createPopup = createPopup("ST190310", popupRect, -2);
							this.wizard.trigger(createPopup, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
							this.wizard.trigger(createPopup, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
							this.wizard.trigger(createPopup, "setBtnName", AxisAnyTimeFunction.getJsonString(jsonObject, "button1Text"));
							this.wizard.trigger(createPopup, "setGubn", "뉴스알림");
							str = AxisAnyTimeFunction.getJsonString(jsonObject, "hnam");
							String str2 = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
							if (str2.length() == 4) {
								str += " " + str2.substring(0, 2) + ":" + str2.substring(2) + " 현재";
							} else {
								str += " " + str2 + " 현재";
							}
							this.wizard.trigger(createPopup, "setTime",str);
						} else if (popupType.equals("320")) {
							int createPopup = createPopup("ST190320", popupRect, -2);
							this.wizard.trigger(createPopup, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
							this.wizard.trigger(createPopup, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
							this.wizard.trigger(createPopup, "setBtnName", AxisAnyTimeFunction.getJsonString(jsonObject, "button1Text"));
							this.wizard.trigger(createPopup, "setGubn", "매매전략");
							this.wizard.trigger(createPopup, "setTime",
									AxisAnyTimeFunction.getJsonString(jsonObject, "hnam"));
						} else if (popupType.equals("330")) {
							int createPopup = createPopup("ST190330", popupRect, -2);
							this.wizard.trigger(createPopup, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
							this.wizard.trigger(createPopup, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
							this.wizard.trigger(createPopup, "setBtnName", AxisAnyTimeFunction.getJsonString(jsonObject, "button1Text"));
							this.wizard.trigger(createPopup, "setGubn", "정보노트");
							this.wizard.trigger(createPopup, "setTime",
									AxisAnyTimeFunction.getJsonString(jsonObject, "hnam"));
						} else if (popupType.equals("340")) {
							int createPopup = createPopup("ST190340", popupRect, -2);
							this.wizard.trigger(createPopup, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
							this.wizard.trigger(createPopup, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
							this.wizard.trigger(createPopup, "setBtnName", AxisAnyTimeFunction.getJsonString(jsonObject, "button1Text"));
							this.wizard.trigger(createPopup, "setGubn", "종목공시");
							str = AxisAnyTimeFunction.getJsonString(jsonObject, "hnam");
							String str3 = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
							if (str3.length() == 4) {
								str += " " + str3.substring(0, 2) + ":" + str3.substring(2) + " 현재";
							} else {
								str += " " + str3 + " 현재";
							}
							this.wizard.trigger(createPopup, "setTime",str);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// Hides the dialog before loading the grid, because setGridData can go on into
	// sendNextGridSearch.
	private void handleProgressMessage(Message message) {
		hideProgressDialog();
		setGridData((String) message.obj);
	}

	// Recurses into each child first so that a directory is empty when its own delete runs.
	// Returns false for a path that does not exist; otherwise it returns the result of deleting
	// the path itself.
	private boolean deleteRecursively(final String filePath) {
		File file = new File(filePath);
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				deleteRecursively(filePath + File.separator + children[i]);
			}
		}
		if (!file.exists()) {
			return false;
		}
		return file.delete(); // delete() 메서드는 해당 File 객체가 디렉토리인 경우 디렉토리 하위 내용이 없는 경우에만 삭제된다.
	}

	// Handles a push detail reply. It shows the popup built from PushData and tells the current
	// form. When the reply's what code differs from the last request type, the raw data goes to
	// the external bridge with code 35 and the form refreshes its alarm count. A detail that
	// answers sendSearch (type 6) matches, so nothing is forwarded. It then resets the type,
	// brings a matching task forward and continues any grid walk.
	private void handlePushMessage(Message message) {
		showProgressDialog();
		String data = (String) message.obj;
		try {
			showPopupFromJson(new JSONObject(data).getString("PushData"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.wizard.trigger(this.currentFormId, "onAnyTime", "whatPushDetail");
		int i = this.anyTimeSendType;
		int i2 = message.what;
		if (i != i2) {
			this.externalBridgeHolder.getListener().OnRecv(35, data);
			this.wizard.trigger(this.currentFormId, "refreshAlarmCount", "");
		}
		this.anyTimeSendType = 0;
		hideProgressDialog();
		bringTaskToFront();
		sendNextGridSearch();
	}

	// Splits "label\tdone\ttotal" and sends "label[done/total]NN%" to the current form. Example:
	// "Loading\t3\t4" gives 3 / 4 = 0.75, which rounds to 75, so the result is "Loading[3/4]75%".
	// The message needs at least three tab-separated parts with numeric second and third parts;
	// otherwise the indexing or parsing throws.
	private void showProgressText(String message) {
		ArrayList arrayList = new ArrayList();
		split(message.getBytes(Charset.forName("MS949")), arrayList, '\t');
		String msg = String.valueOf((int) Math.round((Double.parseDouble((String) arrayList.get(1)) / Double.parseDouble((String) arrayList.get(2))) * 100.0)) + "%";
		String str = (String) arrayList.get(0) + "[" + ((String) arrayList.get(1)) + "/" + ((String) arrayList.get(2)) + "]" + msg;
		if (this.wizard != null) {
			this.wizard.trigger(this.currentFormId, "onMessageEvent", str);
		}
	}

	// Stores the list in the PagedMessageList singleton before notifying the form, so the data is
	// already in place when the form reacts to whatPushList.
	private void handlePushList(Message message) {
		hideProgressDialog();
		PagedMessageList.getInstance().set((String) message.obj);
		this.wizard.trigger(this.currentFormId, "onAnyTime", "whatPushList");
	}
	
	// Asks the push server for the detail of one searchKey (registrationInGubn S, together with
	// this device's UUID) as request type 6. A blank key sends nothing.
	private void sendSearch(String message) {
		try {
			if (message != null && message.trim().length() >= 1) {
				JSONObject jSONObject = new JSONObject();
				jSONObject.put("registrationInGubn", "S");
				jSONObject.put("uniqueUserID", SessionManager.getDeviceUUID(getContext()));
				jSONObject.put("searchKey", message);
				onAnyTimeSend(6, jSONObject.toString(), "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Packet layout: app code (4), order code (6), screen type (1), device UUID (36)
	private void sendOrderPacket(String packageId){

		// Every branch writes the four-character app code and the six-character order code. It
		// then chooses the one-character screen type from a push field whose name and values
		// differ per package id, and the shared tail appends that type and the UUID before sending
		// PITRRDER. Example for the first branch: ORDER_VIEW_TAB "0" gives type 2, "1" gives 1,
		// and anything else gives 0.
		StringBuffer buff = new StringBuffer();
		String orderCode = getPushData("ORDER_CODE").trim();
        String temp;
		if (packageId.equals("com.miraeasset.MStockPlus") || packageId.equals("com.hanasec.stock")) {
			temp = (packageId.equals("com.hanasec.stock")) ? ObjectUtils.convertStringToNString("3", 4, true) : ObjectUtils.convertStringToNString("1", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW_TAB");
			if (orderTab.equals("0")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		} else if (packageId.equals("com.daishin.creon")){
			temp = ObjectUtils.convertStringToNString("6", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW_TAB");
			if (orderTab.equals("4001")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("4002")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		} else if (packageId.equals("com.ebest.mine")) {
			temp = ObjectUtils.convertStringToNString("7", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));

			String orderTab = getPushData("ORDER_VIEW_TAB");
			if(orderTab.equals("&param=2^^")){
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			}
			else if(orderTab.equals("&param=1^^")){
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			}
			else{
				// Unknown tab: the packet goes out without a screen type
				buff.append(ObjectUtils.convertStringToNString(getDeviceUUID(), 36,true));

				wizard.sendPacket("PITRRDER", 5, buff.toString().getBytes(), buff.toString().length(), 0, 0);
				return; 
			}
		} else if (packageId.equals("com.wooriwm.txsmart")){
			temp = ObjectUtils.convertStringToNString("8", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW");
			if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("0")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}
		else if (packageId.equals("com.linkzen.app")){
			temp = ObjectUtils.convertStringToNString("4", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_SEND_GBN");
			if (orderTab.equals("2")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		} 
		else if (packageId.equals("com.eugenefn.smartchampion2") || packageId.equals("com.samsungpop.android.mpop")){
			temp = ObjectUtils.convertStringToNString(packageId.equals("com.eugenefn.smartchampion2") ? "9" : "10", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW");
			if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("2")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}
		else if (packageId.equals("com.truefriend.neosmarta")) {
			temp = ObjectUtils.convertStringToNString("11", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode, 6, true));

			String orderTab = getPushData("ORDER_VIEW");
			if (orderTab.equals("0")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}
		else if (packageId.equals("com.sks.android.neojoopasoo")){
			temp = ObjectUtils.convertStringToNString("12", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW");
			if (orderTab.equals("0")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}

		else if (packageId.equals("kr.com.wink")){
			temp = ObjectUtils.convertStringToNString("13", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW");
			if (orderTab.equals("0")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}
		else if (packageId.equals("com.hmsec.mobile")){
			temp = ObjectUtils.convertStringToNString("14", 4, true);
            buff.append(temp);
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW");
			if (orderTab.equals("0")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.equals("1")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}
		else {
			// Only the two package ids named here get an app code in this branch, so for any other
			// id the packet starts directly with the order code. This branch trims ORDER_VIEW_TAB
			// before comparing it.
			if (packageId.equals("kr.co.cyvero.StockWinShinhan")) {
				temp = ObjectUtils.convertStringToNString("2", 4, true);
	            buff.append(temp);
			} else if (packageId.equals("com.yuanta.tradarm")) {
				temp = ObjectUtils.convertStringToNString("5", 4, true);
	            buff.append(temp);
			}
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW_TAB");
			if (orderTab.trim().equals("1")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.trim().equals("2")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}
		
		buff.append(temp);
		buff.append(ObjectUtils.convertStringToNString(getDeviceUUID(), 36,true));
		wizard.sendPacket("PITRRDER", 5, buff.toString().getBytes(), buff.toString().length(), 0, 0);
	}
	
	// Resets the walk first. It stores the JSON and starts sending only when the JSON parses and
	// has a non-null gridData. Blank input, a missing gridData or a parse error leave the walk
	// cleared, because the reset came before the parse.
	private void setGridData(String grid_json) {
		try{
			 this.gridJson = "";
			 this.gridIndex = 0;
			if(grid_json == null || grid_json.trim().length() < 1)
				return;

			JSONObject jsonObject = new JSONObject(grid_json);
			if (jsonObject.isNull("gridData"))
				return;
			
			this.gridJson = grid_json;
			this.gridIndex = 0;
			sendNextGridSearch();
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Each static accessor returns the field as it is: null until initManagers or
	// handleLaunchIntent has set it, and null again after onDestroy.
	public static SessionManager getConfigure() {
		return configure;
	}


	public static ConnectFlow getConnect() {
		return auxHandler;
	}


	public static ConnectManager getConnectInterface() {
		return billingCore;
	}


	public static WorkManager getExternal() {
		return external;
	}


	public static ExternalBridge getExternalInterface() {
		return externalBridgeHolder;
	}


	public static MenuBarController getFrame() {
		return extraHandler;
	}


	public static MainController getMainInterface() {
		return viewController;
	}


	public static ScreenNavigator getScreen() {
		return alertModule;
	}


	public static ScreenHost getScreenInterface() {
		return viewManager;
	}






    // Classifies a form key by its prefix. FO, ST or TR on a key longer than two characters gives
    // 1; any other key longer than two characters gives 2; null or a key of two characters or
    // fewer gives 0. Example: TR170003 gives 1, AB12 gives 2, and TR gives 0.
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

    // Compares the resource version stored in axStorage with this build's 020011, and the flag
    // with "0". A missing value or any mismatch deletes the cached form and infoRSC folders, which
    // createResourceDirs then recreates. versionChanged is set only when the version differs or is
    // missing, not when only the flag does. saveVersion writes the matching values after login.
    private void checkAppVersion() {
        String appVer = "020011";
        String resourceVer = (String) axStorage.getValue("RM_DIR_VER", "");
        String resourceFlag = (String) axStorage.getValue("RM_DIR_FLAG", "");

        if (resourceVer == null || resourceFlag == null) {
            clearResourceCache();
        } else if (!resourceVer.equals(appVer) || !resourceFlag.equals("0")) { // 버전이 다르면 form, rsc 비움..
            clearResourceCache();
        }

        setVersionChanged(resourceVer != null ? !resourceVer.equals(appVer) : true);
    }

    // Creates the helpers in dependency order. ConnectManager and ScreenHost come first because
    // ConnectFlow, ScreenNavigator and MenuBarController are given them, and ConnectFlow also
    // receives the wizard. SessionManager is told whether a file named dev exists in the resource
    // folder.
    private void initManagers() {
        billingCore = new ConnectManager(this);
        viewManager = new ScreenHost(this);

        viewController = new MainController(this);

        File keyFile = new File(DeviceUuidStore.getResourceFullPath(this.getContext()), "dev");
        configure = new SessionManager(this.getContext(), keyFile.exists());

        auxHandler = new ConnectFlow(this.getContext(), wizard, billingCore);
        alertModule = new ScreenNavigator(this.getContext(), viewManager);

        extraHandler = new MenuBarController(this.getContext(), viewController, viewManager);
        settingStore = new SettingKeys();
        analytics = new Analytics(this.getContext());

        AxCodeObj.getInstance().setConfigure(configure);
    }

    public static SettingKeys getUserSetting() {
        return settingStore;
    }


    // Builds the portrait and landscape wizards in rectMap 0 and 3, so initWizardRects must
    // already have run. The resource path (navigateAxis 2, 16) and the code object (2, 17) are
    // passed before the listener is registered and the portrait layout is selected.
    private void initWizard() {
        // Wizard
        wizard = new AxisWizard();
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

    // Maps the sign codes 0 to 5, + and - to the symbols that forms draw (arrows, triangles or a
    // blank), and registers MS949 as the text encoding together with the resource path.
    private void initEnvironment() {
        HashMap<String, String> mapAxisSign = new HashMap<String, String>();
        mapAxisSign.put("1", "↑");
        mapAxisSign.put("2", "▲");
        mapAxisSign.put("3", " ");
        mapAxisSign.put("4", "↓");
        mapAxisSign.put("5", "▼");
        mapAxisSign.put("0", " ");
        mapAxisSign.put("+", "▲");
        mapAxisSign.put("-", "▼");

        AxisEnvironments.setEnvironment(DeviceUuidStore.getResourcePath(this.getContext()), "MS949", mapAxisSign);
    }


    // Reads the platform dimen status_bar_height and returns 0 when that resource does not exist.
    private int getStatusBarHeight() {
        int height = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    // Startup path that runs once permissions are in place, from onCreate or from the permission
    // result. It sends a launcher shortcut broadcast on the first run only and copies deep-link
    // and push values from the starting intent. A rooted device or a missing network then stops
    // startup with a dialog. Otherwise it initialises the framework, creates the bridge and work
    // manager, starts the connection flow and prepares the billing helper.
    private void handleLaunchIntent() {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        sharedPreferences.getString("check", "");
        // The "check" preference records that the shortcut broadcast has been sent. It is written
        // unconditionally below, so every later start skips the broadcast.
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
            // The duplicate extra set to false asks the launcher not to add a second copy of the
            // shortcut.
            shortcut.putExtra("duplicate", false);

            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

            sendBroadcast(shortcut);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("check", "exist");
        editor.commit();

        // Works on a copy of the starting intent. getQueryParameter returns null for an absent
        // parameter, and the later checks allow for null.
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
            // Every non-null extra is turned into a string with toString, so push values may
            // arrive as any type; keys not listed here are ignored.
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

        if (!RootChecker.checkRooting()) {

            if (!NetworkChecker.checkNetwork(this)) {
                showNotConnectDialog();
            } else {
                initFramework();

                // The bridge and work manager are created before resetConnection starts the
                // connection flow, because connect and onAnyTimeSend call into them.
                externalBridgeHolder = new ExternalBridge(this);
                external = new WorkManager(this.getContext(), externalBridgeHolder);
                resetConnection();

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
            showRootingAlert();
        }
    }

    // Sets the chart library's static output paths; the total path is the out path, then the
    // folder name, then Chart/.
    private void initStoragePaths() {
        ChartStorage.STORAGE_OUT_PATH = DeviceUuidStore.getStorageOutPath(this);
        ChartStorage.STORAGE_OUT_FOLDER_NAME = DeviceUuidStore.getFolderName(this) + "/Chart/";
        ChartStorage.STORAGE_OUT_PATH_TOTAL = ChartStorage.STORAGE_OUT_PATH + ChartStorage.STORAGE_OUT_FOLDER_NAME;
    }

    // Order matters here. initWizardRects runs after setDisplay and before initWizard, which reads
    // rectMap entries 0 and 3. initWizard must also run before initManagers, because ConnectFlow
    // is given the wizard field and would otherwise get null.
    private void initViews() {
        // findViewById depends on onCreate having called setContentView first.
        mainRoot = (ViewGroup) findViewById(R.id.main_root);
        initFont();
        setDisplay(3);
        initWizardRects();
        paletteSetting();
        initWizard();
        initManagers();
    }

    // Order matters: axStorage is initialised before checkAppVersion reads from it, and the cache
    // is cleared before createResourceDirs recreates the folders and copies infoRSC.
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

    // Returns 1 when the short side is at most 2 inches, else 2 when the status and navigation bar
    // heights differ, else 0; setDisplay handles only type 2 differently. Example: 1080 px at 420
    // dpi divides to 2, giving type 1, while 1440 px at 420 dpi divides to 3 and goes on to the
    // bar comparison.
    private int getScreenType() {
        // 화면 짧은 변(인치, 정수 나눗셈)과 상태바/네비게이션바 높이로 화면 유형을 구분
        float density = Math.min(getResources().getDisplayMetrics().widthPixels, getResources()
                .getDisplayMetrics().heightPixels)
                / getResources().getDisplayMetrics().densityDpi;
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

    // Creates form, trlayout, images, images/.nomedia and tab under the resource folder when they
    // are missing. It copies the infoRSC asset as a single file when that file is absent, and
    // finally copies the PDFs from the tab asset folder.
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
        if (!infoDir.exists()) {
            try {
                InputStream is = getAssets().open("infoRSC");
                // The buffer is sized by available(), but the loop keeps reading until end of
                // stream, so the whole asset is copied even when it takes several reads.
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
        copyAssetFolder("tab");
    }

    private void createStrDir() {
        File strDir = new File(DeviceUuidStore.getStrRootPath(), DeviceUuidStore.getStockTalkPackageName() + "/");
        if (!strDir.exists())
            strDir.mkdirs();
    }

    // Does nothing unless external storage is readable. runOnUiThread runs the block at once when
    // called on the main thread, as it is during startup. The block copies chart backups, moves
    // the user folder and copies deviceKey.txt into the resource folder.
    private void copyExternalFiles() {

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

    // Moves the connection manager to its next step and sends code 50, the same pair that connect
    // case 8 and versionCheck's continue button use.
    private void sendNextStep() {
        billingCore.getListener().setNextStep();
        billingCore.getListener().OnRecv(50, 0, null);
    }

    // Ends the wait for a push request and lets the current form react to the failure through its
    // onAnyTime handler.
    private void showErrorAnytime() {
        hideProgressDialog();
        wizard.trigger(currentFormId, "onAnyTime", "whatError");
    }

    // Ends the wait for a delete request and tells the current form that the push delete finished.
    private void showPushDeleteAnytime() {
        hideProgressDialog();
        wizard.trigger(currentFormId, "onAnyTime", "whatPushDelete");
    }

    // Runs after push registration. It first advances the connection flow. Then, only between
    // 08:00 and 19:59 local time and only when alarm receipt is Y, it requests the alarm list
    // (registrationInGubn L, empty continueKey) as type 5. Example: at 07:45 the hour is 7 and
    // nothing is sent; at 19:59 the hour is 19 and the request goes out.
    private void sendDaytimeAlarm() {
        try {
            hideProgressDialog();
            billingCore.getListener().setNextStep();
            billingCore.getListener().OnRecv(50, 0, null);

            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String hourStr = sdf.format(Calendar.getInstance().getTime());
            int hour = Integer.parseInt(hourStr);

            if (hour >= 8 && hour < 20) {
                String recv = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV");
                if (!recv.equals("Y")) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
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

    // Sends the same list request as sendDaytimeAlarm, but with lowercase l, no time window and no
    // step of the connection flow. It returns early when the main controller has already been
    // cleared.
    private void sendAlarmPush() {
        try {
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


    // While the activity is stopped, reconnect-type messages (2, 23 and 24) are copied with
    // copyFrom into pendingMessage, so the kept copy does not depend on the caller's Message
    // object; only the newest is kept. Every other message is handled at once, even when the
    // activity is stopped.
    @Override
    public void OnWizard(Message message) {
        if (isActive) {
            handleWizardMessage(message);
        } else {
            if (message.what == 2 || message.what == 24
                    || message.what == 23) {
                // 화면이 비활성 상태이면 마지막 메시지를 보관해 둔다.
                if (pendingMessage != null)
                    pendingMessage.recycle();
                pendingMessage = new Message();
                pendingMessage.copyFrom(message);
            } else {
                handleWizardMessage(message);
            }
        }

    }

    // Attaches the form with a type from getFormType; on failure nothing else changes. On success
    // the form becomes the current form, layout 800 also sends code 33 to the external bridge, and
    // the menu bar is updated for the layout and tab.
    @Override
    public boolean attachForm(int connectionId, int layoutId, String keyValue, int tabId) {
        int type = getFormType(keyValue);
        boolean flag = wizard != null ? wizard.attachForm(connectionId, keyValue, type) : false;
        if (flag == false)
            return false;
        currentFormId = connectionId;
        if (layoutId == 800) {
            externalBridgeHolder.getListener().OnRecv(33, null);
        }
        updateMenuBar(layoutId, tabId);
        return flag;
    }

    // Starts a purchase with whichever billing helper the flag selects. If that helper does not
    // exist yet it is created, and this call does not start a purchase.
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

    // productKey is the order key (the developer payload sent back in PIBOGPAY), key the SKU.
    @Override
    public void buyingVoucher(String productKey, String key) {
        voucherKey = productKey;
        if (PurchaseDataSender.USE_BILLING_LIB_3) {
            if (billingHelper != null) {
                billingHelper.setDeveloperPayload(voucherKey);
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

    // Posts what 10 with the view type to mmHandler instead of calling the screen host directly,
    // so the switch runs later on the handler's thread.
    @Override
    public void changeView(int viewType) {
        Message message = new Message();
        message.what = 10;
        message.arg1 = viewType;
        mmHandler.sendMessage(message);

    }

    // Shown on a back press while the exit view is open. The negative button exits the app. The
    // positive button closes the exit view, resets backState to -1 and returns to view 200.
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
                        wizard.closePopup(backState);
                        backState = -1;
                        changeView(200);
                    }
                });

        alert_confirm.show();
    }

    // Requests the four permissions with request code 1001, and the answer arrives in
    // onRequestPermissionsResult. From API 30 READ_PHONE_NUMBERS takes the place of
    // READ_PHONE_STATE, which matches the checks in onCreate.
    @Override
    public void checkPermission() {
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

    // Runtime permissions exist only from API 23, so older devices always report true.
    @Override
    public boolean checkVoicePermission() {
        return Build.VERSION.SDK_INT < 23 ||
                checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void clearHisotry(int type) {
        configure.getHistoryList().clearHistory(type);
    }

    // closeType 2 and 4 become wizard navigate codes 4 and 7 for the given form key; any other
    // type does nothing.
    @Override
    public void close(int closeType, String formKeyValue, int windowType) {
        piAxisWizard wiz;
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

    // Runs FormClose in the billing form that was registered through setBillingInterface, if one
    // is set.
    @Override
    public void closeBillingPopup() {
        if (formInterface != null) {
            if (formInterface.m_FormInterface != null) {
                formInterface.m_FormInterface.runScript("FormClose", "");
            }
        }
    }

    // Negative window indexes are ignored, so callers can pass -1 for "no view".
    @Override
    public void closeView(int windowIndex) {
        if (windowIndex >= 0)
            wizard.closeView(windowIndex);
    }








	// Carries out the login step that the connection manager selects with status; param and cloud
	// carry that step's data. Most steps report progress to the current form as onProgressEvent 0
	// to 7 before they open a session or send a packet. Replies come back through OnWizard and
	// onAnyTime.
	@Override
	public void connect(int status, String param, int cloud, Message msg) {
		LogUtils.d("connect", "connect[" + status + "][" + param + "][" + cloud + "]");
		switch (status) {
			case 1:			//-- cn_LOGINAXIS: Axis 로그인
				LogUtils.d("connect", "connect-cn_LOGINAXIS");
				if(wizard == null) {
					return;
				}
				wizard.trigger(currentFormId, "onProgressEvent", "0");
				wizard.navigateAxis(1, 1, param, cloud, 0);
				break;

			case 3:			//-- cn_LOGINASSET: 자산계산 접속
				LogUtils.d("connect", "connect-cn_LOGINASSET");
				if(wizard == null) {
					return;
				}
				wizard.trigger(currentFormId, "onProgressEvent", "2");
				// The trd session is opened with navigateAxis(2, 18) right before the login for
				// this step.
				wizard.navigateAxis(2, 18, "trd", 6, 0);   //-- trd 접속
				wizard.navigateAxis(1, 6, param, cloud, 0);
				break;

			case 5: 			//-- cn_VERSION: Server 버전 체크
				LogUtils.d("connect", "connect-cn_VERSION");
				if(wizard != null) {
					wizard.trigger(currentFormId, "onProgressEvent", "1");
				}
				wizard.sendPacket("PIWOMVER", 1, param.getBytes(), cloud, 0, 0);
				break;

			case 6: 			//-- cn_CHECKKEY: Server 사용자 체크
				LogUtils.d("connect", "connect-cn_CHECKKEY");
				if(wizard != null) {
					wizard.trigger(currentFormId, "onProgressEvent", "3");
					wizard.sendPacket("PITRUUID", 2, param.getBytes(), cloud, 0, 0);
				}
				break;

			case 7: 				//-- cn_LOGIN: Server Login 및 정보조회 요청
				LogUtils.d("connect", "connect-cn_LOGIN");
				if(wizard != null) {
					wizard.trigger(currentFormId, "onProgressEvent", "4");
					wizard.navigateAxis(1, 9, "TRLOGON", cloud, 0);
					wizard.navigateAxis(1, 2, param.getBytes(), cloud, 0);
				}
				break;

			// Loads the setting keys, then advances the connection manager with code 50 without
			// waiting for any reply.
			case 8: 				//-- cn_ANYTIME_CLOUD: 설정키 로드 후 다음 단계 진행
				LogUtils.d("connect", "connect-cn_ANYTIME_CLOUD");
				if(wizard != null) {
					wizard.trigger(currentFormId, "onProgressEvent", "5");
				}
				if(settingStore != null) {
					settingStore.loadSettingKey(getContext());
				}
				billingCore.getListener().setNextStep();
				billingCore.getListener().OnRecv(50, 0, null);
				break;

			case 9: 				//-- cn_ANYTIME_PUSH: 푸시 등록 정보 전송
				LogUtils.d("connect", "connect-cn_ANYTIME_PUSH");
				if(wizard != null) {
					wizard.trigger(currentFormId, "onProgressEvent", "6");
				}
				try {
					String receiveString = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV");
					String pushKeyString = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
					String pushVersionString = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
					// registrationInit is Y only when both a push key and a push version are
					// stored and non-blank; otherwise it is N.
					String registrationInit = pushKeyString != null && pushKeyString.trim().length() > 0
							&& pushVersionString != null && pushVersionString.trim().length() > 0 ? "Y" : "N";
					JSONObject json = new JSONObject();
					json.put("ip", param);
					json.put("port", Integer.valueOf(cloud));
					json.put("registrationInGubn", "R");
					json.put("registrationID", pushKeyString);
					json.put("userID", axLogin.sharedService().m_user);
					json.put("uniqueUserID", configure.OnRecv(117, 0, null));
					json.put("deviceID", configure.OnRecv(115, 0, null));
					json.put("osGubn", "A");
					json.put("deviceGubn", "P");
					json.put("receive", receiveString);
					json.put("registrationInit", registrationInit);
					json.put("registrationAlways", "Y");

					// The same ip, port and ids are kept in the intent field so that onAnyTime
					// case 2 can restart the work manager with them after registration; the work
					// manager is stopped here first.
					intent = new Intent();
					intent.putExtra("ip", param);
					intent.putExtra("port", Integer.toString(cloud));
					intent.putExtra("userID", axLogin.sharedService().m_user);
					intent.putExtra("uniqueUserID", getDeviceUUID());
					if(external != null) {
						external.StopWorkManager(intent);
					}
					onAnyTimeSend(2, json.toString(), "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Login is finished. This case loads session data, applies the keep-screen-on setting,
			// stores the login id and id number, sets the home interest tab and then routes to a
			// screen. A push view takes precedence over a deep-link scrNo, which takes precedence
			// over the default view 200. A link URL is opened afterwards in any case. All of these
			// fields are then cleared, and saveVersion marks the cache as current.
			case 16: 			//-- cn_COMPLETE: 로그인 완료
				LogUtils.d("connect", "connect-cn_COMPLETE");
				if(wizard != null) {
					wizard.trigger(currentFormId, "onProgressEvent", "7");
				}
				configure.LoadData();

				onSettingAlwaysOn();

				SettingKeys.setValue(getContext(), "LOGIN", "LOGIN_ID", axLogin.sharedService().m_user);
				SettingKeys.setValue(getContext(), "LOGIN", "LOGIN_ID_NO", axLogin.sharedService().lu_getidNo());

				showHomeInterestTab();

				if(pushSearchKey != null && pushSearchKey.trim().length() > 0) {

				}

				if(pushCode != null && pushCode.trim().length() > 0) {
					configure.OnRecv(145, 0, pushCode.trim());
				}

				// Push view 0300 first sets the stock tab from the push value, and view 0320 sets
				// the current code before the view switch.
				if(pushView != null && pushView.equals("0300")) {
					if(pushViewTab != null && pushViewTab.trim().length() > 0) {
						wizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + pushViewTab, 0, 0);
					}
				}

				if(pushView != null && pushView.trim().length() > 0) {
					if(pushView.equals("0320")) {
						wizard.navigateAxis(2, 9, "CURRENT_CODE\t" + pushCode.trim(), 0, 0);
					}
					viewController.getListener().changeView(Integer.parseInt(pushView));
				} else if(scrNo != null && scrNo.length() > 0) {
					if(tabNo != null && tabNo.length() > 0) {
						wizard.navigateAxis(2, 9, "FORCE_TAB\t" + tabNo, 0, 0);
					}
					viewController.getListener().changeView(Integer.parseInt(scrNo));
				} else {
					viewController.getListener().changeView(200);	//-- 기본 화면
				}
				if(pushLinkUrl != null && pushLinkUrl.trim().length() > 0) {
					loadUrl(pushLinkUrl);
				}
				scrNo = "";
				tabNo = "";
				etcParam = "";
				pushSearchKey = "";
				pushCode = "";
				pushView = "";
				pushViewTab = "";
				pushLinkUrl = "";

				saveVersion();
				break;

			// After a reconnect, onReconnect(0) only hides progress once more, because 0 is not a
			// positive code; refreshView then reloads the current form.
			case 17: 			//-- cn_RECOMPLETE: 재접속 완료
				LogUtils.d("connect", "connect-cn_RECOMPLETE");

				hideProgressDialog();

				onReconnect(0, null);

				refreshView();
				break;

			case 18: 		//-- cn_CONNECTDIALOG: 메시지 다이얼로그 표시
				LogUtils.d("connect", "connect-cn_CONNECTDIALOG");

				hideProgressDialog();

				// The dialog cannot be cancelled. Retry sends code 52 to the connection manager,
				// and the other button exits.
				new AlertDialog.Builder(this).setTitle("알림").setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.").setPositiveButton("재접속", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						billingCore.getListener().OnRecv(52, 0, null);
					}
				}).setNegativeButton("종료", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitActivity();
					}
				}).setCancelable(false).show();
				break;

			// Runs on the UI thread and checks isFinishing, because this step can arrive while the
			// activity is closing. Confirming launches the package named here through the main
			// controller; both buttons exit afterwards.
			case 23:			//-- cn_CONNECTPLUS: 다이얼로그 + 앱 실행
				LogUtils.d("connect", "connect-cn_CONNECTPLUS");

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isFinishing() == false) {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setTitle("알림");
							builder.setMessage(param);
							builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									onPackageCheck("kr.co.cyvero.StockWin_hana");
									viewController.getListener().onPackageRun("kr.co.cyvero.StockWin_hana", null, false);
									exitActivity();
								}
							});
							builder.setNegativeButton("종료", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									exitActivity();
								}
							});
							builder.show();
						}
					}
				});
				break;

			case 21: 		//-- cn_CONNECTAFTER: 이후 접속예정
				LogUtils.d("connect", "connect-cn_CONNECTAFTER");

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setCancelable(false);
						builder.setTitle("알림");
						builder.setMessage("잠시후 접속하세요!");
						builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								exitActivity();
							}
						});

						builder.show();
					}
				});
				break;

			// 153 is positive and is not 22, so onReconnect sends code 53 and posts a reconnect
			// one second later.
			case 22: 		//-- cn_CONNECT1SEC: 재접속
				LogUtils.d("connect", "connect-cn_CONNECT1SEC");

				onReconnect(153, null);
				break;

			case 24: 		//-- cn_IOEXCEPTION: 종료메시지
				LogUtils.d("connect", "connect-cn_IOEXCEPTION");

				new AlertDialog.Builder(this).setTitle("알림").setMessage(param).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitActivity();
					}
				}).setCancelable(false).show();
				break;

			case 19:				//-- cn_NOTICE: 노티스요청
				LogUtils.d("connect", "connect-cn_NOTICE");

				if(wizard != null) {
					wizard.sendPacket("PITRMPOP", 4, param.getBytes(), cloud, 0, 0);
				}
				break;

			// param is comma-separated: part 0 is the notice URL, and parts 1 and 2 joined form
			// the sequence. The popup is skipped only when the saved URL and sequence both match
			// and the not-today flag is 1. Example: "u,12,34" compares URL u with sequence 1234.
			// The split indexing requires at least three parts.
			case 20:			//-- cn_NOTICEPOPUP: 공지사항 화면 만들기
				LogUtils.d("connect", "connect-cn_NOTICEPOPUP");

				String noTodayString = SettingKeys.getValue(getContext(), "CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
				String urlString = SettingKeys.getValue(getContext(), "CONNECTNOTICE", "CONNECTNOTICE_URL");
				String seqnString = SettingKeys.getValue(getContext(), "CONNECTNOTICE", "CONNECTNOTICE_SEQN");

				String[] splits = param.split(",");
				String tempString = splits[0];
				String seqnNewString = splits[1] + splits[2];

				if((urlString != null && urlString.equals(tempString)) &&
						(seqnString != null && seqnString.equals(seqnNewString)) &&
						(noTodayString != null && noTodayString.equals("1"))) {
					return;
				}

				int form = createPopup("TR150001", getRectInfo(3), -2);
				wizard.trigger(form, "setURL", param);

				LogUtils.d("connect", "noticepopup="+form+","+param);
				break;

			default:
				break;
		}
	}

	// Returns -1 when there is no wizard or the code is empty; otherwise it returns the new form
	// id from the wizard. The popup kind passed to the wizard is always -2.
	@Override
	public int createPopup(String code, Rect rect, int extra) {
		if(wizard == null) {
			return -1;
		}

		if(code.length() < 1) {
			return -1;
		}

		int formKind = getFormType(code);
		int popupKind = -2;
		int formId = wizard.createPopup(1, popupKind, formKind, code, rect);

		return formId;
	}

	@Override
	public int createView(Rect rect) {
		int formId = wizard.createView(rect);
		return formId;
	}

	// Cancels notification id 1111, which onDestroy also calls.
	@Override
	public void deleteNotification() {
		NotificationManager mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNManager.cancel(1111);
	}

	@Override
	public void dispatchPurchaseDataList(byte[] bytes) {
		purchaseSender.dispatchPurchaseDataList(bytes);
	}

	@Override
	public void editHisotry(int memu, String historyString, int kind) {
		configure.getHistoryList().addHistory(memu, historyString, kind);
	}

	// Always finishes the activity. storage is saved and keep-screen-on cleared first only when
	// isSearching is set and the wizard still exists.
	@Override
	public void exitActivity() {
		if(isSearching) {
			if(wizard != null) {
				axStorage.saveStorage();
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
		finish();
	}

	// Joins the notification sound titles with newlines in cursor order. onAudioPlay takes a
	// 1-based position in this list. Example: titles A and B give "A\nB", and onAudioPlay(2) plays
	// B.
	@Override
	public String getAudioList() {
		String alarmString = "";

		RingtoneManager mRingtoneManager = new RingtoneManager(this);
		mRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor = mRingtoneManager.getCursor();
		if(cursor != null && cursor.moveToFirst()) {
			do {
				String audioTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
				if(alarmString != null && alarmString.trim().length() >= 1) {
					alarmString = alarmString + String.format("\n%s", audioTitle.trim());
				} else {
					alarmString = audioTitle.trim();
				}
			} while(cursor.moveToNext());
		}

		return alarmString;
	}

	@Override
	public BillingManager getBillingManager() {
		return billingHelper;
	}

	@Override
	public CodeInfo getCodeInfo(int memu, String code) {
		return configure.getCodeList().getCodeInfo(memu, code);
	}

	@Override
	public ArrayList<CodeInfo> getCodeList(int memu) {
		return configure.getCodeList().getSortCodeData(memu);
	}

	public Context getContext() {
		return this.getApplicationContext();
	}

	// 17 returns the activity itself, 18 a string from the session manager and 36 the package
	// name; any other code returns null.
	@Override
	public Object getData(int memu) {
		Object object = null;
		switch (memu) {
			case 17:
				object = this;
				break;

			case 18:
				object = (String) configure.OnRecv(16, 0, "");
				break;

			case 36:
				object = getPackageName();
				break;

			default:
				break;
		}
		return object;
	}

	// Maps request codes 65 to 69 onto session manager codes 113 to 117, an offset of 48; any
	// other code gives an empty string.
	@Override
	public String getDevice(int memu) {
		LogUtils.d("connect", "getDevice[" + memu + "]");

		String temp = "";

		switch (memu) {
			case 65:
				temp = (String) configure.OnRecv(113, 0, null);
				break;

			case 66:
				temp = (String) configure.OnRecv(114, 0, null);
				break;

			case 67:
				temp = (String) configure.OnRecv(115, 0, null);
				break;

			case 68:
				temp = (String) configure.OnRecv(116, 0, null);
				break;

			case 69:
				temp = (String) configure.OnRecv(117, 0, null);
				break;

			default:
				break;
		}

		return temp;
	}

	// Uses session code 117, the same value that getDevice(69) returns.
	@Override
	public String getDeviceUUID() {
		return (String) configure.OnRecv(117, 0, null);
	}

	// kind 3 asks the session manager with code 7 and kind 4 with code 9; any other kind returns
	// an empty string.
	@Override
	public String getFormName(int code, int kind) {
		String formNameString = "";

		switch (kind) {
			case 3:
				formNameString = (String) configure.OnRecv(7, code, "");
				break;

			case 4:
				formNameString = (String) configure.OnRecv(9, code, "");
				break;

			default:
				break;
		}

		return formNameString;
	}

	@Override
	public Rect getFrameRect() {
		return rectMap.get(1);
	}

	@Override
	public String getHistoryLastCodeType(int kind) {
		return configure.getHistoryList().getHistoryLastCodeType(kind);
	}

	@Override
	public ArrayList<CodeInfo> getHistroyList(int memu) {
		return configure.getHistoryList().getCodeList(memu);
	}

	// Codes 33 to 37 select one of five server addresses (session codes 1, 2, 3, 17 and 19).
	// getPort takes the same codes, so a session's address and port come from matching calls.
	@Override
	public String getIP(int memu) {
		LogUtils.d("connect", "getIP["+memu+"]");

		String temp = "";

		switch (memu) {
			case 33:
				temp = (String) configure.OnRecv(1, 0, "");
				break;

			case 34:
				temp = (String) configure.OnRecv(2, 0, "");
				break;

			case 35:
				temp = (String) configure.OnRecv(3, 0, "");
				break;

			case 36:
				temp = (String) configure.OnRecv(17, 0, "");
				break;

			case 37:
				temp = (String) configure.OnRecv(19, 0, "");
				break;

			default:
				break;
		}

		return temp;
	}

	// Each key has its own preferences file named after the key, and the value is stored under
	// that same key; setIntSaveData writes in the same layout.
	@Override
	public String getIntLoadData(String key, String defValue) {
		SharedPreferences pref = getSharedPreferences(key, 0);
		if(pref != null) {
			String temp = pref.getString(key, defValue);
			return temp;
		} else {
			return "0";
		}
	}

	// Returns the window's visible display frame, which leaves out areas such as the status bar.
	public Rect getMainRect() {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}

	@Override
	public int getMainView() {
		return (Integer) viewManager.getListener().OnRecv(9, 0);
	}

	// Codes 17 to 19 map to session codes 97 to 99, with kind passed through. isMenuBar and
	// useMenuBar unbox the result as a boolean, so codes 18 and 19 must yield a Boolean.
	@Override
	public Object getMenuInfo(int memu, int kind) {
		Object object = null;

		switch (memu) {
			case 17:
				object = configure.OnRecv(97, kind, null);
				break;

			case 18:
				object = configure.OnRecv(98, kind, null);
				break;

			case 19:
				object = configure.OnRecv(99, kind, null);
				break;

			default:
				break;
		}
		return object;
	}

	@Override
	public Object getMenuList(String topScr) {
		return configure.OnRecv(8, 0, topScr);
	}

	@Override
	public NewKeyStore getNewKeyList() {
		return configure.getNewKeyList();
	}

	@Override
	public String getPhoneNumber() {
		return (String) configure.OnRecv(118, 0, null);
	}










	// Uses the same session codes as getIP (session port codes 4, 5, 6, 18 and 20); an unknown
	// code gives port 0.
	@Override
	public int getPort(int WhatConnectSession) {

		LogUtils.d("connect", "getPort["+WhatConnectSession+"]");

		int nPort=0;
		switch(WhatConnectSession) {
			case 33:
				nPort = (int)configure.OnRecv(4, 0, "");
				break;
			case 34:
				nPort = (int)configure.OnRecv(5, 0, "");
				break;
			case 35:
				nPort = (int)configure.OnRecv(6, 0, "");
				break;
			case 36:
				nPort = (int)configure.OnRecv(18, 0, "");
				break;
			case 37:
				nPort = (int)configure.OnRecv(20, 0, "");
				break;
		}

		return nPort;
	}

	// Reads the value the wizard holds under key through navigateAxis(2, 10). A null value comes
	// back as an empty string, so callers can trim it without a check. setPushData writes values
	// through (2, 9).
	@Override
	public String getPushData(String key) {
		String value = (String) wizard.navigateAxis(2, 10, key, 0, 0);
		if (value != null) {
			return value;
		}
		return "";
	}

	@Override
	public String getPushKey() {
		return getStringLoadData("AXISANYTIME_PUSH_KEY", "");
	}

	// True only when the external bridge answers 1 to code 25.
	@Override
	public boolean getRadioState() {
		return externalBridgeHolder.getListener().OnRecv(25, Integer.valueOf(0)) == 1;
	}

	// Maps the caller's type to a rectMap key: 3 gives the portrait area (0), 4 the landscape area
	// (3) and 6 the frame (1). Any other type returns null.
	@Override
	public Rect getRectInfo(int type) {
		switch (type) {
			case 3:
				return rectMap.get(0);
			case 4:
				return rectMap.get(3);
			case 6:
				return rectMap.get(1);
			default:
				return null;
		}
	}

	@Override
	public String getRecvVersion(){
		return recvVersion;
	}

	@Override
	public Rect getShortCutRect() {
		return rectMap.get( 4 );
	}

	// Reads the same one-file-per-key layout that setStringSaveData writes.
	public String getStringLoadData(String key, String defValue) {
		SharedPreferences prefs = getSharedPreferences(key, 0);
		if (prefs != null) {
			return prefs.getString(key, defValue);
		}
		return "";
	}

	// Request types 81 to 83 map to session codes 82 to 84, with index and param passed through;
	// any other type returns an empty string.
	@Override
	public String getUserInfo(int type, int index, Object param) {
		LogUtils.d("connect", "getUserInfo[" + type + "][" + index + "][" + param + "]");

		int what;
		switch (type) {
			case 81:
				what = 82;
				break;
			case 82:
				what = 83;
				break;
			case 83:
				what = 84;
				break;
			default:
				return "";
		}
		return (String) configure.OnRecv(what, index, param);
	}

	// Session code 83 with index 130; versionCheck reads its URL from code 84 with the same index.
	@Override
	public String getUserTempName() {
		return (String) configure.OnRecv(83, 130, null);
	}

	// Display form of the build version. checkAppVersion and saveVersion use the six-digit form
	// 020011, so the two must change together.
	@Override
	public String getVersion() {
		return "v 2.0.11";
	}

	@Override
	public boolean getVersionChanged(){
		return versionChanged;
	}

	@Override
	public ViewGroup getView() {
		return mainRoot;
	}

	@Override
	public VoucherBilling getVoucherBilling() {
		return legacyBillingHelper;
	}

	// Lowers pendingCount, clamped at 0, and dismisses the dialog only when the count falls below
	// 1. Example: after one show the count is 1, and one hide brings it to 0 and dismisses. Extra
	// hides cannot push the count negative.
	public void hideProgressDialog() {
		pendingCount--;

		if(pendingCount < 0) {
			pendingCount = 0;
		}

		if(progressDialog != null && pendingCount < 1) {
			progressDialog.dismiss();
		}
	}

	// True when the app is still subject to battery optimisation; before API 23 there is no such
	// setting, so it returns false.
	@Override
	public boolean isBatteryOptimization() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			return !pm.isIgnoringBatteryOptimizations(getPackageName());
		} else {
			return false;
		}
	}

	@Override
	public boolean isMainFinishing() {
		if (this.isFinishing()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isMenuBar(int viewName) {
		return (Boolean)getMenuInfo(18, viewName);
	}

	public boolean isProgressDialog() {
		if( progressDialog != null && progressDialog.isShowing()) {
			return progressDialog.isShowing();
		}
		return false;
	}

	// Opens the URL with whatever app handles ACTION_VIEW; when no app can handle it, nothing
	// happens.
	@Override
	public void loadUrl(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}

	// Posts what 1004, so the toast is shown on mmHandler's thread whatever thread calls
	// makeToast.
	@Override
	public void makeToast(String message) {
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = message;
		mmHandler.sendMessage(msg);
	}

	// A positive move raises mainRoot by lowering its top margin by that many pixels and remembers
	// the amount. Zero or a negative move restores the remembered amount once. Example: a move of
	// 120 subtracts 120 from topMargin, and a later move of 0 adds 120 back and resets the amount
	// to 0. The layout params must be FrameLayout.LayoutParams.
	@Override
	public void moveMainView(int move){
		FrameLayout.LayoutParams params = null;

		if (move > 0) {
			params = (FrameLayout.LayoutParams)mainRoot.getLayoutParams();
			params.setMargins(params.leftMargin, params.topMargin - move, params.rightMargin, params.bottomMargin);
			mainRoot.setLayoutParams(params);
			leftMargin = move;
		} else {
			if (leftMargin <= 0)
				return;

			params = (FrameLayout.LayoutParams)mainRoot.getLayoutParams();
			params.setMargins(params.leftMargin, params.topMargin + leftMargin, params.rightMargin, params.bottomMargin);
			mainRoot.setLayoutParams(params);
			leftMargin = 0;
		}
	}

	// Results without data are dropped. When the request code matches the bridge's voice code
	// (asked with code 20), the first recognised phrase has its spaces removed. The stock code
	// that findVoiceName finds, or the phrase itself, is then sent with code 21. Results for code
	// 1001 go to the legacy billing helper when it exists.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(null == data)
			return;

		if (requestCode == externalBridgeHolder.getListener().OnRecv(20, Integer.valueOf(0))) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				if (matches != null && matches.size() > 0) {
					String name = matches.get(0).replaceAll(" ", "");

					String code = configure.findVoiceName(name);
					if (code != null && code.length() > 0) {
						externalBridgeHolder.getListener().OnRecv(21, code);
					}else{
						externalBridgeHolder.getListener().OnRecv(21, name);
					}
				}
			}
		}

		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				if(data == null)
					return;
				if(legacyBillingHelper == null)
					return;
				if(legacyBillingHelper.getIabHelper() == null)
					return;
				if (!legacyBillingHelper.getIabHelper().handleActivityResult(requestCode, resultCode, data))
					super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	// 1 advances login after the cloud init; 2 follows push registration and restarts the work
	// manager with the intent built in connect case 9. 4 is the push list, 5 the day list that
	// starts a grid walk, 6 one detail, 7 a delete, 8 a loop request and 9 an error.
	@Override
	public void onAnyTime(Message msg) {
		switch (msg.what) {
			case 1:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatCloudInit");
				sendNextStep();
				break;
			case 2:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushInit");
				sendDaytimeAlarm();
				if (external != null)
					getExternal().RunWorkManager(intent);
				break;
			case 4:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushList");
				handlePushList(msg);
				break;
			case 5:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushDayList");
				handleProgressMessage(msg);
				break;
			case 6:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushDetail");
				handlePushMessage(msg);
				break;
			case 7:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushDelete");
				showPushDeleteAnytime();
				break;
			case 8:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushLoop");
				sendAlarmPush();
				break;
			case 9:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatError");
				showErrorAnytime();
				break;
			default:
				break;
		}
	}

	// Records the type for handlePushMessage and shows the loading dialog before sending; the
	// reply handlers hide the dialog again.
	@Override
	public void onAnyTimeSend(int type, String data, String extra) {
		anyTimeSendType = type;
		showProgressDialog();
		externalBridgeHolder.getListener().onAnyTimeSend(type, data);
	}

	// what is 1-based: what - 1 indexes the notification sound cursor, so it matches positions in
	// getAudioList. getCursor is called first because getRingtoneUri reads the manager's cursor.
	// An earlier player is stopped and released before the new one is created, and any failure is
	// only printed.
	@Override
	public void onAudioPlay(int what) {
		try {
			Uri alert = null;

			RingtoneManager ringtoneManager = new RingtoneManager(this);
			ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
			ringtoneManager.getCursor();
			alert = ringtoneManager.getRingtoneUri(what-1);

			if(mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			mediaPlayer = MediaPlayer.create(this, alert);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mp.stop();
					return;
				}
			});
			mediaPlayer.start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Three checks in order. If the exit view is open, the confirm dialog is shown. If the screen
	// host answers null to code 7, portrait is requested through the main controller. If the
	// screen host's state for code 5 is "0" or null, the exit view is opened. Any other state does
	// nothing here.
	@Override
	public void onBackPressed() {
		LogUtils.d("main", "onBackPressed");

		if (backState != -1) {
			checkExitActivity();
			return;
		}

		if (viewManager != null && viewManager.getListener() != null && viewManager.getListener().OnRecv(7, 0) == null) {
			Message message = new Message();
			message.arg1 = 0;
			viewController.getListener().setOrientation(message);
			return;
		}

		if (viewManager != null && viewManager.getListener() != null) {
			String state = (String) viewManager.getListener().OnRecv(5, 0);
			if (state == null || state.equals("0")) {
				showExitDialog();
			}
		}
	}

	// Only portrait and landscape are acted on; any other orientation returns without a layout
	// change.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LogUtils.d("main", "onConfigurationChanged[" + newConfig.orientation+"]");
		int orientation;

		switch(newConfig.orientation) {
			case 1: //Configuration.ORIENTATION_PORTRAIT
				orientation = 3;
				break;
			case 2: //Configuration.ORIENTATION_LANDSCAPE
				orientation = 4;
				break;
			default:
				return;
		}

		changeScreen(orientation);
	}

	// The layout, wizard and helpers are built before permissions are checked, so changeView(4)
	// has a screen host to act on. When a permission is missing, startup stops here and resumes in
	// onRequestPermissionsResult. API 23 to 29 need READ_PHONE_STATE, and API 30 and later need
	// READ_PHONE_NUMBERS.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		((FrameLayout)findViewById(R.id.main_root)).setBackgroundColor(Color.WHITE);

		initViews();

		int os = Build.VERSION.SDK_INT;
		if ((os >= Build.VERSION_CODES.M && os < 30) && (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
			hasScreenFlag = false;
			changeView(4);
			return;
		}

		if ((os >= Build.VERSION_CODES.R) && (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
			hasScreenFlag = false;
			changeView(4);
			return;
		}

		hasScreenFlag = true;

		if(!hasScreenFlag)
			return;

		handleLaunchIntent();
	}

	// Tells the connection manager with code 54 that key creation has finished.
	@Override
	public void onCreateKeyComplete() {
		LogUtils.d("main", "onCreateKeyComplete");

		billingCore.getListener().OnRecv(54, 0, null);
	}

	// Releases the billing helper, then both wizard layouts. Bridge codes 33 and 32 and the
	// new-key save run only if the wizard still existed. Pending handler messages 1001 to 1003 are
	// removed before the handler is nulled, so a queued reconnect or exit cannot run afterwards.
	// Finally every static helper is cleared.
	@Override
	protected void onDestroy() {
		super.onDestroy();

		deleteNotification();

		if (PurchaseDataSender.USE_BILLING_LIB_3) {
			if (billingHelper != null) {
				billingHelper.destroy();
				billingHelper = null;
			}
		} else {
			if (legacyBillingHelper != null) {
				legacyBillingHelper.DestroyVoucherBilling();
				legacyBillingHelper = null;
			}
		}

		if(wizard != null) {
			wizard.deleteLandscapeWizard();
			wizard.deleteWizard();
			wizard = null;
			if(externalBridgeHolder != null) {
				externalBridgeHolder.getListener().OnRecv(33, 0);
				externalBridgeHolder.getListener().OnRecv(32, 0);
			}

			if (configure != null) {
				NewKeyStore newKeyList = configure.getNewKeyList();
				if (newKeyList != null) {
					newKeyList.saveNewKey();
				}
			}
		}
		if (mmHandler != null) {
			mmHandler.removeMessages(1001);
			mmHandler.removeMessages(1002);
			mmHandler.removeMessages(1003);
			mmHandler = null;
		}
		if (pendingMessage != null) {
			pendingMessage.recycle();
			pendingMessage = null;
		}

		billingCore = null;

		viewManager = null;

		externalBridgeHolder = null;
		viewController = null;
		configure = null;
		auxHandler = null;
		alertModule = null;

		if (external != null){
			external.free();
			external = null;
		}
		extraHandler = null;
		settingStore = null;
	}

	// The dialog cannot be cancelled. OK stops the work manager, deletes the device key files and
	// the User directory, resets settings and clears the stored push key and version, and only
	// then exits.
	@Override
	public void onDropOut() {
		LogUtils.d("main", "onDropOut");

		new AlertDialog.Builder(this)
				.setTitle("알림")
				.setMessage("탈퇴 처리가 완료되었습니다.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						if(external != null)
							external.StopWorkManager(intent);

						deleteRecursively(DeviceUuidStore.getStrStockTalkResourcePath() + "/deviceKey.txt");
						DeviceUuidStore.deleteUUID(getContext());
						deleteRecursively(DeviceUuidStore.getResourceFullPath(getContext()) + "/User");

						if(settingStore != null)
							settingStore.initSettingKey(getContext());

						setStringSaveData("AXISANYTIME_PUSH_KEY", "");
						setStringSaveData("AXISANYTIME_PUSH_VERSION", "");
						InterestView.clear();
						exitActivity();
					}
				})
				.setCancelable(false)
				.show();
	}

	// A long press on back opens the exit view directly, without going through onBackPressed's
	// checks.
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return false;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	// The menu key opens view 100 of the main controller, and the method returns false.
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		viewController.getListener().changeView(100);
		return false;
	}

	// Reads deep-link and push values the same way handleLaunchIntent does. When a user is logged
	// in they are applied at once, in the same order as connect case 16, and then cleared. In this
	// path a LOOP search key triggers sendAlarmPush and there is no default view. When no user is
	// logged in, only the deep-link screen is opened, and the push values stay for connect case 16
	// to use after login.
	@Override
	protected void onNewIntent(Intent intent) {
		if (null == intent)
			return;

		Uri data = intent.getData();

		if (data != null) {
			scrNo = data.getQueryParameter("scrno");
			tabNo = data.getQueryParameter("tabno");
			etcParam = data.getQueryParameter("etc");
		}

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				Object tmp = bundle.get(key);
				if (tmp == null)
					continue;

				String strValue = tmp.toString();
				if (key.equals("PUSH_SEARCH_KEY")) { //loop
					pushSearchKey = strValue;
					continue;
				}
				if (key.equals("PUSH_CODE")) {
					pushCode = strValue;
					continue;
				}
				if (key.equals("PUSH_VIEW")) {
					pushView = strValue;
					continue;
				}
				if (key.equals("PUSH_VIEW_TAB")) {
					pushViewTab = strValue;
					continue;
				}

				if (key.equals("PUSH_LINK_URL")) {
					pushLinkUrl = strValue;
				}
			}

		}

		boolean isLogin = axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0;
		if (isLogin) {
			if (pushSearchKey != null && pushSearchKey.trim().length() > 0 && pushSearchKey.equals("LOOP")) {
				sendAlarmPush();
			}

			if (pushCode != null && pushCode.trim().length() > 0)
				configure.OnRecv(145, 0, pushCode.trim());

			if (pushView != null && pushView.equals("0300")) { //푸시 리포트 코드로 탭 이동
				if (pushViewTab != null && pushViewTab.trim().length() > 0) {
					wizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + pushViewTab, 0, 0);
				}
			}

			if (pushView != null && pushView.trim().length() > 0) {
				if (pushView.equals("0320")) {
					wizard.navigateAxis(2, 9, "CURRENT_CODE\t" + pushCode.trim(), 0, 0);
				}

				viewController.getListener().changeView(Integer.parseInt(pushView));
			} else if (scrNo != null && scrNo.length() > 0) {
				if (tabNo != null && tabNo.length() > 0) {
					wizard.navigateAxis(2, 9, "FORCE_TAB\t" + tabNo, 0, 0);
				}
				viewController.getListener().changeView(Integer.parseInt(scrNo));
			}

			if (pushLinkUrl != null && pushLinkUrl.trim().length() > 0)
				loadUrl(pushLinkUrl);

			scrNo = "";
			tabNo = "";
			etcParam = "";
			pushSearchKey = "";
			pushCode = "";
			pushView = "";
			pushViewTab = "";
			pushLinkUrl = "";

		} else {
			if (scrNo != null && scrNo.length() > 0) {
				if (tabNo != null && tabNo.length() > 0) {
					wizard.navigateAxis(2, 9, "FORCE_TAB\t" + tabNo, 0, 0);
				}
				viewController.getListener().changeView(Integer.parseInt(scrNo));
			}

			scrNo = "";
			tabNo = "";
			etcParam = "";
		}
	}

	// Asks PackageManager for the package and returns false when it is not installed. One package
	// id is first swapped for a different installed id, the same swap that onPackageRun applies
	// before opening the store.
	@Override
	public boolean onPackageCheck(String uri) {
		if (uri.equals("kr.co.cyvero.StockWinShinhan"))
			uri = "com.shinhaninvest.nsmts";

		PackageManager manager = getPackageManager();
		try {
			manager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			return true;
		}catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}




	// Opens an installed external app for an order. For each known package id a custom URI is
	// built from ORDER_CODE, ORDER_VIEW and ORDER_VIEW_TAB, which the wizard holds; any other
	// package gets its launch intent with those values as extras. With _isDialog the launch waits
	// for the user to confirm. Only the path without the dialog also sends the order packet. A
	// missing app leads to its URL-info page or store page.
	@Override
	public void onPackageRun(String packName, String Message, boolean _isDialog)
	{
		if(onPackageCheck(packName))
		{
			if(_isDialog)
			{
				final String finalPack = packName;
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(Message)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent i = null;
								Uri u = null;

								if(finalPack.equals("com.miraeasset.MStockPlus"))
								{
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									u = Uri.parse(String.format("mstock://?SCREEN_NO=%s&ITEM_CODE=%s&TAB_INDEX=%s", screen.trim(), itemcode.trim(), tab.trim()));
									i = new Intent(Intent.ACTION_VIEW, u);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[미래에셋대우] 미래에셋대우 New M-Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[미래에셋대우] 주문 연동 오류 입니다  ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}


								}
								else if(finalPack.equals("com.linkzen.app"))
								{
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab =	getPushData("ORDER_VIEW_TAB");

									// When ORDER_VIEW is empty, only the app's base URI is opened;
									// otherwise the screen, code and tab are filled in.
									String uriString = String.format("kiwoomheros://kiwoomheroshost");
									if(!screen.trim().isEmpty())
										uriString = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc",screen.trim(),itemcode.trim(),tab.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.addCategory(Intent.CATEGORY_DEFAULT);
									i.addCategory(Intent.CATEGORY_BROWSABLE);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[키움증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.daishin.creon")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									String itemname = "";

									// The item name is looked up in code list kind 8 only when a
									// code is given; otherwise the URI gets an empty name.
									if(!itemcode.trim().isEmpty())
									{
										CodeInfo cInfo = getCodeInfo(8,itemcode.trim());
										itemname = cInfo != null ? cInfo.strCodeName : "";
									}

									String uriString = String.format("creonmainapp://com.daishin.creon");
									if(!screen.trim().isEmpty())
										uriString = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", tab.trim(), itemcode.trim(),itemname.trim());
									u = Uri.parse(uriString);

									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.addCategory(Intent.CATEGORY_DEFAULT);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[대신증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.hanasec.stock")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");

									String uriString = String.format("hanaoneqpro://openScreen");
									if(!screen.trim().isEmpty())
										uriString = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s",screen.trim(),itemcode.trim(),tab.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[하나금융투자] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.ebest.mine")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									String uriString = String.format("ebest://com.ebest.mine?scrno=%s%s%s",screen.trim(),tab.trim(),itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.yuanta.tradarm")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");

									String uriString = String.format("yuanta://tradarm");
									if(!screen.trim().isEmpty())
										uriString = String.format("yuanta://tradarm?menu=%s&code=%s",screen.trim(),itemcode.trim());
									// This branch starts from the package's launch intent and only
									// sets the URI as its data, while the other branches build an
									// ACTION_VIEW intent.
									i = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.setData(Uri.parse(uriString));

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[유안타증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								} else if(finalPack.equals("com.wooriwm.txsmart")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									String uriString = String.format("txsmart://txrun/");
									if(!screen.trim().isEmpty())
										uriString = String.format("txsmart://txrun/openscreen?scrno="+tab.trim()+"&opendata="+screen.trim()+"^"+itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[NH투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.eugenefn.smartchampion2")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String uriString = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+itemcode.trim()+"^"+screen.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[유진투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.samsungpop.android.mpop")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String uriString = String.format("mpopapp://S/9998/");
									if(!itemcode.trim().isEmpty())
									{
										// With a code, ORDER_VIEW "1" uses the plain code and any
										// other value appends ^1; with no code, the fixed screen
										// in the initial URI is opened.
										if(screen.trim().equals("1"))
										{
											uriString = String.format("mpopapp://S/1149/"+itemcode.trim());
										}else
										{
											uriString = String.format("mpopapp://S/1149/"+itemcode.trim()+"^1");
										}
									}
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[삼성증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.truefriend.neosmarta")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									// An empty ORDER_VIEW becomes "0" before it is put into the
									// URI.
									if(screen.trim().isEmpty())
									{
										screen = "0";
									}
									String uriString = String.format("eFriendNeoSmarta://content?menuNum=0806&openData=STOCK_ORDER^SEP2^%s^SEP2^%s",itemcode,screen);
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[한국투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.sks.android.neojoopasoo")){
									String itemcode = getPushData("ORDER_CODE");
									String uriString = String.format("joopasoo://jump?pagename=curprice&code=" + itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[sk증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("kr.co.cyvero.StockWinShinhan")){
									String itemcode = getPushData("ORDER_CODE");

									String screenno = getPushData("ORDER_VIEW_TAB");
									// ORDER_VIEW_TAB "2" is sent as tab index 0; any other value
									// is passed on trimmed.
									if(screenno.equals("2"))
									{
										screenno = "0";
									}
									String uriString = String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s",screenno.trim(),itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[신한증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("kr.com.wink")){
									String itemcode = getPushData("ORDER_CODE");
									String uriString = String.format("kyoboapp://content?code=" + itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}
								else if(finalPack.equals("com.hmsec.mobile")) {
									String code = getPushData("ORDER_CODE");
									CodeInfo cInfo = getMainInterface().getListener().getCodeInfo(8,code.trim());

									String uriString = String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200", code.trim(),cInfo != null ? cInfo.strCodeName : "");
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else
								{
									// Unlisted packages are opened through their launch intent and
									// receive the order fields and the logged-in user id as
									// extras.
									i = getPackageManager().getLaunchIntentForPackage(finalPack);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
									i.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
									i.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
									i.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
									String user = axLogin.sharedService().m_user;
									i.putExtra("ORDER_USERID", user);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[" + finalPack + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[" + finalPack + "] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}
								// Clearing the order fields keeps a later launch from reusing this
								// order.
								setPushData("ORDER_CODE","");
								setPushData("ORDER_VIEW","");
								setPushData("ORDER_VIEW_TAB","");
								setPushData("ORDER_PRICE","");
							}
						}).show();
			}
			else
			{
				Intent i = null;
				Uri u = null;
				if(packName.equals("com.miraeasset.MStockPlus"))
				{
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");
					u = Uri.parse(String.format("mstock://?SCREEN_NO=%s&ITEM_CODE=%s&TAB_INDEX=%s", screen.trim(), itemcode.trim(), tab.trim()));
					i = new Intent(Intent.ACTION_VIEW, u);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[미래에셋대우] 미래에셋대우 New M-Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[미래에셋대우] 주문 연동 오류 입니다  ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else if(packName.equals("com.linkzen.app"))
				{
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab =	getPushData("ORDER_VIEW_TAB");

					// Without a dialog this branch defaults to menu 002 with the code when
					// ORDER_VIEW is empty, where the dialog path opens the bare host URI.
					String uriString = String.format("kiwoomheros://kiwoomheroshost?menu=002&code=%s&from=jusikc",itemcode.trim());
					if(!screen.trim().isEmpty())
						uriString = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc",screen.trim(),itemcode.trim());


					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[키움증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.daishin.creon")){
					String itemcode = getPushData("ORDER_CODE");
					String screen 	= getPushData("ORDER_VIEW");
					String tab	 	= getPushData("ORDER_VIEW_TAB");
					String itemname = "";

					if(!itemcode.trim().isEmpty())
					{
						CodeInfo cInfo = getCodeInfo(8,itemcode.trim());
						itemname = cInfo != null ? cInfo.strCodeName : "";
					}

					String uriString = String.format("creonmainapp://com.daishin.creon");
					if(!screen.trim().isEmpty())
						uriString = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", tab.trim(), itemcode.trim(),itemname.trim());
					u = Uri.parse(uriString);

					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[대신증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.hanasec.stock")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("hanaoneqpro://openScreen");
					if(!screen.trim().isEmpty())
						uriString = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s",screen.trim(),itemcode.trim(),tab.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[하나금융투자] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.ebest.mine")){
					String itemcode 	= getPushData("ORDER_CODE");
					String screen 		= getPushData("ORDER_VIEW");
					String tab 			= getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("ebest://com.ebest.mine?scrno=%s%s%s",screen.trim(),tab.trim(),itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.yuanta.tradarm")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("yuanta://tradarm");
					if(!screen.trim().isEmpty())
						uriString = String.format("yuanta://tradarm?menu=%s&code=%s",screen.trim(),itemcode.trim());
					i = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.setData(Uri.parse(uriString));

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[유안타증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}

				}else if(packName.equals("com.wooriwm.txsmart")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");
					String uriString = String.format("txsmart://txrun/");
					if(!screen.trim().isEmpty())
						uriString = String.format("txsmart://txrun/openscreen?scrno="+tab.trim()+"&opendata="+screen.trim()+"^"+itemcode.trim());

					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[NH투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.eugenefn.smartchampion2")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					getPushData("ORDER_VIEW_TAB");


					String uriString = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+itemcode.trim()+"^"+screen.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[유진투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.samsungpop.android.mpop")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("mpopapp://S/9998/");
					if(!itemcode.trim().isEmpty())
					{
						if(screen.trim().equals("1"))
						{
							uriString = String.format("mpopapp://S/1149/"+itemcode.trim());
						}else
						{
							uriString = String.format("mpopapp://S/1149/"+itemcode.trim()+"^1");
						}
					}
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[삼성증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.truefriend.neosmarta")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					if(screen.trim().isEmpty())
					{
						screen = "0";
					}
					String uriString = String.format("eFriendNeoSmarta://content?menuNum=0806&openData=STOCK_ORDER^SEP2^%s^SEP2^%s",itemcode,screen);
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[한국투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.sks.android.neojoopasoo")){
					String itemcode = getPushData("ORDER_CODE");
					String uriString = String.format("joopasoo://jump?pagename=curprice&code=" + itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[sk증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("kr.co.cyvero.StockWinShinhan")){
					String itemcode = getPushData("ORDER_CODE");

					String screenno = getPushData("ORDER_VIEW_TAB");
					if(screenno.equals("2"))
					{
						screenno = "0";
					}
					String uriString = String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s",screenno.trim(),itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[신한증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("kr.com.wink")){
					String itemcode = getPushData("ORDER_CODE");
					String uriString = String.format("kyoboapp://content?code=" + itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else if(packName.equals("com.hmsec.mobile")) {
					String code = getPushData("ORDER_CODE");
					CodeInfo cInfo = getMainInterface().getListener().getCodeInfo(8,code.trim());
					String uriString = String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200", code.trim(),cInfo != null ? cInfo.strCodeName : "");
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						b.printStackTrace();
						Toast.makeText(getContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else
				{
					i = getPackageManager().getLaunchIntentForPackage(packName);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					i.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
					i.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
					i.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));

					i.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
					String user = axLogin.sharedService().m_user;
					i.putExtra("ORDER_USERID", user);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[" + packName + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[" + packName + "] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}

				}

				// The order packet is sent after the launch attempt, whether or not the launch
				// succeeded.
				sendOrderPacket(packName);
				setPushData("ORDER_CODE","");
				setPushData("ORDER_VIEW","");
				setPushData("ORDER_VIEW_TAB","");
				setPushData("ORDER_PRICE","");

			}
		}
		else
		{
			lastScreen = packName;

			if(lastScreen.equals("kr.co.cyvero.StockWinShinhan")){
				lastScreen = "com.shinhaninvest.nsmts";
			}
			if(_isDialog)
			{
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(Message)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Uri u;
								UrlInfoReader _inst = new UrlInfoReader(getApplicationContext());
								String urlinfo = _inst.getURLInfo(lastScreen);
								Intent i = null;

								if (urlinfo != null) {
									u = Uri.parse(urlinfo);
									i = new Intent(Intent.ACTION_VIEW, u);

								} else {
									u = Uri.parse("market://details?id=" + lastScreen);
									i = new Intent(Intent.ACTION_VIEW, u);
								}
								startActivity(i);
							}
						}).show();
			}
			else
			{
				Intent i = null;
				Uri u = null;
				UrlInfoReader _inst = new UrlInfoReader(getApplicationContext());
				String urlinfo = _inst.getURLInfo(lastScreen);
				if (urlinfo != null) {
					u = Uri.parse(urlinfo);
					i = new Intent(Intent.ACTION_VIEW, u);
				} else {
					u = Uri.parse("market://details?id=" + lastScreen);
					i = new Intent(Intent.ACTION_VIEW, u);
				}
				startActivity(i);
			}
		}
	}





	// setRts(false) passes 0 to the wizard through navigateAxis(2, 11); onResume passes 1 again.
	@Override
	protected void onPause()
	{
		super.onPause();
		setRts(false);
	}

	// Starting playback asks the user first in a dialog that cannot be cancelled. Confirming sends
	// the URL to the bridge with code 23 and tells the form state 1. Stopping sends code 24 and
	// state 0 without asking.
	@Override
	public void onRadioPlay(final boolean isPlaying, final String url)
	{
		LogUtils.d("main", "onRadioPlay[" + isPlaying + "][" + url + "]");

		if(isPlaying)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\uc54c\ub9bc");
			builder.setMessage("\uc640\uc774\ud30c\uc774 \uc5f0\uacb0\uc774 \uc544\ub2cc \uacbd\uc6b0 \ubcc4\ub3c4\uc758 \ub370\uc774\ud130 \uc774\uc6a9\ub8cc\uac00 \ubd80\uacfc\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
			builder.setPositiveButton("\uc2e4\ud589", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					externalBridgeHolder.getListener().OnRecv(23, url);
					if(wizard != null)
						wizard.trigger(currentFormId, "onRadioState", "1");
				}
			});
			builder.setNegativeButton("\uc911\uc9c0", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
		else
		{
			externalBridgeHolder.getListener().OnRecv(24, "");
			if(wizard != null)
				wizard.trigger(currentFormId, "onRadioState", "0");
		}
	}

	// Results 1, 2, 23 and 24 hide progress and forward code 51 with the message. Any other
	// positive result sends code 53 and posts mmHandler 1001, which calls onReconnect(2, null):
	// after 5 s for 22 and after 1 s otherwise. Zero or a negative result only hides progress.
	// Example: 153 waits one second and then forwards 51.
	public void onReconnect(final int resultCode, final Message msg)
	{
		if(resultCode == 2 || resultCode == 23 || resultCode == 1 || resultCode == 24)
		{
			hideProgressDialog();
			billingCore.getListener().OnRecv(51, 0, msg);
		}
		else
		{
			hideProgressDialog();

			if(resultCode == 22)
			{
				billingCore.getListener().OnRecv(53, 0, null);
				mmHandler.sendEmptyMessageDelayed(1001, 5000);
			}
			else if(resultCode <= 0)
				return;
			else
			{
				billingCore.getListener().OnRecv(53, 0, null);
				mmHandler.sendEmptyMessageDelayed(1001, 1000);
			}
		}
	}

	// 1001 is the startup request. If every permission is granted, isSearching is set and
	// handleLaunchIntent runs; any denial closes the activity; an empty result, from an
	// interrupted request, does nothing. 1002 is the microphone request from reqVoicePermission,
	// and a denial shows a toast.
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		switch(requestCode)
		{
			case 1001:
			{
				if(grantResults.length > 0)
				{
					boolean granted = true;
					int index;

					for(index = 0; index < grantResults.length; ++index)
						if(grantResults[index] != PackageManager.PERMISSION_GRANTED)
							granted = false;

					if(granted)
					{
						isSearching = true;
						handleLaunchIntent();
					}
					else
						finish();
				}
				break;
			}
			case 1002:
			{
				if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
					makeToast("\uc74c\uc131 \uac80\uc0c9\uc744 \uc774\uc6a9\ud558\ub824\uba74 \uba3c\uc800 \ub9c8\uc774\ud06c \uad8c\ud55c\uc744 \ud5c8\uc6a9\ud574\uc8fc\uc138\uc694.");
				break;
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Restores the active state before onResume runs, so that onResume can replay a parked
		// message.
		isActive = true;
	}

	// Replays a parked reconnect message once the activity is back, showing progress first because
	// onReconnect hides it. In that case it returns before setRts and refreshView. A parked
	// message of any other type is dropped. The auxHandler check skips the replay when the helpers
	// were never created or have already been cleared.
	@Override
	protected void onResume()
	{
		super.onResume();
		if(isActive && auxHandler != null && pendingMessage != null)
		{
			switch(pendingMessage.what)
			{
				case 2:
				case 23:
				case 24:
					showProgressDialog();
					handleWizardMessage(pendingMessage);
					pendingMessage.recycle();
					pendingMessage = null;
					return;
				default:
					pendingMessage.recycle();
					pendingMessage = null;
			}
		}
		setRts(true);
		refreshView();
	}

	// Sends the current alarm-receipt setting to the push server as a type 3 request.
	@Override
	public void onSettingAlramRecv()
	{
		String settingAlramRecv = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV");
		try {
			JSONObject object = new JSONObject();
			object.put("registrationInGubn", "R");
			object.put("receive", settingAlramRecv);

			onAnyTimeSend(3, object.toString(), "");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	// Only the exact value Y keeps the screen on; any other value clears the flag.
	@Override
	public void onSettingAlwaysOn()
	{
		String alwaysOn = SettingKeys.getValue(getContext(), "SETTING", "SETTING_ALWAYS_ON");
		LogUtils.d("main", "onSettingAlwaysOn[" + alwaysOn + "]");
		System.out.println("onSettingAlwaysOn[" + alwaysOn + "]");
		if(alwaysOn.equals("Y"))
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// From here until onRestart, OnWizard parks reconnect-type messages instead of handling
		// them.
		isActive = false;
	}

	// Forwards a named event and its data to the current form.
	@Override
	public void onTrigger(final String param, final String data)
	{
		wizard.trigger(currentFormId, param, data);
	}

	@Override
	public void onWithDraw(String strFrom){
		// Teardown order: stop background work, delete the device key and the user folder, reset the settings, blank
		// the push key and version, clear the interest list, then exit.
		if(external != null)
			external.StopWorkManager(intent);
		// Remove the device key (the StockTalk copy is copied back at start) and the stored user data
		deleteRecursively(DeviceUuidStore.getStrStockTalkResourcePath() + "/deviceKey.txt");
		DeviceUuidStore.deleteUUID(getContext());
		deleteRecursively(DeviceUuidStore.getStrResourcePath() + "User");
		if(settingStore != null) settingStore.initSettingKey(getContext());
		setStringSaveData("AXISANYTIME_PUSH_KEY", "");
		setStringSaveData("AXISANYTIME_PUSH_VERSION", "");
		InterestView.clear();
		exitActivity();
	}

	// Parses "key\taction[\tvalue[\ttime]]", where key and action must be non-blank. WOUT shows
	// action in a dialog that cannot be cancelled and exits when its button is pressed. WMSG opens
	// form TR170004 with action, value and time. Any other key is ignored. Example:
	// "WMSG\tHello\tK1\t10:00" sets message Hello, key K1 and time 10:00.
	public void onWizardNotice(String type)
	{
		if(type == null || type.trim().length() < 1)
			return;
		String[] notice = type.split("\t");
		if(notice == null || notice.length < 2)
			return;
		String pushFormKey = notice[0];
		if(pushFormKey == null || pushFormKey.trim().length() < 1)
			return;
		String pushFormAction = notice[1];
		if(pushFormAction == null || pushFormAction.trim().length() < 1)
			return;
		String pushFormValue = notice.length >= 3 ? notice[2].trim() : "";
		String pushFormTime = notice.length >= 4 ? notice[3].trim() : "";
		if(pushFormKey.trim().equals("WOUT"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\uc54c\ub9bc");
			builder.setMessage(pushFormAction);
			builder.setNeutralButton("\ud655\uc778", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					exitActivity();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
		else if(pushFormKey.trim().equals("WMSG"))
		{
			int newIdx = createPopup("TR170004", getRectInfo(3), -2);
			wizard.trigger(newIdx, "setMessage", pushFormAction);
			wizard.trigger(newIdx, "setKey", pushFormValue);
			wizard.trigger(newIdx, "setTime", pushFormTime);
		}
	}

	// Loads the White palette from PALETTE.INI in the resource folder; initViews calls this before
	// initWizard.
	public void paletteSetting()
	{
		AxisColor.loadPalette(getContext(), DeviceUuidStore.getResourcePath(getContext()), "PALETTE.INI", "White");
	}

	// Asks the screen host (code 8) for the current form id as a decimal string, stores it in
	// currentFormId and sends refresh to that form. Does nothing when there is no screen host.
	@Override
	public void refreshView()
	{
		if(viewManager == null || viewManager.getListener() == null)
			return;
		currentFormId = Integer.parseInt((String)viewManager.getListener().OnRecv(8, 0));
		wizard.trigger(currentFormId, "refresh", "");
	}

	@Override
	public void reqVoicePermission()
	{
		requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1002);
	}

	@Override
	public void requestInAppPurchaseList()
	{
		purchaseSender.requestInAppPurchaseList();
	}

	// All three overloads choose the library version by the flag and pass this activity's own
	// wizard.
	@Override
	public void requestPurchaseDataList()
	{
		if(PurchaseDataSender.USE_BILLING_LIB_3)
			purchaseSender.requestPurchaseDataListV3(wizard);
		else
			purchaseSender.requestPurchaseDataList(wizard);
	}

	public void requestPurchaseDataList(String s)
	{
		if(PurchaseDataSender.USE_BILLING_LIB_3)
			purchaseSender.requestPurchaseDataListV3(wizard);
		else
			purchaseSender.requestPurchaseDataList(wizard);
	}

	@Override
	public boolean requestPurchaseDataList(piAxisWizard wizard)
	{
		if(PurchaseDataSender.USE_BILLING_LIB_3)
			return purchaseSender.requestPurchaseDataListV3(this.wizard);
		else
			return purchaseSender.requestPurchaseDataList(this.wizard);
	}

	// Writes the version and flag that checkAppVersion compares against, so the next start keeps
	// the cached form and infoRSC folders.
	@Override
	public void saveVersion()
	{
		axStorage.setValue("RM_DIR_VER", "020011", false);
		axStorage.setValue("RM_DIR_FLAG", "0", false);
	}

	/*
	 * Sends a usage event to analytics.
	 */
	@Override
	public void sendAnalytics(String strBuyCode, String strTRCode){
		// Skips the event while analytics has not been created yet.
		if(analytics != null)
			analytics.sendEvent(strBuyCode, strTRCode);

	}

	@Override
	public void setBillingInterface(AxisFormInterface form)
	{
		formInterface = form;
	}

	// Opens the system request to ignore battery optimisation only when the app is not already
	// exempt, and only from API 23.
	@Override
	public void setIgnorePowerOptimization()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
			if(!pManager.isIgnoringBatteryOptimizations(getPackageName()))
			{
				Intent optintent = new Intent();
				optintent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				optintent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(optintent, 1234);
			}
		}
	}

	// Writes one string into the file named after tag, synchronously with commit, and logs whether
	// the commit succeeded.
	@Override
	public void setIntSaveData(String tag, String data)
	{
		SharedPreferences pref = getSharedPreferences(tag, Context.MODE_PRIVATE);

		LogUtils.d("main", "View Type setIntSaveData");

		if(pref == null)
			return;

		LogUtils.d("main", "View Type setIntSaveData1");

		SharedPreferences.Editor editor = pref.edit();
		if(editor == null)
			return;

		LogUtils.d("main", "View Type setIntSaveData2");

		editor.putString(tag, data);
		LogUtils.d("main", "View Type setIntSaveData3 " + editor.commit());
	}

	// arg1 0 locks portrait and 1 locks landscape; any other value leaves the orientation as it
	// is.
	@Override
	public void setOrientation(Message msg)
	{
		switch(msg.arg1)
		{
			case 0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
		}
	}

	@Override
	public void setOrientationUse(boolean isUsed)
	{
	}

	// Sends "key\tvalue" through navigateAxis(2, 9); getPushData reads the value back through (2,
	// 10).
	@Override
	public void setPushData(String pushKey, String pushData)
	{
		wizard.navigateAxis(2, 9, pushKey + "\t" + pushData, 0, 0);
	}

	@Override
	public void setRecvVersion(String recvVersion)
	{
		this.recvVersion = recvVersion;
	}

	// Tells the wizard 1 or 0 through navigateAxis(2, 11); nothing happens before the wizard
	// exists or after onDestroy.
	public void setRts(boolean rts)
	{

		LogUtils.d("main", "setRts " + rts);
		if(wizard != null)
			wizard.navigateAxis(2, 11, null, 0, rts ? 1 : 0);
	}

	// Same one-file-per-key layout as setIntSaveData; the value is written synchronously with
	// commit.
	public void setStringSaveData(String key, String data)
	{
		SharedPreferences pref = getSharedPreferences(key, Context.MODE_PRIVATE);
		if(pref == null)
			return;
		SharedPreferences.Editor editor = pref.edit();
		if(editor == null)
			return;
		editor.putString(key, data);
		editor.commit();
	}

	@Override
	public void setVersionChanged(boolean changed)
	{
		versionChanged = changed;
	}

	// Returns at once when alarm receipt is already Y. Otherwise the positive button opens view
	// 1600, and the negative button only closes the dialog.
	@Override
	public void showAlarmRecvView()
	{
		String settingAlramRecv = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV");

		if(settingAlramRecv != null && settingAlramRecv.equals("Y")) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\uc54c\ub9bc");
		builder.setMessage("\uc88c\uce21 \ud558\ub2e8 \uba54\ub274\uc5d0\uc11c \uc124\uc815\uc73c\ub85c \ub4e4\uc5b4\uac00\uc154\uc11c \uc54c\ub9bc\uba54\uc2dc\uc9c0 \uc218\uc2e0\uc744 ON\uc73c\ub85c \ubcc0\uacbd\ud574\uc8fc\uc138\uc694.");
		builder.setPositiveButton("\ubcc0\uacbd\ud558\uae30", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1)
			{
				dialog.dismiss();

				viewController.getListener().changeView(1600);
			}});

		builder.setNegativeButton("\ucde8\uc18c", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}});

		builder.show();
	}

	// ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
	@Override
	public void showDial(String tel)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + tel));
		startActivity(intent);
	}

	// The first call creates a view in the portrait rect, attaches TR170003 and stores its id in
	// backState. A call while that view is open shows the confirm dialog instead.
	public void showExitDialog()
	{
		if(backState == -1)
		{
			Rect rect = getRectInfo(3);
			backState = wizard.createView(rect);
			wizard.attachForm(backState, "TR170003", 1);
		}
		else
			checkExitActivity();
	}

	@Override
	public String showHintNumber()
	{
		return getDevice(65);
	}

	// Trims the URLs and fills pendingList. With isMobile it asks first in a dialog that cannot be
	// cancelled; otherwise it passes the list to the bridge with code 22 at once. The list is a
	// field so the dialog's click handler can still read it.
	@Override
	public void showLandViedoView(String strVideoUrl, String strImageUrl, boolean isLiveVideo, boolean isMobile)
	{
		LogUtils.d("main", "showLandViedoView[" + strVideoUrl + "][" + strImageUrl + "][" + isLiveVideo + "]");

		if(strVideoUrl != null)
		{
			strVideoUrl = strVideoUrl.trim();
			LogUtils.d("main", "strVideoUrl[" + strVideoUrl + "]");
		}

		if(strImageUrl != null)
		{
			strImageUrl = strImageUrl.trim();
			LogUtils.d("main", "strImageUrl[" + strImageUrl + "]");
		}

		pendingList.clear();
		pendingList.add(strVideoUrl);
		pendingList.add(strImageUrl);
		pendingList.add(isLiveVideo);

		if(isMobile)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\uc54c\ub9bc");
			builder.setMessage("\uc640\uc774\ud30c\uc774 \uc5f0\uacb0\uc774 \uc544\ub2cc \uacbd\uc6b0 \ubcc4\ub3c4\uc758 \ub370\uc774\ud130 \uc774\uc6a9\ub8cc\uac00 \ubd80\uacfc\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
			builder.setPositiveButton("\uc2e4\ud589", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					externalBridgeHolder.getListener().OnRecv(22, pendingList);
				}
			});
			builder.setNegativeButton("\uc911\uc9c0", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
		else
			externalBridgeHolder.getListener().OnRecv(22, pendingList);
	}

	// Dismisses any earlier copy first so only one is open. The dialog cannot be cancelled and its
	// button exits.
	public void showNotConnectDialog()
	{
		if(exitDialog != null)
		{
			exitDialog.dismiss();
			exitDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("\uc54c\ub9bc");
		builder.setMessage("Network \uc5f0\uacb0\uc774 \ub418\uc5b4 \uc788\uc9c0 \uc54a\uc544 \uc5b4\ud50c\ub9ac\ucf00\uc774\uc158\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
		builder.setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1)
			{
				exitActivity();
			}
		});
		exitDialog = builder.show();
	}

	// Opens resourceName from the tab folder, where copyAssetFolder puts PDFs, with any app that
	// handles application/pdf; failures are only printed.
	@Override
	public void showPdfFile(String resourceName)
	{
		try
		{
			Uri path = Uri.fromFile(new File(DeviceUuidStore.getResourceFullPath(getContext()) + "/tab/" + resourceName));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(path, "application/pdf");
			startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// Creates the dialog lazily. When it is already showing, the count is not raised, so several
	// shows in a row count only once.
	public void showProgressDialog()
	{
		if(progressDialog == null)
			progressDialog = new LoadingDialog(this);
		if(progressDialog == null || progressDialog.isShowing())
			return;
		++pendingCount;
		progressDialog.show();
	}

	// Only when the menu bar controller reports a change is the menu form sent the new selection
	// as a decimal string.
	@Override
	public void updateMenuBar(int selectedMenu, int menuType)
	{
		if(extraHandler == null || !extraHandler.updateMenuBar(selectedMenu, menuType))
			return;
		if(wizard != null)
			wizard.trigger(extraHandler.getMenuKey(), "updateMenuBar", String.format("%d", selectedMenu));
	}

	@Override
	public boolean useMenuBar(int formId)
	{
		// Unboxes getMenuInfo(19) as a boolean, so that code must yield a Boolean.
		return (boolean)getMenuInfo(19, formId);
	}

	// 98 shows two buttons: the positive button opens the URL from session code 84 and exits, and
	// the negative button continues the connection flow. 99 shows only the URL button. 100 shows a
	// single button that exits. None of these dialogs can be cancelled, and any other code shows
	// nothing.
	@Override
	public void versionCheck(int error)
	{
		AlertDialog.Builder builder = null;

		switch(error)
		{
			case 98:
			{
				builder = new AlertDialog.Builder(this).setTitle("\uc54c\ub9bc")
						.setMessage("\uc5c5\ub370\uc774\ud2b8 \ubc84\uc804\uc774\uc788\uc2b5\ub2c8\ub2e4.").setPositiveButton("\uc5c5\ub370\uc774\ud2b8", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								String updateURL = (String)configure.OnRecv(84, 130, "");
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateURL));
								startActivity(intent);
								exitActivity();
							}
						}).setNegativeButton("\ud655\uc778", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								billingCore.getListener().setNextStep();
								billingCore.getListener().OnRecv(50, 0, null);
							}
						});
			}
			break;
			case 99:
			{
				builder = new AlertDialog.Builder(this).setTitle("\uc54c\ub9bc")
						.setMessage("\uc5c5\ub370\uc774\ud2b8 \ubc84\uc804\uc774\uc788\uc2b5\ub2c8\ub2e4.").setPositiveButton("\uc5c5\ub370\uc774\ud2b8", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								String updateURL = (String)configure.OnRecv(84, 130, "");
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateURL));
								startActivity(intent);
								exitActivity();
							}
						});
			}
			break;
			case 100:
			{
				builder = new AlertDialog.Builder(this).setTitle("\uc54c\ub9bc")
						.setMessage("\uc5c5\ub370\uc774\ud2b8 \uc624\ub958\uc785\ub2c8\ub2e4.").setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								exitActivity();
							}
						});
			}
			break;
		}

		if(builder != null)
		{
			builder.setCancelable(false);
			builder.show();
		}
	}

}
