package kr.co.cyvero.tradingroom.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.prefs.SettingKeys;
import app.session.model.ServerConfig;

import java.util.List;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** After boot the background poll is queued with WorkManager, only while alarm reception is on. */
@RunWith(RobolectricTestRunner.class)
public class AxisBootReceiverTest {
	private static final String DEVICE = "00000000-0000-4000-8000-000000000001";
	private Application app;

	@Before
	public void setUp() {
		System.setProperty(ServerConfig.HOST_SETTING, "127.0.0.1");
		app = RuntimeEnvironment.getApplication();
		AnyTimeTestWork.init(app);
		SettingKeys.setValue(app, "LOGIN", "LOGIN_ID", "demo01");
		DeviceUuidStore.saveUUIDFile(app, DEVICE);
	}

	private List<WorkInfo> boot() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		return WorkManager.getInstance(app).getWorkInfosForUniqueWork("anytimework").get();
	}

	@Test
	public void bootQueuesThePollOnlyWhileReceptionIsOn() throws Exception {
		SettingKeys.setValue(app, "ALRAM", "ALRAM_RECV", "N");
		assertTrue(boot().isEmpty());

		SettingKeys.setValue(app, "ALRAM", "ALRAM_RECV", "Y");
		List<WorkInfo> work = boot();
		assertEquals(1, work.size());
		assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
		assertTrue(work.get(0).getTags().contains("start"));

	}
}
