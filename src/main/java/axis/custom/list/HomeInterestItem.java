/*
 * Renders one row of a stock-interest list as a custom Android View that draws all of its content
 * on a Canvas. updateInfo takes an InterestCellInfo and turns its raw strings into display text
 * and colours: the current price, the change rate with its sign glyph, a today-trend label, and a
 * future price with its rate. The formatted strings and colours are cached in fields, and onDraw
 * reads only those fields. Each update can briefly outline the current price; a Handler clears
 * that outline 250 ms later and redraws the row.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.util.ObjectUtils;

/**
 * Sizes are designed against a 540-wide form and scaled through AxisLayout, so rows fit any screen
 * width.
 */
public class HomeInterestItem extends View {

	/**
	 * Delay in milliseconds between an update and the Handler message that removes the blink
	 * outline.
	 */
	private static final long BLINK_PERIOD = 250;
	
	/**
	 * Shared colours for flat, rising and falling values, resolved once from AxisColor indices
	 * when the class loads.
	 */
	private static int EQUAL_COLOR = (int) AxisColor.getColor(45);
	private static int UP_COLOR = (int) AxisColor.getColor(5);
	private static int DOWN_COLOR = (int) AxisColor.getColor(6);
	/**
	 * This one stays a palette index rather than a resolved colour, because onDraw passes the line
	 * colour through AxisColor.getColor itself.
	 */
	private static int DEFAULT_LINE_COLOR = 47;// 관심종목/포폴 유틱 테이블 디바이더 컬러
	
	/**
	 * UPPER and LOWER come from the sign codes '1' and '4'; they take the same colours as UP and
	 * DOWN.
	 */
	private enum DataSign {EQUAL,UP,DOWN,UPPER,LOWER};
	private static final int FORM_WIDTH = 540;
	
	private static final int NAME_FONTSIZE =20; 
	private static final int CURR_FONTSIZE =20;
	private static final int RATEDIFF_FONTSIZE = 16;
	private static final int ESTIMATE_FONTSIZE = 16;
	private static final int TODAY_FONTSIZE =20;
	
	private InterestCellInfo m_cellInfo = null;
	private Paint PAINT_TEXT_NAME = null;
	private Paint PAINT_TEXT_CURR = null;
	private Paint PAINT_TEXT_RATE = null;
	private Paint PAINT_TEXT_TODAY = null;
	private Paint PAINT_TEXT_FUTRE = null;
	private Paint PAINT_TEXT_FUTRE_RATE = null;
	private Paint PAINT_DIVIDER_LINE = null;
	private Paint PAINT_TEXT_ESTIMATE = null;
	
	/**
	 * Every layout constant converts a design value into real pixels, so a value of 150 lands at
	 * 150/540 of the scaled layout width.
	 */
	private final int INTEREST_ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(FORM_WIDTH);
	private final int INTEREST_ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(75);

	private final int PADDING = (int) AxisLayout.sharedLayout().convertToWidth(10);
	
	private final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(150);
	/**
	 * Only the left inset is scaled; the top inset of 10 is used in raw pixels.
	 */
	private final Rect NAME_INSET = new Rect(PADDING, 10, 0, 0);
	
	private final int CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14);
	private final int CURR_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(150);
	private final int CURR_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140);
	private final int CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(23);
	
	private final int RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(200);
	private final int RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(90);
	private final int RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(15);
	private final int RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final int RATE_BOTTOM = (int) AxisLayout.sharedLayout().convertToHeight(62);

	private final int TODAY_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int TODAY_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(285);
	private final int TODAY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140);
	private final int TODAY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(65);
	
	private final int FUTURE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14);
	private final int FUTURE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(410);
	private final int FUTURE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(110);
	private final int FUTURE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(23);

	private final int FUTURE_BLOCK_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(418);
	private final int FUTURE_BLOCK_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(65);

	private final int FUTURE_RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final int FUTURE_RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(410);
	private final int FUTURE_RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(110);
	private final int FUTURE_RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(23);
	
	
	/**
	 * These feed canvas.drawRect as top and bottom coordinates, and DIVIDER_LINE_WIDTH is the
	 * right edge, so the divider is a filled strip about one scaled pixel tall.
	 */
	private final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79);
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);

	/**
	 * Set as a side effect of setSign while the rate is formatted; updateInfo then reads it to
	 * choose m_nTextColor.
	 */
	private DataSign m_dataSign = DataSign.EQUAL;
	private String m_strCurrent = null;
	/**
	 * A one-character sign code ("0", "1", "2", "4" or "5") that setSign produces and
	 * ObjectUtils.drawSign consumes.
	 */
	private String m_strSign = null;
	private String m_strRate = null;
	private String m_strTodayPredict = null;
	private String m_strFuturePredict = null;
	private String m_strFutreRate = null;
	
	/**
	 * The current price and the rate share this colour. The today label and the future block keep
	 * their own colours because each is derived from a different input field.
	 */
	private int m_nTextColor = EQUAL_COLOR;
	private int m_nTodayTextColor = EQUAL_COLOR;
	private int m_nFutureTextColor = EQUAL_COLOR;
	/**
	 * A palette index given to the constructor, not an ARGB value.
	 */
	private int m_nLineColor = DEFAULT_LINE_COLOR;

	/**
	 * This area begins 30 unscaled pixels left of the rate column and spans RATE_TOP to
	 * RATE_BOTTOM; drawSign paints the sign glyph inside it.
	 */
	private Rect m_rectSign = null;
	/**
	 * The up and down colour indices (5 and 6) match the indices behind UP_COLOR and DOWN_COLOR.
	 */
	private fmProperties.foLayoutProperties m_propSign = null;
	
	/**
	 * While this is true, onDraw outlines the current-price cell.
	 */
	private boolean m_bBlink = false;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the view,
	 * so the blink reset runs on that thread.
	 */
	private Handler m_handlerBlink = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// postInvalidate schedules a redraw that now skips the outline; any
			// NullPointerException raised here is ignored.
			try {
				m_bBlink = false;
				postInvalidate();
			} catch (NullPointerException e) {

			}
		}
	};
	
	/**
	 * The row sizes itself through AbsListView.LayoutParams, so it is meant to be a list item. The
	 * color argument becomes the divider's palette index.
	 */
	public HomeInterestItem(Context context, InterestCellInfo cellInfo,int color) {
		super(context);

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT);
		setLayoutParams(lp);
		
		// 부호 표시 영역은 등락율 왼쪽으로 30만큼 이동
		m_rectSign = new Rect(RATE_LEFT-30, RATE_TOP, RATE_LEFT +RATE_WIDTH, RATE_BOTTOM);
		
		// These properties are handed unchanged to ObjectUtils.drawSign on every draw.
		m_propSign = new fmProperties.foLayoutProperties();
		m_propSign.m_upColor = 5;
		m_propSign.m_downColor = 6;
		m_propSign.m_dataAlignment = 2;
		m_propSign.m_subAttribute = 64;
		
        // This must be assigned before initPaint, because the divider paint reads it during
        // creation.
        m_nLineColor = color;
		
		initPaint();
		
		// The first update passes false, so a new row starts without the blink outline.
		updateInfo(cellInfo, false);
	}

	/**
	 * Each paint is created only while its field is still null, so calling this again keeps the
	 * existing paints. Text sizes pass through ConvertPixelToLayoutPixel, which scales them with
	 * the layout width.
	 */
	private void initPaint() {
		if (PAINT_TEXT_NAME == null) {
			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(EQUAL_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
	        PAINT_TEXT_NAME.setAntiAlias(true);
	        PAINT_TEXT_NAME.setTextSize(ConvertPixelToLayoutPixel(NAME_FONTSIZE));
		}
		
		if (PAINT_TEXT_CURR == null) {
			PAINT_TEXT_CURR = new Paint();
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
	        PAINT_TEXT_CURR.setAntiAlias(true);
	        PAINT_TEXT_CURR.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));
		}
		
		if (PAINT_TEXT_RATE == null) {
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
	        PAINT_TEXT_RATE.setAntiAlias(true);
	        PAINT_TEXT_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
		
		if (PAINT_TEXT_TODAY == null) {
			PAINT_TEXT_TODAY = new Paint();
			PAINT_TEXT_TODAY.setColor(EQUAL_COLOR);
			PAINT_TEXT_TODAY.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
	        PAINT_TEXT_TODAY.setAntiAlias(true);
	        PAINT_TEXT_TODAY.setFakeBoldText(true);
	        PAINT_TEXT_TODAY.setTextSize(ConvertPixelToLayoutPixel(TODAY_FONTSIZE));
		}

		if (PAINT_TEXT_FUTRE == null) {
			PAINT_TEXT_FUTRE = new Paint();
			PAINT_TEXT_FUTRE.setColor(EQUAL_COLOR);
			PAINT_TEXT_FUTRE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
	        PAINT_TEXT_FUTRE.setAntiAlias(true);
	        PAINT_TEXT_FUTRE.setFakeBoldText(true);
	        PAINT_TEXT_FUTRE.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));
		}
		
		if (PAINT_TEXT_FUTRE_RATE == null) {
			PAINT_TEXT_FUTRE_RATE = new Paint();
			PAINT_TEXT_FUTRE_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_FUTRE_RATE.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
			PAINT_TEXT_FUTRE_RATE.setAntiAlias(true);
			PAINT_TEXT_FUTRE_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
		
		if (PAINT_DIVIDER_LINE == null) {
	        PAINT_DIVIDER_LINE = new Paint();
	        // This raw index is applied as a colour only until the first onDraw, which replaces it
	        // with the colour resolved from AxisColor.
	        PAINT_DIVIDER_LINE.setColor(m_nLineColor);
			PAINT_DIVIDER_LINE.setAntiAlias(true);
			PAINT_DIVIDER_LINE.setStrokeWidth(1);
			PAINT_DIVIDER_LINE.setStyle(Style.FILL);
		}
		
		if (PAINT_TEXT_ESTIMATE == null) {
			PAINT_TEXT_ESTIMATE = new Paint();
			PAINT_TEXT_ESTIMATE.setColor((int) AxisColor.getColor(53));
			PAINT_TEXT_ESTIMATE.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
			PAINT_TEXT_ESTIMATE.setAntiAlias(true);
			PAINT_TEXT_ESTIMATE.setTextSize(ConvertPixelToLayoutPixel(ESTIMATE_FONTSIZE));
		}
		
	}

	/**
	 * A leading 1 or 2 picks the down colour, 3 the flat colour, and 4 or 5 the up colour. Any
	 * other first character leaves the previous future colour in place.
	 */
	private String setFuturePredictOutput(String Pre_Tendency){
		if (Pre_Tendency == null || Pre_Tendency.trim().length() < 1){
			return "";
		}else{
			String strOutValue = "";

    		if (Pre_Tendency.trim().charAt(0)=='1' || Pre_Tendency.trim().charAt(0) == '2') {
    			m_nFutureTextColor = DOWN_COLOR;
    		}else if (Pre_Tendency.trim().charAt(0)=='3'){
    			m_nFutureTextColor = EQUAL_COLOR;
    		}else if (Pre_Tendency.trim().charAt(0)=='4' || Pre_Tendency.trim().charAt(0) == '5') {
    			m_nFutureTextColor = UP_COLOR;
    		}
    		// The value is then formatted like a price: a leading sign is removed and it goes
    		// through number formatting, so a value of zero comes out as "0", which onDraw checks
    		// for.
    		strOutValue += setPriceOutput(Pre_Tendency);

    		return strOutValue;
		}
	}
	
	/**
	 * The sign is dropped from the text because colour conveys the direction; "-1500" becomes
	 * "1500" before setVolumeOutput formats it. A non-numeric value gives "".
	 */
	private String setPriceOutput(String strInValue) {
    	if (strInValue == null || strInValue.trim().length() < 1){
    		return "";	
    	}else{
    		String strOutValue = "";
    		
    		if (strInValue.trim().charAt(0) != '+' && strInValue.trim().charAt(0) != '-'){
    			strOutValue = strInValue.trim();
    		}else{
    			strOutValue = strInValue.trim().substring(1).trim();
    		}
    		strOutValue = setVolumeOutput(strOutValue);
    		return strOutValue;
    	}
	}
	
	/**
	 * Returns the rate's magnitude with a "%" suffix. As a side effect it sets m_dataSign and
	 * m_strSign. For an empty or null input it returns "" without calling setSign, so both sign
	 * fields keep their values from the previous update.
	 */
	private String setRateOutput(String strInSign) {
    	if (strInSign == null || strInSign.trim().length() < 1){
    		return "";	
    	}else{
    		String strOutSign = "";
    		String strInValue = strInSign;
    		
        	if (strInValue == null || strInValue.trim().length() < 1){
        		return "";	
    		}else{

	    		setSign(strInSign);
	    		// Any first character outside the known codes gives EQUAL, so "0.00" or "0.5" both
	    		// display as "0.00%".
	    		if(m_dataSign == DataSign.EQUAL) return "0.00%";
	    		
        		if (strInValue.trim().charAt(0) == '+' || strInValue.trim().charAt(0) == '-') {
        			strOutSign = strInValue.trim().substring(1);
        		} else {
        			strOutSign = strInValue.trim();
        		}
        		strOutSign = setVolumeOutput(strOutSign.trim());
    			
        		strOutSign += "%";
        		
        		// Results longer than seven characters keep only their last seven, which keeps the
        		// text inside RATE_WIDTH.
        		if(strOutSign.length() > 7) 
        			strOutSign = strOutSign.substring(strOutSign.length()-7);
        		
        		return strOutSign;
        	}
    	}
	}	
	
	/**
	 * Maps the first non-blank character to a direction and a drawSign code. '+' is treated like
	 * '2' and '-' like '5', so "+3.1" yields UP with code "2". Reassigning the parameter only
	 * builds the value that is stored in m_strSign.
	 */
	private void setSign(String strSign){
		char signChar = strSign.trim().charAt(0);
		switch(signChar){
			case '+' :
				m_dataSign = DataSign.UP;
				strSign = "2";
			    break;

			case '-' :
				m_dataSign = DataSign.DOWN;
				strSign = "5";
				 break;
			case '1' :
				m_dataSign = DataSign.UPPER;
				strSign = "1";
				 break;
			case '2' :
				m_dataSign = DataSign.UP;
				strSign = "2";
				 break;
			case '4' :
				m_dataSign = DataSign.LOWER;
				strSign = "4";
				 break;
			case '5' :
				m_dataSign = DataSign.DOWN;
				strSign = "5";
				 break;
			default :
				m_dataSign = DataSign.EQUAL;
				strSign = "0";
		}
		m_strSign = strSign; 
	}
	
	/**
	 * Maps a digit 0 to 9 onto a trend label and a colour, running from the strongest rise at 1 to
	 * the strongest fall at 9, with 0 and 5 drawn in the flat colour. Two labels contain a line
	 * break for two-line drawing. Any other first character returns the input unchanged and keeps
	 * the previous today colour.
	 */
	private String setTodayPredictOutput(String Pre_Tendency) {
    	if (Pre_Tendency == null || Pre_Tendency.trim().length() < 1){
    		return "";
    	}else{
    		String strOutValue=Pre_Tendency;

    	    	if (Pre_Tendency.trim().charAt(0) == '0') {
    			strOutValue = "집계중";
    			m_nTodayTextColor = EQUAL_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '1') {
    			strOutValue = "급등";
    			m_nTodayTextColor = UP_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '2') {
    			strOutValue = "강한\n상승";
    			m_nTodayTextColor = UP_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '3') {
    			strOutValue = "상승";
    			m_nTodayTextColor = UP_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '4') {
    			strOutValue = "강보합";
    			m_nTodayTextColor = UP_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '5') {
    			strOutValue = "보합";
    			m_nTodayTextColor = EQUAL_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '6') {
    			strOutValue = "약보합";
    			m_nTodayTextColor = DOWN_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '7') {
    			strOutValue = "하락";
    			m_nTodayTextColor = DOWN_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '8') {
    			strOutValue = "강한\n하락";
    			m_nTodayTextColor = DOWN_COLOR;
    		} else if (Pre_Tendency.trim().charAt(0) == '9') {
    			strOutValue = "급락";
    			m_nTodayTextColor = DOWN_COLOR;
    		}


    		return strOutValue;
    	}
	}

	/**
	 * A numeric string equal to zero becomes "0", so "0.00" gives "0". Other numbers go through
	 * ObjectUtils.makeCommaFormat, and anything isFloat rejects becomes "".
	 */
	private String setVolumeOutput(String strOriginal) {
    	if (strOriginal != null && strOriginal.length() >= 1 && isFloat(strOriginal.trim())) {
    		if (Float.parseFloat(strOriginal.trim()) == 0){
    			strOriginal = "0";
    		}else{
				strOriginal = ObjectUtils.makeCommaFormat(strOriginal.trim());
    		}
		} else {
			strOriginal = "";
		}
    	return strOriginal;
	}
	
	/**
	 * Scales a design font size by layout width / 540, then by 1.2. With a 1080-wide layout, 20
	 * becomes 20 × 2 × 1.2 = 48.
	 */
	public float ConvertPixelToLayoutPixel(int pixel){
		return pixel * (AxisLayout.sharedLayout().getWidth()/(float)FORM_WIDTH) * 1.2f;
	}

	public String getCode(){
		return m_cellInfo.m_strCode;
	}
	
	public InterestCellInfo getInfo(){
		return m_cellInfo;
	}

	/**
	 * Checks characters only: each one must be a digit (0x30 to 0x39), '.' or '-'. Their order and
	 * how many times they appear are not checked.
	 */
	public boolean isFloat(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}

		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) < 0x30 || value.charAt(i) > 0x39) {
				if (value.charAt(i) != '.') {
					if (value.charAt(i) != '-') {// 음수 부호도 허용
						return false;
					}
				}
			}
		}

		return true;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the name is read directly from m_cellInfo; every other value comes from the fields
		// cached by updateInfo.
		ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH, getHeight(),  NAME_INSET, 1, 3, false);
		PAINT_TEXT_CURR.setColor(m_nTextColor);
		ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT, CURR_TOP, CURR_WIDTH, CURR_HEIGHT, 0, 2, 3, true);

		if (m_bBlink) {
			float inset = AxisLayout.sharedLayout().convertToHeight(2);
			float inset2 = AxisLayout.sharedLayout().convertToHeight(4);

			float strokeWidth = AxisLayout.sharedLayout().convertToWidth(2);
			// The price paint is borrowed to draw the outline in the price colour. Its stroke
			// width and style are reset right after, so later text drawn with it stays filled. The
			// outline covers roughly the top half of the row.
			PAINT_TEXT_CURR.setStrokeWidth(strokeWidth);
			PAINT_TEXT_CURR.setStyle(Style.STROKE);
			canvas.drawRect(CURR_LEFT + strokeWidth + inset2, strokeWidth + inset,
					CURR_LEFT + CURR_WIDTH - strokeWidth + inset2, (getHeight() / 2) - strokeWidth + inset, PAINT_TEXT_CURR);// 동적색깔 영역
			PAINT_TEXT_CURR.setStrokeWidth(0);
			PAINT_TEXT_CURR.setStyle(Style.FILL);
		}
		
		PAINT_TEXT_RATE.setColor(m_nTextColor);
		
		PAINT_TEXT_TODAY.setColor(m_nTodayTextColor);
		PAINT_TEXT_FUTRE.setColor(m_nFutureTextColor);
		
		PAINT_TEXT_FUTRE_RATE.setColor(m_nFutureTextColor);


		// The divider colour is resolved from m_nLineColor on every draw, so a colour set earlier
		// through setLineColor is replaced here.
		if (PAINT_DIVIDER_LINE != null){
			PAINT_DIVIDER_LINE.setColor((int) AxisColor.getColor(m_nLineColor));
		}

		// A future rate of "+1.5" is shown as "(+1.5%)" below the future value.
		String listFuturerate = "";
		if (!m_strFutreRate.trim().isEmpty())
			listFuturerate = "(" + m_strFutreRate.trim() + "%)";

		float left = PADDING; 
		
		// The rate text is pushed right by the padding plus the sign glyph's width, so the glyph
		// drawn next at m_rectSign does not overlap it.
		left += ObjectUtils.getSignWidth(getContext(),m_cellInfo.m_strRate, PAINT_TEXT_RATE.getTextSize(), AxisEnvironments.sdHomePath); 
		
		ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, RATE_LEFT + left, RATE_TOP, RATE_WIDTH - left, RATE_HEIGHT, 0, 2, true);
		ObjectUtils.drawSign(getContext(), canvas, m_strSign, m_strSign, false,PAINT_TEXT_RATE , m_rectSign, PADDING*2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);

		ObjectUtils.drawText(canvas, PAINT_TEXT_TODAY, m_strTodayPredict, TODAY_LEFT, TODAY_TOP, TODAY_WIDTH, TODAY_HEIGHT, 0, 0, true);

		// An empty future rate replaces the whole future block with a "****" placeholder drawn in
		// the name paint. A future value of exactly "0" shows only the estimate label in place of
		// the figures.
		if (m_strFutreRate.trim().isEmpty()){
			ObjectUtils.drawText(canvas, PAINT_TEXT_NAME, "****", FUTURE_LEFT, 0, FUTURE_WIDTH, getHeight(), 0, 0,false);
		} else {
			if (m_strFuturePredict.trim().equals("0")){
				ObjectUtils.drawText(canvas, PAINT_TEXT_ESTIMATE, "추정불가", FUTURE_BLOCK_LEFT, TODAY_TOP, FUTURE_WIDTH, FUTURE_BLOCK_HEIGHT, 0, 0,true);
				ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE, "", FUTURE_LEFT, FUTURE_TOP, FUTURE_WIDTH, FUTURE_HEIGHT, 0, 2, true);
				ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE_RATE, "", FUTURE_RATE_LEFT, FUTURE_RATE_TOP, FUTURE_RATE_WIDTH , FUTURE_RATE_HEIGHT, 0, 2, true);
			}else{
				ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE, m_strFuturePredict.trim(), FUTURE_LEFT, FUTURE_TOP, FUTURE_WIDTH, FUTURE_HEIGHT, 0, 2, true);
				ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE_RATE, listFuturerate, FUTURE_RATE_LEFT, FUTURE_RATE_TOP, FUTURE_RATE_WIDTH , FUTURE_RATE_HEIGHT, 0, 2, true);
			}
		}
		// This placeholder is drawn on top of the today column whenever the trend text is empty.
		if (m_strTodayPredict.trim().isEmpty()){
			ObjectUtils.drawText(canvas, PAINT_TEXT_NAME, "****", TODAY_LEFT, 0, TODAY_WIDTH, getHeight(), 0, 0, false);
		}
		

		canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);
	}

	/**
	 * Sets the future colour from the rate's sign. Only the exact text "0.00" counts as flat. Any
	 * other value not starting with '-' is rising and gains a '+' if it lacks one, so "1.25"
	 * becomes "+1.25" and "0.0" becomes "+0.0". An empty value returns "".
	 */
	public String setFutureRateOutput(String Pre_Rate) {
		if (!Pre_Rate.trim().isEmpty()){
			if (Pre_Rate.trim().equals("0.00")){
				m_nFutureTextColor = EQUAL_COLOR;
			}else if (Pre_Rate.trim().charAt(0) != '-'){
				m_nFutureTextColor = UP_COLOR;

				if (Pre_Rate.trim().charAt(0)!='+'){
					Pre_Rate = Character.toString('+') + Pre_Rate;
				}
			}else{
				m_nFutureTextColor = DOWN_COLOR;
			}
		}else{
			Pre_Rate = "";
		}
		
		return Pre_Rate;
	}
	
	/**
	 * This changes the paint directly; onDraw reapplies the colour from m_nLineColor, so the
	 * change lasts only until the next draw.
	 */
	public void setLineColor(int nColor ){
		PAINT_DIVIDER_LINE.setColor(nColor);
	}
	
	/**
	 * The formatting order matters. setRateOutput must run before the switch, because it sets
	 * m_dataSign. setFutureRateOutput runs after setFuturePredictOutput, so a non-empty rate
	 * decides the final future colour.
	 */
	public void updateInfo(InterestCellInfo cellInfo, boolean bBlink) {
		m_bBlink = bBlink;
		m_cellInfo = null;
		m_cellInfo = cellInfo;
		m_strCurrent = setPriceOutput(cellInfo.m_strCurrent);
		m_strRate = setRateOutput(cellInfo.m_strRate);
		m_strTodayPredict = setTodayPredictOutput(cellInfo.m_strTPredict);
		m_strFuturePredict = setFuturePredictOutput(cellInfo.m_strFPredict);
		m_strFutreRate = setFutureRateOutput(cellInfo.m_strNextDisRate);
		// UPPER and LOWER share the colours of UP and DOWN.
		switch (m_dataSign) {
		case EQUAL:
			m_nTextColor = EQUAL_COLOR;
			break;
		case UP:
		case UPPER:
			m_nTextColor = UP_COLOR;
			break;
		case DOWN:
		case LOWER:
			m_nTextColor = DOWN_COLOR;
			break;
		default:
			break;
		}
		postInvalidate();
		// The reset message is queued on every update, even when bBlink is false; in that case it
		// only clears a flag that is already off and redraws.
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
	}
}
