/*
 * Checks under Robolectric that SettingKeys.setValue stores through SaveKeyStore into
 * user/SAVE_KEY.properties under the resource path, and that loadSettingKey fills defaults only
 * where a value is missing or blank.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resource.SaveKeyStore;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

/** Settings go through SaveKeyStore into the on-disk repository of the resource folder. */
@RunWith(RobolectricTestRunner.class)
public class SettingKeysTest {

    @Test
    public void valueIsKeptOnDiskForANewStore() {
        Context ctx = RuntimeEnvironment.getApplication();
        SettingKeys.setValue(ctx, "HOME", "HOME_INTEREST_GROUPCODE", "07");

        // A fresh SaveKeyStore still reads the value, and the properties file exists on disk.
        assertEquals("07", new SaveKeyStore().getSaveKeyValue(ctx, "HOME", "HOME_INTEREST_GROUPCODE"));
        assertTrue(new File(DeviceUuidStore.getResourceFullPath(ctx), "user/SAVE_KEY.properties").isFile());
    }

    @Test
    public void loadFillsOnlyMissingOrBlankValues() {
        Context ctx = RuntimeEnvironment.getApplication();
        SettingKeys.setValue(ctx, "HOME", "HOME_INTEREST_POS", "3");
        // Two spaces count as blank, so loading replaces this value with the default "00".
        SettingKeys.setValue(ctx, "HOME", "HOME_INTEREST_GROUPCODE", "  ");

        new SettingKeys().loadSettingKey(ctx);

        // A value that was set survives the load untouched.
        assertEquals("3", SettingKeys.getValue(ctx, "HOME", "HOME_INTEREST_POS"));
        assertEquals("00", SettingKeys.getValue(ctx, "HOME", "HOME_INTEREST_GROUPCODE"));
        assertEquals("관심종목1", SettingKeys.getValue(ctx, "HOME", "HOME_INTEREST_NAME"));
        // An unknown group and key read back as an empty string.
        assertEquals("", SettingKeys.getValue(ctx, "NO_GROUP", "NO_KEY"));
    }
}
