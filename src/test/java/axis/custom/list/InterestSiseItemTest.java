/*
 * Checks an interest sise row built from cell info. Push messages set price, change, rate, volume
 * and sign on the info. The row's axBaseView children, taken in child order, are compared by text
 * and text colour. A second push followed by updateInfo must change the shown values in place. Two
 * native-graphics tests lay the row out at 540 by 75 and draw it: one with no quote until a price
 * is set, one catching drawText to see a wide price drawn inside its box.
 */
package axis.custom.list;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.custom.interest.InterestCellInfo;
import axis.form.objects.base.axBaseView;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

/** An interest row's outputs show a real-time quote: price with separators, the sign as colour, the rate. */
@RunWith(RobolectricTestRunner.class)
public class InterestSiseItemTest {
    private static final int UP = 0xFFE0001B;   // PALETTE.INI [White] 5
    private static final int DOWN = 0xFF0055D4; // PALETTE.INI [White] 6

    private static List<axBaseView> outputs(InterestSiseItem row) {
        // Keeps only axBaseView children, in child order, so the indices used in the tests follow
        // the order in which the row adds its outputs.
        List<axBaseView> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            if (v instanceof axBaseView)
                out.add((axBaseView) v);
        }
        return out;
    }

    /** Lays the row out at the home list's width and row height. */
    private static void layOut(InterestSiseItem row) {
        // Exact specs fix the row at 540 by 75, so each output has a real width before drawing.
        row.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(75, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 540, 75);
    }

    @Test
    public void rowShowsPushedPriceSignAndRate() {
        Context ctx = RuntimeEnvironment.getApplication();
        AxisLayout.initializeLayout(540, 923, 540, 923);
        AxisColor.loadPalette(ctx, DeviceUuidStore.getResourcePath(ctx), "PALETTE.INI", "White");

        InterestCellInfo info = new InterestCellInfo();
        info.m_strCodeName = "삼성전자";
        info.m_strCurrent = "71000";
        info.m_strDiff = "+500";
        info.m_strRate = "+0.71";
        info.m_strVolume = "900";
        info.m_strLastPrice = "70500";
        // The push is a code followed by tab-separated field=value pairs. Its values replace the
        // ones set above; for example, price 69500 replaces 71000.
        info.pushData(new AxisPush("005930\t23=69500\t24=-1000\t27=1234567\t29=70400\t30=70900\t31=69100\t33=-1.42\t39=5"));
        // Field 39 of the push becomes the sign.
        assertEquals("5", info.m_strSign);

        InterestSiseItem row = new InterestSiseItem(ctx, info, 54);
        // added in order: name, value, current, rate, diff, volume, then the divider label
        List<axBaseView> v = outputs(row);
        assertEquals("삼성전자", v.get(0).getText());
        // The price gets thousands separators: 69500 shows as 69,500.
        assertEquals("69,500", v.get(2).getText());
        // The rate comes from field 33 with a percent sign appended.
        assertEquals("-1.42%", v.get(3).getText());
        // Sign 5 gives the rate the palette's down colour.
        assertEquals(DOWN, v.get(3).getTextARGB());
        // The change shows without its minus sign, with direction given by colour: -1000 becomes
        // 1,000.
        assertEquals("1,000", v.get(4).getText());
        assertEquals(DOWN, v.get(4).getTextARGB());
        assertEquals("1,234,567", v.get(5).getText());

        // This push carries only price, change and rate, so the volume must keep its earlier
        // value.
        info.pushData(new AxisPush("005930\t23=72000\t24=+1500\t33=+2.11"));
        // The outputs list v is still read after this call, so the row must update the same output
        // views rather than replace them.
        row.updateInfo(info, true);
        assertEquals("72,000", v.get(2).getText());
        assertEquals("+2.11%", v.get(3).getText());
        // After this push, which has no field 39, the change turns to the up colour.
        assertEquals(UP, v.get(4).getTextARGB());
        assertEquals("1,234,567", v.get(5).getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowWithNoQuoteYetThenOnlyItsPriceIsBuiltAndDrawn() {
        Context ctx = RuntimeEnvironment.getApplication();
        AxisLayout.initializeLayout(540, 923, 540, 923);
        InterestCellInfo info = new InterestCellInfo();
        // Only the name is set, so price, rate and the other fields keep the info's defaults.
        info.m_strCodeName = "신규상장";
        InterestSiseItem row = new InterestSiseItem(ctx, info, 54);
        layOut(row);
        Canvas canvas = new Canvas(Bitmap.createBitmap(540, 75, Bitmap.Config.ARGB_8888));
        // This first draw, with no quote, must simply not throw; it has no assertion.
        row.draw(canvas);

        info.m_strCurrent = "10000";
        // After only the price is set, updateInfo with false must still fill the price output.
        row.updateInfo(info, false);
        row.draw(canvas);
        assertEquals("10,000", outputs(row).get(2).getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPriceWiderThanItsBoxIsDrawnWholeInsideIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        AxisLayout.initializeLayout(540, 923, 540, 923);
        InterestCellInfo info = new InterestCellInfo();
        info.m_strCodeName = "LG에너지솔루션";
        info.m_strLastPrice = "130000";
        info.pushData(new AxisPush("373220\t23=132300\t24=+2300\t27=900\t29=130000\t30=132500\t31=129800\t33=+1.77\t39=2"));
        InterestSiseItem row = new InterestSiseItem(ctx, info, 54);
        layOut(row);
        axBaseView price = outputs(row).get(2);
        float[] drawn = new float[2];
        // A Canvas subclass records where the price text starts and ends. Any other text drawn on
        // this canvas fails the assertion inside it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(price.getWidth(), price.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                assertEquals("132,300", text);
                drawn[0] = x;
                // The end is the start plus the text's width, measured with the same paint used to
                // draw it.
                drawn[1] = x + paint.measureText(text);
                super.drawText(text, x, y, paint);
            }
        };
        price.draw(canvas);
        // Both ends must lie within 0 and the output's width, and the end must be past 0 so some
        // text is drawn.
        assertTrue(drawn[0] + ".." + drawn[1] + " in " + price.getWidth(), drawn[0] >= 0 && drawn[1] <= price.getWidth() && drawn[1] > 0);
    }
}
