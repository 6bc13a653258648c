package kr.co.cyvero.tradingroom.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import app.billing.BillingManager;
import app.billing.VoucherBilling;
import app.menu.MenuBarController;
import app.prefs.SettingKeys;
import app.resource.LoadingDialog;
import app.resource.LogUtils;
import app.screen.ScreenHost;
import app.screen.ScreenNavigator;
import app.session.SessionManager;
import app.billing.sync.ConnectFlow;
import app.billing.sync.ConnectManager;
import app.billing.sync.PurchaseDataSender;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvero.tradingroom.external.Analytics;
import kr.co.cyvero.tradingroom.external.ExternalBridge;
import kr.co.cyvero.tradingroom.external.WorkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainController.MainListener, ScreenHost.ViewService
        , ConnectManager.ConnectCallback, ExternalBridge.ExternalListener, piAxisAnyTime.OnAnyTimeEventListener {
    private Intent intent;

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

    private final int mainMenuId = 1001;
    private final int exitWhat = 1002;

    private piAxisWizard wizard = null;
    private final int baseOffset = 10;

    private String lastScreen = null;

    private HashMap<Integer, Rect> rectMap = new HashMap<Integer, Rect>();
    private ViewGroup mainRoot = null;

    private int currentFormId = 0;
    private LoadingDialog progressDialog = null;

    private int                pendingCount    = 0;
    private boolean            hasTabFlag      = false;
    private boolean            hasScreenFlag   = false;
    private ArrayList<Object>  pendingList = new ArrayList<Object>();

    private AlertDialog exitDialog = null;

    private boolean isActive = true;

    private Message pendingMessage = null;

    private String pushSearchKey = "";
    private String pushCode = "";
    private String pushView = "";
    private String      pushViewTab = "";
    private String pushLinkUrl = "";

    private String scrNo    = "";
    private String tabNo   = "";
    private String etcParam = "";

    private String recvVersion = "";

    private boolean isRegistered = false;

    private int leftMargin = 0;

    private int anyTimeSendType = 0;

    private MediaPlayer mediaPlayer = null;

    private boolean versionChanged = false;

    private VoucherBilling mBillingHelper = null;

    private BillingManager                  billingManager = null;
    private String currentTab = "";

    private PurchaseDataSender purchaseSender = null;

    private String selectedTab = "0";
    // grid data whose "searchKey" entries are sent one by one
    private String gridJson = "";
    private int gridIndex = 0;
    private boolean isSearching = false;


    private Analytics analytics = null;
    private int backState = -1;

    // Returns the index of the delimiter from startIdx on, or -10 when there is none.
    private int indexOf(byte[]               data, int startIdx, char delimiterChar) {
        // A negative start gives the same -10 as "not found", and callers only test for a value
        // below 0.
        if (startIdx < 0) {
            return -10;
        }
        // A byte is sign-extended before the compare, so only delimiters in the range 0 to 127 can
        // ever match.
        for (int i = startIdx; i < data.length; i++) {
            if (data[i] == delimiterChar) {
                return i;
            }
        }
        return -10;
    }

    // Splits textData on delimiter, adds each MS949-decoded, trimmed piece to list and returns how
    // many were added. Example: "a|b|c" gives a, b, c and returns 3. "a|b|" gives a, b and returns
    // 2, because a blank tail is dropped. Data with no delimiter at all adds nothing and returns
    // 0.
    private int split(byte[]    textData, ArrayList<String>    list, char delimiter) {
        String value = "";
        int index = 0;
        try {
            int currentIdx = 0;
            int prevIdx = 0;
            // prevIdx holds the next delimiter position, and currentIdx is the start of the piece
            // being read.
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


    // toIdx is exclusive, and fromIdx must not exceed toIdx. Without bKor the platform default
    // charset is used instead of MS949.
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

    private void changeScreen(int state) {
        LogUtils.d("main", "changeScreen[" + state + "]");

        // The layout base size is set for the new state before the wizard layout is switched.
        // State 4 uses wizard layout 1 and notifies 4; every other state uses layout 0 and
        // notifies 3.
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

    private void showErrorMessage(Message msg) {
        String message = (String)msg.obj;
        Toast toast;
        AlertDialog.Builder alert;

        LogUtils.d("wizard", "errorCheck[" + message + "]");

        if (message == null || message.trim().length() < 1) {
            return;
        }

        // arg1 0 shows a toast and ends the activity 3 seconds later through exitWhat. arg1 1
        // shows a dialog. Any other arg1, or a blank message, does nothing.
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

            // Only the top-level entries of assetPath are visited. Each file handles its own IO
            // errors, so one failure does not stop the others.
            for(index = 0; index < items.length; index++) {
                copyAssetFile(assetPath, items[index]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return;
    }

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

        // Only names containing ".pdf" are copied, and every other asset is skipped.
        if (fileName.contains(".pdf") == false) {
            return;
        }

        assetManager = getAssets();
        if (assetManager == null) {
            return;
        }

        try {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The target is external storage, then the resource path, then assetPath, then
            // fileName.
            saveFilePath = savePath + "/" +
                    DeviceUuidStore.getResourcePath(this.getContext()) + "/" + assetPath + "/" + fileName;

            file = new File(saveFilePath);
            // A file over one byte is kept as it is. The one exception is AccessTerms2.pdf, which
            // is overwritten once and then marked in axStorage so later runs skip it.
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
                // A missing or near-empty file is always copied. For AccessTerms2.pdf the marker
                // is set here too, so the later one-time overwrite does not happen.
                if (fileName.equals("AccessTerms2.pdf") == true) {
                    axStorage.setValue("AccessTerms2.pdf", "AccessTerms2.pdf", false);
                }
            }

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

    @SuppressLint("NewApi")
    private void setDisplay(int state) {

        // The base layout is portrait 540x923. State 4 switches it to landscape 865x540.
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

        // Only screen type 2 uses the display-size overload, with the status bar height taken off
        // the height. Every other type uses the context-based one.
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
                // A positive arg2 on what 1 clears the reconnect count and is forwarded to billing
                // instead of starting a reconnect.
                if (msg.arg2 > 0) {
                    billingCore.getListener().resetReconnectCnt();
                    billingCore.getListener().OnRecv(50, 0, msg);
                    break;
                }
                onReconnect(msg.what, msg);
                break;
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
            case 6:
                showProgressText((String) msg.obj);
                break;
            case 16:
                // Code 10 refreshes every menu before the event is forwarded as usual.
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
            case 33: {
                // obj must be a numeric string, otherwise parseInt throws.
                int tabIndex = Integer.parseInt((String) msg.obj);
                viewManager.getListener().OnRecv(1, tabIndex);
                break;
            }
            case 34:
                onBackPressed();
                break;
            case 64:
                // arg1 1 shows the progress dialog and 0 hides it. Other values are ignored.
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

    private void bringTaskToFront(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> tasks;

            tasks=am.getRecentTasks(Integer.MAX_VALUE,ActivityManager.RECENT_IGNORE_UNAVAILABLE);

            ActivityManager.RecentTaskInfo lastItem = null;
            if (tasks.size() > 1) {
                // Starts at 1 to skip the most recent task and finds an older task of this package
                // whose class name contains "MainActivity".
                for ( int i=1; i < tasks.size(); i++ ) {
                    if ( tasks.get(i).baseIntent.getComponent().getPackageName().equals(getPackageName())
                            && tasks.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity") ) {
                        lastItem = tasks.get(i);
                        break;
                    }
                }
            }

            // An id of -1 means the task is not running, so only a running task is moved to the
            // front.
            if(lastItem != null && lastItem.id>-1) {
                try {
                    am.moveTaskToFront(lastItem.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initFont() {
        AxisFont.getInstance(getBaseContext(), DeviceUuidStore.getResourcePath(getContext()));
        AxisFont.getInstance().setFontBaseSize(0);
    }

    private void showHomeInterestTab() {
        String tabNo = "";
        // The saved tab defaults to "0" and is sent tab-separated after the command name.
        tabNo = getIntLoadData("HOME_VIEW_TAB", "0");
        wizard.navigateAxis(2, 9, "HOME_INTEREST_TAB"+ "\t" +tabNo, 0, 0);
    }

    private void initWizardRects() {
        Display  display;
        display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        float heightRatio = AxisLayout.sharedLayout().getHeightRatio();
        float widthRatio = AxisLayout.sharedLayout().getWidthRatio();

        // Sizes scale by the current layout ratios. With heightRatio 1.0, h = 76 and y = 676 +
        // (120 - 76) / 2 = 698. That makes rect 4 a 76-pixel box at the right edge, inset by the
        // margin.
        int w = (int)((float)923 * heightRatio);
        int h = (int)((float)76 * heightRatio);
        int y = (int)((float)676 * heightRatio) + (((int)((float)120 * heightRatio)) - h) / 2;
        int margin = (int)((float)6 * widthRatio);
        // Rect takes left, top, right, bottom, so w is used here as a bottom edge.
        rectMap.put(1, new Rect(0, (int)((float)847 * heightRatio), display.getWidth(), w));
        rectMap.put(0, new Rect(0, 0, display.getWidth(), w));
        rectMap.put(2, new Rect(0, 0, 0, 0));
        rectMap.put(3, new Rect(0, 0, w + h, display.getWidth()));
        rectMap.put(4, new Rect(display.getWidth() - h - margin, y, display.getWidth() - margin, h + y));
    }

    // Sends one "searchKey" per call and advances gridIndex. An empty string, a missing gridData,
    // or an exhausted list resets both fields.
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

            // gridData is expected to be a JSON array of objects.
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

    private void showRootingAlert() {
        AlertDialog dig = null;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("알림");
        alert.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
        // The dialog cannot be cancelled, so its only button, which ends the activity, is the only
        // way out.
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

    private void resetConnection(){
        // The view goes back to 0 before billing is notified with 49 and then 50.
        viewController.getListener().changeView(0);
        billingCore.getListener().OnRecv(49, 0, null);
        billingCore.getListener().OnRecv(50, 0, null);
    }
}
