/*
 * Draws one list row with up to three boxed code names and a time on the top line and a title
 * beneath. The constructor splits a comma-separated first entry into names, takes the title and
 * time from the next two entries, sets the row's list layout size and builds three paints. onDraw
 * outlines and labels each name box, then draws the time and the title.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

public class NetInfoNoteItem extends View 
{

	private static final int TEXTCOLOR_TITLE		= (int)axis.common.AxisColor.getColor(2L);
	private static final int TEXTCOLOR_TIME			= (int)axis.common.AxisColor.getColor(7L);	
	/**
	 * The code colour is a fixed ARGB value, while the title and time colours come from AxisColor
	 * once, at class initialisation.
	 */
	private static final int TEXTCOLOR_CODE			= 0xFF22446A;
	
	private Paint PAINT_TEXT_TITLE	= null;
	private Paint PAINT_TEXT_TIME	= null;
	private Paint PAINT_TEXT_CODE	= null;

	private final int	PADDING				= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(10f);
	/**
	 * Horizontal gap between code boxes; the vertical margin insets each box outline from the top
	 * and bottom of the code band.
	 */
	private final int	HORIZONTAL_MARGIN	= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(10f);
	private final int	VERTICAL_MARGIN		= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(3f);
	
	private final int	ITEM_WIDTH 			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(540f);
	private final int	ITEM_HEIGHT 		= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(80f);
	
	private final int	TITLE_HEIGHT		= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(50f);
	private final int	TITLE_FONTSIZE		= axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	
	private final int   TIME_HEIGHT			= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(30f);
	private final int	TIME_FONTSIZE		= axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private final int	CODE_HEIGHT			= (int)axis.common.AxisLayout.sharedLayout().convertToHeight(30f);
	private final int	CODE_WIDTH			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(100f);
	private final int	CODE_FONTSIZE		= axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private final int	TIME_LEFT			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(290f);
	private final int	TIME_WIDTH			= (int)axis.common.AxisLayout.sharedLayout().convertToWidth(250f);
	
	private ItemInfo m_info 	= null;
	
	/**
	 * Holds the parsed row data; its initial values are what onDraw shows when the constructor
	 * gets a null list or fewer than three entries.
	 */
	private class ItemInfo
	{
		public String 	m_strTitle 		= "타이틀";
		public String 	m_strTime  		= "2014-01-20 07:07";
		public String[]	m_arrCodeName	= {"삼성전자", "SK하이닉스"};
	}
	
	
	public NetInfoNoteItem(Context context, ArrayList<String> strData) 
	{
		super(context);
		
		m_info = new ItemInfo();
		
		if(strData != null && strData.size() >= 3)
		{
			// The entry is trimmed as a whole and then split on commas, so "A, B" becomes ["A", "
			// B"]; the stored parts keep their inner spaces.
			m_info.m_arrCodeName    = strData.get(0).trim().split(",");
			
			// A null or empty title is stored as the empty string, and a null time is also stored
			// as empty; otherwise both are stored trimmed.
			if(strData.get(1) != null && strData.get(1).length() > 0)
				m_info.m_strTitle   = strData.get(1).trim();
			else
				m_info.m_strTitle	= "";
			
			if(strData.get(2) != null)
				m_info.m_strTime    = strData.get(2).trim();
			else
				m_info.m_strTime    = "";
		}
		
		// The layout size and paints are set whatever the list holds, so every row has paints when
		// onDraw runs.
		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
		
		initPaint();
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
		
		if(PAINT_TEXT_CODE == null)
		{
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(TEXTCOLOR_CODE);
			PAINT_TEXT_CODE.setAntiAlias(true);
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
			PAINT_TEXT_CODE.setTypeface(axis.common.AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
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
		
		// draw at most three boxed code names in a row
		int nCurrentX = -CODE_WIDTH;	 
		// Starting x at -CODE_WIDTH makes the first step land on HORIZONTAL_MARGIN; with a scale
		// of 1 the boxes start at x 10, 120 and 230, each 100 wide. A blank name ends the loop, so
		// any names after it are not drawn.
		for(int i=0; i<m_info.m_arrCodeName.length && i < 3; i++)
		{
			nCurrentX += CODE_WIDTH + HORIZONTAL_MARGIN;
			if(m_info.m_arrCodeName[i].trim().length() <= 0)
				break;
			
			// One paint draws both the outline in STROKE style and the text; it is set back to
			// FILL so the text drawn next is filled.
			PAINT_TEXT_CODE.setStyle(Paint.Style.STROKE);
			// The box spans from VERTICAL_MARGIN to CODE_HEIGHT - VERTICAL_MARGIN, which is 3 to
			// 27 in design units inside the 30-unit code band.
			canvas.drawRect(nCurrentX, VERTICAL_MARGIN, nCurrentX + CODE_WIDTH, CODE_HEIGHT - VERTICAL_MARGIN, PAINT_TEXT_CODE);
			PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
			
			axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_CODE, m_info.m_arrCodeName[i], nCurrentX	, 0, CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
		}
		
		// The time shares the top band with the code boxes; the title fills the 50-unit band
		// below, from TIME_HEIGHT down to the 80-unit row height.
		axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TIME , m_info.m_strTime, TIME_LEFT, 0, TIME_WIDTH	, TIME_HEIGHT, PADDING, 2, true);		
		axis.form.util.ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle	, 0, TIME_HEIGHT, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
	}
}
