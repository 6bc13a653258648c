package kr.co.cyvero.tradingroom.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;

import axis.anytime.piAxisAnyTime;
import axis.common.AxisColor;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;

import app.resource.LoadingDialog;
import app.resource.LogUtils;
import app.session.SessionManager;
import app.billing.sync.ConnectFlow;
import app.billing.sync.ConnectManager;
import app.billing.sync.PurchaseDataSender;
import app.menu.MenuBarController;
import app.screen.ScreenHost;
import app.prefs.SettingKeys;
import kr.co.cyvero.tradingroom.external.Analytics;
import kr.co.cyvero.tradingroom.external.ExternalBridge;
import kr.co.cyvero.tradingroom.external.WorkManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Main screen of the app. Hosts the wizard forms and handles the radio and
 * video prompts, permission results, lifecycle callbacks, settings flags,
 * menu bar updates, wizard notices and the version-check dialogs.
 */
@SuppressLint({ "UseSparseArrays", "NewApi" })
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainController.MainListener, ScreenHost.ViewService, ConnectManager.ConnectCallback, ExternalBridge.ExternalCallback, piAxisAnyTime.OnAnyTimeEventListener
{
	// These collaborators are static, so every instance of this activity shares them and they
	// outlive a recreated activity; the fields below them belong to one instance.
	private static ConnectManager billingCore;
	private static ConnectFlow auxHandler;
	private static SessionManager configure;
	private static ExternalBridge externalBridgeHolder;
	private static WorkManager external;
	private static ScreenHost viewManager;
	private static MenuBarController extraHandler;
	private static SettingKeys settingStore;
	private static AxisFormInterface formInterface;
	private static MainController viewController;
	private Intent intent;
	private piAxisWizard wizard;
	private final int baseOffset;
	private int currentFormId;
	private LoadingDialog progressDialog;
	private int pendingCount;
	private ArrayList<Object> pendingList;
	private AlertDialog exitDialog;
	private boolean isActive;
	private Message pendingMessage;
	private String recvVersion;
	private boolean versionChanged;
	private PurchaseDataSender purchaseSender;
	private boolean isSearching;
	private Analytics analytics;
	private int backState;
	@SuppressLint("HandlerLeak")
	public Handler mmHandler;

	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with setRts(true) in onResume, so the wizard is told when the screen leaves or
		// returns to the foreground.
		setRts(false);
	}

	@Override
	public void onRadioPlay(final boolean isPlaying, final String url)
	{
		LogUtils.d("main", "onRadioPlay[" + isPlaying + "][" + url + "]");

		// Starting playback needs confirmation in a non-cancelable dialog. Stopping is forwarded
		// at once. Declining leaves the form's radio state untouched.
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

	public void onReconnect(final int resultCode, final Message msg)
	{
		if(resultCode == 2 || resultCode == 23 || resultCode == 1 || resultCode == 24)
		{
			// Every path hides the progress dialog before anything else. A resultCode of zero or
			// below does nothing more.
			hideProgressDialog();
			billingCore.getListener().OnRecv(51, 0, msg);
		}
		else
		{
			hideProgressDialog();

			if(resultCode == 22)
			{
				billingCore.getListener().OnRecv(53, 0, null);
				// Code 22 schedules message 1001 after 5000 ms; any other positive code not listed
				// above schedules it after 1000 ms.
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

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		switch(requestCode)
		{
			case 1001:
			{
				// An empty result array means the request was interrupted, and nothing happens.
				// For 1001 every permission must be granted, otherwise the activity finishes.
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
				// Only the first result is checked because reqVoicePermission requests a single
				// permission with this code.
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
		isActive = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A pending message is replayed only when isActive is true, which onRestart sets and
		// onStop clears, so replay happens only when returning from the stopped state.
		if(isActive && auxHandler != null && pendingMessage != null)
		{
			switch(pendingMessage.what)
			{
				case 2:
				case 23:
				case 24:
					// For these three message kinds the progress dialog is shown first and the
					// method returns early, so setRts(true) and refreshView are skipped on this
					// resume. The message is recycled after dispatch and must not be touched
					// afterwards.
					showProgressDialog();
					dispatchMessage(pendingMessage);
					pendingMessage.recycle();
					pendingMessage = null;
					return;
				default:
					// Any other pending message kind is dropped without being dispatched.
					pendingMessage.recycle();
					pendingMessage = null;
			}
		}
		setRts(true);
		refreshView();
	}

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

	@Override
	public void onSettingAlwaysOn()
	{
		String alwaysOn = SettingKeys.getValue(getContext(), "SETTING", "SETTING_ALWAYS_ON");
		LogUtils.d("main", "onSettingAlwaysOn[" + alwaysOn + "]");
		System.out.println("onSettingAlwaysOn[" + alwaysOn + "]");
		// Only the exact value "Y" keeps the screen on. Any other value clears the flag.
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
		isActive = false;
	}

	@Override
	public void onTrigger(final String param, final String data)
	{
		wizard.trigger(currentFormId, param, data);
	}

	@Override
	public void onWithDraw(String strFrom){
		// Teardown order: stop background work, delete the user folder, reset the settings, blank
		// the push key and version, clear the interest list, then exit.
		if(external != null)
			external.StopWorkManager(intent);
		// Remove the stored user data
		deleteRecursively(DeviceUuidStore.getStrResourcePath() + "User");
		if(settingStore != null) settingStore.initSettingKey(getContext());
		setStringSaveData("AXISANYTIME_PUSH_KEY", "");
		setStringSaveData("AXISANYTIME_PUSH_VERSION", "");
		InterestView.clear();
		exitActivity();
	}

	public void onWizardNotice(String type)
	{
		if(type == null || type.trim().length() < 1)
			return;
		// The notice is tab separated: key, action, then an optional value and an optional time.
		// For example "WMSG\tHi\tK1\t0930" gives key WMSG, action "Hi", value "K1" and time
		// "0930". Fewer than two fields, or a blank key or action, is ignored.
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
		// The key is compared after trimming, but the action is used as given. Keys other than
		// WOUT and WMSG are ignored.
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
			// Opens form TR170004 as a popup and hands it the message, key and time, which are
			// empty strings when absent.
			int newIdx = createPopup("TR170004", getRectInfo(3), -2);
			wizard.trigger(newIdx, "setMessage", pushFormAction);
			wizard.trigger(newIdx, "setKey", pushFormValue);
			wizard.trigger(newIdx, "setTime", pushFormTime);
		}
	}

	public void paletteSetting()
	{
		AxisColor.loadPalette(getContext(), DeviceUuidStore.getResourcePath(getContext()), "PALETTE.INI", "White");
	}

	@Override
	public void refreshView()
	{
		if(viewManager == null || viewManager.getListener() == null)
			return;
		// The listener must return the form id as a decimal string, otherwise parseInt throws.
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
		// The wizard argument is not used; the request always goes through this activity's own
		// wizard.
		if(PurchaseDataSender.USE_BILLING_LIB_3)
			return purchaseSender.requestPurchaseDataListV3(this.wizard);
		else
			return purchaseSender.requestPurchaseDataList(this.wizard);
	}

	@Override
	public void saveVersion()
	{
		// Writes fixed version and flag values, without regard to recvVersion.
		axStorage.setValue("RM_DIR_VER", "020011", false);
		axStorage.setValue("RM_DIR_FLAG", "0", false);
	}

	/*
	 * Sends a usage event to analytics.
	 */
	@Override
	public void sendAnalytics(String strBuyCode, String strTRCode){
		if(analytics != null)
			analytics.sendEvent(strBuyCode, strTRCode);

	}

	@Override
	public void setBillingInterface(AxisFormInterface form)
	{
		formInterface = form;
	}

	@Override
	public void setIgnorePowerOptimization()
	{
		// The battery optimization query and request exist only from API 23, and the system prompt
		// is shown only when the app is not yet exempt.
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

	@Override
	public void setIntSaveData(String tag, String data)
	{
		// Each tag gets its own preferences file named after the tag, with the value stored under
		// that same key. commit is synchronous and its result is logged.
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

	@Override
	public void setOrientation(Message msg)
	{
		// Only 0 (portrait) and 1 (landscape) change the orientation. Other values are ignored.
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

	@Override
	public void setPushData(String pushKey, String pushData)
	{
		// Key and data are joined with a tab, the same separator that onWizardNotice splits on.
		wizard.navigateAxis(2, 9, pushKey + "\t" + pushData, 0, 0);
	}

	@Override
	public void setRecvVersion(String recvVersion)
	{
		this.recvVersion = recvVersion;
	}

	public void setRts(boolean rts)
	{

		LogUtils.d("main", "setRts " + rts);
		if(wizard != null)
			wizard.navigateAxis(2, 11, null, 0, rts ? 1 : 0);
	}

	public void setStringSaveData(String key, String data)
	{
		SharedPreferences pref = getSharedPreferences(key, Context.MODE_PRIVATE);
		if(pref == null)
			return;
		SharedPreferences.Editor editor = pref.edit();
		if(editor == null)
			return;
		editor.putString(key, data);
		// commit blocks until written. Clearing a value writes an empty string rather than
		// removing the key.
		editor.commit();
	}

	@Override
	public void setVersionChanged(boolean changed)
	{
		versionChanged = changed;
	}

	@Override
	public void showAlarmRecvView()
	{
		String settingAlramRecv = SettingKeys.getValue(getContext(), "ALRAM", "ALRAM_RECV");

		// The prompt is skipped when alarm receipt is already "Y". A missing value still shows it.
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

	@Override
	public void showDial(String tel)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + tel));
		startActivity(intent);
	}

	public void showExitDialog()
	{
		// A backState of -1 means the exit form has not been created yet. The first call creates
		// and attaches TR170003 and stores its view id, and later calls go to checkExitActivity.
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

		// pendingList is reused and holds video url, image url and live flag in that order. Null
		// urls stay null. On mobile the same list object is sent when the user confirms, so a
		// second call before then replaces its contents.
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

	public void showNotConnectDialog()
	{
		// Any earlier dialog is dismissed first, so only one is shown. Confirming always exits.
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

	@Override
	public void showPdfFile(String resourceName)
	{
		try
		{
			// The file is opened from the resource folder under "tab" by a file URI. Any exception
			// from starting the viewer is printed and swallowed.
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

	public void showProgressDialog()
	{
		// Created lazily. pendingCount grows only when the dialog is actually shown, not when it
		// is already visible.
		if(progressDialog == null)
			progressDialog = new LoadingDialog(this);
		if(progressDialog == null || progressDialog.isShowing())
			return;
		++pendingCount;
		progressDialog.show();
	}

	@Override
	public void updateMenuBar(int selectedMenu, int menuType)
	{
		// The wizard is notified only when the menu bar controller reports an update. The menu
		// index is sent as a decimal string.
		if(extraHandler == null || !extraHandler.updateMenuBar(selectedMenu, menuType))
			return;
		if(wizard != null)
			wizard.trigger(extraHandler.getMenuKey(), "updateMenuBar", String.format("%d", selectedMenu));
	}

	@Override
	public boolean useMenuBar(int formId)
	{
		// getMenuInfo returns an Object that is unboxed here, so it must hold a Boolean.
		return (boolean)getMenuInfo(19, formId);
	}

	@Override
	public void versionCheck(int error)
	{
		AlertDialog.Builder builder = null;

		// 98 offers an update or continuing with the next step, 99 offers only the update, and 100
		// only exits. Any other code shows nothing. The update button opens the URL from configure
		// and then exits.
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
