package kr.co.cyvero.tradingroom.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The background day-list TR (PIXODPSH) against the stub push server. */
@RunWith(RobolectricTestRunner.class)
public class AnyTimePushManagerTest {
	private StubServer server;
	private Message reply;

	@Before
	public void setUp() throws Exception {
		server = PushServers.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Message poll(int port, String request) throws Exception {
		AnyTimePushManager manager = new AnyTimePushManager(msg -> reply = Message.obtain(msg));
		manager.setPushServerIPwithPort("127.0.0.1", port);
		Message send = Message.obtain();
		send.what = 5;
		send.obj = request;
		manager.onAnyTimeSend(send);
		long end = System.currentTimeMillis() + 10000;
		while (reply == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull("no reply", reply);
		return reply;
	}

	@Test
	public void dayListPollReturnsTodaysMessages() throws Exception {
		String key = server.state().addPushMessage("demo01", "110", "종목알림", Map.of("code", "005930", "context", "목표가 도달"));
		Message msg = poll(StubServer.PUSH_PORT, "{\"registrationInGubn\":\"l\",\"userID\":\"demo01\",\"uniqueUserID\":\"\",\"continueKey\":\"\"}");
		assertEquals(5, msg.what);
		assertTrue((String) msg.obj, new JSONObject((String) msg.obj).getJSONArray("gridData").toString().contains(key));
	}

	@Test
	public void unreachableServerIsAnError() throws Exception {
		int closedPort;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = free.getLocalPort();
		}
		Message down = poll(closedPort, "{\"registrationInGubn\":\"l\",\"userID\":\"demo01\"}");
		assertEquals(9, down.what);
		assertEquals("", down.obj);
	}
}
