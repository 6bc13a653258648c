/*
 * Checks that PushActivity, started with the key of a message held by the stub server, runs the
 * popup script for that push and then leaves. In the first test the popup's view button starts
 * MainActivity with the code and view and finishes the activity. In the second the close button
 * ends the activity. Before each test the stub servers are started and the login id and device key
 * are stored, so the app finds its user. The servers are stopped after each test.
 */
package kr.co.cyvero.tradingroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.prefs.SettingKeys;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A push opened in PushActivity (as the receivers start it) shows its popup, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
	/**
	 * Must be the same key that is stored in setUp, since each addPushMessage call files its
	 * message under this device.
	 */
	private static final String DEVICE = StartRun.KNOWN_KEY;
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StartRun.startServer();
		app = RuntimeEnvironment.getApplication();
		SettingKeys.setValue(app, "LOGIN", "LOGIN_ID", "demo01");
		DeviceUuidStore.saveUUIDFile(app, DEVICE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Matches whole log messages exactly, so the argument text in a call string must equal what
	 * the script logged.
	 */
	private boolean scriptCalled(String call) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AxisScript"))
			if (item.msg.equals(call)) return true;
		return false;
	}

	@Test
	public void showsThePushAsItsPopupThenOpensMain() throws Exception {
		// The key that is returned is the only link between the test and the message, and it
		// reaches the activity as the msgSkey extra.
		String key = server.state().addPushMessage(DEVICE, "120", "종목알림", Map.of("code", "005930", "context", "신고가 돌파"));
		PushActivity activity = Robolectric.buildActivity(PushActivity.class,
				new Intent(Intent.ACTION_VIEW).setClassName(app, PushActivity.class.getName()).putExtra("msgSkey", key)).setup().get();

		// Polls for at most 15 seconds of wall-clock time, idling the main looper every 10 ms; the
		// assert that follows reports a timeout as a plain false.
		for (long end = System.currentTimeMillis() + 15000; !scriptCalled("TR190120.setContext(신고가 돌파)") && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(scriptCalled("TR190120.setContext(신고가 돌파)"));
		// The message carries only the code, so the name checked here comes from the app's own
		// lookup of that code.
		assertTrue(scriptCalled("TR190120.setName(삼성전자)"));
		assertEquals("1", SettingKeys.getValue(app, "ALRAM", "ALRAM_COUNT"));

		// the popup's view button, as its script calls it
		PushActivity.getPushInterface().getListener().startMainActivityWithIntent("005930", "0300", "", "");
		// Returns the intent that the activity passed to startActivity, which Robolectric records
		// without launching it.
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("005930", main.getStringExtra("PUSH_CODE"));
		assertEquals("0300", main.getStringExtra("PUSH_VIEW"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeInThePopupEndsTheActivity() throws Exception {
		String key = server.state().addPushMessage(DEVICE, "110", "종목알림", Map.of("code", "005930", "context", "거래량 급증"));
		PushActivity activity = Robolectric.buildActivity(PushActivity.class,
				new Intent(Intent.ACTION_VIEW).setClassName(app, PushActivity.class.getName()).putExtra("msgSkey", key)).setup().get();
		// Reads the private wizard field by reflection, walking up the class chain.
		axis.core.define.AxisWizard wizard = (axis.core.define.AxisWizard) StartRun.field(activity, "wizard");
		// Queries the wizard again on each call, because the popup form appears only after
		// loading.
		java.util.function.Supplier<axis.core.view.axForm> popup = () -> StartRun.forms(wizard).stream()
				.filter(f -> f.getName().equals("TR190110") && !f.isClosed()).findFirst().orElse(null);
		assertTrue(StartRun.runUntil(() -> popup.get() != null, 15000));
		StartRun.tap(popup.get().getObject("btClose"), 0.5f);
		assertTrue(activity.isFinishing());
	}
}
