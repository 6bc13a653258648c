/*
 * Draws a note row built with null entries onto a recording Canvas, and checks which texts are
 * drawn and in what order.
 */
package axis.custom.list;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A note row given no entries shows its placeholders. */
@RunWith(RobolectricTestRunner.class)
public class NetInfoNoteItemTest {

    @Test
    public void aRowWithNoEntriesDrawsItsPlaceholders() {
        NetInfoNoteItem row = new NetInfoNoteItem(RuntimeEnvironment.getApplication(), null);
        List<String> texts = new ArrayList<>();
        // This Canvas has no bitmap. The override only records each text and never calls super, so
        // nothing is painted.
        row.draw(new Canvas() {
            @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        });

        // Four texts in draw order, compared through the list's string form.
        assertEquals("[삼성전자, SK하이닉스, 2014-01-20 07:07, 타이틀]", texts.toString());
    }
}
