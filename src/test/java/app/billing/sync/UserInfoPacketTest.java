/*
 * Checks that UserInfoPacket.getByte lays each field at its START_ offset in its fixed width,
 * padded with spaces or cut, and that the packet is SIZE bytes long.
 */
package app.billing.sync;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The login packet lays its fields end to end at fixed widths. */
public class UserInfoPacketTest {

    @Test
    public void fieldsSitAtTheirOffsetsPaddedOrCut() {
        UserInfoPacket p = new UserInfoPacket();
        p.setId("user01");
        p.setOptn("G11");
        p.setAppName("trd");
        // Thirteen characters with blanks around them; the expected "01012345678 " shows the
        // blanks dropped and one pad space restoring width 12.
        p.setPhoneFlag(" 01012345678 ");
        // A null device id must come out as 32 blanks.
        p.setDeviceID(null);
        p.setEmail("a@b.c");
        StringBuilder key = new StringBuilder();
        // 300 letters cycling a to z, longer than the 256-byte push key field, so only the first
        // 256 may appear.
        for (int i = 0; i < 300; i++) key.append((char) ('a' + i % 26));
        p.setPushkey(key.toString());

        // All values are ASCII, so decoding as US-ASCII keeps one character per byte and string
        // offsets equal byte offsets.
        String s = new String(p.getByte(), StandardCharsets.US_ASCII);

        assertEquals(UserInfoPacket.SIZE, s.length());
        assertEquals(pad("user01", 64), field(s, UserInfoPacket.START_ID, 64));
        // The password is never set and must still fill its 8 bytes with blanks.
        assertEquals(pad("", 8), field(s, UserInfoPacket.START_PASSWORD, 8));
        assertEquals(pad("G11", 10), field(s, UserInfoPacket.START_OPTN, 10));
        assertEquals(pad("trd", 8), field(s, UserInfoPacket.START_APPNAME, 8));
        assertEquals("01012345678 ", field(s, UserInfoPacket.START_PHONENUMBER, 12));
        assertEquals(pad("", 32), field(s, UserInfoPacket.START_DEVIECEID, 32));
        assertEquals(pad("a@b.c", 64), field(s, UserInfoPacket.START_EMAIL, 64));
        assertEquals(key.substring(0, 256), field(s, UserInfoPacket.START_PUSHKEY, 256));
    }

    private static String field(String s, int start, int size) {
        return s.substring(start, start + size);
    }

    private static String pad(String v, int n) {
        StringBuilder sb = new StringBuilder(v);
        while (sb.length() < n) sb.append(' ');
        return sb.toString();
    }
}
