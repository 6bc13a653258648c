/*
 * Draws one fixed-size row of an interest list showing a stock's name and current price, an
 * estimated stock price with its rate, a profit value with its rate, a small period line chart and
 * a divider line. The constructor sets the row size, builds every child widget in initializeItems
 * and then fills them through updateInfo, which can be called again later to reuse the row for new
 * cell data. The estimated price and the profit each have three display states chosen from the
 * cell's strings: blank shows "****", "0" shows "추정불가", and anything else shows the value with a
 * bracketed signed rate. Chart data is passed separately through setChartData and kept so it can
 * be read back.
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
import axis.form.customs.AxPeriodLineChartView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

/**
 * Every child is placed by an absolute Rect inside this FrameLayout, so the Rect fields below
 * fully determine the row's layout.
 */
public class InterestNextSise extends FrameLayout {
    /**
     * Three font sizes: TOP for the upper line of each column, BOTTOM for the lower line and the
     * "추정불가" text, STOCK declared alongside them.
     */
    private static final int BOTTOM_FONTSIZE = 21;

    private static final int STOCK_FONTSIZE = 23;

    private static final int TOP_FONTSIZE = 25;

    /**
     * Static and resolved once per class load from AxisColor codes; EQUAL_COLOR is the base text
     * color of every output, and UP_COLOR and DOWN_COLOR are given to outputs whose color is not
     * reversed.
     */
    private static int EQUAL_COLOR = (int) AxisColor.getColor(63L);
    private static int UP_COLOR = (int) AxisColor.getColor(5L);
    private static int DOWN_COLOR = (int) AxisColor.getColor(6L);

    private InterestCellInfo m_cellInfo = null;

    // 아이템 레이아웃
    private final int INTEREST_ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540f);
    /**
     * Sizes are given in design units and converted through the shared AxisLayout, so every rect
     * below scales the same way for the screen.
     */
    private final int INTEREST_ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(75f);
    // 종목이름 레이아웃
    private final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8f);
    private final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20f);
    private final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140f);
    private final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    /**
     * Each rect is left/top plus width/height; for the name this is design x 20 to 160 and y 8 to
     * 48 before conversion.
     */
    private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP
            + NAME_HEIGHT);
    // 현재가 레이아웃
    private final int CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44f);
    private final int CURR_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20f);
    private final int CURR_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140f);
    private final int CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    private final Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);
    // 추정주가 레이아웃
    private final int STOCK_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8f);
    private final int STOCK_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(160f);
    private final int STOCK_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120f);
    private final int STOCK_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    private final Rect STOCK_RECT = new Rect(STOCK_LEFT, STOCK_TOP, STOCK_LEFT + STOCK_WIDTH, STOCK_TOP + STOCK_HEIGHT);
    // 추정주가 "추정 불가" 레이아웃
    private final int STOCK_BLOCK_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(172f);
    private final int STOCK_BLOCK_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(105f);
    /**
     * The block rect runs from STOCK_TOP down to design height 79, covering both the price line
     * and the rate line, because in the blocked states it stands in for both.
     */
    private final Rect STOCK_BLOCK_RECT = new Rect(STOCK_BLOCK_LEFT, STOCK_TOP, STOCK_BLOCK_LEFT + STOCK_BLOCK_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(79f));
    // 추정주가 등락률 레이아웃
    private final int STOCK_RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44f);
    private final int STOCK_RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(160f);
    private final int STOCK_RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120f);
    private final int STOCK_RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    private final Rect STOCK_RATE_RECT = new Rect(STOCK_RATE_LEFT, STOCK_RATE_TOP, STOCK_RATE_LEFT + STOCK_RATE_WIDTH, STOCK_RATE_TOP + STOCK_RATE_HEIGHT);
    // 수익 레이아웃
    private final int PROFIT_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8f);
    private final int PROFIT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(280f);
    private final int PROFIT_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120f);
    private final int PROFIT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    private final Rect PROFIT_RECT = new Rect(PROFIT_LEFT, PROFIT_TOP, PROFIT_LEFT + PROFIT_WIDTH, PROFIT_TOP + PROFIT_HEIGHT);
    // 수익 "추정 불가" 레이아웃
    private final int PROFIT_BLOCK_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295f);
    private final int PROFIT_BLOCK_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(105f);
    /**
     * Same idea as STOCK_BLOCK_RECT for the profit column: design x 295 to 400, y 8 to 79,
     * replacing both profit and profit-rate lines.
     */
    private final Rect PROFIT_BLOCK_RECT = new Rect(PROFIT_BLOCK_LEFT, PROFIT_TOP, PROFIT_BLOCK_LEFT + PROFIT_BLOCK_WIDTH , (int) AxisLayout.sharedLayout().convertToHeight(79f));
    // 수익 등락률 레이아웃
    private final int PROFIT_RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44f);
    private final int PROFIT_RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(280f);
    private final int PROFIT_RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120f);
    private final int PROFIT_RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    private final Rect PROFIT_RATE_RECT = new Rect(PROFIT_RATE_LEFT, PROFIT_RATE_TOP, PROFIT_RATE_LEFT + PROFIT_RATE_WIDTH, PROFIT_RATE_TOP + PROFIT_RATE_HEIGHT);
    // 차트 레이아웃
    private final int CHART_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8f);
    private final int CHART_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(420f);
    private final int CHART_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100f);
    private final int CHART_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(64f);
    /**
     * The chart takes the rightmost column, design x 420 to 520 and y 8 to 72.
     */
    private final Rect CHART_RECT = new Rect(CHART_LEFT, CHART_TOP, CHART_LEFT + CHART_WIDTH, CHART_TOP + CHART_HEIGHT);
    // 구분선 레이아웃
    private final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79f);
    private final int DIVIDER_LINE_LEFT = 0;
    private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
    private final int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80f);
    /**
     * The divider spans the full item width.
     */
    private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

    private axOutput m_opName = null; // 종목이름
    private axOutput m_opCurr = null; // 현재가
    private axOutput m_opNStockPrice = null; // 추정주가
    private axOutput m_opNStockPriceRate = null; // 추정주가 등락률
    private axOutput m_opProfit = null; // 수익
    private axOutput m_opProfitRate = null; // 수익 등락률
    private axOutput m_opStockBlock = null; // 추정주가 "추정 불가"
    /**
     * The star-block outputs share the block rects with the "추정불가" outputs but use the larger top
     * font; updateInfo shows at most one of the two for each column.
     */
    private axOutput m_opStockStarBlock = null;
    private axOutput m_opProfitBlock = null; // 수익 "추정 불가"
    private axOutput m_opProfitStarBlock = null;
    private axLabel m_lbLine = null; // 구분선

    private AxPeriodLineChartView m_LineChart = null; // 차트

    private Context m_context = null;

    /**
     * Paint color code handed to the divider label in makeLabel; the constructor always overwrites
     * this default.
     */
    private int m_nLineColor = 47;

    /**
     * Last string given to setChartData, returned unchanged by getChartData.
     */
    private String m_chartData = null;

    /**
     * info must not be null, since updateInfo reads its fields immediately.
     */
    public InterestNextSise(Context context, InterestCellInfo info, int nLineColor) {
        super(context);

        m_context = context;
        // AbsListView layout params let the row be returned directly as a list item view.
        setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));

        m_cellInfo = info;
        m_nLineColor = nLineColor;

        // Widgets must exist before updateInfo, which writes into them.
        initializeItems();
        updateInfo(m_cellInfo);
    }

    /**
     * Builds the bracketed rate text so that a value colored with the up color always carries a
     * '+'. A leading '+' or '-' is kept and any spaces after it are removed, e.g. "- 1.5%" becomes
     * "(-1.5%)". When color equals AxisColor.getARGB(5) and the text did not start with '+', a '+'
     * is prefixed, so "1.5%" becomes "(+1.5%)". strData must be non-empty; the callers always
     * append "%".
     */
    private String getStrFormat(String strFmt, String strData, long color) {
        // strFmt 형식 "(%s)" 일 경우
        // 양의 값은 무조건 '+'를 붙여야 한다
        char cMark = '\0';
        String mark = "";
        boolean bEqual = false;

        // bEqual is true only when the first character is an explicit sign.
        cMark = strData.charAt(0);
        bEqual = (cMark == '+' || cMark == '-');

        if (bEqual)
            mark = Character.toString(cMark);

        String strResultData = strData;
        if (bEqual) {
            strData = strData.substring(1).trim();
            strResultData = mark + strData;
        }

        // The '+' prefix is added even when the text already starts with '-', giving "+-1.5%"; the
        // test only excludes an existing '+'.
        if (color == AxisColor.getARGB(5) && cMark != '+') {
            mark = Character.toString('+');
            return String.format(strFmt, mark + strResultData);
        } else {
            return String.format(strFmt, strResultData);
        }
    }

    /**
     * Builds the children with fixed numeric style codes and adds them in order, so later views
     * are drawn on top of earlier ones where rects overlap.
     */
    private void initializeItems() {
        // 글꼴 스타일, 속성, 보조 속성, 정렬은 숫자 코드로 지정한다
        m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3, 0, 0, 1, null, null, 0, EQUAL_COLOR, false, true, false);
        m_opCurr = makeOutput(CURR_RECT, BOTTOM_FONTSIZE, 1, 65, 32, 1, null, null, 0, EQUAL_COLOR, true, true, false);
        m_opNStockPrice = makeOutput(STOCK_RECT, TOP_FONTSIZE, 3, 65, 96, 2, null, null, 0, EQUAL_COLOR, true, false, false);
        m_opNStockPriceRate = makeOutput(STOCK_RATE_RECT, BOTTOM_FONTSIZE, 1, 64, 16, 2, null, null, 0, EQUAL_COLOR, true, false, false);
        m_opProfit = makeOutput(PROFIT_RECT, TOP_FONTSIZE, 3, 65, 96, 2, null, null, 0, EQUAL_COLOR, true, false, false);
        m_opProfitRate = makeOutput(PROFIT_RATE_RECT, BOTTOM_FONTSIZE, 1, 64, 16, 2, null, null, 0, EQUAL_COLOR, true, false, false);
        m_opStockBlock = makeOutput(STOCK_BLOCK_RECT, BOTTOM_FONTSIZE, 1, 65, 96, 0, null, null, 0, EQUAL_COLOR, true, false, false);
        m_opProfitBlock = makeOutput(PROFIT_BLOCK_RECT, BOTTOM_FONTSIZE, 1, 65, 96, 0, null, null, 0, EQUAL_COLOR, true, false, false);
        // The star-block outputs are built after the "추정불가" ones over the same rects, placing them
        // above those views.
        m_opStockStarBlock = makeOutput(STOCK_BLOCK_RECT, TOP_FONTSIZE, 1, 65, 96, 0, null, null, 0, EQUAL_COLOR, true, false, false);
        m_opProfitStarBlock = makeOutput(PROFIT_BLOCK_RECT, TOP_FONTSIZE, 1, 65, 96, 0, null, null, 0, EQUAL_COLOR, true, false, false);
        m_LineChart = new AxPeriodLineChartView(m_context, makeProperties(), CHART_RECT);
        // The divider is a label with empty text, alignment code 2 and opacity code 2; its visible
        // color comes from m_nLineColor in makeLabel.
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", 21, (int) AxisColor.getColor(5L), 2, null, null, 2);

        // Only the name, current price, estimated price, rate, chart and divider start visible;
        // updateInfo then decides the state of both value columns.
        m_opProfit.setVisible(false);
        m_opProfitRate.setVisible(false);
        m_opStockBlock.setVisible(false);
        m_opProfitBlock.setVisible(false);
        m_opStockStarBlock.setVisible(false);
        m_opProfitStarBlock.setVisible(false);

        // Children are added even when hidden, so updateInfo only toggles visibility and never
        // adds or removes views.
        this.addView(m_opName.getView());
        this.addView(m_opCurr.getView());
        this.addView(m_opNStockPrice.getView());
        this.addView(m_opNStockPriceRate.getView());
        this.addView(m_opProfit.getView());
        this.addView(m_opProfitRate.getView());
        this.addView(m_opStockBlock.getView());
        this.addView(m_opProfitBlock.getView());
        this.addView(m_opStockStarBlock.getView());
        this.addView(m_opProfitStarBlock.getView());
        this.addView(m_LineChart.getView());
        this.addView(m_lbLine.getView());
    }

    /**
     * Fills a layout property set and wraps it in an axLabel at rect. m_properties combines
     * nOpacity with the 0x800 flag and 2, e.g. nOpacity 2 gives 0x802, since 2 | 2 is still 2.
     */
    private axLabel makeLabel(Rect rect, String data, int font_size, int pr_color, int alignMode, String margin, String imagePath, int nOpacity) {
        final int AXFONT_BOLD = 0x3;
        final int AXLAYOUT_PRIVATE_NUMBER = 0x00000800;

        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
        // Both the 0x800 flag and 2 are always set, whatever nOpacity is passed.
        properties.m_properties = nOpacity | AXLAYOUT_PRIVATE_NUMBER | 2;
        properties.m_rect = rect;
        properties.m_fontSize = font_size;
        properties.m_fontStyle = AXFONT_BOLD;
        properties.m_dataAlignment = alignMode;
        properties.m_textColor = pr_color;
        properties.m_alpha = 100;
        properties.m_paintColor = m_nLineColor;
        properties.m_data = data;
        properties.m_Margin = margin;
        properties.m_backImage = imagePath;

        axLabel label = new axLabel(m_context, properties, rect);

        return label;
    }

    /**
     * Fills a layout property set for an axOutput from the given style codes; bFixed adds the
     * 0x800 property flag, and bBlink sets blink style 1 and paint color code 5.
     */
    private axOutput makeOutput(Rect rect, int font_size, int font_style, long condition, long attribute, int alignMode, String editFormat, String margin, long paintColor, long pr_color, boolean bFixed, boolean bColorReverse, boolean bBlink) {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();

        // m_subAttribute is given a default here, but the later assignment from attribute always
        // replaces it.
        properties.m_properties = 2L;
        properties.m_subAttribute = 65536L;

        // Same 0x800 flag that makeLabel always sets; here it is applied only for bFixed outputs.
        if (bFixed) {
            properties.m_properties |= 0x800L;
        }

        if (bBlink) {
            properties.m_blinkStyle = 1;
            properties.m_bPaintColor = 5;
        }

        properties.m_rect = rect;
        properties.m_fontSize = font_size;
        properties.m_fontStyle = font_style;
        properties.m_fontName = "";
        properties.m_attribute = condition;
        properties.m_subAttribute = attribute;
        properties.m_editFormat = editFormat;
        properties.m_dataAlignment = alignMode;
        properties.m_textColor = pr_color;
        // With bColorReverse true, both the up and down colors equal pr_color, so sign-based
        // coloring shows the plain text color; this is used for the name and current price.
        properties.m_upColor = bColorReverse ? pr_color : UP_COLOR;
        properties.m_downColor = !bColorReverse ? DOWN_COLOR : pr_color;
        properties.m_paintColor = paintColor;
        properties.m_Margin = margin;

        axOutput output = new axOutput(m_context, properties, properties.m_rect);

        return output;
    }

    /**
     * The chart gets an empty default property set; its position comes only from CHART_RECT.
     */
    private fmProperties.foLayoutProperties makeProperties() {
        fmProperties.foLayoutProperties foProperties = new fmProperties.foLayoutProperties();

        return foProperties;
    }

    /**
     * Releases the output widgets and the divider label.
     */
    public void free() {
        m_opName.free();
        m_opCurr.free();
        m_opNStockPrice.free();
        m_opNStockPriceRate.free();
        m_opProfit.free();
        m_opProfitRate.free();
        m_opStockBlock.free();
        m_opProfitBlock.free();
        m_opStockStarBlock.free();
        m_opProfitStarBlock.free();
        m_lbLine.free();
    }

    /**
     * Returns what setChartData last stored, or null before any call.
     */
    public String getChartData() {
        return m_chartData;
    }

    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    /**
     * The string is stored and also pushed straight into the chart, so the chart redraws from this
     * data.
     */
    public void setChartData(String strChartData) {
        m_chartData = strChartData;
        m_LineChart.lu_setChartLineData(strChartData);
    }

    /**
     * Can be called repeatedly on one row; each branch below sets visibility for every widget in
     * its column, so states left over from earlier data are cleared. Fields m_strNStockPrice and
     * m_strNProfit must be non-null, as they are trimmed.
     */
    public void updateInfo(InterestCellInfo info) {
        m_cellInfo = null;

        m_cellInfo = info;

        m_opName.setData(info.m_strCodeName, true);
        m_opCurr.setData(info.m_strCurrent, true);

        // Blank estimated price: only the "****" star block is shown in that column.
        if (info.m_strNStockPrice.trim().isEmpty()) {
            m_opStockStarBlock.setData("****", true);
            m_opStockStarBlock.setVisible(true);
            m_opStockBlock.setVisible(false);
            m_opNStockPrice.setVisible(false);
            m_opNStockPriceRate.setVisible(false);
        } else if (info.m_strNStockPrice.trim().equals("0")) {
            m_opStockStarBlock.setVisible(false);
            m_opStockBlock.setData("추정불가", true);
            m_opStockBlock.setTextColor((int) AxisColor.getColor(53L));
            m_opStockBlock.setVisible(true);
            m_opNStockPrice.setVisible(false);
            m_opNStockPriceRate.setVisible(false);
        } else {
            m_opStockStarBlock.setVisible(false);
            m_opStockBlock.setVisible(false);
            m_opNStockPrice.setVisible(true);
            m_opNStockPriceRate.setVisible(true);
            m_opNStockPrice.setData(info.m_strNStockPrice, true);
            // The color is read after setData so that the rate copies whatever color the price
            // output now has, and getStrFormat then adds '+' when that color is the up color.
            long pr_color = m_opNStockPrice.getTextColor();
            m_opNStockPriceRate.setData(getStrFormat("(%s)", info.m_strDisRate + "%", pr_color), true);
            m_opNStockPriceRate.setTextColor(pr_color);
        }


        // The profit column repeats the three-state logic of the price column, using m_strNProfit
        // and the rate m_strNextDisRate.
        if (info.m_strNProfit.trim().isEmpty()) {
            m_opProfitStarBlock.setData("****", true);
            m_opProfitStarBlock.setVisible(true);
            m_opProfit.setVisible(false);
            m_opProfitRate.setVisible(false);
            m_opProfitBlock.setVisible(false);
        } else if (info.m_strNProfit.trim().equals("0")) {
            m_opProfitStarBlock.setVisible(false);
            m_opProfit.setVisible(false);
            m_opProfitRate.setVisible(false);
            m_opProfitBlock.setData("추정불가", true);
            m_opProfitBlock.setTextColor((int) AxisColor.getColor(53L));
            m_opProfitBlock.setVisible(true);
        } else {
            m_opProfitStarBlock.setVisible(false);
            m_opProfit.setVisible(true);
            m_opProfitRate.setVisible(true);
            m_opProfit.setData(info.m_strNProfit, true);
            // As with the price, the profit rate takes the profit output's current color, e.g.
            // profit text in the up color with m_strNextDisRate "2.3" shows "(+2.3%)".
            long pr_color = m_opProfit.getTextColor();
            m_opProfitRate.setData(getStrFormat("(%s)", info.m_strNextDisRate + "%", pr_color), true);
            m_opProfitRate.setTextColor(pr_color);
            m_opProfitBlock.setVisible(false);
        }

    }

}
