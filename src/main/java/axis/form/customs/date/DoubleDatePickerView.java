/*
 * Builds a fixed-layout form whose pixel sizes are scaled from a 540 by 960 design: a title bar
 * with a close button, five preset period buttons, a start and an end RichWheelDatePicker stacked
 * vertically, and an OK button. One shared click listener tells the buttons apart. Close reports a
 * cancel, OK reads both pickers and reports the dates, and a period button fills both pickers with
 * a range ending today. The presets come from one of three tables chosen by the date TYPE, each
 * entry a "months,weeks" pair.
 */
package axis.form.customs.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.form.customs.AxDoubleDate;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class DoubleDatePickerView extends FrameLayout{
	/**
	 * Each size is a design value scaled to the shared layout, multiplying before the integer
	 * divide so precision is kept; with a 1080-pixel width the dialog is 1080*448/540 = 896 pixels
	 * wide.
	 */
	public final int 		WIDTH_DIALOG = AxisLayout.sharedLayout().getWidth() * 448 / BASE_WIDTH_FORM;
	public final int 		HEIGHT_DIALOG = AxisLayout.sharedLayout().getHeight() * 754 / BASE_HEIGHT_FORM;
	private final int 		LEFT_MARGIN_DIALOG = AxisLayout.sharedLayout().getWidth() * 30 / BASE_WIDTH_FORM;
	private final int		WIDTH_TITLE = AxisLayout.sharedLayout().getWidth() * 448 / BASE_WIDTH_FORM;
	private final int		HEIGHT_TITLE  = AxisLayout.sharedLayout().getHeight() * 56 / BASE_HEIGHT_FORM;
	private final int		LEFT_MARGIN_TITLE  = AxisLayout.sharedLayout().getWidth() * 24 / BASE_WIDTH_FORM;
	private final int		WIDTH_BTN_CLOSE = AxisLayout.sharedLayout().getWidth() * 56 / BASE_WIDTH_FORM;
	private final int		HEIGHT_BTN_CLOSE = AxisLayout.sharedLayout().getHeight() * 56 / BASE_HEIGHT_FORM;
	private final int		WIDTH_BTN_PERIOD = AxisLayout.sharedLayout().getWidth() * 68 / BASE_WIDTH_FORM;
	private final int		HEIGHT_BTN_PERIOD = AxisLayout.sharedLayout().getHeight() * 40 / BASE_HEIGHT_FORM;
	private final int		TOP_MARGIN_BTN_PERIOD = AxisLayout.sharedLayout().getHeight() * 72 / BASE_HEIGHT_FORM;
	private final int		BETWEEN_MARGIN_BTN_PERIOD = AxisLayout.sharedLayout().getWidth() * 12 / BASE_WIDTH_FORM;
	private final int		WIDTH_WHEEL_PICKER = AxisLayout.sharedLayout().getWidth() * 388 / BASE_WIDTH_FORM;
	private final int		HEIGHT_WHEEL_PICKER = AxisLayout.sharedLayout().getHeight() * 258 / BASE_HEIGHT_FORM;
	private final int		TOP_MARGIN_WHEEL_PICKER = AxisLayout.sharedLayout().getHeight() * 128 / BASE_HEIGHT_FORM;
	private final int		BETWEEN_MARGIN_WHEEL_PICKER = AxisLayout.sharedLayout().getWidth() * 12 / BASE_WIDTH_FORM;
	private final int		WIDTH_BTN_OK = AxisLayout.sharedLayout().getWidth() * 388 / BASE_WIDTH_FORM;
	private final int		HEIGHT_BTN_OK = AxisLayout.sharedLayout().getHeight() * 58 / BASE_HEIGHT_FORM;
	private final int		TOP_MARGIN_BTN_OK = AxisLayout.sharedLayout().getHeight() * 676 / BASE_HEIGHT_FORM;
	private final int		FONT_SIZE_TITLE = AxisLayout.sharedLayout().getHeight() * 28 / BASE_HEIGHT_FORM;
	private final int 		FONT_SIZE_BTN_PERIOD = AxisLayout.sharedLayout().getHeight() * 20 / BASE_HEIGHT_FORM;
	private final int		FONT_SIZE_BTN_OK = AxisLayout.sharedLayout().getHeight() * 26 / BASE_HEIGHT_FORM;
	private final int 		COLOR_DIALOG_BG = Color.rgb(230, 231, 232);
	private final int		COLOR_TEXT_TITLE = Color.WHITE;
	private Context			m_context = null;
	private OnClickCloseListener	m_closeListener = null;
	private AxDoubleDate.TYPE		m_type = null;
	
	/**
	 * Design-space dimensions that every layout constant is scaled against; as static constants
	 * they are ready before the instance fields above read them.
	 */
	public static final int BASE_WIDTH_FORM = 540;
	public static final int BASE_HEIGHT_FORM = 960;
	
	private AxisImageManager m_imgManager = null;
	
	private Drawable		m_dBtnOk = null;
	private Drawable		m_dBtnCancel = null;
	private int				m_themeColor = 0;
	private Typeface		m_typeface = null;
	
	private TextView		m_tvTitle = null;
	private Button			m_btnOk = null;
	private Button			m_btnCancel = null;
	/**
	 * Fixed at five buttons, matching the five entries of each period table; index i is also the
	 * button's tag.
	 */
	private Button[]		m_btnPeriod = new Button[5];
	private RichWheelDatePicker			m_startWheelPicker = null;
	private RichWheelDatePicker			m_endWheelPicker = null;
	
	/**
	 * Each entry is "months,weeks"; a zero pair means today only, and the YYYYMM table holds only
	 * month counts.
	 */
	private static final String[]	ARR_YYYYMMDD_PERIODS	= { "00,00", "00,01", "01,00", "03,00", "06,00" };
	private static final String[]	ARR_YYYYMM_PERIODS	= { "01,00", "03,00", "06,00", "12,00", "24,00" };
	private static final String[]	ARR_MMDD_PERIODS	= { "00,00", "00,01", "01,00", "03,00", "06,00" };
	
	public DoubleDatePickerView(@NonNull Context context, AxDoubleDate.TYPE type, OnClickCloseListener clsListener, int nColorID, final String strFontFile) {
		super(context);
		m_context = context;
		m_type = type;
		m_closeListener = clsListener;
		m_themeColor = (int)AxisColor.getColor(nColorID);
		m_typeface = AxisFont.getInstance().getFont(strFontFile, 3, 0);
		
		setBackgroundColor(COLOR_DIALOG_BG);
		setLayoutParams(new FrameLayout.LayoutParams(WIDTH_DIALOG, HEIGHT_DIALOG));
		
		// init must run first because initTitle and initOkBtn use the drawables it loads;
		// initTitle also creates the close button that the click listener compares against.
		init();
		initTitle();
		initPeriodBtns();
		initWheelPickers();
		initOkBtn();
	}
	
	private View.OnClickListener m_onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Buttons are told apart by identity; any view that is neither close nor OK is taken
			// as a period button carrying an Integer tag.
			if(v == m_btnCancel){
				m_closeListener.onClickClose(false, 0, 0, 0, 0, 0, 0);
			}else if(v == m_btnOk){
				// The pickers' months are 0-based; the listener takes 1-based months.
				int nYear = m_startWheelPicker.getYear();
				int nMonth = m_startWheelPicker.getMonth() + 1;
				int nDay = m_startWheelPicker.getDay();
				int nYear2 = m_endWheelPicker.getYear();
				int nMonth2 = m_endWheelPicker.getMonth() + 1;
				int nDay2 = m_endWheelPicker.getDay();
				m_closeListener.onClickClose(true, nYear, nMonth, nDay, nYear2, nMonth2, nDay2);
			}else{
				// period buttons carry their index in the tag
				int nKeyID = Integer.parseInt(v.getTag().toString());
				
				setCertainPeriodDate(nKeyID);
			}
		}
	};
	
	private void init(){
		m_imgManager = new AxisImageManager();
		
		m_dBtnOk = m_imgManager.getImage(getContext(), null, "ddp_btn_ok_default.9.png");
		m_dBtnCancel = m_imgManager.getImage(getContext(), null, "ddp_btn_close_default.png");
	}
	
	private void initOkBtn(){
		m_btnOk = new Button(m_context);
		m_btnOk.setPadding(0, 0, 0, 0);
		m_btnOk.setBackgroundDrawable(m_dBtnOk);
		m_btnOk.setText("확   인");
		m_btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_BTN_OK);
		m_btnOk.setTextColor(Color.WHITE);
		m_btnOk.setTypeface(m_typeface, Typeface.BOLD);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WIDTH_BTN_OK, HEIGHT_BTN_OK);
		params.topMargin = TOP_MARGIN_BTN_OK;
		params.leftMargin = LEFT_MARGIN_DIALOG;
		m_btnOk.setLayoutParams(params);
		
		m_btnOk.setOnClickListener(m_onClickListener);
		
		addView(m_btnOk);
	}
	
	private void initPeriodBtns(){
		String[] arrPeriods = null;
		if(m_type == AxDoubleDate.TYPE.YYYYMMDD){
			arrPeriods = ARR_YYYYMMDD_PERIODS;
		}else if(m_type == AxDoubleDate.TYPE.YYYYMM){
			arrPeriods = ARR_YYYYMM_PERIODS;
		}else if(m_type == AxDoubleDate.TYPE.MMDD){
			arrPeriods = ARR_MMDD_PERIODS;
		}
		
		// One drawable instance is set as the background of all five period buttons.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(4.0f);
		drawable.setStroke(2, m_themeColor);
		
		for(int i = 0; i < m_btnPeriod.length; i++){
			m_btnPeriod[i] = new Button(m_context);
			m_btnPeriod[i].setPadding(0, 0, 0, 0);
			m_btnPeriod[i].setBackgroundDrawable(drawable);
			m_btnPeriod[i].setTextColor(m_themeColor);
			m_btnPeriod[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_BTN_PERIOD);
			m_btnPeriod[i].setTypeface(m_typeface);
			m_btnPeriod[i].setText(getPeriodText(arrPeriods[i]));
			m_btnPeriod[i].setTag(i);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WIDTH_BTN_PERIOD, HEIGHT_BTN_PERIOD);
			params.topMargin = TOP_MARGIN_BTN_PERIOD;
			// Buttons sit in one row at a fixed pitch; in design units that is 30 + 80*i, so the
			// five start at 30, 110, 190, 270 and 350 and the last ends at 418, inside the
			// 448-wide dialog.
			params.leftMargin = LEFT_MARGIN_DIALOG + (WIDTH_BTN_PERIOD + BETWEEN_MARGIN_BTN_PERIOD) * i;
			m_btnPeriod[i].setLayoutParams(params);
			
			m_btnPeriod[i].setOnClickListener(m_onClickListener);
			
			addView(m_btnPeriod[i]);
		}
	}
	
	private void initTitle(){
		m_tvTitle = new TextView(m_context);
		m_tvTitle.setPadding(LEFT_MARGIN_TITLE, 0, 0, 0);
		m_tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m_tvTitle.setBackgroundColor(m_themeColor);
		m_tvTitle.setText("기간설정");
		m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_TITLE);
		m_tvTitle.setTextColor(COLOR_TEXT_TITLE);
		m_tvTitle.setTypeface(m_typeface, Typeface.BOLD);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WIDTH_DIALOG, HEIGHT_TITLE);
		m_tvTitle.setLayoutParams(params);
		addView(m_tvTitle);
		
		m_btnCancel = new Button(m_context);
		m_btnCancel.setBackgroundDrawable(m_dBtnCancel);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(WIDTH_BTN_CLOSE, HEIGHT_BTN_CLOSE);
		// Aligns the close button to the title bar's right edge: 448 - 56 = 392 design units.
		params2.leftMargin = WIDTH_DIALOG - WIDTH_BTN_CLOSE;
		
		m_btnCancel.setLayoutParams(params2);
		m_btnCancel.setOnClickListener(m_onClickListener);
		addView(m_btnCancel);
	}
	
	private void initWheelPickers(){
		m_startWheelPicker = new RichWheelDatePicker(m_context, m_type, LEFT_MARGIN_DIALOG, TOP_MARGIN_WHEEL_PICKER, WIDTH_WHEEL_PICKER, HEIGHT_WHEEL_PICKER, m_typeface, m_themeColor);
		m_startWheelPicker.setTitle("시작");
		// The end picker sits one picker height plus a gap below the start picker: 128 + 258 + 12
		// = 398 design units, ending at 656, above the OK button at 676.
		m_endWheelPicker = new RichWheelDatePicker(m_context, m_type, LEFT_MARGIN_DIALOG, 
		TOP_MARGIN_WHEEL_PICKER + HEIGHT_WHEEL_PICKER + BETWEEN_MARGIN_WHEEL_PICKER
		, WIDTH_WHEEL_PICKER, HEIGHT_WHEEL_PICKER, m_typeface, m_themeColor);
		
		m_endWheelPicker.setTitle("종료");
		
		addView(m_startWheelPicker);
		addView(m_endWheelPicker);
	}
	
	/**
	 * Turns a "months,weeks" pair into a label, and the first positive field wins. Index 0 gives a
	 * month-count label and index 1 a week-count label, so "03,00" yields a 3-month label and
	 * "00,01" a 1-week one. Zero or negative fields are skipped, and a pair with none positive
	 * gets the fixed fallback label.
	 */
	private String getPeriodText(String strPeriod){
		String strText = "";
		
		String[] arrPeriod = strPeriod.split(",");
		for(int i = 0; i < arrPeriod.length; i++){
			// A non-numeric field would throw NumberFormatException; the tables hold only
			// two-digit numbers.
			int nValue = Integer.parseInt(arrPeriod[i]);
			if(nValue <= 0)
				continue;
			
			if(i == 0){
				strText = nValue+"개월";
				break;
			}else if(i == 1){
				strText = nValue+"주일";
				break;
			}
		}
		
		if(strText.length() <= 0)
			strText = "오늘";
		
		return strText;
	}
	
	/**
	 * Sets both pickers to a preset range ending today, reading the pair at nKeyID from the same
	 * type-selected table that labelled the buttons. Calendar months are 0-based like the
	 * pickers', so Calendar values go to the pickers without adjusting.
	 */
	private void setCertainPeriodDate(int nKeyID){
		String[] arrPeriods = null;
		if(m_type == AxDoubleDate.TYPE.YYYYMMDD){
			arrPeriods = ARR_YYYYMMDD_PERIODS;
		}else if(m_type == AxDoubleDate.TYPE.YYYYMM){
			arrPeriods = ARR_YYYYMM_PERIODS;
		}else if(m_type == AxDoubleDate.TYPE.MMDD){
			arrPeriods = ARR_MMDD_PERIODS;
		}
		
		Calendar cal = Calendar.getInstance();
		int nCurYear = cal.get(Calendar.YEAR);
		int nCurMonth = cal.get(Calendar.MONTH);
		int nCurDay = cal.get(Calendar.DAY_OF_MONTH);
		
		String[] arrPeriodValues = arrPeriods[nKeyID].split(",");
		int nMonth = Integer.parseInt(arrPeriodValues[0]);
		int nWeek = Integer.parseInt(arrPeriodValues[1]);
		
		// Zero pair: start year and month become today's here, and the common tail below sets the
		// start day and the whole end date, giving a one-day range.
		if(nMonth <= 0 && nWeek <= 0){
			m_startWheelPicker.setYear(nCurYear);
			m_startWheelPicker.setMonth(nCurMonth);
		}else if(nMonth <= 0){
			m_endWheelPicker.setYear(nCurYear);
			m_endWheelPicker.setMonth(nCurMonth);
			m_endWheelPicker.setDay(nCurDay);
			
			cal.add(Calendar.DAY_OF_MONTH, -7);
			int nStartYear = cal.get(Calendar.YEAR);
			int nStartMonth = cal.get(Calendar.MONTH);
			int nStartDay = cal.get(Calendar.DAY_OF_MONTH);
			
			m_startWheelPicker.setYear(nStartYear);
			m_startWheelPicker.setMonth(nStartMonth);
			m_startWheelPicker.setDay(nStartDay);
			
			cal.add(Calendar.DAY_OF_MONTH, 7);
			return;
		}else{
			// Months back with the year borrowed: 3 months from February (1) gives November (10) of
			// the year before.
			cal.add(Calendar.MONTH, -nMonth);
			m_startWheelPicker.setYear(cal.get(Calendar.YEAR));
			m_startWheelPicker.setMonth(cal.get(Calendar.MONTH));
			cal.add(Calendar.MONTH, nMonth);
		}
		// The start day is today's day number taken unchanged, not read from the shifted Calendar.
		m_startWheelPicker.setDay(nCurDay);
		m_endWheelPicker.setYear(nCurYear);
		m_endWheelPicker.setMonth(nCurMonth);
		m_endWheelPicker.setDay(nCurDay);
	}
	
	/**
	 * Passes initial dates to each picker's setFirst methods without conversion, so the month
	 * convention is whatever RichWheelDatePicker's setFirstMonth expects; called from
	 * AxDoubleDateDialog.setDate.
	 */
	public void setDefaultDate(int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay){
		m_startWheelPicker.setFirstYear(nStartYear);
		m_startWheelPicker.setFirstMonth(nStartMonth);
		m_startWheelPicker.setFirstDay(nStartDay);
		
		m_endWheelPicker.setFirstYear(nEndYear);
		m_endWheelPicker.setFirstMonth(nEndMonth);
		m_endWheelPicker.setFirstDay(nEndDay);
	}
	
	/**
	 * Implemented by AxDoubleDateDialog; isApply false comes with all dates zero, true with
	 * 1-based months.
	 */
	interface OnClickCloseListener{
		public void onClickClose(boolean isApply, int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay);
	}
}
