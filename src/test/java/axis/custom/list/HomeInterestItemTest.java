/*
 * Draws one home interest row into a native-graphics bitmap and checks its pixels. Layout,
 * palette, fonts and an environment with a sign table are set up first. A row is then built from
 * cell info with a positive rate, measured, laid out at 540 by 80 and drawn. The checks scan
 * rectangles of the bitmap for an exact ARGB match.
 */
package axis.custom.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.interest.InterestCellInfo;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

/** A home interest row draws its price and rate in the palette's up colour inside their boxes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeInterestItemTest {
    private static final int UP = 0xFFE0001B;   // PALETTE.INI [White] 5
    private static final int DOWN = 0xFF0055D4; // PALETTE.INI [White] 6

    @Test
    public void risingRowDrawsPriceAndRateInUpColour() {
        Context ctx = RuntimeEnvironment.getApplication();
        String res = DeviceUuidStore.getResourcePath(ctx);
        AxisLayout.initializeLayout(540, 923, 540, 923);
        AxisColor.loadPalette(ctx, res, "PALETTE.INI", "White");
        AxisFont.getInstance(ctx, res);
        HashMap<String, String> signs = new HashMap<String, String>();
        // Sign table: key 2 maps to the up triangle.
        signs.put("2", "▲");
        AxisEnvironments.setEnvironment(res, "MS949", signs);

        InterestCellInfo info = new InterestCellInfo();
        info.m_strCodeName = "삼성전자";
        info.m_strCurrent = "71500";
        info.m_strRate = "+1.56";
        HomeInterestItem row = new HomeInterestItem(ctx, info, 47);
        // The raw values 540 and 80 are passed as measure specs. Their mode bits are zero, so both
        // read as UNSPECIFIED sizes.
        row.measure(540, 80);
        row.layout(0, 0, 540, 80);
        Bitmap bmp = Bitmap.createBitmap(540, 80, Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bmp));

        assertTrue(has(bmp, UP, 150, 14, 290, 37));  // current price box
        assertTrue(has(bmp, UP, 200, 50, 290, 65));  // rate box
        // No pixel in the down colour anywhere in the row, so the rise is not drawn in the falling
        // colour.
        assertFalse(has(bmp, DOWN, 0, 0, 540, 80));
    }

    private static boolean has(Bitmap bmp, int color, int l, int t, int r, int b) {
        // Returns at the first exact ARGB match. Anti-aliased edge pixels blend colours, so a
        // match needs at least one fully coloured pixel in the box.
        for (int y = t; y < b; y++)
            for (int x = l; x < r; x++)
                if (bmp.getPixel(x, y) == color) return true;
        return false;
    }
}
