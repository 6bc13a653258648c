/*
 * Draws one list row: a full-width title on top and, underneath, either a date and a time in two
 * boxes or a single longer time string in one wider box. The constructor copies the first three
 * list entries into a NewsInfo, picks the layout from the time string's length, sets the list
 * layout size and builds the two paints. onDraw reads m_bOfficial to choose which bottom line to
 * draw.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

public class NewsItem extends View 
{

	private static final int TEXTCOLOR_TITLE		= 0xFF444444;
	private static final int TEXTCOLOR_TIME			= 0xFF888888;	

	
	private Paint PAINT_TEXT_TITLE	= null;
	private Paint PAINT_TEXT_TIME	= null;

	private final int	PADDING				= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(10f);
	private final int	ITEM_WIDTH 			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(540f);
	private final int	ITEM_HEIGHT 		= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(80f);
	
	private final int	TITLE_HEIGHT		= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(50f);
	private final int	TITLE_FONTSIZE		= axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	
	private final int   TIME_HEIGHT			= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(30f);
	private final int	TIME_FONTSIZE		= axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private final int   DATE_LEFT			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(280f);
	private final int	DATE_WIDTH			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(150f);
	private final int	TIME_LEFT			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(430f);
	private final int	TIME_WIDTH			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(110f);
	/**
	 * The wider box used when m_bOfficial is set spans 390 to 550 in design units, in place of the
	 * 280 to 430 date box and the 430 to 540 time box.
	 */
	private final int	DATEOFFICIAL_LEFT	= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(390f);
	private final int	DATEOFFICIAL_WIDTH	= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(160f);
	
	private NewsInfo m_newsInfo 			= null;
	
	public NewsItem(Context context, ArrayList<String> strData) 
	{
		super(context);
		
		m_newsInfo = new NewsInfo();
		
		// Only the first three entries are read; with a null or shorter list the fields stay null,
		// m_bOfficial stays false, and neither the layout size nor the paints are set.
		if(strData != null && strData.size() >= 3)
		{
			m_newsInfo.m_strTitle = strData.get(0);
			m_newsInfo.m_strDate  = strData.get(1);
			m_newsInfo.m_strTime  = strData.get(2);
			
			// a time field longer than 8 characters carries the full date
			m_newsInfo.m_bOfficial = m_newsInfo.m_strTime.length() > 8;
			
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
		
		axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_newsInfo.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		// When m_bOfficial is set the date string is not drawn at all; only the time string goes
		// into the wider box.
		if(m_newsInfo.m_bOfficial)
		{
			axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TIME , m_newsInfo.m_strTime, DATEOFFICIAL_LEFT, TITLE_HEIGHT, DATEOFFICIAL_WIDTH, TIME_HEIGHT, PADDING, 1, true);
		}
		else
		{
			axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TIME , m_newsInfo.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, true);
			axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TIME , m_newsInfo.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, true);
		}
	}
	
	/**
	 * Holder filled once in the constructor; m_bOfficial chooses between the two bottom-line
	 * layouts in onDraw.
	 */
	public class NewsInfo
	{
		public boolean m_bOfficial	= false;
		public String m_strTitle 	= null;
		public String m_strDate  	= null;
		public String m_strTime  	= null;
	}
}
