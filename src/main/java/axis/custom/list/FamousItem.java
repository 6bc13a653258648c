/*
 * Displays one recommendation row as a fixed-size FrameLayout. The row holds axOutput text cells
 * laid out on a 540 by 80 design grid, which AxisLayout scales to the screen. The constructor
 * stores the FamousCellIfo, picks the name color from m_strGubn, creates and adds the outputs
 * through makeOutput, then fills them with updateInfo. updateInfo reads m_strVal6 to decide which
 * data field goes to which output, so the same row type serves three column layouts.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.axOutput;

public class FamousItem extends FrameLayout  {

    /**
     * These are static, so the palette lookups run once when the class loads and every row shares
     * them. UP and DOWN become each output's up and down colors.
     */
    private static int EQUAL_COLOR  = (int)AxisColor.getColor(63);
    private static int UP_COLOR     = (int)AxisColor.getColor(5);
    private static int DOWN_COLOR   = (int)AxisColor.getColor(6);
    private static int RED_COLOR   = (int)AxisColor.getColor(52);
    private static int ORANGE_COLOR   = (int)AxisColor.getColor(102);
	private static final int FONTSIZE = 24;
	private static final int SUB_FONTSIZE = 18;

	private FamousCellIfo m_cellInfo = null;

    /**
     * AxisLayout converts design units to pixels, and every rect below uses the same conversion,
     * so the layout ratios stay fixed across screens.
     */
    public final int FAMOUSE_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.f);
    public final int FAMOUSE_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.f);

	private final int SCORE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14.f);
	private final int SCORE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(0.f);
	private final int SCORE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(50.f);
	private final int SCORE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final Rect SCORE_RECT = new Rect(SCORE_LEFT, SCORE_TOP, SCORE_LEFT + SCORE_WIDTH, SCORE_TOP + SCORE_HEIGHT );

	private final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14.f);
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(200.f);
	private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final Rect NAME_RECT = new Rect( NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

	private final int VAL1_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14.f);
	/**
	 * Column spacing example: VAL1 spans 205 to 285 design units, VAL2 starts at 290 and VAL3 at
	 * 375, and VAL4 runs 455 to 535, leaving 5 units at the right of the 540-wide row.
	 */
	private final int VAL1_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(205.f);
	private final int VAL1_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.f);
	private final int VAL1_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final Rect VAL1_RECT = new Rect(VAL1_LEFT, VAL1_TOP, VAL1_LEFT+VAL1_WIDTH, VAL1_TOP+VAL1_HEIGHT);

	private final int VAL2_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14.f);
	private final int VAL2_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(290.f);
	private final int VAL2_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.f);
	private final int VAL2_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final Rect VAL2_RECT = new Rect(VAL2_LEFT, VAL2_TOP, VAL2_LEFT+VAL2_WIDTH, VAL2_TOP+VAL2_HEIGHT);

	private final int VAL3_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14.f);
	private final int VAL3_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(375.f);
	private final int VAL3_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.f);
	private final int VAL3_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final Rect VAL3_RECT = new Rect(VAL3_LEFT, VAL3_TOP, VAL3_LEFT+VAL3_WIDTH, VAL3_TOP+VAL3_HEIGHT);

	private final int VAL4_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14.f);
	private final int VAL4_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(455.f);
	private final int VAL4_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.f);
	private final int VAL4_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final Rect VAL4_RECT = new Rect(VAL4_LEFT, VAL4_TOP, VAL4_LEFT+VAL4_WIDTH, VAL4_TOP+VAL4_HEIGHT);

	/**
	 * VAL5 sits in the second row under the VAL1 column and VAL6 under the VAL4 column, both with
	 * the smaller SUB_FONTSIZE. updateInfo fills at most one of them.
	 */
	private final int VAL5_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final int VAL5_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(205.f);
	private final int VAL5_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(78.f);
	private final int VAL5_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
	private final Rect VAL5_RECT = new Rect(VAL5_LEFT, VAL5_TOP, VAL5_LEFT + VAL5_WIDTH, VAL5_TOP + VAL5_HEIGHT);

	private final int VAL6_TOP = (int)AxisLayout.sharedLayout().convertToHeight(45.f);
	private final int VAL6_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(455.f);
	private final int VAL6_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(78.f);
	private final int VAL6_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(20.f);
	private final Rect VAL6_RECT = new Rect(VAL6_LEFT, VAL6_TOP, VAL6_LEFT + VAL6_WIDTH, VAL6_TOP + VAL6_HEIGHT);

	private axOutput m_opScore = null;
	private axOutput m_opName = null;
	private axOutput m_opVal1 = null;
	private axOutput m_opVal2 = null;
	private axOutput m_opVal3 = null;
	private axOutput m_opVal4 = null;
	private axOutput m_opVal5 = null;
	private axOutput m_opVal6 = null;

	/**
	 * Starts as EQUAL_COLOR, which is kept when m_strGubn is blank.
	 */
	private int m_nNameColor = EQUAL_COLOR;

    private Context m_context = null;

    public FamousItem(Context context, FamousCellIfo cellInfo) {
        super(context);

        m_context = context;

        setLayoutParams(new AbsListView.LayoutParams(FAMOUSE_ITEM_WIDTH, FAMOUSE_ITEM_HEIGHT));

        m_cellInfo = cellInfo;

		// A trimmed m_strGubn of "0" gives RED_COLOR, and any other non-blank value gives
		// ORANGE_COLOR. This must run before initializeItems, because the name output takes its
		// text color when it is created.
		if( !m_cellInfo.m_strGubn.trim().equals("") )
		{
			if( m_cellInfo.m_strGubn.trim().equals("0") )
			{//매수추천		// 빨간색 추천
				m_nNameColor = RED_COLOR;
			}
			else
			{//매도추천		// 오랜지색 추천
				m_nNameColor = ORANGE_COLOR;
			}
		}

        initializeItems();

		//데이터 갱신.
		updateInfo(cellInfo);
    }

	/**
	 * Creates seven outputs. The name uses attribute 0, alignment 1 and the chosen name color,
	 * while the value cells use attribute 1, alignment 2 and EQUAL_COLOR. FrameLayout draws
	 * children in the order they are added, so later views paint over earlier ones where rects
	 * overlap.
	 */
	private void initializeItems()
	{
		m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, m_nNameColor, true, true);
		m_opVal1 = makeOutput(VAL1_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);

		m_opVal2 = makeOutput(VAL2_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
		m_opVal3 = makeOutput(VAL3_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);

		m_opVal4 = makeOutput(VAL4_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
		m_opVal5 = makeOutput(VAL5_RECT, SUB_FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
		m_opVal6 = makeOutput(VAL6_RECT, SUB_FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);

		addView(m_opName.getView());
		addView(m_opVal1.getView());
		addView(m_opVal2.getView());
		addView(m_opVal3.getView());
		addView(m_opVal4.getView());
		addView(m_opVal5.getView());
		addView(m_opVal6.getView());
	}

    /**
     * Packs the arguments into an fmProperties.foLayoutProperties record and wraps it in a new
     * axOutput, with the same rect set on the record and passed to the constructor. bTouch ORs
     * 0x800 into m_properties, and bBlink sets the blink style and m_bPaintColor. Every caller
     * here passes both flags as true and a null format and margin.
     */
    private axOutput makeOutput(Rect rect, int nFontSize, long nAttribute, long nSubAttribute, int nDataAlignment, String strFormat, String strMargin, long nPaintColor, long lColor, boolean bTouch, boolean bBlink)
    {
        fmProperties.foLayoutProperties info = new fmProperties.foLayoutProperties();

        info.m_properties = 2L;
        info.m_subAttribute = 0x10000L;
		if(bTouch)
			info.m_properties |= 0x800L;
		if(bBlink)
		{
			info.m_blinkStyle = 1;
			info.m_bPaintColor = 5L;
		}

        info.m_rect = rect;
        info.m_fontSize = nFontSize;
        info.m_fontStyle = 3;
        info.m_fontName = "";
        info.m_attribute = nAttribute;
        info.m_subAttribute = nSubAttribute;
        info.m_editFormat = strFormat;
        info.m_dataAlignment = nDataAlignment;
        info.m_textColor = lColor;
        info.m_upColor = UP_COLOR;
        info.m_downColor = DOWN_COLOR;
        info.m_paintColor = nPaintColor;
        info.m_Margin = strMargin;

        return new axOutput(m_context, info, rect);
    }

	/**
	 * Returns the object given to the constructor; updateInfo does not replace it.
	 */
	public FamousCellIfo getInfo() {
        return m_cellInfo;
    }

	/**
	 * 갱신된 정보로 UI를 세팅한다.
	 */
	public void updateInfo(FamousCellIfo cellInfo) {
		// Which field lands in which output depends on m_strVal6, and outputs that a branch does
		// not set keep their earlier text. With m_strVal6 "1" and m_strVal3 "5000", VAL3 shows
		// m_strVal5 and VAL6 shows "(5000)". With any value other than "0" or "1", VAL2 shows
		// m_strVal3 and VAL5 shows m_strVal2 in parentheses.
		String strValue = "";

		if(cellInfo.m_strVal6.equals("0"))
		{
			m_opName.setData(cellInfo.m_strName, true);				//종목

			m_opVal1.setData(cellInfo.m_strVal1, true);				//매도/매수 추천가
			m_opVal2.setData(cellInfo.m_strVal2, true);				//매도.매수율 추천가
			m_opVal3.setData(cellInfo.m_strVal3, true);				//손절가
			strValue = cellInfo.m_strVal4;
			m_opVal4.setData(strValue, true);						//푯대

		}
		else if(cellInfo.m_strVal6.equals("1"))
		{
			m_opName.setData(cellInfo.m_strName, true);				//종목

			m_opVal1.setData(cellInfo.m_strVal1, true);				//매도/매수 추천가
			m_opVal2.setData(cellInfo.m_strVal2, true);				//실매수율

			m_opVal3.setData(cellInfo.m_strVal5, true);			//손절가
			m_opVal4.setData(cellInfo.m_strVal4, true);				//푯대

			strValue = "(" + cellInfo.m_strVal3 + ")";
			m_opVal6.setData(strValue, true);	//추천 당시가격
		}
		else
		{
			m_opName.setData(cellInfo.m_strName, true);				//종목

			m_opVal1.setData(cellInfo.m_strVal1, true);				//매도/매수 추천가

			m_opVal2.setData(cellInfo.m_strVal3, true);				//실매수율

			m_opVal3.setData(cellInfo.m_strVal4, true);				//손절가
			m_opVal4.setData(cellInfo.m_strVal5, true);				//푯대

			strValue = "(" + cellInfo.m_strVal2 + ")";
			m_opVal5.setData(strValue, true);							//추천당시가
		}
    }

	/**
	 * Plain holder for one row's strings. m_strGubn sets the name color in the FamousItem
	 * constructor, and m_strVal6 picks the field mapping in updateInfo.
	 */
	public static class FamousCellIfo {

		public String m_strScore    = "";		//(String)	 순위
		public String m_strCode     = "";		//(String)	 코드
		public String m_strName     = "";		//(String)	 종목명
		public String m_strVal1     = "";		//(String)	 데이터1
		public String m_strVal2     = "";		//(String)	 데이터2
		public String m_strVal3     = "";		//(String)	 데이터3
		public String m_strVal4     = "";		//(String)	 데이터4
		public String m_strVal5     = "";		//(String)	 데이터5
		public String m_strGubn     = "";		//(String)	 매수0 매도1
		public String m_strVal6     = "";		//(String)	 매수0 매도1 구분
	}
}
