/*
 * Checks three data sources the session model reads: the new-key date table through NewKeyStore,
 * the spoken-name map through VoiceCodeStore, and fixed-size alarm-code records that RecordList
 * parses out of a reply buffer. The two stores are built from the Robolectric application context.
 * The records are written by hand into a space-filled byte array with put. Each test covers a hit,
 * a miss and a limit.
 */
package app.session.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data files the app reads at start: new-key dates, voice codes, alarm-code records. */
@RunWith(RobolectricTestRunner.class)
public class DataFileTest {
    /**
     * Both store constructors take this context and read their data through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newKeyDatesComeFromTheBundledFile() {
        NewKeyStore store = new NewKeyStore(context);
        assertEquals("2026/01/05 09:00:00", store.findNewKey("TR200100"));
        // An unknown key gives an empty string, not null.
        assertEquals("", store.findNewKey("TR999999"));

        // The current time in the same yyyy/MM/dd HH:mm:ss form as the stored dates.
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        assertTrue(store.isNewKey("TR200100", now));
        // older than three days, or not later than the stored date
        assertFalse(store.isNewKey("TR200100", "2026/01/05 09:00:00"));
        assertFalse(store.isNewKey("TR200100", "2020/01/01 00:00:00"));
    }

    @Test
    public void voiceInputMapsToTheCodeName() {
        VoiceCodeStore store = new VoiceCodeStore(context);
        assertEquals("SK하이닉스", store.findVoice("하이닉스"));
        assertEquals("현대차", store.findVoice("현대자동차"));
        assertEquals("", store.findVoice("없는종목"));
        // A null input also gives the empty string rather than throwing.
        assertEquals("", store.findVoice(null));
    }

    @Test
    public void alarmCodeRecordsFillTheReplyToItsLastByte() throws Exception {
        // RecordList skips this many leading bytes before it reads the first record.
        int header = 84;
        // The buffer ends exactly where the second record ends, so the parser has to read a record
        // that fills the reply to its last byte.
        byte[] reply = new byte[header + 2 * FixedRecord.SIZE];
        // Spaces fill every byte the records leave unwritten, so each record is space-padded
        // fixed-width text.
        Arrays.fill(reply, (byte) ' ');
        // The leading 1 comes before the code field; getCode returns that field, which trim
        // reduces to 005930.
        put(reply, header, "1005930      삼성전자");
        put(reply, header + FixedRecord.SIZE, "1000660      SK하이닉스");

        RecordList list = new RecordList(reply, header);
        assertEquals(2, list.size());
        assertEquals("005930", list.get(0).getCode().trim());
        assertEquals("000660", list.get(1).getCode().trim());
        // With two records, a code that is already listed is accepted.
        assertTrue(list.onAddCheck("000660"));
    }

    @Test
    public void twentyAlarmCodesRefuseANewOne() throws Exception {
        // With no header, offset 0 is passed and twenty records fill the whole buffer.
        byte[] reply = new byte[20 * FixedRecord.SIZE];
        Arrays.fill(reply, (byte) ' ');
        for (int i = 0; i < 20; i++) {
            // For i = 7 the format gives "1000007": the flag 1 and then code 000007.
            put(reply, i * FixedRecord.SIZE, String.format("1%06d", i));
        }
        RecordList list = new RecordList(reply, 0);
        assertEquals(20, list.size());
        // At twenty records, a code that is not in the list is refused.
        assertFalse(list.onAddCheck("123456"));
        // A code already among the twenty (000007, from i = 7) is still accepted, so the limit
        // blocks only new codes.
        assertTrue(list.onAddCheck("000007"));
    }

    private static void put(byte[] buf, int offset, String text) {
        // MS949 gives each Hangul character of a name two bytes.
        byte[] b = text.getBytes(Charset.forName("MS949"));
        System.arraycopy(b, 0, buf, offset, b.length);
    }
}
