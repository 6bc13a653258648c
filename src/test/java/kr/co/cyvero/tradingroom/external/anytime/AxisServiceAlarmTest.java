/*
 * Calls the poll receiver directly, with the extras its alarm carries, against a local StubServer
 * at chosen local hours. Inside service hours the poll fetches the day list, starts the main
 * screen and queues the unique work again. Outside them it only arms a wake-up alarm and contacts
 * no server. Setup starts the server and stores the login ID, the reception switch and the device
 * key that the receiver reads.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

import app.prefs.SettingKeys;

import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.StartRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The poll alarm: in service hours it asks for the day list and re-arms, else it sleeps till later. */
@RunWith(RobolectricTestRunner.class)
public class AxisServiceAlarmTest {
	private static final String DEVICE = StartRun.KNOWN_KEY;
	/**
	 * Holds the default time zone from before the test, which tearDown puts back after the tests
	 * set their local hour.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StartRun.startServer();
		app = RuntimeEnvironment.getApplication();
		AnyTimeTestWork.init(app);
		SettingKeys.setValue(app, "LOGIN", "LOGIN_ID", "demo01");
		SettingKeys.setValue(app, "ALRAM", "ALRAM_RECV", "Y");
		DeviceUuidStore.saveUUIDFile(app, DEVICE);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		server.stop();
	}

	/** The alarm's broadcast, delivered as Android does: to a new receiver instance. */
	private void alarm() {
		// Each call uses a fresh receiver instance, as Android gives one per broadcast, so no
		// state carries over between polls.
		new AxisServiceAlarm().onReceive(app, new Intent(app, AxisServiceAlarm.class).putExtra("ip", "127.0.0.1")
				.putExtra("port", "15801").putExtra("userID", "demo01").putExtra("uniqueUserID", DEVICE));
		// Idling runs anything the receiver posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pollInServiceHoursFindsMessagesOpensMainAndReArms() throws Exception {
		StartRun.localHour(12);
		// One waiting message for this device gives the poll something to find.
		server.state().addPushMessage(DEVICE, "100", "시세포착", Map.of("code", "005930", "context", "돌파"));
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainActivity.class);
		// Makes the activity manager report MainActivity as the top task during the poll.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

		alarm();

		Intent started = null;
		// The start can come some time after the call returns, so the test waits up to ten
		// seconds, idling the looper on each turn.
		for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			started = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("nothing started", started);
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The main screen is started with the search key extra set to LOOP, and the unique poll
		// work is queued again.
		assertEquals("LOOP", started.getStringExtra("PUSH_SEARCH_KEY"));
		assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("anytimework").get().size());
	}

	@Test
	public void outsideServiceHoursOnlySetsTheWakeUpAlarm() throws Exception {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		StartRun.localHour(22);
		long before = System.currentTimeMillis();
		alarm();
		ShadowAlarmManager.ScheduledAlarm later = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmRecever.class.getName(), shadowOf(later.operation).getSavedIntent().getComponent().getClassName());
		// At this hour the wake-up must be 1,980,000 to 1,990,000 ms ahead: 33 minutes, within a
		// 10-second window.
		assertTrue(later.triggerAtTime >= before + 1980000 && later.triggerAtTime < before + 1990000);

		// the hour before opening wakes up sooner
		StartRun.localHour(7);
		before = System.currentTimeMillis();
		alarm();
		later = shadowOf(am).getNextScheduledAlarm();
		// Here the window is 1,380,000 to 1,390,000 ms, which is 23 minutes, ten minutes sooner
		// than at hour 22.
		assertTrue(later.triggerAtTime >= before + 1380000 && later.triggerAtTime < before + 1390000);

		// Neither call queued the poll work or sent the day-list TR to the server.
		assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("anytimework").get().isEmpty());
		assertFalse(server.state().requestLog().toString().contains("PIXODPSH"));
	}
}
