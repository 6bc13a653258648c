/*
 * Writes default user settings into the SaveKeyStore singleton, grouped under section keys such as
 * LOGIN, HOME, ALRAM, ORDER and SETTING, each holding named string values. initSettingKey
 * overwrites every key it lists with its default. loadSettingKey keeps any stored value that is
 * not blank and writes its default only where the stored value is null or blank. The static
 * getValue and setValue pass straight through to SaveKeyStore and need no instance.
 */
package app.prefs;

import android.content.Context;

import app.resource.SaveKeyStore;

// 세팅키 관리
public class SettingKeys {

	//------------------------------------------------------------------------------
	
	public SettingKeys(){
		  
	}
	  
		 
	//------------------------------------------------------------------------------
	
	// 세팅 값 확인후 없으면 추기화
	private void setValueIfEmpty(Context context, String skey, String nkey, String value) {
		// Reads through the same store that setValue writes, so a value saved earlier by either
		// method is what this check sees.
		String data = getValue(context, skey, nkey);
		  
		// Whitespace counts as empty: a stored value of two spaces trims to length 0 and is
		// replaced, while a stored "0" or "N" is kept.
		if ((data == null) || (data.trim().length() < 1)) {
			setValue(context, skey, nkey, value);
		} 
	}
	  
	//------------------------------------------------------------------------------
	  
	// 키값 정보 취득
	public static String getValue(Context context, String skey, String key) {
		// The section key skey and the item key together address one stored string; the result is
		// whatever SaveKeyStore returns for that pair.
		return SaveKeyStore.getInstance().getSaveKeyValue(context, skey, key);
		  
	}    
	  
	// 키값 정보 저장
	public static void setValue(Context context, String skey, String key, String values) {
		SaveKeyStore.getInstance().setSaveKeyValue(context, skey, key, values);
	}       
	  
	//------------------------------------------------------------------------------
	  
	// 세팅키 배포 초기화
	public void initSettingKey(Context context) {
		  
		//----------------------------------------------------------------------
		  
		// 사용자 기본 설정값
		setValue(context, "LOGIN", "LOGIN_NAME", "");
		// These writes are unconditional, so calling initSettingKey replaces any saved value for
		// each key in this method, the login fields included.
		setValue(context, "LOGIN", "LOGIN_ID", "");		
		setValue(context, "LOGIN", "LOGIN_ID_NO", "");
		  
		//----------------------------------------------------------------------
		  
		// 홈 기본 설정값
		setValue(context, "HOME", "HOME_VIEW", "Y,N,Y,Y,Y");
		setValue(context, "HOME", "HOME_INTEREST_GROUPCODE", "00"); 	  
		setValue(context, "HOME", "HOME_INTEREST_POS", "99");
		setValue(context, "HOME", "HOME_INTEREST_NAME", "관심종목1");		  
	  
		// Because loadSettingKey only fills blank keys, the defaults written here are the ones a
		// later load keeps. For example, KEY_HOME_JISU3 stored as "101" is non-blank, so
		// loadSettingKey leaves it and never applies its own default for that key.
		setValue(context, "HOME", "KEY_HOME_JISU1", "1");
		setValue(context, "HOME", "KEY_HOME_JISU2", "201");
		setValue(context, "HOME", "KEY_HOME_JISU3", "101");
		setValue(context, "HOME", "KEY_HOME_JISU4", "1009");
		setValue(context, "HOME", "KEY_HOME_JISU5", "701");
		setValue(context, "HOME", "KEY_HOME_JISU6", "USDKRW");
		
		setValue(context, "HOME", "KEY_HOME_GLOBAL_JISU1", "NAS@IXIC");
		setValue(context, "HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXF");
		setValue(context, "HOME", "KEY_HOME_GLOBAL_JISU3", "CME@SP");
		setValue(context, "HOME", "KEY_HOME_GLOBAL_JISU4", "CME@ND");
		setValue(context, "HOME", "KEY_HOME_GLOBAL_JISU5", "USI@SOXX");
		setValue(context, "HOME", "KEY_HOME_GLOBAL_JISU6", "USI@SOXX");
		
		// The KEY_HOME_MARKET keys are written only by initSettingKey; loadSettingKey does not
		// fill them.
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU1", "NAS@IXIC");
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU2", "NAS@IXF");
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU3", "CME@SP");
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU4", "CME@ND");
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU5", "USI@SOXX");
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU6", "USI@SOXX");
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU7", "USI@SOXX");
		setValue(context, "HOME", "KEY_HOME_MARKET_JISU8", "USI@SOXX");
		  

		//----------------------------------------------------------------------
		  
		// 알람 기본 설정값
		setValue(context, "ALRAM", "ALRAM_RECV", "Y");
		setValue(context, "ALRAM", "ALRAM_SET", "1");
		setValue(context, "ALRAM", "ALRAM_MUSIC", "0");
		setValue(context, "ALRAM", "ALRAM_COUNT", "0");
	  
		//----------------------------------------------------------------------
		  
		// 주문 기본 설정값
		setValue(context, "ORDER", "ORDER_STOCK", "100");		  
		setValue(context, "ORDER", "ORDER_LOGIN_TIME", "360");
		  
		//----------------------------------------------------------------------
		  
		// 기본 설정값
		setValue(context, "SETTING", "SETTING_ALWAYS_ON", "Y");
	  
	}  
	  
	  
	//------------------------------------------------------------------------------
	  
	// 값을 읽어서 없으면 세팅
	public void loadSettingKey(Context context) {
		//----------------------------------------------------------------------
		  
		// 사용자 기본 설정값
		setValueIfEmpty(context, "LOGIN", "LOGIN_NAME", "");
		// Same LOGIN keys as initSettingKey, but a login value that is already stored is never
		// overwritten here.
		setValueIfEmpty(context, "LOGIN", "LOGIN_ID", "");		
		setValueIfEmpty(context, "LOGIN", "LOGIN_ID_NO", "");  
	  
		//----------------------------------------------------------------------
		  
		// 홈 기본 설정값
		setValueIfEmpty(context, "HOME", "HOME_VIEW", "Y,N,Y,Y,Y");
		setValueIfEmpty(context, "HOME", "HOME_INTEREST_GROUPCODE", "00");		  
		setValueIfEmpty(context, "HOME", "HOME_INTEREST_POS", "99");
		setValueIfEmpty(context, "HOME", "HOME_INTEREST_NAME", "관심종목1");
		
		// The count and defaults of the KEY_HOME_JISU and KEY_HOME_GLOBAL_JISU keys differ from
		// initSettingKey. Each default below applies only to a key that is still blank, so check
		// both methods when changing one.
		setValueIfEmpty(context, "HOME", "KEY_HOME_JISU1", "1");
		setValueIfEmpty(context, "HOME", "KEY_HOME_JISU2", "201");
		setValueIfEmpty(context, "HOME", "KEY_HOME_JISU3", "NII@NI225");
		setValueIfEmpty(context, "HOME", "KEY_HOME_JISU4", "SHS@000001");
		setValueIfEmpty(context, "HOME", "KEY_HOME_JISU5", "HSI@HSCI");
		
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU1", "DJI@DJI");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXIC");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU3", "SPI@SPX");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU4", "USI@SOXX");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU5", "CME@ES");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU6", "CME@NQ");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU7", "NII@NI225");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU8", "SHS@000001");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU9", "XTR@DAX30");
		setValueIfEmpty(context, "HOME", "KEY_HOME_GLOBAL_JISU10", "DJI@DJI");
		  
		  
		//----------------------------------------------------------------------

		// 알람 기본 설정값
		setValueIfEmpty(context, "ALRAM", "ALRAM_RECV", "Y");
		setValueIfEmpty(context, "ALRAM", "ALRAM_SET", "1");
		setValueIfEmpty(context, "ALRAM", "ALRAM_MUSIC", "0");
		setValueIfEmpty(context, "ALRAM", "ALRAM_COUNT", "0");
	  
		//----------------------------------------------------------------------
		  
		// 주문 기본 설정값
		setValueIfEmpty(context, "ORDER", "ORDER_STOCK", "100");		  
		setValueIfEmpty(context, "ORDER", "ORDER_LOGIN_TIME", "360");
		  
		//----------------------------------------------------------------------
		  
		// 기본 설정값
		setValueIfEmpty(context, "SETTING", "SETTING_ALWAYS_ON", "Y");
		
		//----------------------------------------------------------------------
		// 웹뷰 기본값 설정
		setValueIfEmpty(context, "WEB_VIEW", "WEB_VIEW_ZOOM", "3");
	} 
}
