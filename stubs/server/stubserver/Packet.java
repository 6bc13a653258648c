// Stand-in for the trading servers' packet code: fixed-width MS949 fields, as the app's TR parsers read them.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/** Writes a reply body field by field; reads a request body the same way. */
final class Packet {
    static final Charset MS949 = Charset.forName("MS949");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Text padded with spaces (or cut) to width bytes; a cut never splits a 2-byte character. */
    Packet text(String s, int width) {
        byte[] b = (s == null ? "" : s).getBytes(MS949);
        int n = Math.min(b.length, width);
        if (n < b.length) {
            int i = 0;
            while (i < n) {
                int step = (b[i] & 0x80) != 0 ? 2 : 1;
                if (i + step > n) {
                    break;
                }
                i += step;
            }
            n = i;
        }
        out.write(b, 0, n);
        for (int i = n; i < width; i++) {
            out.write(' ');
        }
        return this;
    }

    /** Zero-padded count, e.g. "%04d". */
    Packet count(int value, int width) {
        return text(String.format("%0" + width + "d", value), width);
    }

    Packet raw(byte[] b) {
        out.write(b, 0, b.length);
        return this;
    }

    int length() {
        return out.size();
    }

    byte[] bytes() {
        return out.toByteArray();
    }

    /** Reads fixed-width fields from a request body. */
    static final class Reader {
        private final byte[] body;
        private int pos;

        Reader(byte[] body) {
            this.body = body == null ? new byte[0] : body;
        }

        /** Next field, trimmed; missing bytes read as blank. */
        String take(int width) {
            int from = Math.min(pos, body.length);
            int to = Math.min(pos + width, body.length);
            pos += width;
            return new String(body, from, to - from, MS949).trim();
        }

        int takeInt(int width) {
            String s = take(width);
            try {
                return s.isEmpty() ? 0 : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String rest() {
            int from = Math.min(pos, body.length);
            pos = body.length;
            return new String(body, from, body.length - from, MS949);
        }

        int remaining() {
            return Math.max(0, body.length - pos);
        }
    }
}
