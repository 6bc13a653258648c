package kr.co.cyvero.tradingroom.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.prefs.SettingKeys;
import app.session.model.ServerConfig;

import java.util.Map;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A push broadcast for the day list ("LOOP") while the app is not running, on Android 10+. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverEXTest {
	private static final String DEVICE = "00000000-0000-4000-8000-000000000001";
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		System.setProperty(ServerConfig.HOST_SETTING, "127.0.0.1");
		server = PushServers.start();
		app = RuntimeEnvironment.getApplication();
		SettingKeys.setValue(app, "LOGIN", "LOGIN_ID", "demo01");
		SettingKeys.setValue(app, "ALRAM", "ALRAM_RECV", "Y");
		DeviceUuidStore.saveUUIDFile(app, DEVICE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void dayListPushPostsNotificationThatOpensItsScreen() throws Exception {
		server.state().user(DEVICE).pushMessages.clear();
		String key = server.state().addPushMessage(DEVICE, "310", "뉴스", Map.of("code", "005930", "title", "실적 발표"));

		app.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setPackage(app.getPackageName())
				.putExtra("msgType", "1").putExtra("msg", "").putExtra("msgSkey", "LOOP"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + 15000;
		while (shadowOf(nm).getNotification(1111) == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		Notification n = shadowOf(nm).getNotification(1111);
		assertNotNull("no notification", n);
		assertEquals("뉴스알림", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("[삼성전자] 실적 발표", n.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("kr.co.cyvero.tradingroom.main.MainActivity", tap.getComponent().getClassName());
		assertEquals(key, tap.getStringExtra("PUSH_SEARCH_KEY"));
		assertEquals("005930", tap.getStringExtra("PUSH_CODE"));
		assertEquals("0300", tap.getStringExtra("PUSH_VIEW"));
		assertEquals("4", tap.getStringExtra("PUSH_VIEW_TAB"));
		assertEquals("1", SettingKeys.getValue(app, "ALRAM", "ALRAM_COUNT"));
		assertEquals("stub-" + DEVICE, server.state().user(DEVICE).pushKey);
	}
}
