/*
 * Holds a MainListener, the callback set through which code holding the controller reaches the
 * host screen. The interface groups requests for version and permission checks, media and radio
 * playback, code and history lists, billing and voucher purchases, stored key-value data, package
 * launching, orientation and view changes, and push data. The constants give orientation values 0
 * and 1, and bit values 0x01 and 0x02.
 */
package kr.co.cyvero.tradingroom.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;

import app.billing.BillingManager;
import app.billing.VoucherBilling;
import app.session.model.CodeInfo;
import app.session.model.NewKeyStore;

import java.util.ArrayList;

public class MainController {
	/**
	 * Set once by the constructor and never replaced, so getListener returns exactly what was
	 * passed, null included.
	 */
	private MainListener listener = null;

	public MainController(MainListener listener) {
		this.listener = listener;
	}

	public MainListener getListener() {
		return listener;
	}
	
	public final static int mv_ORIENTATION_PORTRAIT = 0;
	public final static int mv_ORIENTATION_LANDSCAPE = 1;
	
	/**
	 * The two values are separate bits, so a combined value of 0x03 would hold both, and each can
	 * be tested with a bitwise and.
	 */
	public final static int mv_STOCK = 0x01;
	public final static int mv_ETF = 0x02;
	
	/**
	 * Each method is a call from shared code back into the host, and the interface declares no
	 * defaults, so an implementer must provide all of them.
	 */
	public interface MainListener {
		public String getRecvVersion();
		public void setRecvVersion(String RecvVersion);
		public void checkPermission();
		public void onWithDraw(String taccode);
		public String getPhoneNumber();
		public void sendAnalytics(String category, String action);
		public void onTrigger(String strTriggerType, String strMsgData);
		public boolean getRadioState();
		public void onRadioPlay(boolean bPlay , String strUrl);
		public void onAudioPlay(int nstate);
		public void showPdfFile(String fileName);
		public ViewGroup getView();
		public NewKeyStore getNewKeyList();
		public ArrayList<CodeInfo> getCodeList(int codeType);
		public CodeInfo getCodeInfo(int codeType, String userID);
		public void clearHisotry(int type);
		public void onSettingAlramRecv();
		public void editHisotry(int viewType, String strTabID, int historyType);
		public String getHistoryLastCodeType(int type);
		public String getUserTempName();
		public void onSettingAlwaysOn();
		public void showLandViedoView(String codeType, String userID, boolean isLand, boolean isChangeUI);
		public String getDeviceUUID();
		public void closeBillingPopup();
		public void onCreateKeyComplete();
		public void setBillingInterface(AxisFormInterface piForm);
		public void exitActivity();
		public boolean isMenuBar(int key);
		public boolean useMenuBar(int key);
		public Object getMenuList(String key);
		public ArrayList<CodeInfo> getHistroyList(int viewType);
		public void buyingVoucher(String code, String spec);
		/**
		 * Overload of buyingVoucher that takes only the code, without the spec string.
		 */
		public void buyingVoucher(String code);
		public void onDropOut();
		public void ActivityStart(Intent intent);
		public BillingManager getBillingManager();
		public void loadUrl(String url);
		public String getIntLoadData(String strKey, String strDefvalue);
		public void setIntSaveData(String szKey, String szVal);
		public void onPackageRun(String strPackageName, String strClassName, boolean bLogin);
		public boolean onPackageCheck(String strPackageName);
		public void setIgnorePowerOptimization();
		public void showDial(String hintNumber);
		public String showHintNumber();
		public void setOrientationUse(boolean isuse);
		public void setOrientation(Message msg);
		public String getVersion();
		public Rect getShortCutRect();
		public void makeToast(String message);
		public String getPushData(String key);
		public void setPushData(String key, String value);
		public void deleteNotification();
		public void moveMainView(int view);
		public String getAudioList();
		public void showAlarmRecvView();
		public void changeView(int viewType);
		public int getMainView();
		public Rect getFrameRect();
		public void onAnyTimeSend(int what, String key, String loginID);
		public boolean isMainFinishing();
		public VoucherBilling getVoucherBilling();
		public boolean isBatteryOptimization();
		public void dispatchPurchaseDataList(byte[] bytes);
		/**
		 * requestPurchaseDataList has two forms: this one takes a wizard and reports a boolean,
		 * and the next takes nothing and returns nothing.
		 */
		public boolean requestPurchaseDataList(piAxisWizard wiz);
		public void requestPurchaseDataList();
		public void requestInAppPurchaseList();
	}
}
