// Stand-in for one client connection of the Axis trading / asset / global-quote servers (frame layout: notes/PLAN.md).
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Frames: int32 BE length (bytes after it), kind byte, payload. 'Q' tr(8) key(int32) body in; 'R'/'E' out
 * with the same tr and key; 'S' subscription text in; 'P' real-time record out; 'A' asset server ready out.
 */
final class AxisLink implements Runnable {
    private final Socket socket;
    private final boolean asset;
    private final ServerState state;
    private final Map<String, Tr> routes;
    private final DataOutputStream out;
    private volatile Set<String> subscription = Set.of();
    /** The user this link logged in as (PITRUUID/TRLOGON), or null. */
    ServerState.User user;

    AxisLink(Socket socket, boolean asset, ServerState state, Map<String, Tr> routes) throws IOException {
        this.socket = socket;
        this.asset = asset;
        this.state = state;
        this.routes = routes;
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            if (asset) {
                send('A', new byte[0]);
            }
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length < 1 || length > (1 << 24)) {
                    return;
                }
                byte[] frame = new byte[length];
                in.readFully(frame);
                handle((char) frame[0], Arrays.copyOfRange(frame, 1, length));
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            // socket closed by stop() or the client
        }
    }

    private void handle(char kind, byte[] payload) throws IOException {
        if (kind == 'S') {
            Set<String> codes = new LinkedHashSet<>();
            for (String c : new String(payload, Packet.MS949).split("\t")) {
                if (!c.isBlank()) {
                    codes.add(c.trim());
                }
            }
            subscription = codes;
            return;
        }
        if (kind != 'Q' || payload.length < 12) {
            return;
        }
        String tr = new String(payload, 0, 8, StandardCharsets.US_ASCII).trim();
        byte[] key = Arrays.copyOfRange(payload, 8, 12);
        byte[] body = Arrays.copyOfRange(payload, 12, payload.length);
        state.recordRequest(tr, body);
        if (asset) {
            send('A', new byte[0]);
            return;
        }
        Tr service = routes.get(tr);
        byte[] reply;
        char replyKind = 'R';
        try {
            if (service == null) {
                throw new Tr.Refusal("지원하지 않는 서비스입니다: " + tr);
            }
            synchronized (state) {
                reply = service.reply(this, new Packet.Reader(body), state);
            }
        } catch (Tr.Refusal r) {
            replyKind = 'E';
            reply = r.getMessage().getBytes(Packet.MS949);
        }
        byte[] head = new Packet().text(tr, 8).raw(key).bytes();
        byte[] payloadOut = new byte[head.length + reply.length];
        System.arraycopy(head, 0, payloadOut, 0, head.length);
        System.arraycopy(reply, 0, payloadOut, head.length, reply.length);
        send(replyKind, payloadOut);
    }

    /** Sends one 'P' record per subscribed code that is a known stock or index ("*" subscribes every code). */
    void pushQuotes() {
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss"));
        Set<String> codes = subscription;
        if (codes.contains("*")) {
            codes = new LinkedHashSet<>();
            for (Stock s : state.stocks()) {
                codes.add(s.code);
            }
        }
        for (String code : codes) {
            StringBuilder sb = new StringBuilder(code);
            synchronized (state) {
                Stock s = state.stock(code);
                if (s == null) {
                    continue;
                }
                sb.append("\t23=").append(s.currentText())
                  .append("\t24=").append(s.diffText())
                  .append("\t27=").append(s.volume)
                  .append("\t29=").append(s.format(s.open))
                  .append("\t30=").append(s.format(s.high))
                  .append("\t31=").append(s.format(s.low))
                  .append("\t33=").append(s.rateText())
                  .append("\t34=").append(time)
                  .append("\t39=").append(s.sign())
                  .append("\t891=").append(s.variationText())
                  .append("\t892=").append(s.valueText())
                  .append("\t893=").append(s.per)
                  .append("\t894=").append(s.pbr);
            }
            try {
                send('P', sb.toString().getBytes(Packet.MS949));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void send(char kind, byte[] payload) throws IOException {
        synchronized (out) {
            out.writeInt(payload.length + 1);
            out.writeByte(kind);
            out.write(payload);
            out.flush();
        }
    }

    boolean isClosed() {
        return socket.isClosed();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
