/*
 * Keeps saved key values in an axRepository opened at the device resource path, under the SAVE_KEY
 * section, through one lazily created shared instance.
 */
package app.resource;

import android.content.Context;

import axis.common.util.axRepository;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

public class SaveKeyStore {
	private static SaveKeyStore instance;

	public static SaveKeyStore getInstance() {
		if (instance == null) {
			instance = new SaveKeyStore();
		}
		
		return instance;
	}
	
	public String getSaveKeyValue(Context ctx, String key, String value) {
		String ret = "";
		ret = axRepository.getInstance(DeviceUuidStore.getResourcePath(ctx)).getValue("SAVE_KEY", key, value);
		
		// A missing value is returned as an empty string, never null.
		if( ret == null ) ret = "";

		return ret;
	}

	public void setSaveKeyValue(Context ctx, String key, String value) {
		// Passes an empty string in the slot that the other overload fills with key.
		axRepository.getInstance(DeviceUuidStore.getResourcePath(ctx)).setValue("SAVE_KEY", "", key, value);
	}

	public void setSaveKeyValue(Context ctx, String key, String childKey, String value) {
		axRepository.getInstance(DeviceUuidStore.getResourcePath(ctx)).setValue("SAVE_KEY", key, childKey, value);
	}
}
