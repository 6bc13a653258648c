package kr.co.cyvero.tradingroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.prefs.SettingKeys;
import app.session.model.PagedMessageList;

import axis.core.view.axForm;
import axis.form.define.AxisForm;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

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
		axForm f = run.form(form);
		return f == null ? null : ((AxisForm) f.getObject(label)).getData();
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
				Map.of("code", "005930", "context", "목표가 돌파", "curr", "-71200", "diff", "5300", "rate", "-0.42"));
		app.sendBroadcast(new Intent("axis.anytime.push.RECEIVE").setPackage(app.getPackageName())
				.putExtra("msgType", "1").putExtra("msg", "").putExtra("msgSkey", key));
		assertTrue("no popup", StartRun.runUntil(() -> popupText("TR190100", "lbContext") != null, LIMIT));
		assertEquals("목표가 돌파", popupText("TR190100", "lbContext"));
		assertEquals("삼성전자", popupText("TR190100", "lbName"));
		// price, change and rate as the lists show them: the sign as mark and colour, the time as HH:MM
		int down = (int) axis.common.AxisColor.getColor(6);
		axForm popup = run.form("TR190100");
		String[][] shown = {{"lbCurr", "71,200"}, {"lbDiff", "▼300"}, {"lbRate", "-0.42%"}};
		for (String[] s : shown) {
			AxisForm output = (AxisForm) popup.getObject(s[0]);
			assertEquals(s[1], ((axis.form.objects.base.axBaseForm) output).lu_gettext());
			assertEquals(down, (int) output.getTextColor());
		}
		assertTrue(popupText("TR190100", "lbTime").matches("\\d\\d:\\d\\d 현재"));
	}

	/** True once the script stand-in got onAnyTime(event) for a form. */
	private static boolean formGot(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AxisScript"))
			if (item.msg.endsWith(".onAnyTime(" + event + ")"))
				return true;
		return false;
	}

	@Test
	public void pushListFillsThePagesAndDeleteAndErrorReachTheCurrentForm() throws Exception {
		run.server.state().user(StartRun.KNOWN_KEY).pushMessages.clear();
		String key = run.server.state().addPushMessage(StartRun.KNOWN_KEY, "300", "공지", Map.of("msgBody", "점검 안내"));
		StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
		run.reachHome(LIMIT);
		PagedMessageList.getInstance().clear();
		MainController.MainListener main = MainActivity.getMainInterface().getListener();

		// what a form's script asks for: the message list, then a delete
		main.onAnyTimeSend(4, "{\"uniqueUserID\":\"" + StartRun.KNOWN_KEY + "\",\"continueKey\":\"\"}", "");
		assertTrue("no list", StartRun.runUntil(() -> formGot("whatPushList"), LIMIT));
		assertEquals(1, PagedMessageList.getInstance().size());
		assertEquals("점검 안내", PagedMessageList.getInstance().get(0).getMsgBody());
		assertTrue(!PagedMessageList.getInstance().isNext());

		main.onAnyTimeSend(7, "{\"uniqueUserID\":\"" + StartRun.KNOWN_KEY + "\",\"searchKey\":\"" + key + "\"}", "");
		assertTrue("no delete", StartRun.runUntil(() -> formGot("whatPushDelete"), LIMIT));
		assertTrue(run.server.state().user(StartRun.KNOWN_KEY).pushMessages.isEmpty());

		// the message is gone now: the server refuses, and the error reaches the form
		main.onAnyTimeSend(7, "{\"uniqueUserID\":\"" + StartRun.KNOWN_KEY + "\",\"searchKey\":\"" + key + "\"}", "");
		assertTrue("no error", StartRun.runUntil(() -> formGot("whatError"), LIMIT));
	}

	@Test
	public void dayListPushPostsANotificationWhoseTapOpensItsScreen() throws Exception {
		run.server.state().user(StartRun.KNOWN_KEY).pushMessages.clear();
		run.server.state().addPushMessage(StartRun.KNOWN_KEY, "300", "공지",
				Map.of("msgBody", "설정 화면 안내", "button1Action", "1600"));
		StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
		SettingKeys.setValue(app, "LOGIN", "LOGIN_ID", "demo01");

		// the push service's broadcast while the app is not running
		app.sendBroadcast(new Intent("axis.anytime.push.RECEIVE").setPackage(app.getPackageName())
				.putExtra("msgType", "1").putExtra("msg", "").putExtra("msgSkey", "LOOP"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("no notification", StartRun.runUntil(() -> shadowOf(nm).getNotification(1111) != null, LIMIT));
		Notification n = shadowOf(nm).getNotification(1111);
		assertEquals("홍길동 트레이딩룸 알림", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("설정 화면 안내", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("1", SettingKeys.getValue(app, "ALRAM", "ALRAM_COUNT"));

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		run.launch(tap);
		assertTrue("screen not opened", StartRun.runUntil(() -> StartRun.screen() == 1600, LIMIT));
	}
}
