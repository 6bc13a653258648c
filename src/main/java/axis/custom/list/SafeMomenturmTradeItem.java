/*
 * Builds one fixed-size row of a list that shows a single trade record from a TradeCellInfo: name
 * and sell day on the left, buy price/day, sell price/count, yield/profit in columns, and a
 * captioned reason line below. Every child position is a design-unit rectangle scaled through the
 * shared AxisLayout when the row is created. The constructor creates and adds the children first
 * and only then fills them, because updateInfo writes into the axOutput fields that
 * initializeItems creates. updateInfo can later rebind the same row to another record, and free
 * releases every child.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.interest.TradeCellInfo;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class SafeMomenturmTradeItem extends FrameLayout {

	/**
	 * Margin strings are handed unparsed to the layout properties; every output uses
	 * DEFAULT_MARGIN and only the reason caption uses REASON_MARGIN.
	 */
	private static final String DEFAULT_MARGIN = "2,2,2,2";
	private static final String REASON_MARGIN = "0,20,0,0";
	/**
	 * Top-line cells use the larger font and second-line cells, the reason text and the caption
	 * use the smaller one.
	 */
	private static final int TOP_FONTSIZE = 26;
	private static final int BOTTOM_FONTSIZE = 21;
	/**
	 * Palette colors are resolved once, when the class loads, and are shared by all rows.
	 */
	private static int BLACK_COLOR = (int)AxisColor.getColor(121);	// 검정색 
	private static int EQUAL_COLOR = (int)AxisColor.getColor(7);
	private static int UP_COLOR = (int)AxisColor.getColor(5);	// 빨강색 
	private static int DOWN_COLOR = (int)AxisColor.getColor(6);	// 파란색
	
	private TradeCellInfo m_cellInfo = null;
	
	/**
	 * Row size in design units (540 x 109), scaled per instance; the same width also sets the
	 * length of both divider lines.
	 */
	private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(109);	
	
	/**
	 * Each cell's rectangle is built as (left, top, left+width, top+height) from scaled values,
	 * e.g. the name spans design x 20..175 and y 8..40. Top-line cells sit at y 8 and second-line
	 * cells at y 40.
	 */
	private final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(155);
	private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);
	private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT+NAME_WIDTH, NAME_TOP+NAME_HEIGHT);

	private final int SELL_DAY_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int SELL_DAY_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int SELL_DAY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int SELL_DAY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final Rect SELL_DAY_RECT = new Rect(SELL_DAY_LEFT, SELL_DAY_TOP, SELL_DAY_LEFT+SELL_DAY_WIDTH, SELL_DAY_TOP+SELL_DAY_HEIGHT);	
	
	private final int BUY_PRICE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int BUY_PRICE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(175);
	private final int BUY_PRICE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int BUY_PRICE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);	
	private final Rect BUY_PRICE_RECT = new Rect(BUY_PRICE_LEFT, BUY_PRICE_TOP, BUY_PRICE_LEFT+BUY_PRICE_WIDTH, BUY_PRICE_TOP+BUY_PRICE_HEIGHT);	
	
	private final int BUY_DAY_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int BUY_DAY_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(175);
	private final int BUY_DAY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int BUY_DAY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);	
	private final Rect BUY_DAY_RECT = new Rect(BUY_DAY_LEFT, BUY_DAY_TOP, BUY_DAY_LEFT+BUY_DAY_WIDTH, BUY_DAY_TOP+BUY_DAY_HEIGHT);	
	
	private final int SELL_PRICE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int SELL_PRICE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(300);
	private final int SELL_PRICE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int SELL_PRICE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);	
	private final Rect SELL_PRICE_RECT = new Rect(SELL_PRICE_LEFT, SELL_PRICE_TOP, SELL_PRICE_LEFT+SELL_PRICE_WIDTH, SELL_PRICE_TOP+SELL_PRICE_HEIGHT);	
	
	private final int SELL_COUNT_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int SELL_COUNT_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(300);
	private final int SELL_COUNT_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int SELL_COUNT_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);	
	private final Rect SELL_COUNT_RECT = new Rect(SELL_COUNT_LEFT, SELL_COUNT_TOP, SELL_COUNT_LEFT+SELL_COUNT_WIDTH, SELL_COUNT_TOP+SELL_COUNT_HEIGHT);	
	
	private final int YIELD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int YIELD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(425);
	private final int YIELD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(95);
	private final int YIELD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);	
	private final Rect YIELD_RECT = new Rect(YIELD_LEFT, YIELD_TOP, YIELD_LEFT+YIELD_WIDTH, YIELD_TOP+YIELD_HEIGHT);	
	
	private final int PROFIT_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int PROFIT_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(425);
	private final int PROFIT_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(95);
	private final int PROFIT_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);	
	private final Rect PROFIT_RECT = new Rect(PROFIT_LEFT, PROFIT_TOP, PROFIT_LEFT+PROFIT_WIDTH, PROFIT_TOP+PROFIT_HEIGHT);	
	
	/**
	 * The reason output starts at x 140, right of its 120-wide caption, and runs to the row's
	 * right edge (140+380 = 540).
	 */
	private final int REASON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(75);
	private final int REASON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(140);
	private final int REASON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(380);
	private final int REASON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(34);	
	private final Rect REASON_RECT = new Rect(REASON_LEFT, REASON_TOP, REASON_LEFT+REASON_WIDTH, REASON_TOP+REASON_HEIGHT);	

	private final int LB_REASON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(74);
	private final int LB_REASON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(0);
	private final int LB_REASON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int LB_REASON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(35);	
	private final Rect LB_REASON_RECT = new Rect(LB_REASON_LEFT, LB_REASON_TOP, LB_REASON_LEFT+LB_REASON_WIDTH, LB_REASON_TOP+LB_REASON_HEIGHT);

	/**
	 * The first divider sits at y 74, between the price block and the reason line; the caption's
	 * top (74) coincides with it.
	 */
	private final int DIVIDER_LINE_TOP0 = (int)AxisLayout.sharedLayout().convertToHeight(74);
	private final int DIVIDER_LINE_LEFT0 = 0;
	private final int DIVIDER_LINE_WIDTH0 = ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT0 = (int)AxisLayout.sharedLayout().convertToHeight(1);
	/**
	 * Because the left edge is 0, passing the width as the Rect's right edge still gives the full
	 * row width.
	 */
	private final Rect DIVIDER_LINE_RECT0 = new Rect(DIVIDER_LINE_LEFT0, DIVIDER_LINE_TOP0, DIVIDER_LINE_WIDTH0, DIVIDER_LINE_TOP0+DIVIDER_LINE_HEIGHT0);	
	
	/**
	 * The second divider at y 108 is the last design unit of the 109-high row, so it marks the
	 * boundary to the next row.
	 */
	private final int DIVIDER_LINE_TOP1 = (int)AxisLayout.sharedLayout().convertToHeight(108);
	private final int DIVIDER_LINE_LEFT1= 0;
	private final int DIVIDER_LINE_WIDTH1 = ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT1 = (int)AxisLayout.sharedLayout().convertToHeight(1);
	private final Rect DIVIDER_LINE_RECT1 = new Rect(DIVIDER_LINE_LEFT1, DIVIDER_LINE_TOP1, DIVIDER_LINE_WIDTH1, DIVIDER_LINE_TOP1+DIVIDER_LINE_HEIGHT1);		
	
	private Context m_context = null;
	
	/**
	 * Nine axOutput fields hold the record values; they are written by updateInfo and released by
	 * free.
	 */
	private axOutput m_opName = null;	
	private axOutput m_opSellDay = null;
	private axOutput m_opBuyPrice = null;
	private axOutput m_opBuyDay = null;
	private axOutput m_opSellPrice = null;	
	private axOutput m_opSellCount = null;
	private axOutput m_opYield = null;
	private axOutput m_opProfitPrice = null;	
	
	private axOutput m_opReason = null;
	private axLabel m_lbReason = null;
	
	/**
	 * Divider lines are empty-text labels; they get their look from the paint color, not from
	 * text.
	 */
	private axLabel m_lbLine0 = null;
	private axLabel m_lbLine1 = null;
	
	
	/**
	 * Passed as the paint color of both divider labels; the constructor always replaces this
	 * initial value.
	 */
	private int m_nLineColor = 17;
	

	/**
	 * cellInfo must not be null: updateInfo reads its fields at the end of construction, so a null
	 * record fails here.
	 */
	public SafeMomenturmTradeItem(Context context, TradeCellInfo cellInfo, int nLineColor) {
		super(context);
		
		m_context = context;
		
		// AbsListView.LayoutParams gives the row its fixed scaled size when a list view hosts it.
		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
		m_cellInfo = cellInfo;
		
		m_nLineColor = nLineColor;
		
		// The children must exist before updateInfo, which calls setData on each output.
		initializeItems();
		
		updateInfo(cellInfo);
	}
	
	/**
	 * Creates all twelve children and adds them in a fixed order; in a FrameLayout later children
	 * draw over earlier ones, so the dividers, added last, draw over the caption where they meet
	 * at y 74.
	 */
	private void initializeItems() {

		// Name and reason pass bSameTextColor true, so their up and down colors equal black and
		// they do not change color with direction.
		m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3, 0, 0, 1, null, DEFAULT_MARGIN,  0, BLACK_COLOR, false, true, false);
		// Sell day and sell count also keep one color for both directions, while buy price, buy
		// day, sell price, yield and profit fall back to UP_COLOR and DOWN_COLOR.
		m_opSellDay = makeOutput(SELL_DAY_RECT, BOTTOM_FONTSIZE, 3, 65, 32, 1, "매도일:0", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, true, false);

		// The last argument turns on blink for buy price, sell price, yield and profit; buy day
		// and sell count leave it off.
		m_opBuyPrice = makeOutput(BUY_PRICE_RECT, TOP_FONTSIZE, 3, 65, 32, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true); 
		m_opBuyDay = makeOutput(BUY_DAY_RECT, BOTTOM_FONTSIZE, 3, 64, 32, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, false);
		
		m_opSellPrice = makeOutput(SELL_PRICE_RECT, TOP_FONTSIZE, 3, 65, 32, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true); 
		m_opSellCount = makeOutput(SELL_COUNT_RECT, BOTTOM_FONTSIZE, 3, 65, 32, 2, "0주", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, true, false);		
		
		m_opYield = makeOutput(YIELD_RECT, TOP_FONTSIZE, 3, 64, 48, 2, "0%", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true); 
		m_opProfitPrice = makeOutput(PROFIT_RECT, BOTTOM_FONTSIZE, 3, 65, 48, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);
		
		m_opReason  = makeOutput(REASON_RECT, BOTTOM_FONTSIZE, 3, 0, 0, 1, null, DEFAULT_MARGIN,  0, BLACK_COLOR, false, true, false);
		// The caption is a fixed-text label with its own margin; its label flags come out as 2 |
		// 0x800 | 2 = 0x802.
		m_lbReason = makeLabel(LB_REASON_RECT, "매도사유", BOTTOM_FONTSIZE, (int)AxisColor.getColor(7), 1, REASON_MARGIN, null, 2, 124);
		
		m_lbLine0 = makeLabel(DIVIDER_LINE_RECT0, "", BOTTOM_FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2, m_nLineColor);
		m_lbLine1  = makeLabel(DIVIDER_LINE_RECT1, "", BOTTOM_FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2, m_nLineColor);
				
		addView(m_opName.getView());
		
		addView(m_opSellDay.getView());
		
		addView(m_opBuyPrice.getView());
		addView(m_opBuyDay.getView());
		
		addView(m_opSellPrice.getView());
		addView(m_opSellCount.getView());
		
		addView(m_opYield.getView());
		addView(m_opProfitPrice.getView());
		
		addView(m_opReason.getView());
		addView(m_lbReason.getView());
		
		addView(m_lbLine0.getView());
		addView(m_lbLine1.getView());
	}
	
	/**
	 * Wraps the arguments in a fresh layout-properties object and builds an axLabel from it; font
	 * style is always 3 and alpha always 100, whatever the caller passes.
	 */
	private axLabel makeLabel(Rect rect, String data, int fontSize, int textColor, int alignFlags, String margin, String backImage, int nProperties, int paintColor) {
		fmProperties.foLayoutProperties pStaticProp = new fmProperties.foLayoutProperties();

		// caller's property flags combined with the fixed label flags
		pStaticProp.m_properties = nProperties | 0x800 | 2;
		pStaticProp.m_rect = rect;
		pStaticProp.m_fontSize = fontSize;
		pStaticProp.m_fontStyle = 3;
		pStaticProp.m_dataAlignment = alignFlags;
		pStaticProp.m_textColor = textColor;
		pStaticProp.m_alpha = 100;
		pStaticProp.m_paintColor = paintColor;
		pStaticProp.m_data = data;
		pStaticProp.m_Margin = margin;
		pStaticProp.m_backImage = backImage;

		// The same rect is passed both inside the properties and as a separate argument.
		axLabel o = new axLabel(m_context, pStaticProp, pStaticProp.m_rect);
		
		return o;		
	}
	
	/**
	 * Fills a fresh properties object from the arguments and builds an axOutput, with flags chosen
	 * by the three booleans.
	 */
	private axOutput makeOutput(Rect rect, int fontSize, int fontStyle, long paintColor, long bPaintColor, int alignFlags, String editFormat,
			String margin, long backColor, long textColor, boolean bUseDataAlign, boolean bSameTextColor, boolean bUseBlink) {
		
		fmProperties.foLayoutProperties pDynamicProp = new fmProperties.foLayoutProperties();		
		
		// With bUseDataAlign false the flags stay 2; when true they become 2 | 0x800 = 0x802,
		// matching the flags every label gets.
		pDynamicProp.m_properties = 2L;		
		pDynamicProp.m_subAttribute = 65536L;
		
		if (bUseDataAlign) {
			pDynamicProp.m_properties = 2L | 0x800L;
		}

		// Blink settings are added only when requested; without it the blink fields keep their
		// defaults.
		if (bUseBlink) {
			pDynamicProp.m_blinkStyle = 1;
			pDynamicProp.m_bPaintColor = 5L;
		}

		pDynamicProp.m_rect = rect;	
		pDynamicProp.m_fontSize = fontSize;		
		pDynamicProp.m_fontStyle = fontStyle;
		pDynamicProp.m_fontName = "";
		pDynamicProp.m_attribute = paintColor;
		pDynamicProp.m_subAttribute = bPaintColor;
		pDynamicProp.m_editFormat = editFormat;
		pDynamicProp.m_dataAlignment = alignFlags;
		pDynamicProp.m_textColor = textColor;
		// When bSameTextColor is true, e.g. textColor BLACK_COLOR, all three colors are black;
		// otherwise up and down use the shared red and blue palette colors.
		pDynamicProp.m_upColor = bSameTextColor ? textColor : UP_COLOR;
		pDynamicProp.m_downColor = bSameTextColor ? textColor : DOWN_COLOR;		
		pDynamicProp.m_paintColor = backColor;				
		pDynamicProp.m_Margin = margin;

		axOutput o = new axOutput(m_context, pDynamicProp, pDynamicProp.m_rect);

		return o;
	}	
	
	/**
	 * Releases each of the twelve children, so a new child has to be added here as well. The views
	 * stay attached to this layout and the fields keep their references.
	 */
	public void free() {		
		m_opName.free();
		
		m_opSellDay.free();
		m_opBuyPrice.free();
		m_opBuyDay.free();
		m_opSellPrice.free();		
		m_opSellCount.free();	
		m_opYield.free();
		m_opProfitPrice.free();
		m_opReason.free();
		m_lbReason.free();
		
		m_lbLine0.free();
		m_lbLine1.free();
	}

	/**
	 * Reads the code from whichever record was bound last by the constructor or updateInfo.
	 */
	public String getCode() {
		return m_cellInfo.m_strRTSCode;
	}
	
	public TradeCellInfo getInfo() {
		return m_cellInfo;
	}
	
	/**
	 * Replaces the bound record and pushes its nine string fields into the matching outputs; the
	 * caption and divider labels are never rewritten, so only record values change when a row is
	 * rebound.
	 */
	public void updateInfo (TradeCellInfo info) {
		m_cellInfo = null;
		m_cellInfo = info;
		
		m_opName.setData(info.m_strCodeName, true);
		m_opSellDay.setData(info.m_strSellDay, true);
		
		m_opBuyPrice.setData(info.m_strBuyPrice, true);
		m_opBuyDay.setData(info.m_strBuyDay, true);
		
		m_opSellPrice.setData(info.m_strSellPrice, true);
		m_opSellCount.setData(info.m_strSellCount, true);
		
		m_opYield.setData(info.m_strYield, true);
		m_opProfitPrice.setData(info.m_strProfitPrice, true);
		
		// The reason text goes to the output beside the caption; the caption itself keeps its
		// fixed text.
		m_opReason.setData(info.m_strReason, true);
	}
}
