/*
 * Builds a VOD row from a six-field list and checks how its inner view turns a days-left count
 * into the masked text.
 */
package axis.custom.list;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A VOD row shows the days left through the "D-9999" edit mask. */
@RunWith(RobolectricTestRunner.class)
public class VODItemTest {

    @Test
    public void daysLeftFillTheMask() {
        VODItem row = new VODItem(RuntimeEnvironment.getApplication(), new ArrayList<String>(
                Arrays.asList("http://127.0.0.1/t.png", "제목", "2026.12.17", "시황", "12", "005930")));
        // The row's first child is its inner view, whose getDate applies the mask.
        VODItem.VODItemView view = (VODItem.VODItemView) row.getChildAt(0);

        assertEquals("D-12", view.getDate("12"));
        // Zero days gives D-0, and 12 gives D-12: the digits are not padded to the mask's width.
        assertEquals("D-0", view.getDate("0"));
    }
}
