package kr.co.cyvero.tradingroom.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.os.Message;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.services.login.axLogin;

import app.billing.BillingManager;
import app.billing.sync.ConnectManager;
import app.billing.sync.PurchaseDataSender;
import app.prefs.SettingKeys;
import app.resource.LogUtils;
import app.screen.ScreenHost;
import app.session.SessionManager;
import app.session.model.CodeInfo;
import app.session.model.NewKeyStore;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.tradingroom.external.ExternalBridge;
import kr.co.cyvero.tradingroom.external.WorkManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen host. It routes connection-stage callbacks from the login and billing layers to the
 * wizard, and answers view, device, menu and code lookups by forwarding them to the shared
 * managers.
 */
@SuppressLint({"UseSparseArrays","NewApi"})
public class MainActivity extends Activity
		implements piAxisWizard.OnWizardEventListener,
		MainController.MainListener,
		ScreenHost.ViewService,
		ConnectManager.ConnectCallback,
		ExternalBridge.Callback,
		piAxisAnyTime.OnAnyTimeEventListener {
	// Static, so these managers are shared by every instance of this activity rather than held per
	// instance.
	private static ScreenHost viewManager;    		//-- view 관련
	private static MainController viewController;
	private static SessionManager configure;				//-- 설정 관련
	private static ConnectManager billingCore;		//-- 통신 관련
	private static SettingKeys settingStore;		//-- Preferences 제어 관련
	private static WorkManager external;		//-- 외부작동처리
	private Intent intent;
	private piAxisWizard wizard;
	private HashMap<Integer, Rect> rectMap;

	private int currentFormId;

	private BillingManager billingHelper;
	private PurchaseDataSender purchaseSender;

	private boolean isSearching;

	private String scrNo;
	private String tabNo;
	private String etcParam;
	private String pushSearchKey;
	private String pushCode;
	private String pushView;
	private String pushViewTab;
	private String pushLinkUrl;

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
				// The trd link is opened before the asset login request, which is sent over it.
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

			// Settings keys are loaded before setNextStep, so the next stage already sees them.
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
					// Y only when both the stored push key and the push version are non-blank. For
					// example, key "abc" with version " " gives N.
					String registrationInit = pushKeyString != null && pushKeyString.trim().length() > 0
							&& pushVersionString != null && pushVersionString.trim().length() > 0 ? "Y" : "N";
					JSONObject json = new JSONObject();
					json.put("ip", param);
					// The JSON carries the port as a number, while the Intent below carries it as
					// a string.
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

					// This Intent is recreated on every push stage and is passed only to
					// StopWorkManager.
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

			// Precedence for the first screen: a non-blank pushView, then scrNo, then screen 200.
			// pushView and scrNo must be numeric, or parseInt throws.
			case 16: 			//-- cn_COMPLETE: 로그인 완료
				LogUtils.d("connect", "connect-cn_COMPLETE");
				if(wizard != null) {
					wizard.trigger(currentFormId, "onProgressEvent", "7");
				}
				configure.LoadData();

				onSettingAlwaysOn();

				SettingKeys.setValue(getContext(), "LOGIN", "LOGIN_ID", axLogin.sharedService().m_user);
				SettingKeys.setValue(getContext(), "LOGIN", "LOGIN_ID_NO", axLogin.sharedService().lu_getidNo());

				showInterestTab();

				if(pushSearchKey != null && pushSearchKey.trim().length() > 0) {

				}

				if(pushCode != null && pushCode.trim().length() > 0) {
					configure.OnRecv(145, 0, pushCode.trim());
				}

				// The 0300 tab is set through the wizard before changeView, so the screen opens on
				// that tab.
				if(pushView != null && pushView.equals("0300")) {
					if(pushViewTab != null && pushViewTab.trim().length() > 0) {
						wizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + pushViewTab, 0, 0);
					}
				}

				if(pushView != null && pushView.trim().length() > 0) {
					// The 0320 screen reads pushCode, so a push for 0320 needs pushCode set as
					// well.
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
				// Launch and push targets are cleared once used, so a later login does not
				// navigate to them again.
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

			case 17: 			//-- cn_RECOMPLETE: 재접속 완료
				LogUtils.d("connect", "connect-cn_RECOMPLETE");

				hideProgressDialog();

				// A reconnect only refreshes the current view. It does not repeat the first-screen
				// navigation done on completion.
				onReconnect(0, null);

				refreshView();
				break;

			case 18: 		//-- cn_CONNECTDIALOG: 메시지 다이얼로그 표시
				LogUtils.d("connect", "connect-cn_CONNECTDIALOG");

				hideProgressDialog();

				new AlertDialog.Builder(this).setTitle("알림").setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.").setPositiveButton("재접속", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The retry button hands control back to the billing listener with request
						// 52, which restarts the connection.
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

			case 23:			//-- cn_CONNECTPLUS: 다이얼로그 + 앱 실행
				LogUtils.d("connect", "connect-cn_CONNECTPLUS");

				// The dialog is built on the UI thread and skipped if the activity is already
				// finishing. Either button ends the activity.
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
						// The dialog cannot be cancelled and has only one button, so the only way
						// out is to exit.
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

			case 20:			//-- cn_NOTICEPOPUP: 공지사항 화면 만들기
				LogUtils.d("connect", "connect-cn_NOTICEPOPUP");

				String noTodayString = SettingKeys.getValue(getContext(), "CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
				String urlString = SettingKeys.getValue(getContext(), "CONNECTNOTICE", "CONNECTNOTICE_URL");
				String seqnString = SettingKeys.getValue(getContext(), "CONNECTNOTICE", "CONNECTNOTICE_SEQN");

				// param needs at least three comma-separated fields, or the index lookups throw.
				// For "u,12,3", the URL is "u" and the sequence is "12"+"3" = "123".
				String[] splits = param.split(",");
				String tempString = splits[0];
				String seqnNewString = splits[1] + splits[2];

				// The notice is suppressed only when the URL, the combined sequence and the
				// no-today flag "1" all match the stored values.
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

	// Returns -1 when no wizard exists or the code is empty. Otherwise it returns the new form id
	// from the wizard, always with popup kind -2.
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

	@Override
	public void deleteNotification() {
		NotificationManager mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only notification id 1111, which must match the id used when that notification
		// was posted.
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

	// Storage is saved and the keep-screen-on flag is cleared only while searching with a live
	// wizard. finish runs in every case.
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

	@Override
	public String getDeviceUUID() {
		return (String) configure.OnRecv(117, 0, null);
	}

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

	// This is the window area left visible by system decorations such as the status bar or the
	// soft keyboard.
	public Rect getMainRect() {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}

	@Override
	public int getMainView() {
		return (Integer) viewManager.getListener().OnRecv(9, 0);
	}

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
}
