/*
 * Draws a single list row of four strings: a title across the full width on top and, in a smaller
 * line beneath, a name, a date and a time. The constructor copies the first four entries of the
 * given list into a StrategyInfo, sets the row's list layout size and builds the two paints.
 * onDraw then places each string into its own box through ObjectUtils.drawText. Layout sizes are
 * design units that AxisLayout converts for each instance.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

public class InvestStrategyItem extends View 
{

	private static final int TEXTCOLOR_TITLE		= 0xFF444444;
	private static final int TEXTCOLOR_TIME			= 0xFF888888;	

	
	/**
	 * Paints are per instance and built lazily by initPaint; the name, date and time all share
	 * PAINT_TEXT_TIME.
	 */
	private Paint PAINT_TEXT_TITLE	= null;
	private Paint PAINT_TEXT_TIME	= null;

	private final int	PADDING				= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(10f);
	private final int	ITEM_WIDTH 			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(540f);
	private final int	ITEM_HEIGHT 		= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(80f);
	
	private final int	TITLE_HEIGHT		= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(50f);
	private final int	TITLE_FONTSIZE		= axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	
	private final int   TIME_HEIGHT			= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(30f);
	private final int	TIME_FONTSIZE		= axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	/**
	 * In design units the name box spans 0 to 290, the date box 280 to 430 and the time box 430 to
	 * 540, which is the full row width.
	 */
	private final int	NAME_WIDTH			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(290f);
	private final int   DATE_LEFT			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(280f);
	private final int	DATE_WIDTH			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(150f);
	private final int	TIME_LEFT			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(430f);
	private final int	TIME_WIDTH			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(110f);
	
	private StrategyInfo m_info 			= null;
	
	public InvestStrategyItem(Context context, ArrayList<String> strData) 
	{
		super(context);
		
		m_info = new StrategyInfo();
		
		// Only the first four entries are read and any further ones are ignored; with a null or
		// shorter list the info fields stay null and neither the layout size nor the paints are
		// set.
		if(strData != null && strData.size() >= 4)
		{
			m_info.m_strTitle = strData.get(0);
			m_info.m_strName  = strData.get(1);
			m_info.m_strDate  = strData.get(2);
			m_info.m_strTime  = strData.get(3);
			
			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			
			initPaint();
		}
	}
	
	private void initPaint()
	{
		if(PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(axis.common.AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		
		if(PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(axis.common.AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// The title band runs from 0 to TITLE_HEIGHT and the second line starts at TITLE_HEIGHT,
		// so the 50-unit and 30-unit bands fill the 80-unit row height.
		axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TIME , m_info.m_strName, 0, TITLE_HEIGHT, NAME_WIDTH, TIME_HEIGHT, PADDING, 1, false);
		axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TIME , m_info.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, true);
		axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TIME , m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, true);
	}
	
	/**
	 * Plain holder for the four strings that onDraw draws, filled once in the constructor.
	 */
	public class StrategyInfo
	{
		public String m_strTitle = null;
		public String m_strName  = null;
		public String m_strDate  = null;
		public String m_strTime  = null;
	}
}
