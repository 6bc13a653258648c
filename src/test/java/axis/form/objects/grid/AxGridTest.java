/*
 * Builds grids through ObjectHost, as the engine would, and checks them through their public calls
 * and the row views they hold. Data goes in as tab-separated cells in newline-separated rows.
 * Reads use zero-based indexes in getItemData and one-based ones in the lu_ calls. Taps and
 * scrolls are dispatched to the real row and scroll views, and the events they raise are read back
 * from the host.
 */
package axis.form.objects.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.define.AxisForm;
import axis.form.define.ObjectHost;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;

/** Grids built as the engine builds them: rows show inserted data, a tap reports the row. */
@RunWith(RobolectricTestRunner.class)
public class AxGridTest {
    /**
     * Collects every event the grids raise, together with the object that raised it.
     */
    private final ObjectHost host = new ObjectHost();

    /** Records the texts drawn. */
    private static class TextCanvas extends Canvas {
        /**
         * All three drawText overloads are recorded, so the test does not depend on which one a
         * row uses.
         */
        final List<String> texts = new ArrayList<>();
        @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { texts.add(text.subSequence(start, end).toString()); }
        @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) { texts.add(text.substring(start, end)); }
    }

    private AxisForm build(String type, Map<String, String> keys) {
        return host.build(type, "gr", new Rect(0, 0, 400, 300), keys);
    }

    @Test
    public void rowShowsInsertedDataAndReportsTap() {
        Map<String, String> keys = new HashMap<>();
        // Columns are separated by '|', and each column's fields are separated by ':'.
        keys.put("columns", "종목:2|현재가:1:right");
        keys.put("rows", "40");
        axGrid grid = (axGrid) build("axGrid", keys);
        grid.insert(0, "삼성전자\t71000\nLG전자\t95000\n");
        // Runs the work the insert queued on the main looper before rows are read and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, grid.getValidRowCount());
        // getItemData is zero-based: row 1, column 0 is the second row's first cell, while
        // lu_getGridData(2, 2) reaches the same row's second cell one-based.
        assertEquals("LG전자", grid.getItemData(1, 0));
        assertEquals("95000", grid.lu_getGridData(2, 2));

        // The second row view is drawn directly, so only its own texts are recorded.
        AxGridRow row = ((AxBaseGrid) grid).m_arrRowMain.get(1);
        TextCanvas canvas = new TextCanvas();
        row.draw(canvas);
        assertTrue(canvas.texts.toString(), canvas.texts.contains("LG전자") && canvas.texts.contains("95000"));

        // A tap near the row's top-left corner must raise exactly one event, with the grid itself
        // as its source.
        ObjectHost.tap(row, 10, 10);
        assertEquals(1, host.events.size());
        assertEquals(101, host.events.get(0).what);
        assertSame(grid, host.sources.get(0));
        // The tapped row is reported one-based: index 1 reads back as row 2.
        assertEquals(2, grid.lu_getrow());
        assertEquals(3, grid.lu_gethitPos());
    }

    @Test
    public void scrollingToTheLastRowReportsTheBottomEdge() {
        Map<String, String> keys = new HashMap<>();
        keys.put("columns", "종목:1");
        keys.put("rows", "40");
        axGrid grid = (axGrid) build("axGrid", keys);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++)
            rows.append("row").append(i).append('\n');
        grid.insert(0, rows.toString());
        shadowOf(Looper.getMainLooper()).idle();

        AxGridScrollView scroller = (AxGridScrollView) ((AxBaseGrid) grid).m_pContainerMain.getParent();
        // With the 40 set in 'rows', 20 rows are 800 pixels tall, so this offset puts the last row
        // at the bottom of the view.
        scroller.scrollTo(0, 20 * 40 - scroller.getHeight());
        assertEquals(101, host.events.get(0).what);
        assertEquals(2, grid.lu_gethitPos());
        // The last event raised is the one for reaching the bottom, and the drawn range then
        // reaches index 19, the last row.
        assertEquals(105, host.events.get(host.events.size() - 1).what);
        assertTrue(((AxBaseGrid) grid).m_nDrawEndIndex >= 19);
    }

    @Test
    public void insertGoesBeforeTheRowAndSetItemDataGrows() {
        Map<String, String> keys = new HashMap<>();
        keys.put("columns", ":1|이름:3|코드:2");
        // Column 0 is the check column, the one that a tap at x = 5 toggles further down.
        keys.put("checkcols", "0");
        axGridEx grid = (axGridEx) build("axGridEx", keys);
        grid.setItemData("B", 0, 1, false);
        grid.setItemData("b", 0, 2, false);
        // With true, setItemData writes row 1 even though only row 0 has been written so far.
        grid.setItemData("C", 1, 1, true);
        // Inserting at 0 puts the new row before the existing ones, so B moves to index 1 and C to
        // index 2. The leading tab leaves the check column empty.
        grid.insert(0, "\tA\ta\t\n");
        assertEquals(3, grid.lu_getrows());
        // One-based (1, 2) and zero-based (1, 1) name the same column but different rows here: the
        // inserted row and the B row.
        assertEquals("A", grid.lu_getGridData(1, 2));
        assertEquals("B", grid.getItemData(1, 1));
        assertEquals("C", grid.getItemData(2, 1));

        shadowOf(Looper.getMainLooper()).idle();
        AxGridRow second = ((AxBaseGrid) grid).m_arrRowMain.get(1);
        // x = 5 lands in the check column of the row at index 1, which lu_isCellChecked names
        // one-based as row 2, column 1.
        ObjectHost.tap(second, 5, 10);
        assertTrue(grid.lu_isCellChecked(2, 1));
        assertTrue(!grid.lu_isCellChecked(1, 1));
        // A second tap on the same cell clears the check again.
        ObjectHost.tap(second, 5, 10);
        assertTrue(!grid.lu_isCellChecked(2, 1));

        // Removing the inserted row moves B back to the top.
        grid.remove(0);
        assertEquals("B", grid.lu_getGridData(1, 2));
        grid.clear();
        assertEquals(0, grid.lu_getrows());
    }
}
