/*
 * Builds the date-pair control through ObjectHost from a data string and taps it to open the
 * picker dialog. The test confirms by clicking the button whose label starts with 확. Results are
 * read from the control's data and start date, and from the events ObjectHost records. Each build,
 * tap and click is followed by idling the main looper, so posted work such as showing the dialog
 * has run.
 */
package axis.form.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import axis.form.customs.date.RichWheelDatePicker;
import axis.form.define.ObjectHost;

/** The date-pair control: a tap opens the picker, OK hands the dates back (months kept 1-based). */
@RunWith(RobolectricTestRunner.class)
public class AxDoubleDateTest {
    /**
     * Records the events and sources the control raises. JUnit makes a new test instance per test,
     * so these lists start empty each time.
     */
    private final ObjectHost host = new ObjectHost();

    /**
     * Collects every match depth first, including the root itself.
     */
    private static <T extends View> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                find(((ViewGroup) v).getChildAt(i), type, out);
    }

    private AxDoubleDate build(String data) {
        Map<String, String> keys = new HashMap<>();
        keys.put("data", data);
        // The data key holds the type and the dates as name=value parts, each ending in a colon.
        AxDoubleDate date = (AxDoubleDate) host.build("AxDoubleDate", "ddDate", new Rect(0, 0, 300, 50), keys);
        shadowOf(Looper.getMainLooper()).idle();
        return date;
    }

    private static Dialog openPicker(View view) {
        ObjectHost.tap(view, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The most recent dialog, which is the picker this tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static void pressOk(Dialog dialog) {
        List<Button> buttons = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (Button b : buttons)
            if (b.getText().toString().startsWith("확"))
                b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickerOkGivesTheDatePairBack() {
        AxDoubleDate date = build("Type=YYYYMMDD:Data=2024011520240331:");
        assertEquals("2024011520240331", date.lu_getData());

        Dialog dialog = openPicker(date.getView());
        pressOk(dialog);

        assertEquals("2024011520240331", date.lu_getData());
        assertEquals("20240115", date.lu_getStartDate());
        // Pressing OK must raise exactly one event, of code 103, with this control as its source.
        assertEquals(1, host.events.size());
        assertEquals(103, host.events.get(0).what);
        assertSame(date, host.sources.get(0));
    }

    @Test
    public void aMonthChosenOnTheWheelComesBackAsThatMonth() {
        AxDoubleDate date = build("Type=YYYYMMDD:Data=2024011520240331:");
        Dialog dialog = openPicker(date.getView());
        List<RichWheelDatePicker> pickers = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), RichWheelDatePicker.class, pickers);
        assertEquals(2, pickers.size());
        // The wheel's month is 0-based: January reads 0.
        assertEquals(0, pickers.get(0).getMonth());
        // Month 1 on the wheel is February, and day 31 is past its end, so the result below shows
        // how the day is kept in range.
        pickers.get(0).setMonth(1);
        pickers.get(0).setDay(31);
        pressOk(dialog);
        // February 2024 has 29 days
        assertEquals("2024022920240331", date.lu_getData());
    }

    @Test
    public void oneDateWhereTwoAreDueIsNotSplit() {
        AxDoubleDate date = build("Type=YYYYMMDD:Data=20240101:");
        // Eight digits are kept whole as the data.
        assertEquals("20240101", date.getData());
        // No start date is split out, so it reads as eight zeros.
        assertEquals("00000000", date.lu_getStartDate());
    }
}
