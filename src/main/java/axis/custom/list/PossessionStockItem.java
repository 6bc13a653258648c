/*
 * Builds one fixed-size list row for a held stock by placing axis output widgets and a divider
 * label at absolute rects inside a FrameLayout, then filling them from a MyStockCellInfo. The
 * constructor sizes the row for an AbsListView and stores the divider color. It then creates and
 * adds the widgets in initializeItems and pushes the cell's strings into them through updateInfo.
 * A row can be refilled by calling updateInfo again with another cell, and free releases the
 * created widgets. Every size is in design units passed through AxisLayout.sharedLayout(), so that
 * layout must be usable before an instance is built.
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

/**
 * 보유종목 아이템 class
 */
public class PossessionStockItem extends FrameLayout {
	private static final String 	DEFAULT_MARGIN = "2,2,2,2";
	
	/**
	 * These colors are static, so they are resolved from AxisColor once, when the class loads;
	 * palette changes made after that are not seen by these fields.
	 */
	private static int BLACK_COLOR = (int)AxisColor.getColor(121);
	private static int EQUAL_COLOR = (int)AxisColor.getColor(7);
	private static int UP_COLOR = (int)AxisColor.getColor(5);
	private static int DOWN_COLOR = (int)AxisColor.getColor(6);
	
	private static final int		TOP_FONTSIZE = 26;
	private static final int		BOTTOM_FONTSIZE = 21;
	private static final int		CURR_FONTSIZE = 32;
	
	private MyStockCellInfo		m_cellInfo;
	
	/**
	 * Instance field initializers run before the constructor body, so every converted size below
	 * is computed per row at construction; the row is 540 by 75 design units.
	 */
	private final int	ITEM_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int	ITEM_HEIGHT				= (int)AxisLayout.sharedLayout().convertToHeight(75);
	
	private final int 	NAME_TOP 				= 	(int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int 	NAME_LEFT 				= 	(int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int 	NAME_WIDTH 				= 	(int)AxisLayout.sharedLayout().convertToWidth(155);
	private final int 	NAME_HEIGHT 			= 	(int)AxisLayout.sharedLayout().convertToHeight(32);
	/**
	 * The rects form four columns starting at x 20, 175, 300 and 425, over two rows: top y 8 to 40
	 * (height 32) and bottom y 40 to 70 (height 30). For example, the last column ends at 425 + 95
	 * = 520, inside the 540 width. Right and bottom edges add separately converted values, so each
	 * cast's rounding counts on its own.
	 */
	private final Rect 	NAME_RECT				= 	new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);
	
	private final int 	BUY_DAY_TOP 			= 	(int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int 	BUY_DAY_LEFT 			= 	(int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int 	BUY_DAY_WIDTH 			= 	(int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int 	BUY_DAY_HEIGHT 			= 	(int)AxisLayout.sharedLayout().convertToHeight(30);
	private final Rect 	BUY_DAY_RECT			= 	new Rect(BUY_DAY_LEFT, BUY_DAY_TOP, BUY_DAY_LEFT + BUY_DAY_WIDTH, BUY_DAY_TOP + BUY_DAY_HEIGHT);
	
	private final int 	CURR_TOP	 			= 	(int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int 	CURR_LEFT 				= 	(int)AxisLayout.sharedLayout().convertToWidth(175);
	private final int 	CURR_WIDTH 				= 	(int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int 	CURR_HEIGHT 			= 	(int)AxisLayout.sharedLayout().convertToHeight(32);
	private final Rect 	CURR_RECT				= 	new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);
	
	private final int 	RATE_TOP	 			= 	(int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int 	RATE_LEFT 				= 	(int)AxisLayout.sharedLayout().convertToWidth(175);
	private final int 	RATE_WIDTH 				= 	(int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int 	RATE_HEIGHT 			= 	(int)AxisLayout.sharedLayout().convertToHeight(30);
	private final Rect 	RATE_RECT				= 	new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_TOP + RATE_HEIGHT);
	
	private final int 	BUY_PRICE_TOP	 		= 	(int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int 	BUY_PRICE_LEFT 			= 	(int)AxisLayout.sharedLayout().convertToWidth(300);
	private final int 	BUY_PRICE_WIDTH 		= 	(int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int 	BUY_PRICE_HEIGHT 		= 	(int)AxisLayout.sharedLayout().convertToHeight(32);
	private final Rect 	BUY_PRICE_RECT			= 	new Rect(BUY_PRICE_LEFT, BUY_PRICE_TOP, BUY_PRICE_LEFT + BUY_PRICE_WIDTH, BUY_PRICE_TOP + BUY_PRICE_HEIGHT);
	
	private final int 	BUY_COUNT_TOP	 		= 	(int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int 	BUY_COUNT_LEFT 			= 	(int)AxisLayout.sharedLayout().convertToWidth(300);
	private final int 	BUY_COUNT_WIDTH 		= 	(int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int 	BUY_COUNT_HEIGHT 		= 	(int)AxisLayout.sharedLayout().convertToHeight(30);
	private final Rect 	BUY_COUNT_RECT			= 	new Rect(BUY_COUNT_LEFT, BUY_COUNT_TOP, BUY_COUNT_LEFT + BUY_COUNT_WIDTH, BUY_COUNT_TOP + BUY_COUNT_HEIGHT);
	
	private final int 	YIELD_TOP	 			= 	(int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int 	YIELD_LEFT 				= 	(int)AxisLayout.sharedLayout().convertToWidth(425);
	private final int 	YIELD_WIDTH 			= 	(int)AxisLayout.sharedLayout().convertToWidth(95);
	private final int 	YIELD_HEIGHT 			= 	(int)AxisLayout.sharedLayout().convertToHeight(32);
	private final Rect 	YIELD_RECT				= 	new Rect(YIELD_LEFT, YIELD_TOP, YIELD_LEFT + YIELD_WIDTH, YIELD_TOP + YIELD_HEIGHT);
	
	private final int 	PROFIT_TOP	 			= 	(int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int 	PROFIT_LEFT 			= 	(int)AxisLayout.sharedLayout().convertToWidth(425);
	private final int 	PROFIT_WIDTH 			= 	(int)AxisLayout.sharedLayout().convertToWidth(95);
	private final int 	PROFIT_HEIGHT 			= 	(int)AxisLayout.sharedLayout().convertToHeight(30);
	private final Rect 	PROFIT_RECT				= 	new Rect(PROFIT_LEFT, PROFIT_TOP, PROFIT_LEFT + PROFIT_WIDTH, PROFIT_TOP + PROFIT_HEIGHT);
	
	/**
	 * The divider starts at 74 with height 1, so it ends at 75, the row's bottom edge, and spans
	 * the full row width.
	 */
	private final int	DIVIDER_LINE_TOP		=	(int)AxisLayout.sharedLayout().convertToHeight(74);
	private final int	DIVIDER_LINE_LEFT		=	0;
	private final int	DIVIDER_LINE_WIDTH		=	ITEM_WIDTH;
	private final int	DIVIDER_LINE_HEIGHT		=	(int)AxisLayout.sharedLayout().convertToHeight(1);
	private final Rect DIVIDER_LINE_RECT		= new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);
	
	private Context			m_context = null;
	
	private axOutput		m_opName = null;
	private axOutput		m_opBuyDay = null;
	private axOutput		m_opCurr = null;
	private axOutput		m_opRate = null;
	private axOutput		m_opBuyPrice = null;
	private axOutput		m_opBuyCount = null;
	private axOutput		m_opYield = null;
	private axOutput		m_opProfitPrice = null;
	
	private axLabel			m_lbLine = null;
	
	/**
	 * The default 47 is replaced by the constructor argument before any widget is built.
	 */
	private int				m_nLineColor = 47;
	
	
	public PossessionStockItem(Context context, final MyStockCellInfo cellInfo, int nLineColor) {
		super(context);

		m_context = context;
		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
		
		m_cellInfo = cellInfo;
		// This must be assigned before initializeItems, because makeLabel reads m_nLineColor as
		// the divider's paint color.
		m_nLineColor = nLineColor;
		
		initializeItems();		
		// updateInfo dereferences the cell info and the widgets, so cellInfo must be non-null and
		// initializeItems must have run first.
		updateInfo(cellInfo);
		
	}
	
	
	/**
	 * The three trailing flags of each makeOutput call choose multi, fixed color and blink. The
	 * name and buy count keep a fixed text color, so they never take the up or down colors. The
	 * current price, buy price, yield and profit blink, while the rate and count do not.
	 */
	private void initializeItems() {
		
		m_opName = makeOutput(NAME_RECT, 
								TOP_FONTSIZE, 
								3, 
								0L, 
								0L, 
								1, 
								null, 
								DEFAULT_MARGIN, 
								0,
								BLACK_COLOR, 
								false, 
								true, 
								false);
		
		m_opCurr = makeOutput(CURR_RECT, 
								CURR_FONTSIZE, 
								3, 
								65L, 
								32L, 
								2, 
								null, 
								DEFAULT_MARGIN, 
								0,
								EQUAL_COLOR, 
								true, 
								false, 
								true);
		
		m_opRate = makeOutput(RATE_RECT, 
								BOTTOM_FONTSIZE, 
								3, 
								64L, 
								16L,
								2, 
								"0%", 
								DEFAULT_MARGIN, 
								0,
								EQUAL_COLOR, 
								true, 
								false, 
								false);
		
		m_opBuyPrice = makeOutput(BUY_PRICE_RECT, 
								TOP_FONTSIZE, 
								3, 
								65L,
								32L,  
								2, 
								null, 
								DEFAULT_MARGIN, 
								0,
								EQUAL_COLOR, 
								true, 
								false, 
								true);
		
		m_opBuyCount = makeOutput(BUY_COUNT_RECT, 
								BOTTOM_FONTSIZE, 
								3, 
								65L, 
								32L, 
								2, 
								"0주", 
								DEFAULT_MARGIN, 
								0, 
								EQUAL_COLOR, 
								true, 
								true, 
								false);
		
		m_opYield = makeOutput(YIELD_RECT, 
								TOP_FONTSIZE, 
								3, 
								64L, 
								32L, 
								2, 
								"0%", 
								DEFAULT_MARGIN, 
								0,
								EQUAL_COLOR, 
								true, 
								false, 
								true);
		
		m_opProfitPrice = makeOutput(PROFIT_RECT, 
								BOTTOM_FONTSIZE, 
								3, 
								65L, 
								32L, 
								2, 
								null, 
								DEFAULT_MARGIN, 
								0,
								EQUAL_COLOR, 
								true, 
								false, 
								true);
		
		// The label has empty text; makeLabel supplies m_nLineColor as its paint color.
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, 
								"", 
								BOTTOM_FONTSIZE, 
								(int)AxisColor.getColor(5), 
								2, 
								null, 
								null, 
								2);

		// Only views added here become children of the row; each widget must already be created
		// above, or getView would be called on null.
		addView(m_opName.getView());
		addView(m_opCurr.getView());
		addView(m_opRate.getView());
		addView(m_opBuyPrice.getView());
		addView(m_opBuyCount.getView());
		addView(m_opYield.getView());
		addView(m_opProfitPrice.getView());
		addView(m_lbLine.getView());
	}
	
	private axLabel makeLabel(Rect rect, String strName, int nFont, int nTextColor, int nTextAlign, String strMargin, String strBack, int dwProperties ) {

		fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
				
		// The caller's bits are ORed with 0x800 and 2, so repeated bits are harmless; for example,
		// dwProperties 2 yields 0x802.
		props.m_properties		= dwProperties | 0x800 | 2;
		props.m_rect			= rect;
		props.m_fontSize		= nFont;
		props.m_fontStyle		= 3;
		props.m_dataAlignment	= nTextAlign;
		props.m_textColor		= nTextColor;
		props.m_alpha			= 0x64;
		props.m_paintColor		= m_nLineColor;
		props.m_data			= strName;
		props.m_Margin			= strMargin;
		props.m_backImage		= strBack;	
		
		return new axLabel(m_context, props, props.m_rect);
	}
	
	/**
	 * This builds an axOutput from a property block. The base properties are 2, and bMulti
	 * replaces them with 2 | 0x800. bBlink sets the blink style and paint flag, lProperties1 and
	 * lProperties2 become the attribute and sub-attribute, and bFixedColor decides whether the up
	 * and down colors follow the text color.
	 */
	private axOutput makeOutput(Rect rect, int nFont, int nFontStyle, long lProperties1, long lProperties2,  
			int nTextAlign, String strEditForm, String strMargin, long lPaintColor, long lTextColor, boolean bMulti, boolean bFixedColor, boolean bBlink) {

		fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();

		props.m_properties	= 2L;
		props.m_subAttribute = 65536L;
			
		if(bMulti)
			props.m_properties = 2L | 0x800L;

		if(bBlink) {
			props.m_blinkStyle = 1;
			props.m_bPaintColor = 5L;
		}

		props.m_rect = rect;
		props.m_fontSize		= nFont;
		props.m_fontStyle		= nFontStyle;
		props.m_fontName = "";
		props.m_attribute = lProperties1;
		// The caller's value replaces the 65536 assigned to m_subAttribute above.
		props.m_subAttribute = lProperties2;
		props.m_editFormat = strEditForm;
		props.m_dataAlignment	= nTextAlign;
		props.m_textColor	= lTextColor;
		// 등락 색상 대신 글자색을 그대로 사용
		props.m_upColor		= (bFixedColor ? lTextColor : UP_COLOR);
		props.m_downColor	= (bFixedColor ? lTextColor : DOWN_COLOR);
		props.m_paintColor  = lPaintColor;
		props.m_Margin		= strMargin;
			
		return new axOutput(m_context, props, props.m_rect);
	}
	
	/**
	 * This calls free on each widget created in initializeItems. m_opBuyDay is released only when
	 * it is non-null.
	 */
	public void free() {
		m_opName.free();
		if (m_opBuyDay != null)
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
	 * This reads the code from the cell info last given to the constructor or updateInfo.
	 */
	public String getCode() {
		return m_cellInfo.m_strCode;
	}
	
	public MyStockCellInfo getInfo() {
		return m_cellInfo;
	}
	
	/**
	 * This keeps the caller's object itself, not a copy, so getInfo and getCode reflect later
	 * changes to it. Each widget then receives one field through setData with true. A null info
	 * throws NullPointerException at the first field read.
	 */
	public void updateInfo(final MyStockCellInfo info) {

		m_cellInfo = null;
		
		m_cellInfo = info;
		
		m_opName.setData(m_cellInfo.m_strCodeName, true);
		if (m_opBuyDay != null)
			m_opBuyDay.setData(m_cellInfo.m_strBuyDay, true);
		m_opCurr.setData(m_cellInfo.m_strCurrent, true);
		m_opRate.setData(m_cellInfo.m_strRate, true);
		m_opBuyPrice.setData(m_cellInfo.m_strBuyPrice, true);
		m_opBuyCount.setData(m_cellInfo.m_strBuyCount, true);
		m_opYield.setData(m_cellInfo.m_strYield, true);
		m_opProfitPrice.setData(m_cellInfo.m_strProfitPrice, true);
	}
	
}
