/*
 * Shows one InterestCellInfo entry as a fixed-size list row: its code name and its PBR, PER, ROE
 * and ROA strings in five side-by-side axOutput cells, plus an axLabel line below them. The
 * constructor sizes the row for an AbsListView, builds each cell from an fmProperties layout at a
 * scaled rectangle, then fills the cells through updateInfo. updateInfo can be called again to
 * rebind the same row to another entry, replacing blank ratio strings with a placeholder. free
 * releases every child created here.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestInvestSise extends FrameLayout
{
	private static final int FONTSIZE		= 25;

	/**
	 * Static, so these three colors are looked up once per class load and shared by every row; UP
	 * and DOWN go into each output's up/down colors, EQUAL is the default text color.
	 */
	private static int EQUAL_COLOR 			= (int)AxisColor.getColor(63);
	private static int UP_COLOR 			= (int)AxisColor.getColor(5);
	private static int DOWN_COLOR 			= (int)AxisColor.getColor(6);

	private Context			m_context				= null;
	private InterestCellInfo m_cellInfo				= null;
	private int				m_nLineColor;

	/**
	 * Instance field initializers run before this body even though they are declared below it, so
	 * the size and rectangle fields are already set when used here. The order matters:
	 * initializeItems must create the outputs before updateInfo writes to them, or setData would
	 * hit null fields.
	 */
	public InterestInvestSise(Context context, InterestCellInfo info, int nLineColor)
	{
		super(context);

		m_context	= context;

		final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT);

		setLayoutParams(params);

		m_cellInfo = info;

		m_nLineColor = nLineColor;

		initializeItems();

		updateInfo(info);
	}
	
	//--------------------------------------------------------------------------------
	private final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(75);

	private final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140);
	private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64);
	/**
	 * Column rectangles sit left to right in design units: name 20 to 160, PBR 170 to 250, PER 260
	 * to 340, ROE 350 to 430, ROA 440 to 520, each ratio column 10 units after the previous one
	 * and inside the 540-unit width.
	 */
	private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

	private final int PBR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int PBR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(170);
	private final int PBR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80);
	private final int PBR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect PBR_RECT = new Rect(PBR_LEFT, PBR_TOP, PBR_LEFT + PBR_WIDTH, PBR_TOP + PBR_HEIGHT);

	private final int PER_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int PER_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(260);
	private final int PER_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80);
	private final int PER_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect PER_RECT = new Rect(PER_LEFT, PER_TOP, PER_LEFT + PER_WIDTH, PER_TOP + PER_HEIGHT);

	private final int ROE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int ROE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(350);
	private final int ROE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80);
	private final int ROE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect ROE_RECT = new Rect(ROE_LEFT, ROE_TOP, ROE_LEFT + ROE_WIDTH, ROE_TOP + ROE_HEIGHT);

	private final int ROA_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int ROA_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(440);
	private final int ROA_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80);
	private final int ROA_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect ROA_RECT = new Rect(ROA_LEFT, ROA_TOP, ROA_LEFT + ROA_WIDTH, ROA_TOP + ROA_HEIGHT);

	private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);
	//--------------------------------------------------------------------------------
	private axOutput m_opName	= null;
	private axOutput m_opPBR	= null;
	private axOutput m_opPER	= null;
	private axOutput m_opROE	= null;
	private axOutput m_opROA	= null;

	private axLabel m_lbLine	= null;

	//--------------------------------------------------------------------------------//
	//-- Methods - Private
	//--------------------------------------------------------------------------------//
	private void initializeItems()
	{
		// Only the name cell is created with bDiff and bColor false; the four ratio cells get both
		// set, which adds the 0x800 property bit and the blink and paint settings in makeOutput.
		m_opName			= makeOutput(NAME_RECT,		FONTSIZE,0,0,			1,null,null, 0, EQUAL_COLOR, false, false);
		m_opPBR				= makeOutput(PBR_RECT,		FONTSIZE,0,0, 			2,null,null, 0, EQUAL_COLOR, true, true);
		m_opPER				= makeOutput(PER_RECT,		FONTSIZE,0,0, 			2,null,null, 0, EQUAL_COLOR, true, true);
		m_opROE				= makeOutput(ROE_RECT,		FONTSIZE,0,0,			2,null,null, 0, EQUAL_COLOR, true, true);
		m_opROA 			= makeOutput(ROA_RECT,		FONTSIZE,0,0,			2,null,null, 0, EQUAL_COLOR, true, true);

		m_lbLine	= makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE,
				(int)AxisColor.getColor(5), 2, null, null, 2);

		// Views are added in this order, so the divider label is added last and is the topmost
		// child of the frame.
		addView(m_opName.getView());
		addView(m_opPBR.getView());
		addView(m_opPER.getView());
		addView(m_opROE.getView());
		addView(m_opROA.getView());

		addView(m_lbLine.getView());
	}

	/**
	 * Builds a label whose properties combine the given type with 0x800 and 2; for the divider
	 * call, type 2 gives 2 | 0x800 | 2 = 0x802. Its paint color is the line color passed to the
	 * constructor.
	 */
	private axLabel makeLabel(Rect rect, String strText, int fontSize,
							  int textColor, int align, String leftImage, String bgImage, int type)
	{
		fmProperties.foLayoutProperties layout = new fmProperties.foLayoutProperties();

		layout.m_properties		= type | 0x800 | 2;
		layout.m_rect			= rect;
		layout.m_fontSize		= fontSize;
		layout.m_fontStyle      = 3;
		layout.m_dataAlignment	= align;
		layout.m_textColor      = textColor;
		layout.m_alpha			= 100;
		layout.m_paintColor		= m_nLineColor;

		layout.m_data			= strText;

		layout.m_Margin			= leftImage;
		layout.m_backImage		= bgImage;

		axLabel label = new axLabel(m_context, layout, rect);

		return label;
	}

	/**
	 * Starts every output with property value 2, ORs in 0x800 only when bDiff is true, and sets
	 * blink style 1 and paint color 5 only when bColor is true; all other fields are copied from
	 * the arguments or the class colors.
	 */
	private axOutput makeOutput(Rect rect, int fontSize, long attr, long subAttr, int align, String areaFormat, String margin, long noColor, long color, boolean bDiff, boolean bColor)
	{
		fmProperties.foLayoutProperties layout = new fmProperties.foLayoutProperties();

		layout.m_properties		= 2;

		layout.m_subAttribute	= 65536;

		if (bDiff)
			layout.m_properties	|= 0x800;

		if (bColor)
		{
			layout.m_blinkStyle	= 1;
			layout.m_bPaintColor = 5;
		}

		layout.m_rect			= rect;
		layout.m_fontSize		= fontSize;
		layout.m_fontStyle      = 3;
		layout.m_fontName		= "";
		layout.m_attribute		= attr;
		layout.m_subAttribute	= subAttr;

		layout.m_editFormat		= areaFormat;
		layout.m_dataAlignment	= align;

		layout.m_textColor      = color;

		layout.m_upColor	    = UP_COLOR;
		layout.m_downColor	    = DOWN_COLOR;
		layout.m_paintColor		= noColor;

		layout.m_Margin			= margin;

		axOutput output = new axOutput(m_context, layout, rect);

		return output;
	}

	//--------------------------------------------------------------------------------//
	//-- Methods - Public
	//--------------------------------------------------------------------------------//
	public void free()
	{
		m_opName.free();
		m_opPBR.free();
		m_opPER.free();
		m_opROE.free();
		m_opROA.free();

		m_lbLine.free();
	}

	/**
	 * Reads the entry most recently passed to the constructor or updateInfo, so it follows any
	 * later rebinding.
	 */
	public String getCode()
	{
		return m_cellInfo.m_strCode;
	}

	public InterestCellInfo getInfo()
	{
		return m_cellInfo;
	}

	/**
	 * info must be non-null, and so must its code name and the four ratio strings, because
	 * setBlockData calls trim on each. Each setData call receives true as its second argument.
	 */
	public void updateInfo(InterestCellInfo info)
	{
		m_cellInfo = null;

		m_cellInfo = info;

		m_opName.setData(info.m_strCodeName, true);
		m_opPBR.setData(setBlockData(info.m_strPBR), true);
		m_opPER.setData(setBlockData(info.m_strPER), true);
		m_opROE.setData(setBlockData(info.m_strROE), true);
		m_opROA.setData(setBlockData(info.m_strROA), true);
	}

	// Blank values are shown as a masked placeholder
	private String setBlockData(String strData)
	{
		if(strData.trim().isEmpty()) {
			return "****";
		}

		return strData;
	}
}
