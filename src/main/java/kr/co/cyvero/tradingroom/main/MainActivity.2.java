package kr.co.cyvero.tradingroom.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import app.session.SessionManager;
import app.session.model.PagedMessageList;
import app.billing.sync.ConnectFlow;
import app.billing.sync.ConnectManager;
import app.menu.MenuBarController;
import app.screen.ScreenHost;
import app.screen.ScreenNavigator;

import java.io.File;
import java.util.ArrayList;

import kr.co.cyvero.tradingroom.external.ExternalBridge;
import kr.co.cyvero.tradingroom.external.WorkManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen that receives wizard, billing, external-bridge and push ("any time") events. It
 * turns push payloads into popups, list refreshes and order packets.
 */
@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends Activity
implements	piAxisWizard.OnWizardEventListener,
				 MainController.MainListener,
					 ScreenHost.ViewService,
				 ConnectManager.ConnectCallback,
			ExternalBridge.ExternalCallback,
				piAxisAnyTime.OnAnyTimeEventListener
{

	// These collaborators are static, so every instance shares them. The static getters below
	// return whatever was last stored here.
	private static ConnectManager		billingCore;

	private static ScreenHost			viewManager;

	private static ExternalBridge      externalBridgeHolder;
 
	private static MainController		viewController;

	private static SessionManager				configure;

	private static ConnectFlow						auxHandler;

	private static ScreenNavigator					screenNavigator;

	 private static WorkManager						external;

	private static MenuBarController					extraHandler;


	 private String		pushSearchKey;
	 private String		pushLinkUrl;
	 // Compared with the incoming message's what code in handlePushMessage, then reset to 0 after
	 // each push.
	 private int anyTimeSendType;
	 private String		gridJson;
	 private int				gridIndex;

		
	private piAxisWizard			wizard;
	private int currentFormId;

	// Builds a popup form from a push payload's JSON, choosing the form by "msgGubn". A null or
	// blank payload, or an unknown type, creates no popup. Malformed JSON is only logged. The
	// progress dialog shown here is left open; handlePushMessage hides it afterwards.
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
					String str = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
					// A four-character time is split as HHMM, so "0930" becomes "09:30 현재". Any
					// other length is shown as given, followed by " 현재".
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
						// Nothing follows the type chain, so this return ends the method just as
						// falling through would.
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
						// Only types 310 and 340 put a time after the name. Types 320 and 330 pass
						// the bare "hnam" value to setTime.
						String str;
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
	// processSearchKeys.
	private void handleProgressMessage(Message message) {
		hideProgressDialog();
		setGridData((String) message.obj);
	}

	// Removes children first, because delete() only removes an empty directory. Results from child
	// deletions are ignored. Returns false if the path no longer exists, otherwise the result of
	// deleting it. If file.list() returns null on a read error, the loop throws.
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

	// If the body is not JSON or lacks "PushData", the error is only logged. The form event,
	// dialog hiding and search-key processing still run.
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
		// The push is passed to the external listener (code 35), and the alarm count is refreshed,
		// only when its what code differs from the pending send type.
		if (i != i2) {
			this.externalBridgeHolder.getListener().OnRecv(35, data);
			this.wizard.trigger(this.currentFormId, "refreshAlarmCount", "");
		}
		// The reset means the next push is always forwarded unless a new send type is set first.
		this.anyTimeSendType = 0;
		hideProgressDialog();
		bringTaskToFront();
		processSearchKeys();
	}

	// Expects three tab-separated fields: label, current and total. For example, "Load\t3\t4"
	// shows "Load[3/4]75%". Fewer than three fields, or non-numeric counts, throw.
	private void showProgressText(String message) {
		ArrayList arrayList = new ArrayList();
		splitBytes(message.getBytes(), arrayList, '\t');
		// A total of zero makes the ratio infinite or NaN, so the percentage comes out as -1 or 0
		// after the int cast.
		String msg = String.valueOf((int) Math.round((Double.parseDouble((String) arrayList.get(1)) / Double.parseDouble((String) arrayList.get(2))) * 100.0)) + "%";
		String str = (String) arrayList.get(0) + "[" + ((String) arrayList.get(1)) + "/" + ((String) arrayList.get(2)) + "]" + msg;
		if (this.wizard != null) {
			this.wizard.trigger(this.currentFormId, "onMessageEvent", str);
		}
	}

	private void handlePushList(Message message) {
		hideProgressDialog();
		// The list is stored before the form is notified, so the form reads the new page when it
		// handles "whatPushList".
		PagedMessageList.getInstance().set((String) message.obj);
		this.wizard.trigger(this.currentFormId, "onAnyTime", "whatPushList");
	}
	
	// Blank or null search keys send nothing. Otherwise the key is registered under the device
	// UUID with send type 6.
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

		// temp is reused. Each branch first stores the app code in it, then overwrites it with the
		// one-character screen type, which is appended at the end. Reordering these assignments
		// would put the wrong field into the packet.
		StringBuffer buff = new StringBuffer();
		String orderCode = getPushData("ORDER_CODE").trim();
        String temp;
		// Each package reads its tab from its own push key and maps its own values to 2, 1 or 0.
		// The same raw value can mean opposite screen types in different branches.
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
			// This branch appends an app code only for these two packages. For any other package,
			// the packet starts directly with the order code.
			if (packageId.equals("kr.co.cyvero.StockWinShinhan")) {
				temp = ObjectUtils.convertStringToNString("2", 4, true);
	            buff.append(temp);
			} else if (packageId.equals("com.yuanta.tradarm")) {
				temp = ObjectUtils.convertStringToNString("5", 4, true);
	            buff.append(temp);
			}
			buff.append(ObjectUtils.convertStringToNString(orderCode,6,true));
			
			String orderTab = getPushData("ORDER_VIEW_TAB");
			// Only this branch trims the tab value before comparing it.
			if (orderTab.trim().equals("1")) {
                temp = ObjectUtils.convertStringToNString("2", 1, true);
			} else if (orderTab.trim().equals("2")) {
                temp = ObjectUtils.convertStringToNString("1", 1, true);
			} else {
                temp = ObjectUtils.convertStringToNString("0", 1, true);
			}
		}
		
		buff.append(temp);
		// The UUID is fixed at 36 characters. The whole packet is 4 + 6 + 1 + 36 = 47 characters
		// when every field is present.
		buff.append(ObjectUtils.convertStringToNString(getDeviceUUID(), 36,true));
		// The length passed is the character count, which matches the byte array only while every
		// field is single-byte.
		wizard.sendPacket("PITRRDER", 5, buff.toString().getBytes(), buff.toString().length(), 0, 0);
	}
	
	// Clears the previous grid first. An empty input, a missing or null "gridData" field, or a
	// parse error therefore leaves no grid. The payload is kept only when "gridData" is present,
	// and search keys are then processed from index 0.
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
			processSearchKeys();
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Shared accessor for the static session manager. It returns null until a value is stored.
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
		return screenNavigator;
	}


	public static ScreenHost getScreenInterface() {
		return viewManager;
	}

}
