// Stand-in for the anytime push server (port 15801): registration, day list, message detail, delete, list.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request per connection: int32 BE length + UTF-8 JSON, answered the same way. The request's "what"
 * (else its registrationInGubn: R 2, l/L 5, S 6, D 7) picks the job; the reply carries "what" (9 on error)
 * and "errorGubn" (the request's registrationInGubn). A request is recorded as "PUSH" + what, or under its
 * "service" (PIXODPSH).
 */
final class PushServer implements Runnable {
    static final int LIST_PAGE = 20;
    private final ServerSocket socket;
    private final ServerState state;

    PushServer(ServerSocket socket, ServerState state) {
        this.socket = socket;
        this.state = state;
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                s.setSoTimeout(15000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                int length = in.readInt();
                if (length < 0 || length > (1 << 22)) {
                    continue;
                }
                byte[] body = new byte[length];
                in.readFully(body);
                byte[] reply = new JSONObject(reply(new String(body, StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            } catch (IOException e) {
                // client gone or server stopped; the loop ends when the socket is closed
            }
        }
    }

    Map<String, Object> reply(String text) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> in;
        try {
            in = asMap(new JSONObject(text));
        } catch (JSONException e) {
            out.put("what", 9);
            out.put("errorMsg", "bad JSON: " + e.getMessage());
            return out;
        }
        String gubn = str(in, "registrationInGubn");
        int what = in.get("what") instanceof Number ? ((Number) in.get("what")).intValue() : whatOf(gubn);
        out.put("what", what);
        out.put("errorGubn", gubn);
        synchronized (state) {
            state.recordRequest(in.containsKey("service") ? str(in, "service") : "PUSH" + what, text.getBytes(StandardCharsets.UTF_8));
            ServerState.User u = state.user(str(in, "uniqueUserID"));
            if (u == null) {
                u = state.user(str(in, "userID"));
            }
            if (u == null) {
                out.put("what", 9);
                out.put("errorMsg", "unknown user");
                return out;
            }
            switch (what) {
                case 2: register(u, in, out); break;
                case 3: u.receive = str(in, "receive").equals("N") ? "N" : "Y"; out.put("receive", u.receive); break;
                case 4: list(u, in, out); break;
                case 5: dayList(u, out); break;
                case 6: detail(u, str(in, "searchKey"), out); break;
                case 7: delete(u, str(in, "searchKey"), out); break;
                default:
                    out.put("what", 9);
                    out.put("errorMsg", "unknown request " + what);
            }
        }
        return out;
    }

    private static int whatOf(String gubn) {
        switch (gubn) {
            case "R": return 2;
            case "l": case "L": return 5;
            case "S": return 6;
            case "D": return 7;
            default: return 9;
        }
    }

    /** Keeps the device's push key (a new one when it sent none) and its reception setting. */
    private void register(ServerState.User u, Map<String, Object> in, Map<String, Object> out) {
        String id = str(in, "registrationID");
        if (id.isEmpty()) {
            id = u.pushKey.isEmpty() ? "stub-" + u.deviceKey : u.pushKey;
        }
        u.pushKey = id;
        if (!str(in, "receive").isEmpty()) {
            u.receive = str(in, "receive").equals("N") ? "N" : "Y";
        }
        out.put("registrationID", id);
        out.put("registrationVersion", "1");
        out.put("userID", u.userId);
        out.put("receive", u.receive);
    }

    /** Today's unread messages (none while reception is off). */
    private void dayList(ServerState.User u, Map<String, Object> out) {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> grid = new ArrayList<>();
        if (u.receive.equals("Y")) {
            for (ServerState.PushMessage m : u.pushMessages) {
                if (!m.read && m.date.equals(today)) {
                    grid.add(row(m));
                }
            }
        }
        out.put("gridData", grid);
        out.put("gridNext", "N");
        out.put("continueKey", "");
    }

    /** Every message, newest first, LIST_PAGE a page; continueKey is where the next page starts. */
    private void list(ServerState.User u, Map<String, Object> in, Map<String, Object> out) {
        int from = str(in, "continueKey").matches("\\d+") ? Integer.parseInt(str(in, "continueKey")) : 0;
        List<ServerState.PushMessage> all = new ArrayList<>(u.pushMessages);
        java.util.Collections.reverse(all);
        int to = Math.min(all.size(), from + LIST_PAGE);
        List<Object> grid = new ArrayList<>();
        for (int i = Math.min(from, to); i < to; i++) {
            grid.add(row(all.get(i)));
        }
        out.put("gridData", grid);
        out.put("gridNext", to < all.size() ? "Y" : "N");
        out.put("continueKey", to < all.size() ? Integer.toString(to) : "");
    }

    private static Map<String, Object> row(ServerState.PushMessage m) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("searchKey", m.searchKey);
        r.put("msgGubn", m.msgGubn);
        r.put("title", m.fields.getOrDefault("title", ""));
        r.put("date", m.date);
        r.put("time", m.time);
        r.put("hnam", m.fields.getOrDefault("hnam", ""));
        r.put("msgBody", m.fields.getOrDefault("msgBody", ""));
        r.put("context", m.fields.getOrDefault("context", ""));
        return r;
    }

    /**
     * The message as PushData (a JSON string); it is read from then on. A stock message (100-120) gets the
     * stock's name and current quote for the keys it does not set itself.
     */
    private void detail(ServerState.User u, String key, Map<String, Object> out) {
        ServerState.PushMessage m = find(u, key);
        if (m == null) {
            out.put("what", 9);
            out.put("errorMsg", "no message " + key);
            return;
        }
        m.read = true;
        Map<String, Object> data = new LinkedHashMap<>(m.fields);
        Stock s = state.stock(m.fields.get("code"));
        if (s != null && m.msgGubn.startsWith("1")) {
            data.putIfAbsent("hnam", s.name);
            data.putIfAbsent("curr", s.currentText());
            data.putIfAbsent("diff", s.diffText());
            data.putIfAbsent("rate", s.rateText());
            data.putIfAbsent("siga", s.format(s.open));
            data.putIfAbsent("koga", s.format(s.high));
            data.putIfAbsent("jega", s.format(s.low));
            data.putIfAbsent("gvol", Long.toString(s.volume));
        }
        data.putIfAbsent("time", m.time);
        out.put("searchKey", m.searchKey);
        out.put("msgGubn", m.msgGubn);
        out.put("PushData", new JSONObject(data).toString());
    }

    private void delete(ServerState.User u, String key, Map<String, Object> out) {
        ServerState.PushMessage m = find(u, key);
        if (m == null) {
            out.put("what", 9);
            out.put("errorMsg", "no message " + key);
            return;
        }
        u.pushMessages.remove(m);
        out.put("searchKey", key);
        out.put("count", u.pushMessages.size());
    }

    private static ServerState.PushMessage find(ServerState.User u, String key) {
        for (ServerState.PushMessage m : u.pushMessages) {
            if (m.searchKey.equals(key)) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(JSONObject o) throws JSONException {
        Map<String, Object> m = new LinkedHashMap<>();
        for (java.util.Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            m.put(key, o.get(key));
        }
        return m;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString().trim();
    }
}
