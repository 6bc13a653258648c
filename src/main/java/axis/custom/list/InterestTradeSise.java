/*
 * Builds one fixed-size list row that shows three text fields side by side above a divider label.
 * The constructor sizes the row for an AbsListView, stores the cell info and line colour, creates
 * three axOutput fields and one axLabel through makeOutput and makeLabel, adds their views, and
 * then fills the outputs from the InterestCellInfo. updateInfo can be called again later to put
 * new info into the same row, and free releases the four child objects.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.fmProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestTradeSise extends FrameLayout 
{
	private static final int	FONTSIZE 			= 25;
	/**
	 * These colours are fetched from AxisColor once, when the class is initialised; UP_COLOR and
	 * DOWN_COLOR fill every output's up and down colour slots, and EQUAL_COLOR is passed as the
	 * plain text colour.
	 */
	private static int	EQUAL_COLOR			= (int)axis.common.AxisColor.getColor(63L);
	private static int	UP_COLOR			= (int)axis.common.AxisColor.getColor(5L);
	private static int	DOWN_COLOR			= (int)axis.common.AxisColor.getColor(6L);
	
	private InterestCellInfo m_cellInfo		= null;
	
	/**
	 * Layout values are written in design units and converted by the shared AxisLayout for each
	 * instance; each *_RECT below is left/top plus width/height, so NAME with a scale of 1 gives
	 * Rect(20, 8, 160, 72).
	 */
	private final int	INTEREST_ITEM_WIDTH = (int) axis.common.AxisLayout.sharedLayout().convertToWidth(540f);
	private final int	INTEREST_ITEM_HEIGHT= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(75f);
	
	private final int	NAME_TOP	= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(8f);
	private final int	NAME_LEFT	= (int) axis.common.AxisLayout.sharedLayout().convertToWidth(20f);
	private final int	NAME_WIDTH	= (int) axis.common.AxisLayout.sharedLayout().convertToWidth(140f);
	private final int	NAME_HEIGHT	= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(64f);
	private final Rect	NAME_RECT	= new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT+NAME_WIDTH, NAME_TOP+NAME_HEIGHT);
	
	private final int	FGVOL_TOP	= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(20f);
	private final int	FGVOL_LEFT	= (int) axis.common.AxisLayout.sharedLayout().convertToWidth(230f);
	private final int	FGVOL_WIDTH	= (int) axis.common.AxisLayout.sharedLayout().convertToWidth(115f);
	private final int	FGVOL_HEIGHT= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(40f);
	private final Rect	FGVOL_RECT	= new Rect(FGVOL_LEFT, FGVOL_TOP, FGVOL_LEFT+FGVOL_WIDTH, FGVOL_TOP+FGVOL_HEIGHT);
	
	private final int	KGVOL_TOP	= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(20f);
	private final int	KGVOL_LEFT	= (int) axis.common.AxisLayout.sharedLayout().convertToWidth(410f);
	private final int	KGVOL_WIDTH	= (int) axis.common.AxisLayout.sharedLayout().convertToWidth(110f);
	private final int	KGVOL_HEIGHT= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(40f);
	private final Rect	KGVOL_RECT	= new Rect(KGVOL_LEFT, KGVOL_TOP, KGVOL_LEFT+KGVOL_WIDTH, KGVOL_TOP+KGVOL_HEIGHT);
	
	private final int DIVIDER_LINE_TOP		= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(79f);
	private final int DIVIDER_LINE_LEFT		= 0;
	private final int DIVIDER_LINE_WIDTH	= INTEREST_ITEM_WIDTH;
	private final int	DIVIDER_LINE_HEIGHT	= (int) axis.common.AxisLayout.sharedLayout().convertToHeight(80f);
	private final Rect  DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP , DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);
	
	private axOutput m_opName	= null;
	private axOutput m_opFGVol	= null;
	private axOutput m_opKGVol	= null;
	private axLabel m_lbLine	= null;
	
	private Context					m_context		= null;
	
	/**
	 * Paint colour for the divider label; the default is replaced in the constructor before
	 * makeLabel reads it.
	 */
	private int						m_nLineColor	= 47;
	

	public InterestTradeSise(Context context,InterestCellInfo info,int nLineColor) 
	{
		super(context);
		
		m_context = context;
		// AbsListView.LayoutParams lets a list adapter host the row at the converted 540 by 75
		// size.
		setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
		
		m_cellInfo = info;
		m_nLineColor = nLineColor;
		
		// initializeItems has to run before updateInfo, because updateInfo writes into the outputs
		// it creates; m_nLineColor is already set at this point, so the divider gets the caller's
		// colour.
		initializeItems();
		updateInfo(info);
	}
	
	private void initializeItems()
	{
		// Only the name output is made without wrap and blink; the other two outputs share the
		// same attribute values, alignment value 2 and both flags.
		m_opName		= makeOutput(NAME_RECT, FONTSIZE, 0L, 0L, 1, null, null, 0L ,EQUAL_COLOR, false, false);
		m_opFGVol 		= makeOutput(FGVOL_RECT, FONTSIZE, 65L, 96L, 2, null, null, 0L, EQUAL_COLOR, true, true);
		
		m_opKGVol		= makeOutput(KGVOL_RECT, FONTSIZE, 65L, 96L, 2, null, null, 0L, EQUAL_COLOR, true, true);
		
		// The divider label has no text; its colour comes from m_nLineColor, which makeLabel uses
		// as the paint colour.
		m_lbLine		= makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)axis.common.AxisColor.getColor(5L), 2, null, null, 2);
		
		// FrameLayout draws children in the order they are added, so the divider label is drawn
		// last, over anything it overlaps.
		this.addView(m_opName.getView());
		this.addView(m_opFGVol.getView());
		this.addView(m_opKGVol.getView());
		
		this.addView(m_lbLine.getView());
	}
	
	/**
	 * Copies the arguments into a foLayoutProperties and wraps it in an axOutput. The base flag
	 * word is 2, and bWrap ORs in 0x800, giving 0x802. bBlink also sets blink style 1 and the
	 * blink paint colour. The same rect goes into the properties and into the constructor.
	 */
	private axOutput makeOutput(Rect m_objectRect, int m_dataFontSize, long m_Attribute,long m_subAttribute, int m_dataAlignment,
			String m_editFormat, String m_dataMargin, long m_pPaintColor,long m_pTextColor, boolean bWrap, boolean bBlink)
	{
		fmProperties.foLayoutProperties m_properties = new fmProperties.foLayoutProperties();
		m_properties.m_properties = 2L;
		m_properties.m_subAttribute = 65536L;
		
		if(bWrap)
			m_properties.m_properties |= 0x800L;
		
		if(bBlink)
		{
			m_properties.m_blinkStyle = 1;
			m_properties.m_bPaintColor = 5L;
		}

		m_properties.m_rect = m_objectRect;
		
		m_properties.m_fontSize = m_dataFontSize;
		m_properties.m_fontStyle = 3;
		m_properties.m_fontName = "";
		m_properties.m_attribute = m_Attribute;
		m_properties.m_subAttribute = m_subAttribute;
		m_properties.m_editFormat = m_editFormat;
		m_properties.m_dataAlignment = m_dataAlignment;
		
		m_properties.m_textColor = m_pTextColor;
		m_properties.m_upColor = UP_COLOR;
		m_properties.m_downColor = DOWN_COLOR;
		m_properties.m_paintColor = m_pPaintColor;
		
		m_properties.m_Margin = m_dataMargin;
		
		axOutput object = new axOutput(m_context, m_properties, m_objectRect);
		
		return object;
	}
	/**
	 * Builds an axLabel the same way. The flag word always has 0x800 and 2 set, so with the 2 that
	 * initializeItems passes it is 2 | 0x800 | 2 = 0x802. The paint colour comes from the field
	 * m_nLineColor, not from an argument, and alpha is fixed at 100.
	 */
	private axLabel makeLabel(Rect m_objectRect, String m_labelText, int m_nLabelFontSize, int m_nLabelTextColor, int m_nLabelAlignment,
			String m_sLabelMargin, String m_sBackImage, int m_nPropertiesEx)
	{
		fmProperties.foLayoutProperties m_properties = new fmProperties.foLayoutProperties();
		m_properties.m_properties = m_nPropertiesEx | 0x800 | 2;

		m_properties.m_rect = m_objectRect;
		m_properties.m_fontSize = m_nLabelFontSize;
		m_properties.m_fontStyle = 3;
		m_properties.m_dataAlignment = m_nLabelAlignment;
		m_properties.m_textColor = m_nLabelTextColor;
		m_properties.m_alpha = 100;
		m_properties.m_paintColor = m_nLineColor;
		m_properties.m_data = m_labelText;
		m_properties.m_Margin = m_sLabelMargin;
		m_properties.m_backImage = m_sBackImage;
		
		axLabel object = new axLabel(m_context, m_properties, m_objectRect);
		
		return object;
	}
	

	/**
	 * Frees each child object; all four are created in the constructor, so they are non-null by
	 * the time this can be called.
	 */
	public void free()
	{
		m_opName.free();
		m_opFGVol.free();
		m_opKGVol.free();
		m_lbLine.free();
	}
	
	/**
	 * Reads the code from whichever info was stored last, by the constructor or by updateInfo.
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
	 * Replaces the held info and pushes its name and two other strings into the three outputs; the
	 * divider is left untouched. The info must be non-null, because its fields are read directly.
	 */
	public void updateInfo(InterestCellInfo info)
	{
		m_cellInfo = null;
		m_cellInfo = info;
		
		m_opName.setData(m_cellInfo.m_strCodeName, true);
		m_opFGVol.setData(m_cellInfo.m_strFGVol, true);
		m_opKGVol.setData(m_cellInfo.m_strKGVol, true);
	}

}
