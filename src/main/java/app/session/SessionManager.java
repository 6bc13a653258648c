/*
 * Holds one session's state and answers requests sent by integer command code. The constructor
 * builds the user settings and server configuration, loads menu forms and entries through
 * MenuLoader, and posts creation of the voice code store to a Handler. LoadData must be called
 * separately to create the code, history and new-key stores. OnRecv is the main entry point: it
 * maps each Commands code to a server setting, a menu form property, a device identifier read from
 * Android system services, or a get or set on UserSettings chosen by cf_DATA_SET or cf_DATA_GET.
 * Unknown codes and set operations return null.
 */
package app.session;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.prefs.SettingKeys;
import app.session.menu.MenuLoader;
import app.session.model.CodeList;
import app.session.model.HistoryList;
import app.session.model.MenuEntry;
import app.session.model.MenuForm;
import app.session.model.NewKeyStore;
import app.session.model.ServerConfig;
import app.session.model.UserSettings;
import app.session.model.VoiceCodeStore;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import java.util.HashMap;

public class SessionManager
{
    /**
     * Used to reach Android system services and SettingKeys storage, and handed to the stores and
     * loaders this class creates.
     */
    private Context                     context         = null;

    private UserSettings                userSettings    = null;
    private ServerConfig                serverConfig    = null;

	private CodeList					codeList		= null;
    private HistoryList                 historyList     = null;

    /**
     * Stays null until the task posted in initialize runs. findVoiceName needs it, so it must not
     * be called before then.
     */
    private VoiceCodeStore              voiceList       = null;
    private NewKeyStore                 newKeyList      = null;

	/**
	 * Filled by MenuLoader in loadMenus. OnRecv looks forms up by the menu number zero-padded to
	 * four digits, so 12 becomes "0012".
	 */
	private HashMap<String,MenuForm>    menuForms       = null;
	private HashMap<String,MenuForm>    landMenuForms   = null;

	/**
	 * Keyed by menu id; getMenuLists reads it.
	 */
	private HashMap<String, MenuEntry>  menuEntries     = null;
	private MenuLoader                  menuLoader      = null;
    
	/**
	 * isSvrTestMode goes only to ServerConfig, which supplies every address, port and sender id
	 * that OnRecv returns.
	 */
	public SessionManager(Context context, boolean isSvrTestMode) {
        this.context = context;
		initialize(isSvrTestMode);
	}

    private void initVoiceList(Context context) { voiceList = new VoiceCodeStore(context);  }
    private void initNewKeyList(Context context) { newKeyList = new NewKeyStore(context);  }
    private void initCodeList(Context context) { codeList = new CodeList(context); }
    private void initHistoryList() { historyList = new HistoryList(this); }

	/**
	 * Returns the entry's sub-lists when it has any, and otherwise its plain menu list. The id
	 * must exist in menuEntries, because the entry is dereferenced without a null check.
	 */
	public Object getMenuLists(String menuId) {
		MenuEntry menu = menuEntries.get(menuId);
		if(menu.m_arrSubLists.size() == 0) return menu.m_arrMenus;
		return menuEntries.get(menuId).m_arrSubLists;
	}

	/**
	 * The settings, the server configuration and the menus are ready when the constructor returns.
	 * The voice store is built later on the Handler's thread.
	 */
	private void initialize(boolean isSvrTestMode)
	{
        userSettings    = new UserSettings();
        serverConfig    = new ServerConfig(isSvrTestMode);
        loadMenus(this.context);

        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        Handler handler0 = new Handler();
        Runnable runnable0 = new Runnable() {
        	@Override
        	public void run() {
                initVoiceList(context);
        	}
        };
        // The 10 ms delay moves voice store creation out of the constructor and into a later pass
        // of the message loop.
        handler0.postDelayed(runnable0, 10);
	}

	private void loadMenus(Context context)
	{
		// Fresh maps are created on each call, so any earlier forms and entries are discarded
		// before MenuLoader fills the new ones.
		menuForms       = new HashMap<String, MenuForm>();
		landMenuForms   = new HashMap<String, MenuForm>();
        menuEntries     = new HashMap<String, MenuEntry>();

		menuLoader      = new MenuLoader(context);
		menuLoader.getMenus(menuForms,landMenuForms,menuEntries);
	}
	
    /**
     * Reads only the telephony line number and skips the stored user phone setting that
     * getPhoneNumber checks first. It returns "" when no line number of at least 9 characters is
     * available.
     */
    private String getPhoneNumber2() {
        String phoneNumber = "";
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telManager != null) {
        	String line1Number = telManager.getLine1Number();
            // The minimum length of 9 also guarantees that substring(0, 2) below cannot run past
            // the end.
            if ((line1Number != null) && (line1Number.length() >= 9)) {
                if ((line1Number.charAt(0) == '+') || (line1Number.charAt(0) == '-')) {
                    line1Number = line1Number.substring(1);
                }
                // A leading 82 is replaced by 0. For example, "+821012345678" loses the '+' and
                // becomes "01012345678"; a number without that prefix is returned unchanged.
                if (line1Number.substring(0, 2).equals("82")) {
                    phoneNumber = "0" + line1Number.substring(2);
                } else {
                    phoneNumber = line1Number;
                }
        	}
        }
    	return phoneNumber;
    }
	
    /**
     * A stored KEY_USER_PHONE of at least 9 characters takes priority. Otherwise the line number
     * is normalized the same way as in getPhoneNumber2.
     */
    private String getPhoneNumber() {
        String userPhone = SettingKeys.getValue(context, "USER_INFO", "KEY_USER_PHONE");
        if( (userPhone != null) && (userPhone.length() >= 9) ) return userPhone;

        String phoneNumber = "";
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telManager != null) {
            String line1Number = null;
            // Any exception from getLine1Number, such as a SecurityException when the permission
            // is missing, leaves line1Number null, so the result is "".
            try {
                line1Number = telManager.getLine1Number();
            } catch (Exception e) {
            }
            if ((line1Number != null) && (line1Number.length() >= 9)) {
                if ((line1Number.charAt(0) == '+') || (line1Number.charAt(0) == '-')) {
                    line1Number = line1Number.substring(1);
                }
                if (line1Number.substring(0, 2).equals("82")) {
                    phoneNumber = "0" + line1Number.substring(2);
                } else {
                    phoneNumber = line1Number;
                }
            }
        }
        return phoneNumber;
    }

    /**
     * Returns the Wi-Fi MAC with the colons removed, so "aa:bb:cc:dd:ee:ff" becomes
     * "aabbccddeeff". It returns "" when there is no WifiManager. If getMacAddress yields null,
     * that null is returned as is.
     */
    private String getMacAddress2() {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if( wifiManager != null ) {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            if( macAddress != null && macAddress.contains(":") ) {
                return macAddress.replaceAll(":","");
            }
        }
        return macAddress;
    }

    /**
     * Gives "" when telephony is unavailable or a SecurityException is thrown. Otherwise it
     * returns whatever getDeviceId returns.
     */
    private String getDeviceId() {
    	String deviceId = "";
        try{
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = (telManager != null) ? telManager.getDeviceId() : "";
        }catch(SecurityException e){
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Returns the name of the first account of type "com.google", or "" if there is none.
     */
    private String getAccountName() {
        String accountName = "";
        AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);
        if( accountManager != null ) {
            Account[] accounts = accountManager.getAccountsByType("com.google");
            if (accounts.length > 0) accountName = accounts[0].name;
            
        }
        return accountName;
    }

    public static String getDeviceUUID(Context context) {
        return DeviceUuidStore.readUUIDFile(context);
    }

    public CodeList getCodeList() { return codeList; }
    public HistoryList getHistoryList() { return historyList; }
    public NewKeyStore getNewKeyList() { return newKeyList; }

    /**
     * Must run before getCodeList, getHistoryList or getNewKeyList return anything other than
     * null, and before cf_HISTORY_ADD is sent. HistoryList is given this manager.
     */
    public void LoadData( ) {
        initCodeList(context);
        initHistoryList();
        initNewKeyList(context);
    }

    /**
     * param carries the string argument for menu lists, history and user-field sets. inputParam is
     * either a menu number or cf_DATA_SET/cf_DATA_GET. Integer and boolean results come back
     * autoboxed.
     */
    public Object OnRecv(int command,int inputParam,Object param) {
        switch (command) {
        case Commands.cf_HISTORY_ADD:
            {
                // param must be a String. After adding, control falls to the final return null.
                historyList.addHistory((String)param);
            }
            break;
        // The IP, port and sender id cases return ServerConfig fields directly, so ports come back
        // as boxed values.
        case Commands.cf_SERVER_IP:   		    return serverConfig.m_strServerIp;
        case Commands.cf_ASSET_IP:   		    return serverConfig.m_strAssetIp;
        case Commands.cf_GLB_IP:  		        return serverConfig.m_strGlbIp;
        case Commands.cf_CLOUD_IP:  		    return serverConfig.m_strCloudIp;
        case Commands.cf_PUSH_IP:   		    return serverConfig.m_strPushIp;

        case Commands.cf_SERVER_PORT: 		    return serverConfig.m_nServerPort;
        case Commands.cf_ASSET_PORT: 		    return serverConfig.m_nAssetPort;
        case Commands.cf_GLB_PORT: 		        return serverConfig.m_nGlbPort;
        case Commands.cf_CLOUD_PORT: 		    return serverConfig.m_nCloudPort;
        case Commands.cf_PUSH_PORT: 		    return serverConfig.m_nPushPort;

        case Commands.cf_SENDER_ID:             return serverConfig.m_strSenderId;
        case Commands.cf_MENU_LIST:             return getMenuLists((String) param);
        case Commands.cf_FORMNAME:           	
                                                {
                                                    // A missing form falls through to break and returns
                                                    // null.
                                                    MenuForm menuForm = menuForms.get(String.format("%04d", inputParam));
                                                    if( menuForm != null) return menuForm.formName;
                                                }
                                                break;
        case Commands.cf_LAND_FORMNAME:       	
                                                {
                                                    // Looks the number up in menuForms, the same map as
                                                    // cf_FORMNAME, and returns that form's landFormName.
                                                    MenuForm menuForm = menuForms.get(String.format("%04d", inputParam));
                                                    if( menuForm != null) return menuForm.landFormName;
                                                }
                                                break;
        case Commands.cf_MENU_HISTROY:       	
                                                {
                                                    MenuForm menuForm = menuForms.get(String.format("%04d", inputParam));
                                                    if( menuForm != null) return menuForm.histroy;
                                                }
                                                // Unlike the form-name cases, a missing form here
                                                // yields false rather than null.
                                                return false;
        case Commands.cf_MENU_USE_MENU_BAR:     
                                                {
                                                    MenuForm menuForm = menuForms.get(String.format("%04d", inputParam));
                                                    if( menuForm != null) return menuForm.useMenuBar;
                                                }
                                                return false;
        case Commands.cf_MENU_IS_MENU_BAR:      
                                                {
                                                    MenuForm menuForm = menuForms.get(String.format("%04d", inputParam));
                                                    // True exactly when menuForms has an entry for this
                                                    // number; the form's contents are not read.
                                                    if( menuForm != null) return true;
                                                }
                                                return false;
        case Commands.cf_DEVICE_PHONE_NUMBER:   return getPhoneNumber();
        case Commands.cf_DEVICE_PHONE_NUMBER2:  return getPhoneNumber2();
        case Commands.cf_DEVICE_MAC_ADDRESS:    return getMacAddress2();
        case Commands.cf_DEVICE_DEVICE_ID:      return getDeviceId();
        case Commands.cf_DEVICE_EMAIL:          return getAccountName();
        case Commands.cf_DEVICE_UUID:           return getDeviceUUID(context);
        case Commands.cf_USER_ID:
                                                // Any inputParam other than cf_DATA_SET or
                                                // cf_DATA_GET does nothing and returns null. The
                                                // same rule holds for the other cf_USER_* cases.
                                                if(inputParam == Commands.cf_DATA_SET) {
                                                    userSettings.setUserId((String) param);
                                                } else if(inputParam == Commands.cf_DATA_GET) {
                                                    return userSettings.getUserId();
                                                }
                                                break;
        case Commands.cf_USER_UUID:
                                                if(inputParam == Commands.cf_DATA_SET) {
                                                    userSettings.setUUID((String) param);
                                                } else if(inputParam == Commands.cf_DATA_GET) {
                                                    // No key check has set it for a new user who agreed to
                                                    // the terms (ConnectFlow's cn_CREATEKEY reads it to log
                                                    // in): the device gets its key now.
                                                    if(userSettings.getUUID() == null || userSettings.getUUID().trim().length() == 0) {
                                                        // A null, empty or whitespace-only UUID counts as
                                                        // missing. The created value is stored, so later
                                                        // reads return that same UUID.
                                                        userSettings.setUUID(DeviceUuidStore.createUUID(context));
                                                    }
                                                    return userSettings.getUUID();
                                                }
                                                break;
        case Commands.cf_USER_TEMP_NAME:
                                                if(inputParam == Commands.cf_DATA_SET) {
                                                    String name = (String)param;
                                                    userSettings.setTempName(name);
                                                    // The name is kept in userSettings and is also
                                                    // written through SettingKeys under
                                                    // "LOGIN"/"LOGIN_NAME".
                                                    SettingKeys.setValue(context, "LOGIN", "LOGIN_NAME", name);
                                                } else if(inputParam == Commands.cf_DATA_GET) {
                                                    return userSettings.getTempName();
                                                }
                                                break;
        case Commands.cf_USER_UPDATE_URL:
                                                if(inputParam == Commands.cf_DATA_SET) {
                                                    userSettings.setUpdateUrl((String) param);
                                                } else if(inputParam == Commands.cf_DATA_GET) {
                                                    return userSettings.getUpdateUrl();
                                                }
                                                break;
        }
        return null;
    }

	/**
	 * Requires the voice store posted in initialize to have been created.
	 */
	public String findVoiceName(String code) {
		return voiceList.findVoice(code);
	}
}
