/*
 * Builds one fixed-size list row that shows a stock holding: eight output fields in two rows of
 * four columns, plus a one-unit divider label along the bottom. The constructor sets the row size,
 * creates every child in initializeItems and then fills them through updateInfo with bPush false.
 * Later calls to updateInfo refresh the same children in place. On the push path it pushes the
 * current price and works out yield and profit locally; otherwise it shows the yield and profit
 * strings as given. free releases every child, and getCode and getInfo read the cell info most
 * recently passed in.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.interest.MyStockCellInfo;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class SafeMomenturmStockItem extends FrameLayout {
	/**
	 * These statics read palette indices once, when the class loads. EQUAL_COLOR is the base text
	 * colour of every field except the name, and UP_COLOR and DOWN_COLOR take effect only on
	 * fields built with colorEven false.
	 */
	private static int BLACK_COLOR =	(int)AxisColor.getColor(121);

	private static int EQUAL_COLOR =	(int)AxisColor.getColor(7);
	private static int UP_COLOR =		(int)AxisColor.getColor(5);
	private static int DOWN_COLOR =		(int)AxisColor.getColor(6);
	
	/**
	 * Holds the info from the constructor or the latest updateInfo call, and getCode reads its
	 * code from it.
	 */
	private MyStockCellInfo m_cellInfo = null;
	
    private static final String DEFAULT_MARGIN = "2,2,2,2";
    private static final int TOP_FONTSIZE = 26;
    private static final int BOTTOM_FONTSIZE = 21;
    private static final int CURR_FONTSIZE = 32;
    
    /**
     * Every size below is given in design units (a 540 by 75 row) and converted separately to an
     * int. Columns start at 20, 175, 300 and 425, the top row spans 8 to 40 and the bottom row 40
     * to 70. Because each value is truncated on its own, a rect's computed right edge can differ
     * by a pixel from the next rect's left edge.
     */
    private final int ITEM_WIDTH 			= (int)AxisLayout.sharedLayout().convertToWidth(540.0f);
    private final int ITEM_HEIGHT 			= (int)AxisLayout.sharedLayout().convertToHeight(75.0f);
    
    private final int NAME_TOP 				= (int)AxisLayout.sharedLayout().convertToHeight(8.0f);
    private final int NAME_LEFT 			= (int)AxisLayout.sharedLayout().convertToWidth(20.0f);
    private final int NAME_WIDTH 			= (int)AxisLayout.sharedLayout().convertToWidth(155.0f);
    private final int NAME_HEIGHT 			= (int)AxisLayout.sharedLayout().convertToHeight(32.0f);
    private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);
    
    private final int BUY_DAY_TOP 			= (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
    private final int BUY_DAY_LEFT 			= (int)AxisLayout.sharedLayout().convertToWidth(20.0f);
    private final int BUY_DAY_WIDTH 		= (int)AxisLayout.sharedLayout().convertToWidth(150.0f);
    private final int BUY_DAY_HEIGHT 		= (int)AxisLayout.sharedLayout().convertToHeight(30.0f);
    private final Rect BUY_DAY_RECT = new Rect(BUY_DAY_LEFT, BUY_DAY_TOP, BUY_DAY_LEFT + BUY_DAY_WIDTH, BUY_DAY_TOP + BUY_DAY_HEIGHT);
    
    private final int CURR_TOP 				= (int)AxisLayout.sharedLayout().convertToHeight(8.0f);
    private final int CURR_LEFT 			= (int)AxisLayout.sharedLayout().convertToWidth(175.0f);
    private final int CURR_WIDTH 			= (int)AxisLayout.sharedLayout().convertToWidth(120.0f);
    private final int CURR_HEIGHT 			= (int)AxisLayout.sharedLayout().convertToHeight(32.0f);
    private final Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);
    
    private final int RATE_TOP 				= (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
    private final int RATE_LEFT 			= (int)AxisLayout.sharedLayout().convertToWidth(175.0f);
    private final int RATE_WIDTH 			= (int)AxisLayout.sharedLayout().convertToWidth(120.0f);
    private final int RATE_HEIGHT 			= (int)AxisLayout.sharedLayout().convertToHeight(30.0f);
    private final Rect RATE_RECT = new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_TOP + RATE_HEIGHT);
    
    private final int BUY_PRICE_TOP 		= (int)AxisLayout.sharedLayout().convertToHeight(8.0f);
    private final int BUY_PRICE_LEFT 		= (int)AxisLayout.sharedLayout().convertToWidth(300.0f);
    private final int BUY_PRICE_WIDTH 		= (int)AxisLayout.sharedLayout().convertToWidth(120.0f);
    private final int BUY_PRICE_HEIGHT 		= (int)AxisLayout.sharedLayout().convertToHeight(32.0f);
    private final Rect BUY_PRICE_RECT = new Rect(BUY_PRICE_LEFT, BUY_PRICE_TOP, BUY_PRICE_LEFT + BUY_PRICE_WIDTH, BUY_PRICE_TOP + BUY_PRICE_HEIGHT);
    
    private final int BUY_COUNT_TOP 		= (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
    private final int BUY_COUNT_LEFT 		= (int)AxisLayout.sharedLayout().convertToWidth(300.0f);
    private final int BUY_COUNT_WIDTH 		= (int)AxisLayout.sharedLayout().convertToWidth(120.0f);
    private final int BUY_COUNT_HEIGHT 		= (int)AxisLayout.sharedLayout().convertToHeight(30.0f);
    private final Rect BUY_COUNT_RECT = new Rect(BUY_COUNT_LEFT, BUY_COUNT_TOP, BUY_COUNT_LEFT + BUY_COUNT_WIDTH, BUY_COUNT_TOP + BUY_COUNT_HEIGHT);
    
    private final int YIELD_TOP 			= (int)AxisLayout.sharedLayout().convertToHeight(8.0f);
    private final int YIELD_LEFT 			= (int)AxisLayout.sharedLayout().convertToWidth(425.0f);
    private final int YIELD_WIDTH 			= (int)AxisLayout.sharedLayout().convertToWidth(95.0f);
    private final int YIELD_HEIGHT 			= (int)AxisLayout.sharedLayout().convertToHeight(32.0f);
    private final Rect YIELD_RECT = new Rect(YIELD_LEFT, YIELD_TOP, YIELD_LEFT + YIELD_WIDTH, YIELD_TOP + YIELD_HEIGHT);
    
    private final int PROFIT_TOP 			= (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
    private final int PROFIT_LEFT 			= (int)AxisLayout.sharedLayout().convertToWidth(425.0f);
    private final int PROFIT_WIDTH 			= (int)AxisLayout.sharedLayout().convertToWidth(95.0f);
    private final int PROFIT_HEIGHT 		= (int)AxisLayout.sharedLayout().convertToHeight(30.0f);
    private final Rect PROFIT_RECT = new Rect(PROFIT_LEFT, PROFIT_TOP, PROFIT_LEFT + PROFIT_WIDTH, PROFIT_TOP + PROFIT_HEIGHT);    
    
    /**
     * At 74 with a height of 1, the line fills the last design unit of the 75-high row and runs
     * across its full width.
     */
    private final int DIVIDER_LINE_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(74.0f);
    private final int DIVIDER_LINE_LEFT	 	= 0;
    private final int DIVIDER_LINE_WIDTH 	= ITEM_WIDTH;
    private final int DIVIDER_LINE_HEIGHT 	= (int)AxisLayout.sharedLayout().convertToHeight(1.0f);
    // the right edge lies at the left edge plus the line width
    private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

	/**
	 * Kept so that makeLabel and makeOutput can build children after the constructor has returned.
	 */
	private Context m_context = null;
	
	private axOutput m_opName = null;
	private axOutput m_opBuyDay = null;
	private axOutput m_opCurr = null;
	private axOutput m_opRate = null;
	private axOutput m_opBuyPrice = null;
	private axOutput m_opBuyCount = null;
	private axOutput m_opYield = null;
	private axOutput m_opProfitPrice = null;
	
	private axLabel m_lbLine = null;
	
	/**
	 * The default 47 is always overwritten in the constructor before makeLabel reads this value as
	 * the divider's paint colour.
	 */
	private int m_nLineColor = 47;

	/**
	 * The order matters: m_nLineColor must be set before initializeItems, because makeLabel reads
	 * it. initializeItems must run before updateInfo, which dereferences every output. cellInfo
	 * must be non-null.
	 */
	public SafeMomenturmStockItem(Context context, MyStockCellInfo cellInfo, int nBackColorIndex) {
		super(context);		
		m_context = context;
		
        // AbsListView.LayoutParams makes the row sized for use as a child of a ListView or
        // GridView.
        setLayoutParams( new AbsListView.LayoutParams( ITEM_WIDTH, ITEM_HEIGHT ));

		m_cellInfo = cellInfo;
		
		m_nLineColor = nBackColorIndex;
		
        initializeItems();
        
        updateInfo(cellInfo, false);		
	}

	private void initializeItems() {
		// The name field has gcolor false, so makeOutput adds no 0x800 flag, and colorEven true,
		// so its up and down colours equal BLACK_COLOR. It has no edit format and no blink.
		m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3, 0, 0, 1, null, DEFAULT_MARGIN, 0, BLACK_COLOR, false, true, false);
		
		// Because colorEven is true, the buy day stays EQUAL_COLOR whatever the value's sign. The
		// string is passed as the edit format.
		m_opBuyDay = makeOutput(BUY_DAY_RECT, BOTTOM_FONTSIZE, 3, 
				65, 32, 
				1, "매수일:0", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, true, false);
		
		// The current price is the only field that gets pushData updates. colorEven false gives it
		// UP_COLOR and DOWN_COLOR, and isdigit true sets blink style 1.
		m_opCurr = makeOutput(CURR_RECT, CURR_FONTSIZE, 3, 
				65, 32, 
				2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);
		
		m_opRate = makeOutput(RATE_RECT, BOTTOM_FONTSIZE, 3,
				64, 64, 
				2, "0%", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, false);
		
		m_opBuyPrice = makeOutput(BUY_PRICE_RECT, TOP_FONTSIZE, 3,
				65, 32, 
				2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);

		m_opBuyCount = makeOutput(BUY_COUNT_RECT, BOTTOM_FONTSIZE, 3,
				65, 32,
				2, "0주", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, true, false);

		m_opYield = makeOutput(YIELD_RECT, TOP_FONTSIZE, 3,
				64, 48,
				2, "0%", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);

		m_opProfitPrice = makeOutput(PROFIT_RECT, BOTTOM_FONTSIZE, 3,
				65, 48,
				2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);
        
        // The label's text colour uses palette index 5, the same as UP_COLOR. Its style is 2, so
        // makeLabel ends up with properties 2 | 0x800 | 2 = 0x802.
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", BOTTOM_FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2);        
		

		// Children draw in the order they are added, so the divider, added last, draws above the
		// outputs.
		addView(m_opName.getView());		
		addView(m_opBuyDay.getView());		
		addView(m_opCurr.getView());
		addView(m_opRate.getView());

		addView(m_opBuyPrice.getView());
		addView(m_opBuyCount.getView());
		addView(m_opYield.getView());
		addView(m_opProfitPrice.getView());

        addView(m_lbLine.getView());
	}
	
	/**
	 * Builds a label with font style fixed at 3 and alpha 100. The background paint comes from
	 * m_nLineColor and not from any parameter.
	 */
	private axLabel makeLabel( Rect r, String data, int fontsize, int color, int fmtLabel, String margin, String backimage, int dwStyle )
    {
    	fmProperties.foLayoutProperties lbProperty = new fmProperties.foLayoutProperties();

    	lbProperty.m_properties = dwStyle | 0x800 | 2;
        lbProperty.m_rect = r;
        lbProperty.m_fontSize = fontsize;
        lbProperty.m_fontStyle = 3;

        lbProperty.m_dataAlignment = fmtLabel;
        lbProperty.m_textColor = color;
        lbProperty.m_alpha = 100;
        lbProperty.m_paintColor = m_nLineColor;
        lbProperty.m_data = data;
        lbProperty.m_Margin = margin;
        lbProperty.m_backImage = backimage;
        
        axLabel label = new axLabel(m_context, lbProperty, lbProperty.m_rect);
        return label;	
    }
	
	/**
	 * Flags start at 2, and gcolor adds 0x800, giving 0x802. isdigit turns on blinking. colorEven
	 * decides whether positive and negative values get separate colours.
	 */
	private axOutput makeOutput(Rect r, int fontsize, int fontstyle, long attribute, long subAttribute, int dataalign,
          String inInit, String margin, long paint, long textcolor, boolean gcolor, boolean colorEven, boolean isdigit ){
		fmProperties.foLayoutProperties lProperty = new fmProperties.foLayoutProperties();
		
		lProperty.m_properties	= 2L;
		lProperty.m_subAttribute= 65536L;
		
		if( gcolor )
			lProperty.m_properties |= 0x800L;
		
		if( isdigit )
		{
			lProperty.m_blinkStyle = 1;
			lProperty.m_bPaintColor = 5L;
		}
		
        lProperty.m_rect = r;
        lProperty.m_fontSize = fontsize;
        lProperty.m_fontStyle = fontstyle;
        lProperty.m_fontName = "";
        lProperty.m_attribute = attribute;
        lProperty.m_subAttribute = subAttribute;
		lProperty.m_editFormat = inInit;
		
		lProperty.m_dataAlignment = dataalign;
        lProperty.m_textColor = textcolor;
        // With colorEven true, both sign colours equal textcolor, so the value never changes
        // colour with its sign.
        lProperty.m_upColor   = colorEven ? textcolor : UP_COLOR;
        lProperty.m_downColor = colorEven ? textcolor : DOWN_COLOR;
            
        lProperty.m_paintColor = paint;
 
		lProperty.m_Margin = margin;
		
		axOutput out = new axOutput(m_context, lProperty, lProperty.m_rect);
		
		return out;
	}	

	/**
	 * Releases the eight outputs and the divider in creation order. getCode and getInfo still read
	 * m_cellInfo after this.
	 */
	public void free() {
		m_opName.free();		
		m_opBuyDay.free();
		m_opCurr.free();
		m_opRate.free();
		m_opBuyPrice.free();
		m_opBuyCount.free();
		m_opYield.free();
		m_opProfitPrice.free();
		
		m_lbLine.free();
	}

	/**
	 * Reflects the latest updateInfo, not the constructor's argument, once an update has run.
	 */
	public String getCode() {
		return m_cellInfo.m_strRTSCode;
	}

	public MyStockCellInfo getInfo() {
		return m_cellInfo;
	}

	/**
	 * Name, buy day, rate, buy price and count are always set directly. Only the current price's
	 * update method and the source of yield and profit depend on bPush.
	 */
	public void updateInfo(MyStockCellInfo info, boolean bPush) {	
		m_cellInfo = null;
		m_cellInfo = info;

		m_opName.setData(info.m_strCodeName, true);
		m_opBuyDay.setData(info.m_strBuyDay, true);

		if( bPush )
			m_opCurr.pushData(info.m_strCurrent);
		else
			m_opCurr.setData(info.m_strCurrent, true);
		
		m_opRate.setData(info.m_strRate, true);		
		m_opBuyPrice.setData(info.m_strBuyPrice, true);
		m_opBuyCount.setData(info.m_strBuyCount, true);

		if( bPush ){
			// If the current price contains a + or - anywhere, its first character is dropped, so
			// "+12500" becomes 12500. An empty or non-numeric string makes parseDouble throw
			// NumberFormatException, and the remaining outputs keep their earlier values.
			Double dCurr = Double.parseDouble(
					(info.m_strCurrent.contains("+") || info.m_strCurrent.contains("-") ) 
					? info.m_strCurrent.substring(1)
					: info.m_strCurrent);
			Double dBuyPrice = Double.parseDouble(info.m_strBuyPrice);
			Double dBuyCount = Double.parseDouble(info.m_strBuyCount);
			
			// For example, current 12500, buy price 10000 and count 3 give a yield of 25.0 and a
			// profit of 7500. A buy price of 0 produces Infinity or NaN through double division.
			Double dYield = ((dCurr - dBuyPrice) / dBuyPrice) * 100;
			Double dProfit = (dCurr - dBuyPrice) * dBuyCount;

			// The plus mark depends only on profit and is applied to both strings. Negative
			// numbers already carry "-" from formatting, and zero gets no mark. The example above
			// shows "+25.00" and "+7500".
			String prePlusMinusMark = dProfit > 0 ? "+" : "";
			// String.format uses the default locale, so the decimal separator follows the device
			// settings.
			m_opYield.setData(prePlusMinusMark + String.format("%.2f", dYield), true);
			m_opProfitPrice.setData(prePlusMinusMark + String.format("%.0f", dProfit), true);
		}
		else{
			// Without a push, the yield and profit strings from the info are shown unchanged, with
			// no recomputation.
			m_opYield.setData(info.m_strYield, true);
			
			m_opProfitPrice.setData(info.m_strProfitPrice, true);
		}
	}
}
