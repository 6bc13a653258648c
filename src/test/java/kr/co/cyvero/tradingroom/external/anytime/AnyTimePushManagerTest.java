/*
 * Sends a day-list request to a push server port where nothing listens, then waits for the
 * manager's callback to report the failure.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Message;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The background day-list TR (PIXODPSH) when the push server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class AnyTimePushManagerTest {
	private Message reply;

	@Test
	public void unreachableServerIsAnError() throws Exception {
		int closedPort;
		// Binding port 0 gets a free loopback port, and closing the socket at once leaves that
		// port with no listener, so the connect is refused.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = free.getLocalPort();
		}
		// The callback copies the message, because a Message may be recycled once it has been
		// handled.
		AnyTimePushManager manager = new AnyTimePushManager(msg -> reply = Message.obtain(msg));
		manager.setPushServerIPwithPort("127.0.0.1", closedPort);
		Message send = Message.obtain();
		send.what = 5;
		send.obj = "{\"registrationInGubn\":\"l\",\"userID\":\"demo01\"}";
		manager.onAnyTimeSend(send);
		// Polls for up to ten seconds for the reply, running the main looper on each turn.
		for (long end = System.currentTimeMillis() + 10000; reply == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull("no reply", reply);
		assertEquals(9, reply.what);
		assertEquals("", reply.obj);
	}
}
