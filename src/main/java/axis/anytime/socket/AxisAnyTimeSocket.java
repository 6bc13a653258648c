/*
 * Performs one blocking exchange: connect, write one framed request, read one framed reply.
 * request leaves the socket open even when it throws, so the caller must call close afterwards.
 */
package axis.anytime.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One request to the push server: frame = int32 big-endian length + UTF-8 JSON text, one request
 * and one reply per connection.
 */
public class AxisAnyTimeSocket {
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 15000;
	private static final int MAX_FRAME = 4 * 1024 * 1024;

	private Socket m_pSocket = null;

	public String request(String ip, int port, String json) throws IOException {
		m_pSocket = new Socket();
		m_pSocket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
		// Each blocking read waits at most 15 s, then throws SocketTimeoutException, an
		// IOException.
		m_pSocket.setSoTimeout(READ_TIMEOUT);
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		DataOutputStream out = new DataOutputStream(m_pSocket.getOutputStream());
		// The prefix counts bytes, not characters: two Hangul characters encode to 6 UTF-8 bytes,
		// so 6 is written.
		out.writeInt(body.length);
		out.write(body);
		out.flush();
		DataInputStream in = new DataInputStream(m_pSocket.getInputStream());
		int len = in.readInt();
		// The cap, 4,194,304 bytes, is checked before the buffer is allocated.
		if (len < 0 || len > MAX_FRAME) throw new IOException("bad frame length " + len);
		byte[] reply = new byte[len];
		// Throws EOFException if the server closes before sending len bytes.
		in.readFully(reply);
		return new String(reply, StandardCharsets.UTF_8);
	}

	public void close() {
		try {
			if (m_pSocket != null) m_pSocket.close();
		} catch (IOException e) {
			// already gone
		}
	}
}
