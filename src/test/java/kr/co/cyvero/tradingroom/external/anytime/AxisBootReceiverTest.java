/*
 * Sends the boot broadcast with alarm reception off and then on, and checks that only the second
 * broadcast queues the unique poll work. It then builds and runs that work's worker by hand, the
 * way WorkManager would, and reads the alarm the worker arms. The setup puts the server host, the
 * login ID and the device key where the app reads them, so the alarm's extras can be compared with
 * them.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import app.prefs.SettingKeys;
import app.session.model.ServerConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.StartRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** After boot the background poll is queued with WorkManager, only while alarm reception is on. */
@RunWith(RobolectricTestRunner.class)
public class AxisBootReceiverTest {
	private static final String DEVICE = StartRun.KNOWN_KEY;
	private Application app;

	@Before
	public void setUp() {
		// This system property points the app's server host at loopback.
		System.setProperty(ServerConfig.HOST_SETTING, "127.0.0.1");
		app = RuntimeEnvironment.getApplication();
		AnyTimeTestWork.init(app);
		SettingKeys.setValue(app, "LOGIN", "LOGIN_ID", "demo01");
		DeviceUuidStore.saveUUIDFile(app, DEVICE);
	}

	private List<WorkInfo> boot() throws Exception {
		// setPackage makes the broadcast explicit to this app, and idling the main looper delivers
		// it to the receiver before the queued work is read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		return WorkManager.getInstance(app).getWorkInfosForUniqueWork("anytimework").get();
	}

	@Test
	public void bootQueuesThePollOnlyWhileReceptionIsOnAndItsWorkArmsThePollAlarm() throws Exception {
		SettingKeys.setValue(app, "ALRAM", "ALRAM_RECV", "N");
		// With reception off, the boot leaves no work at all.
		assertTrue(boot().isEmpty());

		SettingKeys.setValue(app, "ALRAM", "ALRAM_RECV", "Y");
		List<WorkInfo> work = boot();
		assertEquals(1, work.size());
		assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
		assertTrue(work.get(0).getTags().contains("start"));

		// when the 5 minutes are over WorkManager builds the worker with its default factory and runs it
		WorkInfo info = work.get(0);
		WorkManagerImpl wm = WorkManagerImpl.getInstance(app);
		WorkSpec spec = wm.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString());
		assertEquals(TimeUnit.MINUTES.toMillis(5), spec.initialDelay);
		// The parameters mirror what WorkManager passes: the stored input and tags, run attempt 0
		// and the same executors, so the worker sees the data the boot stored.
		WorkerParameters params = new WorkerParameters(info.getId(), spec.input, info.getTags(), new WorkerParameters.RuntimeExtras(),
				0, Runnable::run, wm.getWorkTaskExecutor(), WorkerFactory.getDefaultWorkerFactory(), null, null);
		// Creating the worker from the WorkSpec's class name checks that the queued work names a
		// class the default factory can build.
		Worker worker = (Worker) WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, spec.workerClassName, params);
		assertEquals(ListenableWorker.Result.success(), worker.doWork());

		// ... which arms the poll alarm with the boot's server and user
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm's PendingIntent is unwrapped to the Intent it will deliver. It must target the
		// poll receiver and carry the server from the setup property, the saved login ID and the
		// device key.
		Intent poll = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AxisServiceAlarm.class.getName(), poll.getComponent().getClassName());
		assertEquals("127.0.0.1", poll.getStringExtra("ip"));
		assertEquals("15801", poll.getStringExtra("port"));
		assertEquals("demo01", poll.getStringExtra("userID"));
		assertEquals(DEVICE, poll.getStringExtra("uniqueUserID"));

	}
}
