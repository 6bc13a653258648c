/*
 * Builds a fixed-size list row that shows a thumbnail, a title pre-split into two lines, a date, a
 * category and a remain-date label drawn inside an outlined box. The constructor reads six values,
 * substitutes the purchase label for an empty remain date, and inserts a newline into the title
 * where a measuring paint says the first line fills. It then sets the row size, creates the
 * paints, and adds the drawing view and the image view in that order. The drawing view colors the
 * remain-date text and its box each time it draws, depending on whether that value parses as a
 * non-negative integer.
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
import android.widget.TextView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class VODItem extends FrameLayout
{   
    private Paint PAINT_TEXT_TITLE = null;
    private Paint PAINT_TEXT_TIME = null;
    private Paint PAINT_TEXT_CATEGORY = null;
    private Paint PAINT_TEXT_REMAINDATE = null;
    private Paint PAINT_RACT = null;
    
    /**
     * Assembles the title with its inserted newline before the result replaces m_strTitle.
     */
    private StringBuffer	m_opSubjectCopy = null;
    /**
     * Used only to obtain a Paint for measuring the title. It is never added as a child.
     */
    private TextView 		m_pTextView = null;
    
    private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(0);
    private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    /**
     * All vertical positions in onDraw are fractions of this height.
     */
    private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(120);
    
    private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(27);
    private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

    private final int VOD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
    private final int VOD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
    private final int VOD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
    private final int VOD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(100);

    private final int TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(120);
    private final int TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250);

    /**
     * Date and category share the 370 to 530 column. The remain-date box sits at 390 to 510 inside
     * it.
     */
    private final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(370);
    private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(160);
    
    private final int CATEGORY_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(370);
    private final int CATEGORY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(160);
    
    private final int REMAINDATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(390);
    private final int REMAINDATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
    
    /**
     * Fields map to constructor list indexes 0 through 5, in declaration order.
     */
    private class VODInfo
    {
        public String m_strImageUrl = null;
        public String m_strTitle = null;
        public String m_strDate = null;
        public String m_strCaterogy = null;
        public String m_strRemainDate = null;
        public String m_strSCode = null;
    }
    private VODInfo m_info = null;
    private NetworkImageView  m_imageView = null;

    /**
     * With a null list or fewer than six entries it returns after creating the empty info object.
     * The row then has no layout params, no children and a null m_imageView.
     */
    public VODItem(Context pContext, ArrayList<String> aParam)
    {
        super(pContext);
        m_info = new VODInfo();
        if( aParam == null ) return;
        if( aParam.size() < 6) return;
        
        m_info.m_strImageUrl = aParam.get(0);
        m_info.m_strTitle = aParam.get(1);
        m_info.m_strDate = aParam.get(2);
        m_info.m_strCaterogy = aParam.get(3);
        m_info.m_strRemainDate = aParam.get(4);
        m_info.m_strSCode = aParam.get(5);
        if (m_info.m_strRemainDate.isEmpty())
            m_info.m_strRemainDate = "구매하기";

        m_pTextView = new TextView(pContext);
        // This paint is configured like PAINT_TEXT_TITLE, so the measured break matches what is
        // drawn.
        Paint paint = m_pTextView.getPaint();
        paint.setARGB(255, 127, 127, 127);
        paint.setAntiAlias(true);
        paint.setTextSize(TITLE_FONTSIZE);
        paint.setTypeface(AxisFont.getInstance().getFont("",Typeface.BOLD_ITALIC,0));
        paint.setSubpixelText(true);

        // Split the title into two lines at the number of characters that fit the title width
        int nFirstLineCount = paint.breakText(m_info.m_strTitle, true, TITLE_WIDTH-(int)AxisLayout.sharedLayout().convertToWidth(10) , null);
        // breakText counts how many leading characters fit within TITLE_WIDTH minus 10 design
        // units. If 6 characters of "ABCDEFGHIJ" fit, the title becomes "ABCDEF\nGHIJ". If
        // everything fits, the second part is empty and the title ends in a newline. The remainder
        // is not measured again.
        m_opSubjectCopy = new StringBuffer();
        m_opSubjectCopy.append(m_info.m_strTitle.substring(0,nFirstLineCount));
        m_opSubjectCopy.append("\n");
        m_opSubjectCopy.append(m_info.m_strTitle.substring(nFirstLineCount, m_info.m_strTitle.length()));
        m_info.m_strTitle = m_opSubjectCopy.toString();
        
        // initPaint must run before the drawing view is drawn, because onDraw uses these paints.
        setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        initPaint();
        addView(new VODItemView(pContext));
        addNetworkImageView();
        
    }
    private void addNetworkImageView() {
        
        // Kept in a field so refreshThumbnail can re-issue the URL later.
        m_imageView = new NetworkImageView(getContext());
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP );
        frameParam.topMargin = VOD_TOP;
        frameParam.leftMargin = VOD_LEFT;
        m_imageView.setLayoutParams(frameParam);
        m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        m_imageView.setVisibility(View.VISIBLE);
        
        m_imageView.setImageUrl(m_info.m_strImageUrl);
        
        addView(m_imageView);
        
    }

    /**
     * PAINT_TEXT_REMAINDATE and PAINT_RACT get no color here, because onDraw sets both before each
     * use. PAINT_RACT strokes a 1-pixel outline rather than filling.
     */
    private void initPaint()
    {
        if( PAINT_TEXT_TITLE == null ) {
            PAINT_TEXT_TITLE = new Paint();
            PAINT_TEXT_TITLE.setARGB(255, 127, 127, 127);
            PAINT_TEXT_TITLE.setAntiAlias(true);
            PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
            PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("",Typeface.BOLD_ITALIC,0));
        }
        if( PAINT_TEXT_TIME == null ) {
            PAINT_TEXT_TIME = new Paint();
            PAINT_TEXT_TIME.setARGB(255, 127, 127, 127);
            PAINT_TEXT_TIME.setAntiAlias(true);
            PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
            PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("",Typeface.BOLD_ITALIC,0));
        }
        if( PAINT_TEXT_CATEGORY == null ) {
            PAINT_TEXT_CATEGORY = new Paint();
            PAINT_TEXT_CATEGORY.setARGB(255, 127, 127, 127);
            PAINT_TEXT_CATEGORY.setAntiAlias(true);
            PAINT_TEXT_CATEGORY.setTextSize(TIME_FONTSIZE);
            PAINT_TEXT_CATEGORY.setTypeface(AxisFont.getInstance().getFont("",Typeface.BOLD_ITALIC,0));
        }
        if( PAINT_TEXT_REMAINDATE == null ) {
            PAINT_TEXT_REMAINDATE = new Paint();
            PAINT_TEXT_REMAINDATE.setAntiAlias(true);
            PAINT_TEXT_REMAINDATE.setTextSize(TIME_FONTSIZE);
            PAINT_TEXT_REMAINDATE.setTypeface(AxisFont.getInstance().getFont("",Typeface.BOLD_ITALIC,0));
        }
        if( PAINT_RACT == null ) {
            PAINT_RACT = new Paint();
            PAINT_RACT.setStyle(Paint.Style.STROKE);
            PAINT_RACT.setStrokeWidth(1);
        }
    }
    
    /**
     * Returns the raw value, or the purchase label when the list entry was empty.
     */
    public String getRemainDate()
    {
        return m_info.m_strRemainDate;
    }
    
    public String getSCode()
    {
        return m_info.m_strSCode;
    }
    
    /**
     * The image view is null when the constructor returned early, so nothing happens then.
     */
    public void refreshThumbnail()
    {
        if(m_imageView == null){
            return;
        }
        m_imageView.setImageUrl(m_info.m_strImageUrl);
    }
    public class VODItemView extends View
    {
        public VODItemView(Context context)
        {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));          
        }

        // Non-numeric remain dates (e.g. the purchase label) count as not remaining
        private boolean isRemaining(String strRemainDate)
        {
            try {
                return Integer.parseInt(strRemainDate) >= 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * A value such as "5" or "0" is passed with the "D-9999" pattern to stringWithFormat. A
         * value such as "-1", or the purchase label, shows the purchase label.
         */
        public String getDate(String strRemainDate)
        {
            if (isRemaining(strRemainDate))
            {
                    return ObjectUtils.stringWithFormat("D-9999", strRemainDate);
            } else
            {
                    return "구매하기";
            }
        }
        
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            // A remaining value draws both text and box in red. Otherwise the text is gray at 127
            // and the box a lighter gray at 191.
            if (isRemaining(m_info.m_strRemainDate))
            {
                    PAINT_TEXT_REMAINDATE.setARGB(255, 255, 80, 80);
                    PAINT_RACT.setARGB(255, 255, 80, 80);
            } else
            {
                    PAINT_TEXT_REMAINDATE.setARGB(255, 127, 127, 127);
                    PAINT_RACT.setARGB(255, 191, 191, 191);
            }

             //캔버스에 출력.
            ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, (ITEM_HEIGHT*1)/5, TITLE_WIDTH, (ITEM_HEIGHT*2)/3, PADDING, 1, false);
             // If ITEM_HEIGHT converts to 120 pixels, the title region above starts at 24 with
             // height 80, and the date starts at 80 with height 40, on the bottom edge.
             ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, (ITEM_HEIGHT*2)/3, DATE_WIDTH, ITEM_HEIGHT/3, PADDING, 0, true);
             // At a 120-pixel height, (120*4)/9 truncates to 53, so the category sits between the
             // remain-date box and the date.
             ObjectUtils.drawText(canvas, PAINT_TEXT_CATEGORY, m_info.m_strCaterogy, CATEGORY_LEFT, (ITEM_HEIGHT*4)/9, CATEGORY_WIDTH, ITEM_HEIGHT/3, PADDING, 0, false);
             // getDate is recomputed on every draw from the stored raw value.
             ObjectUtils.drawText(canvas, PAINT_TEXT_REMAINDATE, getDate(m_info.m_strRemainDate), REMAINDATE_LEFT, ITEM_HEIGHT/8, REMAINDATE_WIDTH, ITEM_HEIGHT/3, PADDING, 0, true);
             
             // The outline matches the remain-date text region: at a 120-pixel height its top is
             // 15 and its bottom 15 + 40 = 55.
             canvas.drawRect(REMAINDATE_LEFT, ITEM_HEIGHT/8, REMAINDATE_LEFT+REMAINDATE_WIDTH, ITEM_HEIGHT/3+ITEM_HEIGHT/8, PAINT_RACT);
        }
        
        
    }
}
