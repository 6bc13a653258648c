package axis.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One socket to an Axis server (trading, asset or global quotes). Frames: int32 BE length of what
 * follows, one kind byte, payload. Connects, reads and writes off the main thread; every report
 * reaches the receiver on the main looper.
 */
public class AxisLink
{
	public static final Charset MS949 = Charset.forName("MS949");
	private static final int CONNECT_TIMEOUT = 5000;

	public interface Receiver
	{
		/** The connect attempt ended: ok false when the server could not be reached. */
		void onLinkOpen(AxisLink link, boolean ok);
		void onLinkFrame(AxisLink link, char kind, byte[] payload);
		/** The server or the network closed the link (not called after close()). */
		void onLinkDropped(AxisLink link);
	}

	private final String m_host;
	private final int m_port;
	private final Receiver m_receiver;
	private final Handler m_main = new Handler(Looper.getMainLooper());
	private final ExecutorService m_writer = Executors.newSingleThreadExecutor();
	private volatile Socket m_socket = null;
	private volatile DataOutputStream m_out = null;
	private volatile boolean m_closed = false;

	public AxisLink(String host, int port, Receiver receiver)
	{
		m_host = host;
		m_port = port;
		m_receiver = receiver;
	}

	public void open()
	{
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				runLink();
			}
		}, "axis-link-" + m_port);
		reader.setDaemon(true);
		reader.start();
	}

	private void runLink()
	{
		DataInputStream in;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(m_host, m_port), CONNECT_TIMEOUT);
			m_socket = s;
			m_out = new DataOutputStream(s.getOutputStream());
			in = new DataInputStream(s.getInputStream());
			if (m_closed) {
				s.close();
				return;
			}
		} catch (IOException e) {
			post(new Runnable() { public void run() { m_receiver.onLinkOpen(AxisLink.this, false); } });
			return;
		}
		post(new Runnable() { public void run() { m_receiver.onLinkOpen(AxisLink.this, true); } });
		try {
			while (true) {
				int length = in.readInt();
				if (length < 1)
					throw new IOException("bad frame length " + length);
				byte[] frame = new byte[length];
				in.readFully(frame);
				final char kind = (char) (frame[0] & 0xFF);
				final byte[] payload = new byte[length - 1];
				System.arraycopy(frame, 1, payload, 0, payload.length);
				post(new Runnable() { public void run() { m_receiver.onLinkFrame(AxisLink.this, kind, payload); } });
			}
		} catch (IOException e) {
			m_out = null;
			post(new Runnable() { public void run() { m_receiver.onLinkDropped(AxisLink.this); } });
		}
	}

	/** Reports only while the link is not closed by us. */
	private void post(final Runnable r)
	{
		m_main.post(new Runnable() {
			@Override
			public void run() {
				if (!m_closed)
					r.run();
			}
		});
	}

	public void send(final char kind, final byte[] payload)
	{
		if (m_closed)
			return;
		runOnWriter(new Runnable() {
			@Override
			public void run() {
				DataOutputStream out = m_out;
				if (out == null)
					return;
				try {
					out.writeInt(payload.length + 1);
					out.writeByte(kind);
					out.write(payload);
					out.flush();
				} catch (IOException e) {
					closeSocket();
				}
			}
		});
	}

	/** A 'Q' frame: tr (8 bytes, space padded) | key int32 BE | body. */
	public void sendRequest(String tr, int key, byte[] body, int len)
	{
		int n = body == null ? 0 : Math.max(0, Math.min(len, body.length));
		byte[] payload = new byte[12 + n];
		byte[] name = tr.getBytes(MS949);
		for (int i = 0; i < 8; i++)
			payload[i] = i < name.length ? name[i] : (byte) ' ';
		payload[8] = (byte) (key >>> 24);
		payload[9] = (byte) (key >>> 16);
		payload[10] = (byte) (key >>> 8);
		payload[11] = (byte) key;
		if (n > 0)
			System.arraycopy(body, 0, payload, 12, n);
		send('Q', payload);
	}

	public boolean isOpen()
	{
		return !m_closed && m_out != null;
	}

	public void close()
	{
		m_closed = true;
		runOnWriter(new Runnable() {
			@Override
			public void run() {
				closeSocket();
			}
		});
		m_writer.shutdown();
	}

	/** Runs r on the writer; dropped once the writer has been shut down by close(). */
	private void runOnWriter(Runnable r)
	{
		try {
			m_writer.execute(r);
		} catch (RejectedExecutionException e) {
			// link already closed
		}
	}

	private void closeSocket()
	{
		Socket s = m_socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
