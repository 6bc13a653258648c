/*
 * Drives a line chart through its whole data path, with a fake form listener in place of the
 * engine. The chart's request reaches the listener, which records the TR name, feeds a fixed-width
 * reply straight back into setData and logs the script calls the chart makes. The chart is then
 * drawn onto a canvas that records only lines and texts, so the layout is checked by geometry
 * rather than by pixels. Two pushes for the chart's code then show the newest point being added
 * and then replaced.
 */
package axis.form.customs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.form.define.AxisForm;

/** The line chart asks for PITRCHRT through its form and lays the reply out into points. */
@RunWith(RobolectricTestRunner.class)
public class axChartLineTest {
    /**
     * Every reply field is encoded in this Korean code page, where each Hangul syllable takes two
     * bytes, so field widths are byte counts, not character counts.
     */
    private static final Charset MS949 = Charset.forName("MS949");
    private static final double[] VALUES = {100, 102, 101, 105, 107, 106, 110};

    private final List<String> scripts = new ArrayList<>();
    private String requestedTr = null;
    private axChartLine chart;

    /**
     * Writes text into a field exactly width bytes wide: longer text is cut and shorter text is
     * padded with spaces. For example, the four-syllable name takes 8 bytes, so 4 spaces follow it
     * in its 12-byte field.
     */
    private static void field(ByteArrayOutputStream out, String text, int width) {
        byte[] b = text.getBytes(MS949);
        out.write(b, 0, Math.min(b.length, width));
        for (int i = b.length; i < width; i++)
            out.write(' ');
    }

    /** code 12, name 12, diff 16, rate 16, count 4, then count x (date 16, value 16). */
    private static byte[] reply() {
        // The header is 12 + 12 + 16 + 16 + 4 = 60 bytes and each of the seven points adds 32, so
        // the reply is 284 bytes long.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        field(out, "005930", 12);
        field(out, "삼성전자", 12);
        field(out, "+500", 16);
        field(out, "+0.71", 16);
        field(out, String.valueOf(VALUES.length), 4);
        for (int i = 0; i < VALUES.length; i++) {
            // Seven consecutive day stamps, one per value, whose day part runs from 02 to 08.
            field(out, String.format("202401%02d", i + 2), 16);
            field(out, String.valueOf(VALUES[i]), 16);
        }
        return out.toByteArray();
    }

    /** Records the lines and texts drawn. */
    private static class RecordingCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        /**
         * Only these two calls are recorded; any other drawing goes to the base Canvas.
         */
        @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { lines.add(new float[]{x0, y0, x1, y1}); }
        @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
    }

    @Test
    public void replyIsLaidOutIntoPoints() {
        chart = (axChartLine) AxisForm.create(RuntimeEnvironment.getApplication(), "axChartLine", "chLine",
                new Rect(0, 0, 500, 250), new HashMap<>());
        chart.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
            @Override public Object getObject(String name) { return null; }
            @Override public Message OnObject(Message msg, Object obj) {
                AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
                // The listener answers the request on the spot: it takes the TR name from slot 2
                // and passes slot 1 back as setData's third argument along with the reply.
                if (msg.what == 134) {
                    requestedTr = (String) args.m_obj[2];
                    byte[] body = reply();
                    chart.setData(body, body.length, (Integer) args.m_obj[1]);
                } else if (msg.what == 135) {
                    scripts.add(args.m_obj[1] + "(" + args.m_obj[2] + ")");
                }
                return msg;
            }
            @Override public boolean attachForm(int viewKey, String formName) { return false; }
            @Override public void closeView(int viewKey, ViewGroup view) { }
            @Override public int createView(Rect rect, ViewGroup view) { return 0; }
            @Override public boolean getWait() { return false; }
        });

        chart.lu_requestTR("2", "005930");
        // Runs any work the request queued on the main looper, so the reply and the script call
        // have happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("PITRCHRT", requestedTr);
        // The script receives the four header fields joined by semicolons, with their space
        // padding gone.
        assertEquals("[setMomenturmData(005930;삼성전자;+500;+0.71)]", scripts.toString());

        RecordingCanvas canvas = new RecordingCanvas();
        chart.getView().draw(canvas);
        // the base line, then one segment between each pair of neighbouring points
        assertEquals(VALUES.length, canvas.lines.size());
        // Index 0 is the base line, so seg holds the six segments between the seven points.
        List<float[]> seg = canvas.lines.subList(1, canvas.lines.size());
        // Screen y grows downwards, so a rising value gives a segment whose end y is smaller: 100
        // to 102 has sign +1 and y0 - y1 > 0.
        for (int i = 0; i < seg.size(); i++) {
            // x grows left to right, and each segment must start where the one before it ended.
            assertTrue(seg.get(i)[2] > seg.get(i)[0]);
            if (i > 0)
                assertEquals(seg.get(i - 1)[3], seg.get(i)[1], 0.001f);
            // a higher value sits higher on the screen
            assertEquals(Math.signum(VALUES[i + 1] - VALUES[i]), Math.signum(seg.get(i)[1] - seg.get(i)[3]), 0);
        }
        // All the segments stay inside the 500-pixel width given to the chart.
        assertTrue(seg.get(0)[0] >= 0 && seg.get(seg.size() - 1)[2] <= 500);
        // Labels are drawn for the second through sixth points only; the first and last points get
        // none.
        assertEquals("[01/03, 01/04, 01/05, 01/06, 01/07]", canvas.texts.toString());

        // a push for the chart's code adds a point; a second one in the same five minutes replaces it
        chart.pushObject("005930", null, new AxisPush("005930\t23=+103\t34=093100"));
        // After the push there are eight points, so seven segments plus the base line make eight
        // lines.
        RecordingCanvas first = new RecordingCanvas();
        chart.getView().draw(first);
        chart.pushObject("005930", null, new AxisPush("005930\t23=+104\t34=093200"));
        RecordingCanvas second = new RecordingCanvas();
        chart.getView().draw(second);
        assertEquals(VALUES.length + 1, first.lines.size());
        assertEquals(VALUES.length + 1, second.lines.size());
        // The first segment is identical in both drawings, so the earlier points did not move.
        assertArrayEquals(first.lines.get(1), second.lines.get(1), 0f);
        // Index 7 is the segment ending at the pushed point. The larger value of the second push
        // puts its end higher, at a smaller y, instead of adding a ninth point.
        assertTrue(second.lines.get(VALUES.length)[3] < first.lines.get(VALUES.length)[3]);
    }
}
