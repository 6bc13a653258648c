package kr.co.cyvero.tradingroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import axis.core.view.axForm;
import axis.form.define.AxisForm;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push jobs of the running app: registration after login, a received push shown as its popup. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPushTest {
	private static final long LIMIT = 20000;
	private StartRun run;
	private Application app;

	@Before
	public void setUp() throws Exception {
		run = new StartRun();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/** The label's text in the open popup form, or null when no such popup is open. */
	private String popupText(String form, String label) {
		for (int key = 0; key < 100; key++) {
			axForm f = run.wizard().getForm(key);
			if (f != null && f.getName().equals(form) && !f.isClosed())
				return ((AxisForm) f.getObject(label)).getData();
		}
		return null;
	}

	@Test
	public void registersAfterLoginAndShowsAReceivedPushAsItsPopup() throws Exception {
		run.server.state().user(StartRun.KNOWN_KEY).pushMessages.clear();
		StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
		run.launch(null);
		assertTrue("not registered", StartRun.runUntil(() -> StartRun.screen() == 200
				&& run.server.state().user(StartRun.KNOWN_KEY).pushKey.length() > 0, LIMIT));
		String pushKey = run.server.state().user(StartRun.KNOWN_KEY).pushKey;
		assertEquals(pushKey, app.getSharedPreferences("AXISANYTIME_PUSH_KEY", 0).getString("AXISANYTIME_PUSH_KEY", ""));

		String key = run.server.state().addPushMessage(StartRun.KNOWN_KEY, "100", "시세포착",
				Map.of("code", "005930", "context", "목표가 돌파"));
		app.sendBroadcast(new Intent("axis.anytime.push.RECEIVE").setPackage(app.getPackageName())
				.putExtra("msgType", "1").putExtra("msg", "").putExtra("msgSkey", key));
		assertTrue("no popup", StartRun.runUntil(() -> popupText("TR190100", "lbContext") != null, LIMIT));
		assertEquals("목표가 돌파", popupText("TR190100", "lbContext"));
		assertEquals("삼성전자", popupText("TR190100", "lbName"));
	}
}
