/*
 * Builds the white footer row shown under a stock list, choosing its height and controls from the
 * list type and footer type passed to the constructor. The constructor sizes the row as an
 * AbsListView item and hands off to one of three initializers, which build labels, an icon and
 * buttons through the make helpers and add them as children. Every button shares one listener,
 * which compares the tapped object with the stored button fields. Depending on the match it either
 * opens a full-height popup form, or posts the selected tab id and switches the main view. Layout
 * rectangles are computed once per instance from design units through the shared AxisLayout
 * converter.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView.InterestType;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;

import kr.co.cyvero.tradingroom.main.MainActivity;

public class InterestFooterView extends FrameLayout {

	/**
	 * Sizes are design units scaled to the current screen, widths through convertToWidth and
	 * heights through convertToHeight, so every rectangle below ends up in device pixels.
	 */
	private final int				INTEREST_ITEM_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int				INTEREST_ITEM_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(75);
	private final int				INTEREST_FOOTER_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(100);
	
	private static final String		ADD_TEXT						= "+ 관심종목추가";
	private static final String		EDIT_TEXT						= "편집";
	private static final String		EDIT_IMAGE						= "btn_interest_edit.png";
	private static final String		DETAIL_TEXT						= "더보기 >";
	private static final int		FONTSIZE						= 25;
	private static final int		FONTCOLOR						= (int) AxisColor.getColor(5);
	// 추가
	private final int				ADD_TOP							= (int) AxisLayout.sharedLayout().convertToHeight(20);
	private final int				ADD_LEFT						= (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int				ADD_WIDTH						= (int) AxisLayout.sharedLayout().convertToWidth(180);
	private final int				ADD_HEIGHT						= (int) AxisLayout.sharedLayout().convertToHeight(40);
	/**
	 * Each Rect is built as left, top, left plus width, top plus height; ADD_RECT, for example,
	 * spans design x 10 to 190 and y 20 to 60 before scaling.
	 */
	private final Rect				ADD_RECT						= new Rect(ADD_LEFT, ADD_TOP, ADD_LEFT+ADD_WIDTH, ADD_TOP+ADD_HEIGHT);	
	/**
	 * Home touch areas are a little larger than the text they cover: the add area spans 10 to 210
	 * by 10 to 60 around the 10 to 190 by 20 to 60 label.
	 */
	private final int				ADD_HOME_BUTTON_TOP				= (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int				ADD_HOME_BUTTON_LEFT			= (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int				ADD_HOME_BUTTON_WIDTH			= (int) AxisLayout.sharedLayout().convertToWidth(200);
	private final int				ADD_HOME_BUTTON_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final Rect				ADD_HOME_BUTTON_RECT			= new Rect(ADD_HOME_BUTTON_LEFT, ADD_HOME_BUTTON_TOP, ADD_HOME_BUTTON_LEFT+ADD_HOME_BUTTON_WIDTH, ADD_HOME_BUTTON_TOP+ADD_HOME_BUTTON_HEIGHT);	
	/**
	 * In non-Home footers the add and edit buttons sit side by side, add at design x 55 to 245 and
	 * edit at 295 to 485.
	 */
	private final int				ADD_BUTTON_TOP					= (int) AxisLayout.sharedLayout().convertToHeight(15);
	private final int				ADD_BUTTON_LEFT					= (int) AxisLayout.sharedLayout().convertToWidth(55);
	private final int				ADD_BUTTON_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(190);
	private final int				ADD_BUTTON_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(60);
	private final Rect				ADD_BUTTON_RECT					= new Rect(ADD_BUTTON_LEFT, ADD_BUTTON_TOP, ADD_BUTTON_LEFT+ADD_BUTTON_WIDTH, ADD_BUTTON_TOP+ADD_BUTTON_HEIGHT);	
	// 편집
	private final int				EDIT_TOP						= (int) AxisLayout.sharedLayout().convertToHeight(20);
	private final int				EDIT_LEFT						= (int) AxisLayout.sharedLayout().convertToWidth(467);
	private final int				EDIT_WIDTH						= (int) AxisLayout.sharedLayout().convertToWidth(60);
	private final int				EDIT_HEIGHT						= (int) AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect				EDIT_RECT						= new Rect(EDIT_LEFT, EDIT_TOP, EDIT_LEFT+EDIT_WIDTH, EDIT_TOP+EDIT_HEIGHT);	
	/**
	 * The edit icon spans design x 440 to 462, just left of the edit text, which starts at 467.
	 */
	private final int				EDIT_IMG_TOP					= (int) AxisLayout.sharedLayout().convertToHeight(29);
	private final int				EDIT_IMG_LEFT					= (int) AxisLayout.sharedLayout().convertToWidth(440);
	private final int				EDIT_IMG_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(22);
	private final int				EDIT_IMG_HEIGHT					= (int) AxisLayout.sharedLayout().convertToHeight(22);
	private final Rect				EDIT_IMG_RECT					= new Rect(EDIT_IMG_LEFT, EDIT_IMG_TOP, EDIT_IMG_LEFT+EDIT_IMG_WIDTH, EDIT_IMG_TOP+EDIT_IMG_HEIGHT);	
	private final int				EDIT_HOME_BUTTON_TOP			= (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int				EDIT_HOME_BUTTON_LEFT			= (int) AxisLayout.sharedLayout().convertToWidth(440);
	private final int				EDIT_HOME_BUTTON_WIDTH			= (int) AxisLayout.sharedLayout().convertToWidth(90);
	private final int				EDIT_HOME_BUTTON_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final Rect				EDIT_HOME_BUTTON_RECT			= new Rect(EDIT_HOME_BUTTON_LEFT, EDIT_HOME_BUTTON_TOP, EDIT_HOME_BUTTON_LEFT+EDIT_HOME_BUTTON_WIDTH, EDIT_HOME_BUTTON_TOP+EDIT_HOME_BUTTON_HEIGHT);	
	private final int				EDIT_BUTTON_TOP					= (int) AxisLayout.sharedLayout().convertToHeight(15);
	private final int				EDIT_BUTTON_LEFT				= (int) AxisLayout.sharedLayout().convertToWidth(295);
	private final int				EDIT_BUTTON_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(190);
	private final int				EDIT_BUTTON_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(60);
	private final Rect				EDIT_BUTTON_RECT				= new Rect(EDIT_BUTTON_LEFT, EDIT_BUTTON_TOP, EDIT_BUTTON_LEFT+EDIT_BUTTON_WIDTH, EDIT_BUTTON_TOP+EDIT_BUTTON_HEIGHT);	
	// 더보기
	private final int				DETAIL_TOP						= (int) AxisLayout.sharedLayout().convertToHeight(20);
	private final int				DETAIL_LEFT						= (int) AxisLayout.sharedLayout().convertToWidth(440);
	private final int				DETAIL_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(80);
	private final int				DETAIL_HEIGHT					= (int) AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect				DETAIL_RECT						= new Rect(DETAIL_LEFT, DETAIL_TOP, DETAIL_LEFT+DETAIL_WIDTH, DETAIL_TOP+DETAIL_HEIGHT);	
	private final int				DETAIL_BUTTON_TOP				= (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int				DETAIL_BUTTON_LEFT				= (int) AxisLayout.sharedLayout().convertToWidth(420);
	private final int				DETAIL_BUTTON_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(100);
	private final int				DETAIL_BUTTON_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final Rect				DETAIL_BUTTON_RECT				= new Rect(DETAIL_BUTTON_LEFT, DETAIL_BUTTON_TOP, DETAIL_BUTTON_LEFT+DETAIL_BUTTON_WIDTH, DETAIL_BUTTON_TOP+DETAIL_BUTTON_HEIGHT);	
	// 구분선
	private final int				DIVIDER_LINE_TOP				= (int) AxisLayout.sharedLayout().convertToHeight(79);
	private final int				DIVIDER_LINE_LEFT				= 0;
	/**
	 * The divider spans the full item width from the left edge.
	 */
	private final int				DIVIDER_LINE_WIDTH				= INTEREST_ITEM_WIDTH;
	private final int				DIVIDER_LINE_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(80);
	private final Rect				DIVIDER_LINE_RECT				= new Rect( DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);	

	
	/**
	 * Read only by pushData, which reaches the owning form's message handler through it.
	 */
	private AxisFormInterface		m_Interface						= null;

	private Context					m_context						= null;
	private axLabel					m_lbAddCode						= null;
	private axLabel					m_lbEdit						= null;
	private axLabel					m_lbDetail						= null;
	private axButton				m_btAdd							= null;
	private axButton				m_btEdit						= null;
	private axButton				m_btDetail						= null;
	private axLabel					m_lbLine						= null;
	private axImageView				m_ivEdit						= null;
	
	/**
	 * m_type picks the layout and the popup ids; m_ftype is read only by initializeHome and by the
	 * edit branch of the listener.
	 */
	private InterestFooterType		m_ftype							= InterestFooterType.Recent;
	private InterestType			m_type							= InterestType.Home;
	/**
	 * Set by initializeHome to "0" for Recent, "1" for Interest, "2" for Kospi and "3" for Kosdaq,
	 * and sent as the INTEREST_TAB value when the detail button is tapped; other list types keep
	 * "0".
	 */
	private String					m_SelecteID						= "0";
	
	
	/**
	 * Field initializers, including m_objectListener, run before this body, so the listener
	 * already exists when the initializers attach it; m_type and m_ftype are stored first because
	 * the initializers and the listener read them.
	 */
	public InterestFooterView(Context context, AxisFormInterface Interface, InterestType type, InterestFooterType ftype) {
		super(context);
		
		m_context = context;
		m_Interface = Interface;
		setBackgroundColor(Color.WHITE);
		
		m_type = type;
		m_ftype = ftype;
		
		// Home rows use the 75-unit item height, while PossessionStock and every other type get
		// the 100-unit footer height.
		if(m_type == InterestType.Home) {
			setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));	
			
			initializeHome(ftype);
		} 
		else if(m_type == InterestType.PossessionStock) {
			setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_FOOTER_HEIGHT));
			
			initializePossessionStock();
		}
		else {
			setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_FOOTER_HEIGHT));	
			
			initializeInterest();
		}
	
	}

	/**
	 * Only Home footers branch on this value: Recent gives an edit control, Interest gives add and
	 * edit, and Kospi or Kosdaq give a detail link.
	 */
	public static enum InterestFooterType {
		Recent,
		Interest,
		Kospi,
		Kosdaq
	}
	
	/**
	 * Opens the form with the given id as a popup at the origin, spanning 540 by 923 design units,
	 * through MainActivity's screen interface with WRAP_CONTENT as the last argument.
	 */
	private void createPopUp( String sFormID ) {
		int iWidth = (int) AxisLayout.sharedLayout().convertToWidth(540);
		int iHeight = (int) AxisLayout.sharedLayout().convertToHeight(923);
		
		MainActivity.getScreenInterface().getInterface().createPopup(sFormID, new Rect(0, 0, iWidth, iHeight), FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	
	private void initializeHome(InterestFooterType ftype) {
		// The divider is created first but added last, so it is drawn above the other children.
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(5), 2, null, null, 47, 2);
		
		if(ftype == InterestFooterType.Recent) {
			m_SelecteID = "0";
			m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
			// With no image and an empty title this button is an invisible touch area; it is added
			// after the label and icon so it sits on top of them and receives the taps.
			m_btEdit = makeButton(null, "", 0, EDIT_HOME_BUTTON_RECT, null);
			
			m_btEdit.setOnObjectEventListener(m_objectListener);
			
			addView(m_lbEdit.getView());
			addView(m_ivEdit.getView());
			addView(m_btEdit.getView());
		}
		else if(ftype != InterestFooterType.Interest) {
			m_SelecteID = (ftype == InterestFooterType.Kospi) ? "2" : "3";
			m_lbDetail = makeLabel(DETAIL_RECT, DETAIL_TEXT, FONTSIZE, FONTCOLOR, 2, null, null, 0, 1);
			m_btDetail = makeButton(null, "", 0, DETAIL_BUTTON_RECT, null);
			
			m_btDetail.setOnObjectEventListener(m_objectListener);
			
			addView(m_lbDetail.getView());
			addView(m_btDetail.getView());
		}
		else {
			m_SelecteID = "1";
			m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
			m_btAdd = makeButton(null, "", 0, ADD_HOME_BUTTON_RECT, null);
			m_btEdit = makeButton(null, "", 2, EDIT_HOME_BUTTON_RECT, null);
			
			m_btAdd.setOnObjectEventListener(m_objectListener);
			m_btEdit.setOnObjectEventListener(m_objectListener);

			addView(m_lbAddCode.getView());
			addView(m_lbEdit.getView());
			addView(m_ivEdit.getView());
			addView(m_btAdd.getView());
			addView(m_btEdit.getView());
		}
		
		addView(m_lbLine.getView());
	}

	private void initializeInterest() {
		m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 0, null, null, 0, 1);
		m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
		m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
		// The add and edit buttons carry their own images and sit at the side-by-side rects.
		m_btAdd = makeButton("btn_stock_add.png", "", 0, ADD_BUTTON_RECT, null);
		m_btEdit = makeButton("btn_edit1.png", "", 0, EDIT_BUTTON_RECT, null);
		
		m_btAdd.setOnObjectEventListener(m_objectListener);
		m_btEdit.setOnObjectEventListener(m_objectListener);
		
		addView(m_btAdd.getView());
		addView(m_btEdit.getView());
	}	
	
	/**
	 * Same layout as initializeInterest except for the add image; the listener tells the two apart
	 * by m_type.
	 */
	private void initializePossessionStock() {
		m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 0, null, null, 0, 1);
		m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
		m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
		m_btAdd = makeButton("btn_possession_add.png", "", 0, ADD_BUTTON_RECT, null);
		m_btEdit = makeButton("btn_edit1.png", "", 0, EDIT_BUTTON_RECT, null);
		
		m_btAdd.setOnObjectEventListener(m_objectListener);
		m_btEdit.setOnObjectEventListener(m_objectListener);
		
		addView(m_btAdd.getView());
		addView(m_btEdit.getView());
	}	
	
	/**
	 * Only OnObject does any work; the other callbacks return neutral values.
	 */
	private AxisForm.OnObjectEventListener		m_objectListener 		= new AxisForm.OnObjectEventListener() {

		@Override
		public void closeView(int position, ViewGroup interval) {
			
		}

		@Override
		public int createView(Rect bounds, ViewGroup interval) {
			return 0;
		}

		@Override
		public Object getObject( String id ) {
			return null;
		}
		
		@Override
		public Message OnObject( Message event, Object view ) {
			// The add button opens TR040202 for PossessionStock lists and TR040001 for every other
			// list type.
			if(view == m_btAdd) {
				if( m_type == InterestType.PossessionStock )
				{
					createPopUp("TR040202");
				}else
				{
					createPopUp("TR040001");
				}
			}
			else if(view == m_btEdit) {
				// The constructor overwrites the default with the caller's ftype, so a Recent
				// footer opens TR040004 whatever m_type is; for example, Recent with
				// PossessionStock still opens TR040004. Other footers choose by m_type.
				if(m_ftype == InterestFooterType.Recent) {
					createPopUp("TR040004");
				}
				else {
					if( m_type == InterestType.PossessionStock )
						createPopUp("TR040203");
					else
						createPopUp("TR040010");
				}
			}
			else if(view == m_btDetail) {
				// The tab id is sent to the form before the view switch to 400 is requested.
				pushData("INTEREST_TAB",m_SelecteID);
				MainActivity.getMainInterface().getListener().changeView(400);
			}
			
			// Returns null for every event, including taps that match no button.
			return null;
		}

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public boolean attachForm( int position, String interval ) {
			return false;
		}
		
	};

	/**
	 * Fills a layout property block and builds the button from it. Font size 27, style 3 and text
	 * color 1 are fixed whatever the caller passes. fontName is stored in m_Margin. Callers pass a
	 * null image for invisible overlay buttons.
	 */
	private axButton makeButton( String imageName, String title, int align, Rect rect, String fontName ) {
		axButton button							= null;

		fmProperties.foLayoutProperties p		= new fmProperties.foLayoutProperties();
		p.m_properties							= 3L;
		p.m_backImage							= imageName;
		p.m_data								= title;
		p.m_textColor							= 1L;
		p.m_dataAlignment						= align;
		p.m_fontSize							= 27;
		p.m_fontStyle							= 3;
		p.m_rect								= rect;
		p.m_Margin								= fontName;

		button									= new axButton( m_context, p, rect );

		return button;
	}
	
	/**
	 * Ors 2 into the caller's style bits, so the styles value 1 used here becomes 3.
	 */
	private axImageView makeImageView( Rect rect, String imageName, int styles ) {
		axImageView imageView					= null;

		fmProperties.foLayoutProperties p		= new fmProperties.foLayoutProperties();
		p.m_properties							= styles | 2;
		p.m_backImage							= imageName;
		p.m_rect								= rect;

		imageView								= new axImageView( m_context, p, rect );

		return imageView;
	}
	
	/**
	 * Ors 0x800 and 2 into styles, so styles 1 gives 0x803 and the divider's 2 gives 0x802. Alpha
	 * is fixed at 100, and fontName goes into m_Margin as in makeButton.
	 */
	private axLabel makeLabel( Rect rect, String title, int fontSize, int foreColor, int textAlign, String fontName, String backImage, int backColor, int styles) {
		axLabel label							= null;

		fmProperties.foLayoutProperties p		= new fmProperties.foLayoutProperties();
		p.m_properties							= styles | 0x800 | 2;
		p.m_rect								= rect;
		p.m_fontSize							= fontSize;
		p.m_fontStyle							= 3;
		p.m_dataAlignment						= textAlign;
		p.m_textColor							= foreColor;
		p.m_alpha								= 100;
		p.m_data								= title;
		p.m_Margin								= fontName;
		// A backColor of 0 leaves m_paintColor untouched, so among the shown calls only the
		// divider, with 47, gets a background color.
		if( backColor != 0 )
			p.m_paintColor						= backColor;
		p.m_backImage							= backImage;

		label									= new axLabel( m_context, p, p.m_rect );

		return label;
	}

	/**
	 * Packs the id and data into one tab-separated string, such as INTEREST_TAB, a tab, then 2 for
	 * a Kospi footer. It sends that string in a Message whose what is 130, straight to the owning
	 * form's OnMessage rather than through a Handler. m_Interface must be non-null.
	 */
	public void pushData( String eventID, String eventData ) {
		Message msg = new Message();
		
		msg.what = 130;
		msg.obj = eventID + "\t" + eventData;

		m_Interface.m_FormInterface.OnMessage(msg);		

		return;
	}

}
