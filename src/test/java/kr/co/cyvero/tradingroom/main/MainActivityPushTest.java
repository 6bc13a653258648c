/*
 * Runs the whole app against the stub servers through StartRun and checks the push features end to
 * end. The tests cover registration of a push key after login and a pushed message opened as its
 * popup. They also cover the message box with paging, opening and deleting, and a day-list push
 * turned into a notification whose tap opens a screen. Each test first sets up the server's
 * message list for the known device key, and every wait goes through StartRun.runUntil with a
 * 20-second limit.
 */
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

import axis.core.view.axForm;
import axis.form.define.AxisForm;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The push jobs of the running app: registration after login, a received push shown as its popup. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPushTest {
	private static final long LIMIT = 20000;
	/**
	 * A fresh StartRun is created for each test, and tearDown stops it afterwards.
	 */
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
		// Looks the label up in the popup form and reads its data; a missing form gives null,
		// which the waits below poll for.
		return f == null ? null : ((AxisForm) f.getObject(label)).getData();
	}

	@Test
	public void registersAfterLoginAndShowsAReceivedPushAsItsPopup() throws Exception {
		// Starts with no stored messages, so only the one added below is there.
		run.server.state().user(StartRun.KNOWN_KEY).pushMessages.clear();
		StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
		run.launch(null);
		// Registration counts as done when the home screen (200) is up and the server holds a
		// non-empty push key for this device.
		assertTrue("not registered", StartRun.runUntil(() -> StartRun.screen() == 200
				&& run.server.state().user(StartRun.KNOWN_KEY).pushKey.length() > 0, LIMIT));
		String pushKey = run.server.state().user(StartRun.KNOWN_KEY).pushKey;
		// The app must keep the same key in its own shared preferences.
		assertEquals(pushKey, app.getSharedPreferences("AXISANYTIME_PUSH_KEY", 0).getString("AXISANYTIME_PUSH_KEY", ""));

		String key = run.server.state().addPushMessage(StartRun.KNOWN_KEY, "100", "시세포착",
				Map.of("code", "005930", "context", "목표가 돌파", "curr", "-71200", "diff", "5300", "rate", "-0.42"));
		// The broadcast carries only the message key, so the popup's contents have to come from
		// the server's copy.
		app.sendBroadcast(new Intent("axis.anytime.push.RECEIVE").setPackage(app.getPackageName())
				.putExtra("msgType", "1").putExtra("msg", "").putExtra("msgSkey", key));
		assertTrue("no popup", StartRun.runUntil(() -> popupText("TR190100", "lbContext") != null, LIMIT));
		assertEquals("목표가 돌파", popupText("TR190100", "lbContext"));
		// The name label shows a name even though the message carries only the code.
		assertEquals("삼성전자", popupText("TR190100", "lbName"));
		// price, change and rate as the lists show them: the sign as mark and colour, the time as HH:MM
		int down = (int) axis.common.AxisColor.getColor(6);
		axForm popup = run.form("TR190100");
		// The price drops its minus sign and gains a thousands separator, so -71200 shows as
		// 71,200.
		String[][] shown = {{"lbCurr", "71,200"}, {"lbDiff", "▼300"}, {"lbRate", "-0.42%"}};
		for (String[] s : shown) {
			AxisForm output = (AxisForm) popup.getObject(s[0]);
			assertEquals(s[1], ((axis.form.objects.base.axBaseForm) output).lu_gettext());
			assertEquals(down, (int) output.getTextColor());
		}
		// The time label must hold an hour and minute in HH:MM form followed by a word.
		assertTrue(popupText("TR190100", "lbTime").matches("\\d\\d:\\d\\d 현재"));
	}

	/** A tap on row row0 of grid. */
	private static void tapRow(Object grid, int row0) {
		// The row views are read from the grid's m_arrRowMain by reflection, and the tap lands on
		// the row's centre.
		android.view.View row = (android.view.View) ((java.util.List<?>) StartRun.field(grid, "m_arrRowMain")).get(row0);
		axis.form.define.ObjectHost.tap(row, row.getWidth() / 2f, row.getHeight() / 2f);
	}

	@Test
	public void pushBoxListsPagesOpensAndDeletesMessagesAndShowsAnError() throws Exception {
		java.util.List<stubserver.ServerState.PushMessage> messages = run.server.state().user(StartRun.KNOWN_KEY).pushMessages;
		messages.clear();
		// There are 21 notices, one more than a page, so the second page holds exactly one.
		for (int i = 1; i <= 21; i++)
			run.server.state().addPushMessage(StartRun.KNOWN_KEY, "300", "공지", Map.of("msgBody", "안내 " + i));
		run.reachHome(LIMIT);
		// Opens the menu (screen 100) and from it the message box (screen 800); each tap hits the
		// middle of its button.
		StartRun.tap(run.wizard().getForm(MainActivity.getFrame().getMenuKey()).getObject("btMenu"), 0.5f);
		assertTrue(StartRun.runUntil(() -> StartRun.screen() == 100, LIMIT));
		StartRun.tap(run.form("TR010000").getObject("bt800"), 0.5f);
		assertTrue(StartRun.runUntil(() -> StartRun.screen() == 800, LIMIT));

		// newest first, 20 a page, the next page on 다음
		axForm box = run.form("TR080000");
		AxisForm list = (AxisForm) box.getObject("gdList");
		// The first page shows 20 rows, newest first, so row 0's third column ends with the last
		// message added.
		assertTrue("no list", StartRun.runUntil(() -> list.getRowCount() == 20, LIMIT));
		assertTrue(list.getItemData(0, 2).endsWith("안내 21"));
		StartRun.tap(box.getObject("btNext"), 0.5f);
		// The next page is appended to the list rather than swapped in: 21 rows, the last being
		// the first message added.
		assertTrue("no next page", StartRun.runUntil(() -> list.getRowCount() == 21, LIMIT));
		assertTrue(list.getItemData(20, 2).endsWith("안내 1"));

		// a tap opens the message; 닫기 closes its popup only
		tapRow(list, 0);
		// Tapping row 0 must open the popup for the newest message.
		assertTrue("no popup", StartRun.runUntil(() -> popupText("ST190300", "lbMsgBody") != null, LIMIT));
		assertEquals("안내 21", popupText("ST190300", "lbMsgBody"));
		StartRun.tap(run.form("ST190300").getObject("btClose"), 0.5f);
		// Closing removes only the popup form; the activity stays alive.
		assertEquals(null, run.form("ST190300"));
		assertTrue(!run.activity().isFinishing());

		// 삭제 deletes the tapped message and the list shows again from its first page
		StartRun.tap(box.getObject("btDelete"), 0.5f);
		// The server's list shrinks to 20, and the reloaded first page now starts with the next
		// newest message.
		assertTrue("not deleted", StartRun.runUntil(() -> messages.size() == 20 && list.getRowCount() == 20
				&& list.getItemData(0, 2).endsWith("안내 20"), LIMIT));

		// the message is gone now: the server refuses, and the error shows
		StartRun.tap(box.getObject("btDelete"), 0.5f);
		// The second delete targets the same, now deleted, message; the server's refusal must show
		// as a toast.
		assertTrue("no error", StartRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, LIMIT));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("알림함"));
	}

	@Test
	public void dayListPushPostsANotificationWhoseTapOpensItsScreen() throws Exception {
		run.server.state().user(StartRun.KNOWN_KEY).pushMessages.clear();
		// A notice whose first button action names screen 1600, which the notification tap must
		// open.
		run.server.state().addPushMessage(StartRun.KNOWN_KEY, "300", "공지",
				Map.of("msgBody", "설정 화면 안내", "button1Action", "1600"));
		StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
		// The device key and login ID are stored as a previous run would leave them, because the
		// app is not started here.
		SettingKeys.setValue(app, "LOGIN", "LOGIN_ID", "demo01");

		// the push service's broadcast while the app is not running
		app.sendBroadcast(new Intent("axis.anytime.push.RECEIVE").setPackage(app.getPackageName())
				.putExtra("msgType", "1").putExtra("msg", "").putExtra("msgSkey", "LOOP"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under id 1111 with the notice body as its text, and the
		// stored alarm count becomes 1.
		assertTrue("no notification", StartRun.runUntil(() -> shadowOf(nm).getNotification(1111) != null, LIMIT));
		Notification n = shadowOf(nm).getNotification(1111);
		assertEquals("홍길동 트레이딩룸 알림", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("설정 화면 안내", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("1", SettingKeys.getValue(app, "ALRAM", "ALRAM_COUNT"));

		// The notification's content intent targets MainActivity, and launching the app with it
		// must open screen 1600, taken from the notice's button action.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		run.launch(tap);
		assertTrue("screen not opened", StartRun.runUntil(() -> StartRun.screen() == 1600, LIMIT));
	}
}
