/*
 * Renders one fixed-size list row for a quoted item: name, value, current price, volume, change
 * and rate text fields, a divider, and a small one-day candle at the right edge. The constructor
 * builds the children through makeOutput and makeLabel and then calls updateInfo, which can be
 * called again to refresh the row from a new InterestCellInfo. updateInfo writes the cell's
 * strings into the fields, normalizes the change sign, and hands open, high, low, current and base
 * prices to the inner candle view as one tab-separated string. That view parses them, turns each
 * price into a scaled percent offset from the base price, maps it to a height around its vertical
 * centre and redraws. The outer m_bInvalidData flag is shared by both classes, and free releases
 * every child.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties.foLayoutProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestSiseItem extends FrameLayout {
	/*관심종목 정보를 저장하는 변수*/
    private InterestCellInfo m_cellInfo = null;

    /**
     * These sizes go straight into m_fontSize: TOP_FONTSIZE for the name and change, CURR_FONTSIZE
     * for the current price, and BOTTOM_FONTSIZE for value, volume, rate and the divider label.
     */
    private static final int TOP_FONTSIZE = 26;  			//종목명
    private static final int CURR_FONTSIZE = 32;  			//현재가
    private static final int BOTTOM_FONTSIZE = 21;  		//그 밖에 아이템..
    private static int BLACK_COLOR = (int)AxisColor.getColor(121);

    /**
     * makeOutput uses UP_COLOR and DOWN_COLOR for fields whose color follows the sign, and setData
     * uses them again for the candle body and wick.
     */
    private static int EQUAL_COLOR = (int)AxisColor.getColor(7);
    private static int UP_COLOR = (int)AxisColor.getColor(5);
    private static int DOWN_COLOR = (int)AxisColor.getColor(6);

    
    /**
     * These are the positions of the five tab-separated prices that updateInfo joins and
     * setChartData splits: open, high, low, current and base price.
     */
    private final int INITPRICE_INDEX 		= 0;
    private final int HIGHPRICE_INDEX 		= 1;
    private final int LOWPRICE_INDEX 		= 2;
    private final int CURRPRICE_INDEX 		= 3;
    private final int STANDARDPRICE_INDEX 	= 4;

    /**
     * These sizes are in design units on a 540 by 75 grid, and AxisLayout scales them to device
     * pixels, so the child rects keep their proportions on any screen.
     */
    private final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(75);


    /**
     * The candle takes a 20-unit-wide strip at x 490, to the right of the three text columns.
     */
    private final int BONG_CHART_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(5);
    private final int BONG_CHART_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(490);
    private final int BONG_CHART_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(20);
    private final int BONG_CHART_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60);
    private final Rect BONG_CHART_RECT = new Rect(BONG_CHART_IMG_LEFT, BONG_CHART_IMG_TOP,
    		BONG_CHART_IMG_LEFT+BONG_CHART_IMG_WIDTH, BONG_CHART_IMG_TOP+BONG_CHART_IMG_HEIGHT);
   
    	
    /**
     * The text fields form three columns starting at x 20, 195 and 320, each with an upper row at
     * y 8 and a lower row at y 40. Each Rect is built as left, top, right, bottom.
     */
    private final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
    private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
    private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(170);
    private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);
    private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP,
    		NAME_LEFT+NAME_WIDTH, NAME_TOP+NAME_HEIGHT);

    private final int VALUE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
    private final int VALUE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
    private final int VALUE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(170);
    private final int VALUE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
    private final Rect VALUE_RECT = new Rect(VALUE_LEFT, VALUE_TOP,
    		VALUE_LEFT+VALUE_WIDTH, VALUE_TOP+VALUE_HEIGHT);

    private final int CURR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
    private final int CURR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(195);
    private final int CURR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
    private final int CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);
    private final Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP,
    		CURR_LEFT+CURR_WIDTH, CURR_TOP+CURR_HEIGHT);

    private final int VOL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
    private final int VOL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(195);
    private final int VOL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
    private final int VOL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
    private final Rect VOL_RECT = new Rect(VOL_LEFT, VOL_TOP,
    		VOL_LEFT+VOL_WIDTH, VOL_TOP+VOL_HEIGHT);

    private final int DIFF_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
    private final int DIFF_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(320);
    private final int DIFF_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(130);
    private final int DIFF_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);
    private final Rect DIFF_RECT = new Rect(DIFF_LEFT, DIFF_TOP,
    		DIFF_LEFT+DIFF_WIDTH, DIFF_TOP+DIFF_HEIGHT);

    private final int RATE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
    private final int RATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(320);
    private final int RATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(130);
    private final int RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
    private final Rect RATE_RECT = new Rect(RATE_LEFT, RATE_TOP,
    		RATE_LEFT+RATE_WIDTH, RATE_TOP+RATE_HEIGHT);

    /**
     * A 1-unit-high line at y 74 spans the full row width and fills the last unit of the 75-unit
     * height.
     */
    private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(74);
    private final int DIVIDER_LINE_LEFT = 0;
    private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
    private final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(1);
    private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP,
    		DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);


    private final String DEFAULT_MARGIN = "2,2,2,2";
    /**
     * makeLabel copies this value into a label's paint color at creation time.
     */
    private int m_nLineColor = 0x2F;

    private Context m_context = null;

    private axOutput m_opName = null;
    private axOutput m_opValue = null;
    private axOutput m_opCurr = null;
    private axOutput m_opRate = null;
    private axOutput m_opDiff = null;
    private axOutput m_opVol = null;

    private DailyCandleSubView m_bongChart = null;
    private axLabel m_lbLine = null;

	/**
	 * The candle view shares this flag. setChartData clears it only after all five prices parse,
	 * and while it is true setData builds no body and onDraw skips it.
	 */
	private boolean m_bInvalidData = true;
    /**
     * The candle view uses this pixel inset on both sides of its body and its horizontal base
     * line.
     */
    private int     m_nPadding = 3;
	
	public InterestSiseItem(Context context, InterestCellInfo cellInfo, int index) {
		super(context);
		m_context = context;
        setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
        m_cellInfo = cellInfo;
        // This must be set before initializeItems, because makeLabel reads m_nLineColor when it
        // creates the divider; otherwise the divider would get the 0x2F default.
        m_nLineColor = 0x36;
        initializeItems();
		updateInfo(cellInfo, false);
	}
	
    /**
     * Each child is created from its rect and style and then added in this order; FrameLayout
     * draws later children over earlier ones.
     */
    private void initializeItems() {
    	// Name and value keep a fixed text color (bNoConv true), while the other four fields take
    	// UP_COLOR and DOWN_COLOR. Current price, change and volume also get the blink settings.
    	m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3, 0, 0, 1, null,
    			"2,2,2,2", 0, BLACK_COLOR, false, true, false);
    	m_opValue = makeOutput(VALUE_RECT, BOTTOM_FONTSIZE, 3, 65, 32,
    			1, "0억", "2,2,2,2", 0, EQUAL_COLOR, true, true,false); 
    	
    	m_opCurr = makeOutput(CURR_RECT, CURR_FONTSIZE, 3, 65, 32,
    			2, null, "2,2,2,2", 0, EQUAL_COLOR, true, false, true);

    	m_opDiff = makeOutput(DIFF_RECT, TOP_FONTSIZE, 3, 65, 32,
    			2, null, "2,2,2,2", 0, EQUAL_COLOR, true, false, true);

    	m_opVol = makeOutput(VOL_RECT, BOTTOM_FONTSIZE, 3, 65, 16,
    			2, null, "2,2,2,2", 0, EQUAL_COLOR, true, false, true);

    	m_opRate = makeOutput(RATE_RECT, BOTTOM_FONTSIZE, 3, 64, 64,
    			2, "0%", "2,2,2,2", 0, EQUAL_COLOR, true, false, false);	
    	
        m_bongChart = new DailyCandleSubView(m_context, BONG_CHART_RECT);
        
        // The divider is an empty label sized to DIVIDER_LINE_RECT, with its paint color taken
        // from m_nLineColor.
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", BOTTOM_FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2); 

        
        addView(m_opName.getView());        
        addView(m_opValue.getView());

        addView(m_opCurr.getView());
        addView(m_opRate.getView());

        addView(m_opDiff.getView());
        addView(m_opVol.getView());
        
        addView(m_bongChart);
        addView(m_lbLine.getView());
    }
    
    /**
     * Builds an axOutput from layout properties. bAutoUL adds bit 0x800 to m_properties, and
     * bBlink sets the blink style and paint color. bNoConv makes the up and down colors equal to
     * the text color, so the field keeps one color whatever its sign.
     */
    private axOutput makeOutput(Rect rtWin, int nFontSize, int nFontStyle, long nAttr,
			long nSubAttr, int nDataAlign, String strEditFormat, String strMargin,
			long nPaintColor, long nTextColor, boolean bAutoUL, boolean bNoConv, boolean bBlink)
    {
		foLayoutProperties props = new foLayoutProperties();
		props.m_properties = 0x02;
		props.m_subAttribute = 65536L;

		if(bAutoUL == true) {
			props.m_properties |= 0x800;
		}

        if (bBlink) {
            props.m_blinkStyle = 1;
            props.m_bPaintColor = 5;
        }

		props.m_rect = rtWin;
		props.m_fontSize = nFontSize;
		props.m_fontStyle = nFontStyle;
		props.m_attribute = nAttr;
		props.m_subAttribute = nSubAttr;
		props.m_editFormat = strEditFormat;
		props.m_dataAlignment = nDataAlign;
		props.m_textColor = nTextColor;
		props.m_upColor = bNoConv ? nTextColor : UP_COLOR;
		props.m_downColor = bNoConv ? nTextColor : DOWN_COLOR;
		props.m_paintColor = nPaintColor;
        props.m_Margin = strMargin;

		axOutput baseOutput = new axOutput(m_context, props, props.m_rect);
		return baseOutput;
	}
    
    /**
     * Unlike makeOutput, the paint color is not a parameter but is read from m_nLineColor at call
     * time, and nCenter is combined with the fixed bits 0x800 and 2.
     */
    private axLabel makeLabel(Rect rtWin, String strData, int nFontSize, int nTextColor,
			int nAlign, String strMargin, String strBackImage, int nCenter)
    {
        foLayoutProperties props = new foLayoutProperties();
        props.m_properties = nCenter|0x800|2;
        props.m_rect = rtWin;
        props.m_fontSize = nFontSize;
        props.m_fontStyle = 3;
        props.m_dataAlignment = nAlign;
        props.m_textColor = nTextColor;
        props.m_alpha = 100;
        props.m_paintColor = m_nLineColor;
        props.m_data = strData;
        props.m_Margin = strMargin;
        props.m_backImage = strBackImage;

        axLabel label = new axLabel(m_context, props, rtWin);
        return label;
    }
    
    /**
     * These getters read m_cellInfo, which updateInfo replaces on every call, so they always
     * reflect the latest cell passed in.
     */
    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    public String getRTSCode() {
        return m_cellInfo.m_strRTSCode;
    }
    
    public void updateInfo(InterestCellInfo cellInfo, boolean bPush) {
        m_cellInfo = null;
        m_cellInfo = cellInfo;

        // A null cellInfo or a null m_strDiff throws NullPointerException here or at the trim
        // below. bPush chooses pushData only for the current price, which is the blinking output;
        // every other field always uses setData, and the constructor passes false.
        m_opName.setData(cellInfo.m_strCodeName, true);
        //현재가
        if(bPush) m_opCurr.pushData(cellInfo.m_strCurrent);
        else  m_opCurr.setData(cellInfo.m_strCurrent, true);
        
        //전일비
        String sign = cellInfo.m_strDiff.trim();
        // The first character is either an explicit sign or a code. Codes 1 and 2 become '+',
        // codes 4 and 5 become '-', and any other code is dropped. An empty m_strDiff is left
        // empty.
        String strSign = sign.length() > 0 ? sign.substring(0,1) : "";
        // For example, "2150" becomes "+150", "5150" becomes "-150", "3" becomes "" and "-150"
        // stays as it is.
        if(sign.length() > 0 && !strSign.contains("-") && !strSign.contains("+")) {
            if(strSign.equals("1") || strSign.equals("2"))
                sign = "+"+sign.substring(1);
            else if(strSign.equals("4") || strSign.equals("5"))
                sign = "-"+sign.substring(1);
            else
                sign = sign.substring(1);
        }
        
        m_opValue.setData(cellInfo.m_strValue, true);
        m_opDiff.setData(sign, true);
        m_opRate.setData(cellInfo.m_strRate, true);
        m_opVol.setData(cellInfo.m_strVolume, true);
        
        // The fields are joined in the order of the *_INDEX constants, so m_strLastPrice becomes
        // the base price that every candle height is measured against.
        String strBong = 	cellInfo.m_strStart + "\t" + cellInfo.m_strHigh + "\t" +
        					cellInfo.m_strLow + "\t" + cellInfo.m_strCurrent + "\t" +
        					cellInfo.m_strLastPrice;
        m_bongChart.setChartData(strBong);
    }
    
    public void free() {
    	m_opName.free();
    	m_opValue.free();
    	m_opCurr.free();
    	m_opRate.free();
    	m_opDiff.free();
    	m_opVol.free();
        m_lbLine.free();
    	m_bongChart.free();
    }
    
    /**
     * Draws a one-day candle: a body between the open and current prices and a wick from high to
     * low. Each is placed by its percent change against the base price.
     */
    private class DailyCandleSubView extends View {
		private Paint m_paintBack = null;
		private Paint m_paintBong = null;
		private Paint m_paintLine = null;
		private Rect m_rectBack = null;
		private Rect m_rectBong = null;
		private Rect m_rectDraw = null;
		private float m_fWidth = 0;
		private float m_fHeight = 0;
		private float m_fHighPrice = 0;
		private float m_fLowPrice = 0;
		private float m_fCurrPrice = 0;
		private float m_fInitPrice = 0;

		private float m_fStandardPrice = 0;

		private float m_fChartLineTop = 0;
		private float m_fChartLineBottom = 0;
		
		private int m_nRowIndex = -1;
		
		public DailyCandleSubView(Context context, Rect rectDraw) {
			super(context);
			
			// The parent FrameLayout positions this view through margins equal to the rect's left
			// and top, and sizes it from the rect's width and height.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rectDraw.width(), rectDraw.height());
            lp.setMargins(rectDraw.left, rectDraw.top, 0, 0);
            setLayoutParams(lp);

            setBackgroundColor(Color.TRANSPARENT);
            m_fWidth = rectDraw.width();
            m_fHeight = rectDraw.height();
			m_rectDraw = rectDraw;
		}

		private void drawOutLine(Canvas canvas)
		{
			// m_paintBack and the field m_paintLine stay null until setData has run.
			if(m_paintBack != null) m_paintBack.setColor(Color.TRANSPARENT);
			
			// This local paint, not the field of the same name, draws the horizontal line; the
			// wick uses this.m_paintLine.
			Paint m_paintLine = new Paint();
			m_paintLine.setColor(AxisColor.getARGB(2));
			m_paintLine.setAntiAlias(true);
			
			// The wick runs down the horizontal centre. The horizontal line sits at mid-height,
			// which is where setData places a price equal to the base price.
			float fCenterX = m_rectDraw.width()/2;
			float fCenterY = m_rectDraw.height()/2;
			
			if(this.m_paintLine != null) canvas.drawLine(fCenterX, m_fChartLineTop, fCenterX, m_fChartLineBottom, this.m_paintLine);
			canvas.drawLine(m_nPadding+1, fCenterY, m_fWidth-m_nPadding-1, fCenterY, m_paintLine);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reports exactly the rect's size, whatever the measure specs ask for.
			setMeasuredDimension((int)m_fWidth, (int)m_fHeight);
		}
		
		public void setChartData(String strData)
		{
			// Blank input marks the chart invalid and returns without calling setData. onDraw then
			// hides the body, but drawOutLine still uses the last wick positions.
			if(strData.trim().length() < 1) {
				m_bInvalidData = true;
				return;
			}
			// Sign characters are blanked, so every price parses as its absolute value. At least
			// five tab-separated fields are needed, in the order of the *_INDEX constants. Fewer
			// fields throw ArrayIndexOutOfBoundsException, and non-numeric or empty text marks the
			// chart invalid.
			strData = strData.replace('+', ' ');
			strData = strData.replace('-', ' ');
			String[] tokens = strData.split("\t");
			try {
				//시가
				m_fInitPrice = Float.parseFloat(tokens[INITPRICE_INDEX].trim());
				//고가
				m_fHighPrice = Float.parseFloat(tokens[HIGHPRICE_INDEX].trim());
				//저가
				m_fLowPrice = Float.parseFloat(tokens[LOWPRICE_INDEX].trim());
				//현재가
				m_fCurrPrice = Float.parseFloat(tokens[CURRPRICE_INDEX].trim());
				//기준가
				m_fStandardPrice  = Float.parseFloat(tokens[STANDARDPRICE_INDEX].trim());
			} catch (NumberFormatException e) {
				m_bInvalidData = true;
				return;
			}

			// Only a full parse reaches setData, which rebuilds colors and rects from the new
			// prices.
			m_bInvalidData = false;
			setData();
		}
		
		/**
		 * The paints are created once and reused across calls, while m_rectBack and m_rectBong are
		 * rebuilt on every call.
		 */
		public void setData()
		{
			if(m_paintBack == null) m_paintBack = new Paint();
			m_paintBack.setColor(Color.TRANSPARENT);
			m_paintBack.setAntiAlias(true);
			
			if(m_paintBong == null) m_paintBong = new Paint();
			m_paintBong.setStrokeWidth(2);
			m_paintBong.setAntiAlias(true);
			
			if(this.m_paintLine == null) this.m_paintLine = new Paint();
			this.m_paintLine.setStrokeWidth(5);
			this.m_paintLine.setColor(Color.BLACK);
			this.m_paintLine.setAntiAlias(true);
			
			m_rectBack = new Rect(0, 0, (int)m_fWidth, (int)m_fHeight);
			
			m_rectBong = null;

			if(!m_bInvalidData) {
				// The color follows the current price against the open: UP_COLOR when higher,
				// DOWN_COLOR when lower, and AxisColor 2 when equal.
				if(m_fCurrPrice > m_fInitPrice) {
					m_paintBong.setColor(UP_COLOR);
					this.m_paintLine.setColor(UP_COLOR);
				} else if(m_fCurrPrice < m_fInitPrice) {
					m_paintBong.setColor(DOWN_COLOR);
					this.m_paintLine.setColor(DOWN_COLOR);
				} else {
					m_paintBong.setColor((int)AxisColor.getColor(2));
					this.m_paintLine.setColor((int)AxisColor.getColor(2));
				}
				
				float fYCurrValue = this.getGraphResult(m_fCurrPrice);
				float fYInitValue = this.getGraphResult(m_fInitPrice);
				float fYHighValue = this.getGraphResult(m_fHighPrice);
				float fYLowValue = this.getGraphResult(m_fLowPrice);
				// Each branch pair reduces to y = half × (1 − v/30), so a scaled value of +30
				// reaches the top, −30 the bottom and 0 the middle. For example, in a 60-pixel
				// view, v = 5.43 gives 30 − 5.43 = 24.57, which is truncated to 24 for the body
				// edges.
				float fChartHalf = m_rectDraw.height()/2;
				int nTop, nBottom;
				if(fYCurrValue >= 0) {
					nTop = (int)(fChartHalf - ((fChartHalf/30f)*fYCurrValue));
				} 
				else
					nTop = (int)(fChartHalf + ((fChartHalf/30f)*Math.abs(fYCurrValue)));

				if(fYInitValue >= 0) {
					nBottom = (int)(fChartHalf - ((fChartHalf/30f)*fYInitValue));
				} 
				else
					nBottom = (int)(fChartHalf + ((fChartHalf/30f)*Math.abs(fYInitValue)));

				if(fYLowValue >= 0) {
					m_fChartLineBottom = (fChartHalf - ((fChartHalf/30f)*fYLowValue));
				} 
				else
					m_fChartLineBottom = (fChartHalf + ((fChartHalf/30f)*Math.abs(fYLowValue)));
				
				if(fYHighValue >= 0) {
					m_fChartLineTop = (fChartHalf - ((fChartHalf/30f)*fYHighValue));
				} 
				else {
					m_fChartLineTop = (fChartHalf + ((fChartHalf/30f)*Math.abs(fYHighValue)));
				}
				
				// When the current price is below the open, nTop comes out greater than nBottom;
				// the swap keeps the Rect's top at or above its bottom.
				if(nTop > nBottom) {
					int temp = nTop; nTop = nBottom; nBottom = temp;
				}

				// The body spans the view width minus m_nPadding plus one pixel on each side,
				// matching the horizontal line drawn in drawOutLine.
				m_rectBong = new Rect(m_nPadding+1, nTop, (int)(m_fWidth-m_nPadding-1), nBottom);
			}
			
			// invalidate runs even for invalid data, so onDraw redraws without a body.
			invalidate();		
		}
		
		private float getGraphResult(float fValue)
		{
			// This is the percent change from the base price, rounded to two decimals. For
			// example, a value of 10300 against a base of 10000 gives a difference of 300 and a
			// rate of 3.0.
			float fDivResult = fValue - m_fStandardPrice;
			float fRateResult = (fDivResult/m_fStandardPrice)*100f;
			int temp = (int)Math.round(fRateResult*100);
			fRateResult = (float)(temp/100f);
			
			// The factor 1 + (30 − |r|) × 0.03 stretches small changes: r = 3 gives 3 × 1.81 =
			// 5.43, r = 30 stays 30, and r = 40 gives 40 × 0.7 = 28.
			return (fRateResult*(1f+(30f-Math.abs(fRateResult)) * 0.03f));
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			if(m_rectBack != null) {
				canvas.drawRect(m_rectBack, m_paintBack);
			}
			if(!m_bInvalidData) {
				// The body is drawn only when the high exceeds the low, so a day with a single
				// price shows only the lines from drawOutLine.
				if(m_fHighPrice > m_fLowPrice) {
					if(m_rectBong != null) {
						canvas.drawRect(m_rectBong, m_paintBong);
					}
				}
			}		
			drawOutLine(canvas);
		}

		public void free() {
			// This drops the paints and rects; a later successful setChartData makes setData
			// recreate them.
			m_paintBack = null;
			m_paintBong	= null;
			m_paintLine = null;
			m_rectBack = null;
			m_rectBong = null;
		}
	}

}
