/*
 * Builds and paints one fixed-size row of a news list from a five-string record. The constructor
 * parses the record into an InterestNewsInfo, prepares the paints, adds a network thumbnail for
 * VOD rows, and then adds a NewsItemView whose onDraw reads that same shared info to paint the
 * row. VOD rows show a thumbnail, a title and a date on one line. Other rows show boxed code names
 * with the time on the top line and the title below. Every size is given in design units and
 * converted to screen pixels through AxisLayout when the item is created.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class InterestNewsItem extends FrameLayout {
	/**
	 * Paints are per-item fields, created lazily by initPaint and then reused on every onDraw.
	 */
	private Paint PAINT_TEXT_TITLE	= null;
	private Paint PAINT_TEXT_TIME	= null;
	private Paint PAINT_TEXT_CODE	= null;
	private Paint PAINT_DIVIDER_LINE = null;
	private Paint PAINT_CODE_BOX = null;

	private final int TEXTCOLOR_TITLE = (int)AxisColor.getColor(2);
	private final int CODE_BOX_COLOR = (int)AxisColor.getColor(47);
	private final int TEXTCOLOR_REDCODE = 0xFFCC605D;
	private final int TEXTCOLOR_BLUECODE = (int)AxisColor.getColor(49);
	private final int TEXTCOLOR_TIME = (int)AxisColor.getColor(7);
	private final int DEFAULT_LINE_COLOR = (int)AxisColor.getColor(47);

	/**
	 * Each dimension below is a design-unit value scaled to the screen by the shared layout, so
	 * the whole row keeps its proportions on any width.
	 */
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
	private final int CODE_PADDING = (int)AxisLayout.sharedLayout().convertToWidth(3.f);
	private final int HORIZONTAL_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(20.f);
	private final int VERTICAL_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(8.f);

	private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.f);
	private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.f);

	private final int TITLE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final int TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
	private final int TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(520.f);
	private final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(35.f);

	/**
	 * Title size scales with layout width, unlike the time and code sizes, which are converted
	 * from points.
	 */
	private final int TITLE_FONTSIZE = (int)ConvertPixelToLayoutPixel(21);
	private final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30.f);
	private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	private final int CODE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.f);
	private final int CODE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	private final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(280.f);
	private final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250.f);

	private final int VOD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20.f);
	private final int VOD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10.f);
	private final int VOD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.f);
	private final int VOD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60.f);

	private final int VOD_TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(120.f);
	private final int VOD_TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(270.f);
	private final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(380.f);
	private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150.f);

	/**
	 * With DIVIDER_LINE_HEIGHT used as the bottom edge, the divider fills the strip from 79 to 80
	 * design units, the last unit of the row.
	 */
	private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79.f);
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = ITEM_HEIGHT;

	private InterestNewsInfo m_info = null;
	private NetworkImageView m_imageView = null;
	private int m_nCodeColor = 0;

	/**
	 * Expects subItems in this order: type, semicolon-separated code names, title, time, image
	 * URL. With fewer than five entries, no layout params and no child view are set, so the item
	 * draws only defaults.
	 */
	public InterestNewsItem(Context context, ArrayList<String> subItems) {
		super(context);

		m_info = new InterestNewsInfo();
		if (subItems != null && subItems.size() >= 5) {
			// An empty entry splits into one blank name, and the draw loop then shows no code box.
			m_info.m_arrCodeName = subItems.get(1).trim().split(";");

			if (subItems.get(2) != null && subItems.get(2).length() > 0) {
				m_info.m_strTitle = subItems.get(2).trim();
			} else {
				m_info.m_strTitle = "";
			}

			m_info.m_strTime = subItems.get(3).trim();

			if (subItems.get(4) != null && subItems.get(4).length() > 0) {
				m_info.m_strImageUrl = subItems.get(4).trim();
			} else {
				m_info.m_strImageUrl = "";
			}

			// Only the exact string "2" marks the row as VOD, and only VOD rows get a thumbnail
			// view.
			m_info.m_bVOD = subItems.get(0).equals("2");
			// This must be set before initPaint, because PAINT_TEXT_CODE copies the color when it
			// is created. Otherwise the code text would get color 0.
			m_nCodeColor = TEXTCOLOR_BLUECODE;

			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			initPaint();
			if(m_info.m_bVOD) {
				addNetworkImageView();
			}

			// The drawing view is added after the thumbnail, so it sits above it in the frame.
			addView(new NewsItemView(context));
		}
	}

	/**
	 * Scales a size against a 540-unit-wide design and then enlarges it by 1.2. For example, 21 on
	 * a 1080-pixel layout gives 21 * 2 * 1.2 = 50.4.
	 */
	public static float ConvertPixelToLayoutPixel(int pixels) {
		return ((float)(pixels) * ((float)(AxisLayout.sharedLayout().getWidth()) / 540f) * 1.2f);
	}

	/**
	 * Places the thumbnail at the top left, inside the margins. FIT_XY stretches the image to the
	 * full box, ignoring its aspect ratio.
	 */
	private void addNetworkImageView() {
		m_imageView = new NetworkImageView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT|Gravity.TOP);
		lp.topMargin = VOD_TOP;
		lp.leftMargin = VOD_LEFT;
		m_imageView.setLayoutParams(lp);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl);
		addView(m_imageView);
	}

	private void initPaint() {
		if (PAINT_TEXT_TITLE == null) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if (PAINT_TEXT_CODE == null) {
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(m_nCodeColor);
			PAINT_TEXT_CODE.setAntiAlias(true);
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
			PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if (PAINT_CODE_BOX == null) {
			PAINT_CODE_BOX = new Paint();
			PAINT_CODE_BOX.setColor(CODE_BOX_COLOR);
			PAINT_CODE_BOX.setAntiAlias(true);
			PAINT_CODE_BOX.setTextSize(CODE_FONTSIZE);
			PAINT_CODE_BOX.setStyle(Paint.Style.STROKE);
			PAINT_CODE_BOX.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if (PAINT_TEXT_TIME == null) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if (PAINT_DIVIDER_LINE == null) {
			PAINT_DIVIDER_LINE = new Paint();
			PAINT_DIVIDER_LINE.setColor(DEFAULT_LINE_COLOR);
			PAINT_DIVIDER_LINE.setAntiAlias(true);
			PAINT_DIVIDER_LINE.setStrokeWidth(1);
			PAINT_DIVIDER_LINE.setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * Reassigns the stored URL to the thumbnail. Non-VOD rows have no image view, so the call does
	 * nothing for them.
	 */
	public void refreshThumbnail() {
		if (m_imageView == null) {
			return;
		}
		m_imageView.setImageUrl(m_info.m_strImageUrl);
	}

	private class InterestNewsInfo {        // item들을 담는 클래스임
		public boolean m_bVOD = false;
		public String m_strImageUrl = null;
		public String m_strTitle = "타이틀";
		public String m_strTime = "2014-01-20 07:07";

		public String[] m_arrCodeName = { "삼성전자", "SK하이닉스" };
	}

	public class NewsItemView extends View {

		public NewsItemView(Context context) {
			super(context);
			// -1 in both directions is MATCH_PARENT, so the canvas covers the whole item.
			setLayoutParams(new AbsListView.LayoutParams(-1, -1));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint textPaint = null;
			String szText = null;
			int nLeft = 0;
			int nTop = 0;
			int nWidth = 0;
			int nHeight = 0;
			int nXPadding = 0;
			int nXAlign = 0;
			boolean bYAlign = false;

			// VOD layout: the title starts right after the thumbnail and the date sits at the
			// right. Both texts use the full row height minus 2.
			if (m_info.m_bVOD) {
				textPaint = PAINT_TEXT_TITLE;
				szText = m_info.m_strTitle;
				nLeft = VOD_TITLE_LEFT;
				nTop = 0;
				nWidth = VOD_TITLE_WIDTH;
				nHeight = ITEM_HEIGHT - 2;
				nXPadding = PADDING;
				nXAlign = 1;
				bYAlign = false;

				ObjectUtils.drawText(canvas, textPaint, szText, nLeft, nTop, nWidth, nHeight, nXPadding, nXAlign, bYAlign);

				textPaint = PAINT_TEXT_TIME;
				szText = m_info.m_strTime;
				nLeft = DATE_LEFT;
				nTop = 0;
				nWidth = DATE_WIDTH;
				nHeight = ITEM_HEIGHT - 2;
				nXPadding = PADDING;
				nXAlign = 2;
				bYAlign = true;

				ObjectUtils.drawText(canvas, textPaint, szText, nLeft, nTop, nWidth, nHeight, nXPadding, nXAlign, bYAlign);
			} else {
				int index = 0;
				// Starting one box width to the left makes the first step land at
				// HORIZONTAL_MARGIN. In design units the boxes then start at 20, 140 and 260.
				int curr_pos = -CODE_WIDTH;
				// The loop stops at the first blank name, so any names after a blank entry are
				// never drawn.
				while(index < m_info.m_arrCodeName.length && index < 3 && m_info.m_arrCodeName[index].trim().length() > 0) {   // 종목명 개수만큼 보여줌. max 3개
					curr_pos += (HORIZONTAL_MARGIN + CODE_WIDTH);

					nLeft = curr_pos;
					// Draws the box outline, because PAINT_CODE_BOX uses the STROKE style.
					canvas.drawRect(nLeft, VERTICAL_MARGIN, nLeft+CODE_WIDTH, CODE_HEIGHT+CODE_PADDING-VERTICAL_MARGIN, PAINT_CODE_BOX);

					textPaint = PAINT_TEXT_CODE;
					// The code paint is reset to FILL on each pass before its text is drawn inside
					// the box.
					textPaint.setStyle(Paint.Style.FILL);
					szText = m_info.m_arrCodeName[index].trim();
					nTop = CODE_PADDING;
					nWidth = (int)CODE_WIDTH;
					nHeight = (int)CODE_HEIGHT;
					nXPadding = 0;
					nXAlign = 0;
					bYAlign = true;

					ObjectUtils.drawText(canvas, textPaint, szText, nLeft, nTop, nWidth, nHeight, nXPadding, nXAlign, bYAlign);
					index++;
				}

				textPaint = PAINT_TEXT_TIME;
				szText = m_info.m_strTime;
				// In the code layout, the time occupies design units 280 to 530, to the right of
				// the third box, which ends at 360.
				nLeft = TIME_LEFT;
				nTop = CODE_PADDING;
				nWidth = (int)TIME_WIDTH;
				nHeight = (int)TIME_HEIGHT;
				nXPadding = PADDING;
				nXAlign = 2;
				bYAlign = true;

				ObjectUtils.drawText(canvas, textPaint, szText, nLeft, nTop, nWidth, nHeight, nXPadding, nXAlign, bYAlign);

				textPaint = PAINT_TEXT_TITLE;
				szText = m_info.m_strTitle;
				nLeft = TITLE_LEFT;
				// The title sits on a second line below the code boxes and spans nearly the full
				// row width.
				nTop = TITLE_TOP;
				nWidth = (int)TITLE_WIDTH;
				nHeight = (int)TITLE_HEIGHT-2;
				nXPadding = PADDING;
				nXAlign = 1;
				bYAlign = false;

				ObjectUtils.drawText(canvas, textPaint, szText, nLeft, nTop, nWidth, nHeight, nXPadding, nXAlign, bYAlign);
			}

			// drawRect takes left, top, right and bottom, so these width and height constants act
			// as the right and bottom edges. The divider is drawn for both layouts.
			canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);
		}
	}
}
