/*
 * Checks that re-arming the background poll from an alarm intent with no extras still queues one
 * unique work item with the full five-minute delay.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.prefs.SettingKeys;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnyTimeWorkSchedulerTest {
	/** A poll re-armed from an alarm that carried no server still waits its 5 minutes (no busy loop). */
	@Test
	public void reArmWithoutServerStillWaitsFiveMinutes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Sets up the test WorkManager before the scheduler looks it up, then switches alarm
		// reception on.
		AnyTimeTestWork.init(app);
		SettingKeys.setValue(app, "ALRAM", "ALRAM_RECV", "Y");

		new AnyTimeWorkScheduler(app, new Intent()).RunWorkManager();

		List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("anytimework").get();
		assertEquals(1, work.size());
		// The delay is read from the stored WorkSpec; five minutes is 300000 ms.
		assertEquals(TimeUnit.MINUTES.toMillis(5), WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
				.getWorkSpec(work.get(0).getId().toString()).initialDelay);
	}
}
