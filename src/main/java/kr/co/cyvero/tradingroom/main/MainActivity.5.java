package kr.co.cyvero.tradingroom.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.custom.InterestView;
import axis.services.login.axLogin;

import c.a.N;

import app.resource.LoadingDialog;
import app.resource.LogUtils;
import app.billing.sync.PurchaseDataSender;
import app.billing.BillingManager;
import app.billing.VoucherBilling;
import app.billing.sync.ConnectFlow;
import app.billing.sync.ConnectManager;
import app.menu.MenuBarController;
import app.prefs.SettingKeys;
import app.screen.ScreenHost;
import app.screen.ScreenNavigator;
import app.session.SessionManager;
import app.session.model.NewKeyStore;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.external.ExternalBridge;
import kr.co.cyvero.tradingroom.external.ExternalManager;

@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainController.MainListener, ScreenHost.ViewService, ConnectManager.ConnectCallback, ExternalBridge.ExternalListener, piAxisAnyTime.OnAnyTimeEventListener {

	private static SessionManager configure = null;
	/**스크린 관련 핸들*/
	private static ScreenHost viewManager = null;
	/**메인 컨트롤러 핸들*/
	private static MainController viewController = null;
	/**설정값 관련 핸들*/
	private static SettingKeys settingStore = null;
	private static MenuBarController extraHandler = null;
	private static ConnectFlow auxHandler = null;
	/**접속 관련 핸들*/
	private static ConnectManager billingCore = null;
	private static ScreenNavigator alertModule = null;
	/**외부 관련 콜백 핸들*/
	private static ExternalBridge externalBridgeHolder = null;

	private Intent workIntent;
	private piAxisWizard wizard;
	private final int baseOffset;

	private static ExternalManager external = null;
	private HashMap<Integer, Rect> rectMap;
	private ViewGroup mainRoot;

	private LoadingDialog progressDialog;
	private int pendingCount;
	private boolean isActive;
	private ArrayList<Object> pendingTasks;
	private AlertDialog alertDialog;
	private boolean isSearching;
	private Message pendingMessage;
	private String pushSearchKey = "", pushCode = "", pushView = "", pushViewTab = "", pushLinkUrl = "";
	private String scrNo = "", tabNo = "", etcParam = "";
	private String recvVersion;
	private int leftMargin;
	private int lastSendType;

	private MediaPlayer mediaPlayer;
	private boolean versionChanged;
	private VoucherBilling legacyBillingHelper;
	private BillingManager billingHelper;

	private boolean hasScreenFlag;
	private int backState;

	@SuppressLint("HandlerLeak")
	public Handler mmHandler;

	// Each connect session id maps to a port query on configure, for example session 36 reads code
	// 18. Any unlisted session id returns port 0.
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

	@Override
	public String getPushData(String key) {
		// A null result is turned into "" so callers never receive null.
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

	@Override
	public boolean getRadioState() {
		return externalBridgeHolder.getListener().OnRecv(25, Integer.valueOf(0)) == 1;
	}

	// Rect types map to rectMap keys, for example type 4 reads key 3. Unknown types, or keys that
	// were never stored, give null.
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

	// The same string names both the preference file and the entry inside it.
	public String getStringLoadData(String key, String defValue) {
		SharedPreferences prefs = getSharedPreferences(key, 0);
		if (prefs != null) {
			return prefs.getString(key, defValue);
		}
		return "";
	}

	// Supported types map to the next code, so 81 reads 82, 82 reads 83 and 83 reads 84. Any other
	// type returns "" without querying.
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

	@Override
	public String getUserTempName() {
		return (String) configure.OnRecv(83, 130, null);
	}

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

	// Calls are counted so the dialog closes only when the last pending caller hides it. The count
	// is clamped at zero so an unmatched hide cannot push it negative.
	public void hideProgressDialog() {
		pendingCount--;

		if(pendingCount < 0) {
			pendingCount = 0;
		}

		if(progressDialog != null && pendingCount < 1) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean isBatteryOptimization() {
		// isIgnoringBatteryOptimizations exists only from API 23. Older devices report no
		// optimization.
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
		if( progressDialog != null && !progressDialog.isShowing()) {
			return progressDialog.isShowing();
		}
		return false;
	}

	@Override
	public void loadUrl(String url) {
		// If no app can open the URL, nothing happens.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void makeToast(String message) {
		// The toast is posted through mmHandler as message 1004 rather than shown directly.
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = message;
		mmHandler.sendMessage(msg);
	}

	// A positive move lifts mainRoot by reducing its top margin and stores the amount in
	// leftMargin. A zero or negative move adds that stored amount back once, and does nothing if
	// none is stored. For example, moveMainView(120) changes top 0 to -120, then moveMainView(0)
	// brings it back to 0.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no data Intent are ignored entirely, including cancelled ones.
		if(null == data)
			return;

		// The voice request code comes from the bridge. The top match is sent with spaces removed,
		// mapped to a code through findVoiceName when one exists, and as the raw text otherwise.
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

		// If the billing helper does not consume request 1001, it falls through to the default
		// handling.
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

	@Override
	public void onAnyTime(Message msg) {
		switch (msg.what) {
			case 1:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatCloudInit");
				initCloud();
				break;
			case 2:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushInit");
				initPush();
				if (external != null)
					getExternal().RunWorkManager(workIntent);
				break;
			case 4:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushList");
				handlePushList(msg);
				break;
			case 5:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushDayList");
				handlePushDayList(msg);
				break;
			case 6:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushDetail");
				handlePushDetail(msg);
				break;
			case 7:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushDelete");
				handlePushDelete();
				break;
			case 8:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatPushLoop");
				sendAlarmPush();
				break;
			case 9:
				LogUtils.d("anytime", "MainActivity-onAnyTime-whatError");
				handleAnyTimeError();
				break;
			default:
				break;
		}
	}

	@Override
	public void onAnyTimeSend(int type, String data, String extra) {
		// The send type is recorded and the progress dialog shown before dispatch, so the reply
		// can be matched to this request.
		lastSendType = type;
		showProgressDialog();
		externalBridgeHolder.getListener().onAnyTimeSend(type, data);
	}

	@Override
	public void onAudioPlay(int what) {
		try {
			Uri alert = null;

			// RingtoneManager fills its cursor only in getCursor(), so that call must come before
			// getRingtoneUri. The value of what is 1-based, so 1 selects the first notification
			// sound.
			RingtoneManager ringtoneManager = new RingtoneManager(this);
			ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
			ringtoneManager.getCursor();
			alert = ringtoneManager.getRingtoneUri(what-1);

			// Any player already running is stopped before a new one replaces it.
			if(mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer = null;
			}

			// MediaPlayer.create returns null when the URI cannot be played. The outer catch
			// absorbs the resulting exception, so playback is simply skipped.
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

	// Back handling runs in this order. A non -1 backState goes to the exit check. A null result
	// from screen query 7 resets orientation with arg1 0 instead. Otherwise the exit dialog opens
	// only when screen state 5 is null or "0".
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

	// Portrait maps to screen 3 and landscape to 4. Square or undefined orientations leave the
	// screen unchanged.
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

	@N(api = 23)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		((FrameLayout)findViewById(R.id.main_root)).setBackgroundColor(Color.WHITE);

		initViews();

		int os = Build.VERSION.SDK_INT;
		// Runtime permissions start at API 23. From 23 to 29 READ_PHONE_STATE is required, and
		// from 30 READ_PHONE_NUMBERS is required instead. If any required permission is missing,
		// view 4 is shown and the launch intent is not processed.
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

	@Override
	public void onCreateKeyComplete() {
		LogUtils.d("main", "onCreateKeyComplete");

		billingCore.getListener().OnRecv(54, 0, null);
	}

	// The billing helper torn down is chosen by the same USE_BILLING_LIB_3 flag in both branches.
	// Bridge notices 33 and 32, and saving of new keys, happen only if the wizard still existed.
	// Static handles are nulled last, so callbacks arriving after this point see null.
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

	// The dialog cannot be cancelled. OK stops the work manager, deletes the device key file and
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
							external.StopWorkManager(workIntent);

						deleteRecursively(DeviceUuidStore.getStrStockTalkResourcePath() + "/deviceKey.txt");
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

	// Returning false after showing the exit dialog leaves the event unconsumed.
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return false;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	// The menu key opens view 100. Returning false keeps the system menu from opening.
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		viewController.getListener().changeView(100);
		return false;
	}

	// Deep-link query values and push extras are read into fields. getQueryParameter returns null
	// for an absent key, which is why later checks test for null as well as for empty. Extras with
	// null values are skipped, and any other value is taken by toString().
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

		// Logged in means axLogin has a non-blank m_user. Only then are push extras acted on. A
		// logged-out user gets only the scrno/tabno screen jump.
		boolean isLogin = axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0;
		if (isLogin) {
			if (pushSearchKey != null && pushSearchKey.trim().length() > 0 && pushSearchKey.equals("LOOP")) {
				sendAlarmPush();
			}

			if (pushCode != null && pushCode.trim().length() > 0)
				configure.OnRecv(145, 0, pushCode.trim());

			// View "0300" first selects the report tab from PUSH_VIEW_TAB, before the changeView
			// call below.
			if (pushView != null && pushView.equals("0300")) { //푸시 리포트 코드로 탭 이동
				if (pushViewTab != null && pushViewTab.trim().length() > 0) {
					wizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + pushViewTab, 0, 0);
				}
			}

			// A push view takes precedence over a deep-link scrno. Both values go through
			// Integer.parseInt, so they must be numeric, such as "0320" giving 320.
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

			// Everything is cleared after handling so a later intent without these keys does not
			// replay the same navigation.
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

			// Push fields are kept here, so they survive until an intent arrives while logged in.
			scrNo = "";
			tabNo = "";
			etcParam = "";
		}
	}

	// One package name is swapped for another before the lookup. An installed package is detected
	// by getPackageInfo not throwing NameNotFoundException.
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
}
