/*
 * Builds one fixed-size list row as a FrameLayout that shows a cell's name, rate and prediction
 * label, two percentage bars with their percent values, and a divider label. The constructor sizes
 * the row with AbsListView layout params, stores the cell info and line color, creates and adds
 * every child view through initializeItems, then fills them through updateInfo. All geometry is
 * written in design units and converted per instance by the shared AxisLayout into Rects that the
 * factory helpers pass to the views. A row can be reused by calling updateInfo with new cell info,
 * and free releases the outputs and the divider label.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.customs.AxPercentageBarView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestTodaySise extends FrameLayout {
    private static final int TOP_FONTSIZE = 25;
    private static final int BOTTOM_FONTSIZE = 21;

    /**
     * Comma-separated margin string handed as m_Margin to the bottom-row outputs (rate, intensity
     * value, variation value).
     */
    private static final String BOTTOM_OP_MARGIN = "-10,5,0,0";

    /**
     * Colors are read once, at class load, from AxisColor by index and cast to int; changing an
     * index changes every row.
     */
    private static int EQUAL_COLOR = (int) AxisColor.getColor(63);
    private static int UP_COLOR = (int) AxisColor.getColor(5);
    private static int DOWN_COLOR = (int) AxisColor.getColor(6);
    private static int VOL_COLOR = (int) AxisColor.getColor(53);

    /**
     * Replaced on every updateInfo; getCode and getInfo return whatever was set last.
     */
    private InterestCellInfo m_cellInfo = null;

    /**
     * The row is laid out on a 540 by 75 design grid; each value below goes through AxisLayout so
     * the same numbers fit any screen. Columns start at 20 (name and rate), 156 (prediction), 295
     * (intensity) and 417 (variation).
     */
    private final int INTEREST_ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private final int INTEREST_ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(75);

    private final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8);
    private final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);
    private final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140);
    private final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

    private final int VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44);
    private final int VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);
    private final int VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140);
    private final int VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private final Rect VALUE_RECT = new Rect(VALUE_LEFT, VALUE_TOP, VALUE_LEFT + VALUE_WIDTH, VALUE_TOP + VALUE_HEIGHT);

    private final int PREDICT_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8);
    private final int PREDICT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(156);
    private final int PREDICT_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120);
    private final int PREDICT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(72);
    private final Rect PREDICT_RECT = new Rect(PREDICT_LEFT, PREDICT_TOP, PREDICT_LEFT + PREDICT_WIDTH, PREDICT_TOP + PREDICT_HEIGHT);

    private final int INTENSITY_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
    private final int INTENSITY_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295);
    private final int INTENSITY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
    private final int INTENSITY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(25);
    private final Rect INTENSITY_RECT = new Rect(INTENSITY_LEFT, INTENSITY_TOP, INTENSITY_LEFT + INTENSITY_WIDTH, INTENSITY_TOP + INTENSITY_HEIGHT);

    private final int INTENSITY_VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44);
    private final int INTENSITY_VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295);
    private final int INTENSITY_VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
    private final int INTENSITY_VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private final Rect INTENSITY_VALUE_RECT = new Rect(INTENSITY_VALUE_LEFT, INTENSITY_VALUE_TOP, INTENSITY_VALUE_LEFT + INTENSITY_VALUE_WIDTH, INTENSITY_VALUE_TOP + INTENSITY_VALUE_HEIGHT);

    private final int VARIATION_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
    private final int VARIATION_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(417);
    private final int VARIATION_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
    private final int VARIATION_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(25);
    private final Rect VARIATION_RECT = new Rect(VARIATION_LEFT, VARIATION_TOP, VARIATION_LEFT + VARIATION_WIDTH, VARIATION_TOP + VARIATION_HEIGHT);

    private final int VARIATION_VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44);
    private final int VARIATION_VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(417);
    private final int VARIATION_VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
    private final int VARIATION_VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private final Rect VARIATION_VALUE_RECT = new Rect(VARIATION_VALUE_LEFT, VARIATION_VALUE_TOP, VARIATION_VALUE_LEFT + VARIATION_VALUE_WIDTH, VARIATION_VALUE_TOP + VARIATION_VALUE_HEIGHT);

    private final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79);
    private final int DIVIDER_LINE_LEFT = 0;
    private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
    private final int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);
    private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

    /**
     * Picks which type descriptor makeProperties writes for a percentage bar.
     */
    private enum PercentBarType {
        SignIntensity,
        TradeVariation,
    }

    private axOutput m_opName = null;
    private axOutput m_opRate = null;
    private axOutput m_opPredict = null;
    private axOutput m_opIntensityV = null;
    private axOutput m_opVariationV = null;
    private axLabel m_lbLine = null;
    private AxPercentageBarView m_pbIntensity = null;
    private AxPercentageBarView m_pbVariation = null;
    private Context m_context = null;
    /**
     * Default only; the constructor always overwrites it, and makeLabel reads it as the divider's
     * paint color.
     */
    private int m_nLineColor = 47;

    /**
     * The line color must be stored before initializeItems, because makeLabel reads m_nLineColor
     * when the divider is built. cellInfo must be non-null, since updateInfo dereferences it
     * straight away.
     */
    public InterestTodaySise(Context context, InterestCellInfo cellInfo, int nLineColor) {
        super(context);

        m_context = context;

        setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
        m_cellInfo = cellInfo;
        m_nLineColor = nLineColor;

        // Views have to exist before updateInfo writes data into them.
        initializeItems();

        updateInfo(cellInfo);
    }

    /**
     * Creates the five outputs, the divider label and the two bars, then adds them as children. In
     * a FrameLayout later children draw over earlier ones, so the divider added last sits on top.
     * Only the prediction, intensity and variation outputs get changeColor, and only the two value
     * outputs use reverse colors.
     */
    private void initializeItems() {
        m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 0, 0, 1, 3, null, null, 0, EQUAL_COLOR, false, false, false);
        m_opRate = makeOutput(VALUE_RECT, BOTTOM_FONTSIZE, 65, 16, 1, 1, "0%", BOTTOM_OP_MARGIN, 0, EQUAL_COLOR, true, false, false);
        m_opPredict = makeOutput(PREDICT_RECT, TOP_FONTSIZE, 65, 32, 0, 3, null, null, 0, EQUAL_COLOR, false, false, true);
        m_opIntensityV = makeOutput(INTENSITY_VALUE_RECT, BOTTOM_FONTSIZE, 64, 32, 0, 1, null, BOTTOM_OP_MARGIN, 0, EQUAL_COLOR, false, true, true);
        m_opVariationV = makeOutput(VARIATION_VALUE_RECT, BOTTOM_FONTSIZE, 64, 32, 0, 1, null, BOTTOM_OP_MARGIN, 0, EQUAL_COLOR, false, true, true);
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", BOTTOM_FONTSIZE, (int) AxisColor.getColor(5), 2, null, null, 2);
        m_pbIntensity = new AxPercentageBarView(m_context, makeProperties(PercentBarType.SignIntensity), INTENSITY_RECT);
        m_pbVariation = new AxPercentageBarView(m_context, makeProperties(PercentBarType.TradeVariation), VARIATION_RECT);

        addView(m_opName.getView());
        addView(m_opRate.getView());
        addView(m_opPredict.getView());
        addView(m_pbIntensity.getView());
        addView(m_opIntensityV.getView());
        addView(m_pbVariation.getView());
        addView(m_opVariationV.getView());
        addView(m_lbLine.getView());
    }

    /**
     * Builds an axLabel from a fresh property set. The flags always include 0x800 and 2, ORed with
     * the caller's text alignment; the paint color comes from m_nLineColor and strData2 is stored
     * as the back image.
     */
    private axLabel makeLabel(Rect rect, String strData, int nTextSize, int nTextColor, int nPainAlignment, String strMargin,
                              String strData2, int nTextAlignment) {
        fmProperties.foLayoutProperties foProperties = new fmProperties.foLayoutProperties();
        foProperties.m_properties = nTextAlignment | 0x800 | 2;
        foProperties.m_rect = rect;
        foProperties.m_fontSize = nTextSize;
        foProperties.m_fontStyle = 3;
        foProperties.m_dataAlignment = nPainAlignment;
        foProperties.m_textColor = nTextColor;
        foProperties.m_alpha = 100;
        foProperties.m_paintColor = m_nLineColor;
        foProperties.m_data = strData;
        foProperties.m_Margin = strMargin;
        foProperties.m_backImage = strData2;

        return new axLabel(m_context, foProperties, rect);
    }

    /**
     * Builds an axOutput from a fresh property set. bMargin adds the 0x800 flag to the base flag
     * 2, which only the rate output uses. With reverse, up and down colors equal the text color,
     * so a signed value keeps one color; otherwise UP_COLOR and DOWN_COLOR apply. changeColor sets
     * a blink style and paint color. nIndex goes to m_paintColor.
     */
    private axOutput makeOutput(Rect rect, int nTextSize, long attribute, long subAttribute, int nPainAlignment, int nTypePaint, String strMask, String strMargin, long nIndex,
                                long nTextColor, boolean bMargin, boolean reverse, boolean changeColor) {
        fmProperties.foLayoutProperties foProperties = new fmProperties.foLayoutProperties();
        foProperties.m_properties = 2L;
        foProperties.m_subAttribute = 65536L;
        if (bMargin) foProperties.m_properties = 2L | 0x800L;
        if (changeColor) {
            foProperties.m_blinkStyle = 1;
            foProperties.m_bPaintColor = 5;
        }
        foProperties.m_rect = rect;
        foProperties.m_fontSize = nTextSize;
        foProperties.m_fontStyle = nTypePaint;
        foProperties.m_fontName = "";
        foProperties.m_attribute = attribute;
        foProperties.m_subAttribute = subAttribute;
        foProperties.m_editFormat = strMask;
        foProperties.m_dataAlignment = nPainAlignment;
        foProperties.m_textColor = nTextColor;
        foProperties.m_upColor = reverse ? nTextColor : UP_COLOR;
        foProperties.m_downColor = reverse ? nTextColor : DOWN_COLOR;
        foProperties.m_paintColor = nIndex;
        foProperties.m_Margin = strMargin;

        return new axOutput(m_context, foProperties, foProperties.m_rect);
    }

    /**
     * Calls free on the five outputs and the divider label.
     */
    public void free() {
        m_opName.free();
        m_opRate.free();
        m_opPredict.free();
        m_opIntensityV.free();
        m_opVariationV.free();
        m_lbLine.free();
    }

    /**
     * Reads the code from the cell info set last, so it follows updateInfo.
     */
    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    /**
     * Returns "****" when strData is empty or only whitespace, else strData with strAdd appended.
     * Example: "  " gives "****", while "3 " with "" gives "3 " unchanged. A null strData throws
     * on trim.
     */
    private String setBlockData(String strData, String strAdd) {
        return strData.trim().isEmpty() ? "****" : strData + strAdd;
    }

    // Maps the leading prediction code digit to its display label
    private String setTodayPredictOutput(String strData) {
        // Null or blank input yields an empty label. The first non-space character chooses the
        // label: '0' a neutral one, '1' to '4' labels starting with '+', '5' an unsigned one, '6'
        // to '9' labels starting with '-'; codes 2 and 8 hold a newline so they show on two lines.
        // Any other first character returns the input as it came, so the "****" from setBlockData
        // stays "****". Example: " 2" trims to "2" and maps to the two-line '+' label.
        if (strData == null) return "";

        if (strData.trim().length() < 1) return "";

        if (strData.trim().charAt(0) == '0') {
            strData = "집계중";
        } else if (strData.trim().charAt(0) == '1') {
            strData = "+급등";
        } else if (strData.trim().charAt(0) == '2') {
            strData = "+강한\n상승";
        } else if (strData.trim().charAt(0) == '3') {
            strData = "+상승";
        } else if (strData.trim().charAt(0) == '4') {
            strData = "+강보합";
        } else if (strData.trim().charAt(0) == '5') {
            strData = "보합";
        } else if (strData.trim().charAt(0) == '6') {
            strData = "-약보합";
        } else if (strData.trim().charAt(0) == '7') {
            strData = "-하락";
        } else if (strData.trim().charAt(0) == '8') {
            strData = "-강한\n하락";
        } else if (strData.trim().charAt(0) == '9') {
            strData = "-급락";
        }

        return strData;
    }

    /**
     * Refreshes every child from cellInfo. The name goes in as given and the rate through the "0%"
     * mask. m_strTPredict, m_strIntensity and m_strVariation must be non-null, because each is
     * trimmed.
     */
    public void updateInfo(InterestCellInfo cellInfo) {
        m_cellInfo = null;
        m_cellInfo = cellInfo;

        m_opName.setData(m_cellInfo.m_strCodeName, true);
        m_opRate.setData(m_cellInfo.m_strRate, true);
        // The prediction passes through setBlockData first, so a blank code shows "****" rather
        // than an empty label.
        m_opPredict.setData(setTodayPredictOutput(setBlockData(m_cellInfo.m_strTPredict, "")), true);

        // With no prediction code, both bars are cleared and both values show "****", whatever the
        // intensity and variation fields hold.
        if (m_cellInfo.m_strTPredict.trim().isEmpty()) {
            m_pbIntensity.lu_setBarData("");
            m_opIntensityV.setData("****", true);
            m_pbVariation.lu_setBarData("");
            m_opVariationV.setData("****", true);
        } else {
            if (m_cellInfo.m_strIntensity.trim().equals("0")) {
                m_pbIntensity.lu_setBarData("");
            }
            if (m_cellInfo.m_strVariation.trim().equals("0")) {
                m_pbVariation.lu_setBarData("");
            }

            m_pbIntensity.lu_setBarData(m_cellInfo.m_strIntensity);
            m_pbVariation.lu_setBarData(m_cellInfo.m_strVariation);

            // A blank value shows nothing; otherwise a percent sign is appended, so "12.5" shows
            // as "12.5%".
            if (m_cellInfo.m_strIntensity.trim().isEmpty()) {
                m_opIntensityV.setData("", true);
            } else {
                m_opIntensityV.setData(m_cellInfo.m_strIntensity + "%", true);
            }

            if (m_cellInfo.m_strVariation.trim().isEmpty()) {
                m_opVariationV.setData("", true);
            } else {
                m_opVariationV.setData(m_cellInfo.m_strVariation + "%", true);
            }
        }
    }

    /**
     * The bar's property set carries only m_data, a type descriptor chosen by the enum:
     * SignIntensity gets the SignIntensity string, and any other value gets the TradeVariation
     * one.
     */
    private fmProperties.foLayoutProperties makeProperties(PercentBarType pbType) {
        fmProperties.foLayoutProperties foProperties = new fmProperties.foLayoutProperties();
        foProperties.m_data = (pbType == PercentBarType.SignIntensity ? "Type=SignIntensity:" : "Type=TradeVariation:");

        return foProperties;
    }
}
