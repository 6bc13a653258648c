package kr.co.cyvero.tradingroom.external.anytime;

import java.net.BindException;

import stubserver.StubServer;

/** Starts the stub servers on loopback, waiting while another test run on this machine holds the ports. */
final class PushServers {
	static StubServer start() throws Exception {
		for (int attempt = 0; ; attempt++) {
			try {
				return StubServer.start("127.0.0.1");
			} catch (BindException e) {
				if (attempt == 200) throw e;
				Thread.sleep(300);
			}
		}
	}
}
