/*
 * Builds a fixed-size list row that shows a thumbnail image loaded from a URL, with a title and a
 * date painted as text to its right. The constructor reads three values from the parameter list
 * and trims the image URL. It then sizes the row, creates both paints, and adds a drawing child
 * view followed by the image view. The inner view's onDraw reads the outer instance's info and
 * paints, so both must be set before the row is first drawn.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class TradeStrategyItem extends FrameLayout
{
	/**
	 * Both text paints use this single gray.
	 */
	private static final int TEXTCOLOR = Color.GRAY;

	private Paint PAINT_TEXT_TITLE = null;
	private Paint PAINT_TEXT_TIME = null;

	/**
	 * Every drawText call receives this padding, converted from a design width of 0.
	 */
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(0);

	private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	
	private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	/**
	 * The thumbnail occupies design units 10 to 110 horizontally and 10 to 70 vertically inside
	 * the 540 by 80 row.
	 */
	private final int VOD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int VOD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int VOD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int VOD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60);

	/**
	 * The title column starts at 120, just right of the thumbnail's 110 edge, and runs to 390,
	 * where the date column begins and runs to 530.
	 */
	private final int TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(270);

	private final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(390);
	private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140);
	
	/**
	 * Holds the constructor list values by index: 0 is the image URL, 1 the title and 2 the date.
	 */
	private class TradeStrategyInfo
	{
		public String m_strImageUrl = null;
		public String m_strTitle = null;
		public String m_strDate = null;
	}
	private TradeStrategyInfo m_info = null;
	
	/**
	 * With a null list or fewer than three entries it returns right after creating the empty info
	 * object, so the row gets no layout params, paints or children and shows nothing. Entries past
	 * index 2 are ignored.
	 */
	public TradeStrategyItem(Context pContext, ArrayList<String> aParam)
	{
		super(pContext);
		m_info = new TradeStrategyInfo();
		if( aParam == null ) return;
		if( aParam.size() < 3) return;
		
		m_info.m_strImageUrl = aParam.get(0);
		if( m_info.m_strImageUrl != null ) {
			m_info.m_strImageUrl = m_info.m_strImageUrl.trim();
			// Cut off anything following the ".gif" extension
			if( m_info.m_strImageUrl.contains(".gif") ) {
				// For "a/b.gif?v=2" the first ".gif" is at 3, and substring(0, 7) keeps "a/b.gif".
				// A URL without ".gif" is only trimmed.
				int nPos = m_info.m_strImageUrl.indexOf(".gif");
				m_info.m_strImageUrl = m_info.m_strImageUrl.substring(0, nPos+4);
			}
		}
		m_info.m_strTitle = aParam.get(1);
		m_info.m_strDate = aParam.get(2);
		
		// initPaint must run before the drawing view can be drawn, because onDraw passes these
		// paints to drawText.
		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));		
		initPaint();
		addView(new TradeStrategyView(pContext));
		addNetworkImageView();
		
	}

	/**
	 * The image view is anchored top-left by margins and stretched with FIT_XY to fill the
	 * thumbnail box exactly. It is added after the text view, so the FrameLayout draws it above
	 * that view.
	 */
	private void addNetworkImageView() {
		
		NetworkImageView	pImageView = 	new NetworkImageView(getContext());
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP );
		frameParam.topMargin = VOD_TOP;
		frameParam.leftMargin = VOD_LEFT;
		pImageView.setLayoutParams(frameParam);
		pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		pImageView.setVisibility(View.VISIBLE);
		pImageView.setImageUrl(m_info.m_strImageUrl);
		
		addView(pImageView);
		
	}
	
	/**
	 * Each paint is created only while its field is still null, so a repeated call keeps the
	 * existing paints.
	 */
	private void initPaint()
	{
		if( PAINT_TEXT_TITLE == null ) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		if( PAINT_TEXT_TIME == null ) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

	}
	
	/**
	 * Fills the row and paints the title and date text directly onto the canvas, with no child
	 * views.
	 */
	public class TradeStrategyView extends View
	{
		public TradeStrategyView(Context context)
		{
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));			
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Both texts start at top 0 and span the full ITEM_HEIGHT. Only their columns, paints
			// and the trailing drawText arguments differ.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, 0, TITLE_WIDTH, ITEM_HEIGHT, PADDING, 1, false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, 0, DATE_WIDTH, ITEM_HEIGHT, PADDING, 2, true);
		}
	}
}
