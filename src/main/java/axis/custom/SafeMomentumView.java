/*
 * Shows a list of held stocks followed by trading records for the type named by the form's lbType
 * label, which is either TYPE_SAFE or something else. The constructor registers this object as the
 * form listener and then runs initialize. initialize sets the date range, builds the sticky-header
 * list, and sends the held-stock request. Replies come in through onRecv and are posted to
 * m_mHandler. The handler parses the fixed-width records into m_aryListItemInfo, and the
 * held-stock reply then triggers the trading request. Only the trading reply hands the list to the
 * adapter. Later, push messages refresh matching stock rows, and run-method calls change the date
 * range, repeat the trading search, or scroll to the top.
 */
package axis.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.custom.interest.MyStockCellInfo;
import axis.custom.interest.TradeCellInfo;
import axis.custom.list.SafeMomenturmNoStockItem;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.SafeMomenturmTradeItem;
import axis.custom.list.base.AxSafeMomenturmAdapter;
import axis.custom.list.base.SafeMomenturmItemInfo;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.WeakHashMap;

import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.main.MainActivity;

public class SafeMomentumView implements piAxisFormListener
{
	/**
	 * Both values are converted from layout units to pixels by AxisLayout. They are later used as
	 * translationY for the two header forms.
	 */
	private final int		HOME_VIEW_TOP_MARGIN					= (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int		HOME_SCROLL_TOP_MARGIN					= (int) AxisLayout.sharedLayout().convertToHeight(10);
	
	/**
	 * These form objects are taken out of the form and moved into the list's header view.
	 */
	private final String	FORM_HEADER_OBJECT_NAME0				= "objHeader0";
	private final String	FORM_HEADER_OBJECT_NAME1				= "objHeader1";
	
	// TR KEY
	private static final int	TRKEY_MYSTOCK							= 48;
	/**
	 * The same value is sent as openType with each request, matched against trKey in onRecvSTREAM,
	 * and used as Message.what for m_mHandler.
	 */
	private static final int	TRKEY_TRADING							= 49;
	
	// Delay before the top/prev/next buttons are hidden
	private static final int	DURATION_GONE_TOPBTN					= 3000;
	
	// Jungy Code Type
	public static final String		TYPE_SAFE								= "Safe";
	/**
	 * Requests compare m_strType only with TYPE_SAFE, which is sent as "1". Any other label text
	 * is sent as "2".
	 */
	public static final String		TYPE_MOMENTUM							= "Momentum";
	
	// Jungy TR
	private static final String		TR_PITRSUIC								= "PITRSUIC";
	private Context					m_pContext								= null;
	private SafeMomentumView		m_pFormController						= null;
	private AxisFormInterface		m_pFormInterface						= null;
	private ViewGroup				m_viewForm								= null;
	private axForm					m_pHeaderForm0							= null;
	private axForm					m_pHeaderForm1							= null;
	
	/**
	 * Dates use the yyyyMMdd format. They start as January 1 of the current year through today,
	 * and setTradeDate replaces them. Only trading requests send them.
	 */
	private String					m_strStartDate							= null;
	private String					m_strEndDate							= null;
	private String					m_strType								= null;
	/**
	 * The continuation key is the first 80 bytes of the save field in the last trading reply
	 * header, trimmed. An empty key means no further page is requested. tradingSearch resets it.
	 */
	private String					m_strSaveKey							= "";
	
	/**
	 * Holds the first measured height of each animated view, so repeated collapse and expand
	 * restore the same height even after the height was animated to 0. Weak keys let discarded
	 * views drop out of the map.
	 */
	private WeakHashMap<View, Integer>		mOriginalViewHeightPool					= new WeakHashMap<View, Integer>();
	
	private ExpandableStickyListHeadersListView m_lvListView					= null;
	private AxSafeMomenturmAdapter m_listAdapter							= null;
	/**
	 * The first m_nStockCount entries are held-stock rows, including the no-stock placeholder.
	 * Trading rows follow them. requestTradingTR relies on this order when it trims.
	 */
	private ArrayList<SafeMomenturmItemInfo> m_aryListItemInfo					= null;
	private int						m_nStockCount							= 0;
	
	/**
	 * Hides the top, prev and next buttons. It is reposted after every scroll state change.
	 */
	private Runnable				m_runnable								= null;
	/**
	 * One instance is reused for every request, and its save and key fields are overwritten each
	 * time.
	 */
	private gridHIn					m_pGridHIn								= null;
	private gridHOut				m_pGridHOut								= null;
	
	private axButton				m_btnTopList							= null;
	private axButton				m_btnPrevList							= null;
	private axButton				m_btnNextList							= null;
	
	/**
	 * The no-argument Handler is bound to the Looper of the thread that builds this view. Every
	 * reply is therefore parsed and applied there, one at a time, in the order it was posted.
	 */
	@SuppressLint("HandlerLeak")
	private Handler					m_mHandler								= new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch( msg.what )
			{
				// The held-stock reply has a gridHOut.LENGTH header, then a 4-byte count, then
				// records of 336 bytes each. A record holds a 12-byte RTS code, a 12-byte code, a
				// 40-byte name, ten 16-byte fields (the last three are skipped), and a skipped
				// 128-byte field. For example, a count of 2 places the records at offsets 4 and
				// 340 of the list part.
				case TRKEY_MYSTOCK:
				{
					int nIndex 	= 0;
					int nSize 	= 0;
					
					try
					{
						byte	bufferHeader[] = null;
						byte	bufferList[] = null;
						
						byte tr_data[] = (byte[])msg.obj;
						if( tr_data == null || tr_data.length < 1 ) return;
						// 헤더 분리
						bufferHeader = AllocMemCopy( tr_data, 0, gridHOut.LENGTH );
						m_pGridHOut = new gridHOut( bufferHeader );
						
						//리스트 부분 분리
						bufferList = AllocMemCopy( tr_data, gridHOut.LENGTH, tr_data.length );
						if( bufferList == null || bufferList.length < 1 ) return;
						
						String data = "";
						int offset = 0;
						
						// The list and count are replaced here, so a held-stock reply discards
						// every earlier row, trading rows included.
						m_nStockCount = 0;
						m_aryListItemInfo = new ArrayList<SafeMomenturmItemInfo>();
						
						data = getSubByteToString( bufferList, offset, 4 );
						offset += 4;
						// A blank count field becomes 0. If the list part is shorter than 4 bytes,
						// the helper returns null. The resulting exception is caught, and control
						// still reaches the trading request below.
						data = ( data.trim().equals("") || data == null ) ? "0" : data;
						nSize = Integer.parseInt( data.trim() );
						
						// With no holdings, a placeholder row built with 0 is counted as a stock
						// row. m_nStockCount becomes 1, so trading rows still begin after it.
						if( nSize == 0 )
						{
							SafeMomenturmNoStockItem stockItem = new SafeMomenturmNoStockItem( m_pContext, 0 );
							
							SafeMomenturmItemInfo info = new SafeMomenturmItemInfo();
							info.type = SafeMomenturmItemInfo.ItemType.MyStock;
							info.setView( stockItem );
							
							m_aryListItemInfo.add( info );
							
							m_nStockCount++;
						}
						
						for( nIndex = 0; nIndex < nSize; nIndex++ )
						{
							MyStockCellInfo info = new MyStockCellInfo();
							
							info.m_strRTSCode = getSubByteToString( bufferList, offset, 12 ).trim();
							info.m_strRTSCode = info.m_strRTSCode.trim();
							offset += 12;
							
							info.m_strCode = getSubByteToString( bufferList, offset, 12 ).trim();
							offset += 12;
							
							info.m_strCodeName = getSubByteToString( bufferList, offset, 40 ).trim();
							offset += 40;
							
							info.m_strBuyDay = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strCurrent = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strRate = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strBuyPrice = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strBuyCount = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strYield = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strProfitPrice = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							getSubByteToString( bufferList, offset, 16 );
							offset += 16;
							
							getSubByteToString( bufferList, offset, 16 );
							offset += 16;
							
							getSubByteToString( bufferList, offset, 128 );
							offset += 128;
							
							m_nStockCount++;
					
							SafeMomenturmStockItem stockItem = new SafeMomenturmStockItem( m_pContext, info, 69 );
							SafeMomenturmItemInfo safeMomenturmItemInfo = new SafeMomenturmItemInfo();
							safeMomenturmItemInfo.type = SafeMomenturmItemInfo.ItemType.MyStock;
							safeMomenturmItemInfo.setView( stockItem );
							safeMomenturmItemInfo.m_cellInfo = info;
							
							m_aryListItemInfo.add( safeMomenturmItemInfo );
						}
						// Only the number of leading stock rows is passed here. The list reaches
						// the adapter in the trading reply.
						m_listAdapter.setStockCount( m_nStockCount );
					}catch( Exception e ){
						e.printStackTrace();
					}
					
					// This runs even if parsing threw, but not after the early returns above.
					// Because m_nStockCount now equals the list size, the non-paging trim in
					// requestTradingTR removes nothing.
					requestTradingTR("", false); // request trading TR
					break;
				}
				// The trading reply uses the same header and count. Each record is also 336 bytes:
				// a 12-byte RTS code, 12 skipped bytes, a 40-byte name, the sell day, two skipped
				// 16-byte fields, six 16-byte fields, and a 128-byte reason.
				case TRKEY_TRADING:
				{
					int nIndex 	= 0;
					int nSize = 0, offset = 0;
					
					try
					{
						byte	bufferHeader[] = null;
						byte	bufferList[] = null;
						
						byte tr_data[] = (byte[])msg.obj;
						if( tr_data == null || tr_data.length < 1 ) return;
						// 헤더 분리
						bufferHeader = AllocMemCopy( tr_data, 0, gridHOut.LENGTH );
						m_pGridHOut = new gridHOut( bufferHeader );
						// Storing the key before parsing the list lets the placeholder check below
						// and the scroll listener see whether another page exists.
						m_strSaveKey = getSubByteToString(m_pGridHOut.save, 0, 80).trim();
						
						//리스트 부분 분리
						bufferList = AllocMemCopy( tr_data, gridHOut.LENGTH, tr_data.length );
						if( bufferList == null || bufferList.length < 1 ) return;
						
						String data = "";
						
						data = getSubByteToString( bufferList, offset, 4 );
						offset += 4;
						data = ( data.trim().equals("") || data == null ) ? "0" : data;
						nSize = Integer.parseInt( data.trim() );
						
						// The placeholder built with 1 is added only when this page is empty and
						// no continuation key came back. It is not counted in m_nStockCount, so
						// the next non-paging request trims it away.
						if( nSize == 0 && m_strSaveKey.equals("") && m_strSaveKey != null )
						{
							SafeMomenturmNoStockItem stockItem = new SafeMomenturmNoStockItem( m_pContext, 1 );
							
							SafeMomenturmItemInfo info = new SafeMomenturmItemInfo();
							info.type = SafeMomenturmItemInfo.ItemType.MyStock;
							info.setView( stockItem );
							
							m_aryListItemInfo.add( info );
						}
						
						// Rows are appended after whatever is already in the list. Because paging
						// requests skip the trim, earlier pages stay in place.
						for( nIndex = 0; nIndex < nSize; nIndex++ )
						{
							TradeCellInfo info = new TradeCellInfo();
							info.m_strRTSCode = getSubByteToString( bufferList, offset, 12 ).trim();
							offset += 12;
							
							// 코드 사용안함
							getSubByteToString( bufferList, offset, 12 );
							offset += 12;
							
							info.m_strCodeName = getSubByteToString( bufferList, offset, 40 ).trim();
							offset += 40;
							
							info.m_strSellDay = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							getSubByteToString( bufferList, offset, 16 ); // 사용안함
							offset += 16;
							
							getSubByteToString( bufferList, offset, 16 ); // 사용안함
							offset += 16;
							
							info.m_strSellPrice = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strSellCount = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strYield = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strProfitPrice = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strBuyDay = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strBuyPrice = getSubByteToString( bufferList, offset, 16 ).trim();
							offset += 16;
							
							info.m_strReason = getSubByteToString( bufferList, offset, 128 ).trim();
							offset += 128;
					
							SafeMomenturmTradeItem tradeItem = new SafeMomenturmTradeItem( m_pContext, info, 17 );
							SafeMomenturmItemInfo tradeItemInfo = new SafeMomenturmItemInfo();
							tradeItemInfo.type = SafeMomenturmItemInfo.ItemType.TradeList;
							tradeItemInfo.setView( tradeItem );
							
							m_aryListItemInfo.add( tradeItemInfo );
						}
					}
					catch( Exception e )
					{
						e.printStackTrace();
						// On a parse failure the adapter is not updated, so the rows shown stay as
						// they were.
						return;
					}
					
					// The whole shared list is handed over here, held-stock rows included. It is
					// the only place the adapter receives rows.
					m_listAdapter.updateList( m_aryListItemInfo );
					break;
				}
			}
		}
	};
	
	private AbsListView.OnScrollListener m_listScrollListener					= new AbsListView.OnScrollListener()
	{
		// Set on every onScroll and read in onScrollStateChanged. A true value means the last
		// adapter item is fully on screen.
		Boolean lastItemVisibleFlag = false;
		
		@Override
		public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
		{
			// lastItemVisibleFlag가 true라면 현재 짤리지 않고 화면에 보이는 마지막 아이템이 리스트의 끝이라는 의미
			lastItemVisibleFlag = ( totalItemCount > 0 ) && ( firstVisibleItem + visibleItemCount >= totalItemCount );
		}
		
		@Override
		public void onScrollStateChanged( AbsListView view, int scrollState )
		{
			// With fewer than 4 rows, a scroll neither shows the top button nor requests another
			// page.
			if( m_aryListItemInfo.size() < 4 ){
				return;
			}else if( m_btnTopList != null ){
				m_btnTopList.setVisible( true );
			}
			// Removing the runnable before reposting restarts the 3-second timer, so the buttons
			// hide 3 seconds after the last state change.
			m_mHandler.removeCallbacks( m_runnable );
			m_mHandler.postDelayed( m_runnable, DURATION_GONE_TOPBTN );
			
			// 사용자가 바닥 스크롤바를 끝에 닿게 했을시 데이터 호출
			if( scrollState == 0 && lastItemVisibleFlag && !m_strSaveKey.equals("") && m_strSaveKey != null )
			{
				// Scroll state 0 is idle. Once scrolling stops with the last item visible and a
				// key is pending, the next page is requested in paging mode.
				requestTradingTR( m_strSaveKey, true );
			}
		}
	};
	
	private AdapterView.OnItemClickListener m_listItemClickListener							= new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			// Placeholder rows ignore clicks. The list header was added as not selectable.
			if( !(view instanceof SafeMomenturmNoStockItem ) )
			{
				if( view instanceof SafeMomenturmStockItem )
				{
					SafeMomenturmStockItem item = (SafeMomenturmStockItem)view;
					String strCode = item.getCode();
					
					// A name containing "*" shows a short toast instead of opening the detail
					// view.
					if( item.getInfo().m_strCodeName.contains("*") )
					{
						Toast.makeText( m_pContext, "VIP회원 가입 후 이용 가능합니다.", Toast.LENGTH_SHORT ).show();						
					}else{
						// The code is handed to the configuration object, and the main listener
						// then switches the view. Trade rows take the same path below.
						MainActivity.getConfigure().OnRecv( 145, 0, strCode );
						MainActivity.getMainInterface().getListener().changeView( 300 );
					}
				}
				else
				{
					// Trade rows supply their own code. Any other view type sends an empty code.
					String strCode = ( view instanceof SafeMomenturmTradeItem) ? ((SafeMomenturmTradeItem)view).getCode() : "";
					
					MainActivity.getConfigure().OnRecv( 145, 0, strCode );
					MainActivity.getMainInterface().getListener().changeView( 300 );
				}
			}
		}
	};
	
	/**
	 * m_Listener and the four listener kinds are set before initialize, which already sends the
	 * first request.
	 */
	public SafeMomentumView(Context context, AxisFormInterface pFormInterface )
	{
		m_pContext = context;
		m_pFormController = this;
		m_pFormInterface = pFormInterface;
		m_pFormInterface.m_Listener = this;
		
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		
		// 초기화 함수
		initialize();
	}
	
	/**
	 * Copies the range from nStart inclusive to nEnd exclusive into a new array. If the buffer is
	 * shorter than nEnd, an ArrayIndexOutOfBoundsException is thrown, which the handler catches.
	 * If nEnd equals nStart, the result is empty, which is why callers check for a length below 1.
	 */
	private byte [] AllocMemCopy( byte [] buffer, int nStart, int nEnd )
	{
		byte returnBuffer[] = new byte[nEnd-nStart];
		for( int n = 0; (n+nStart) < nEnd; n++ )
			returnBuffer[n] = (byte)buffer[n + nStart];
		
		return returnBuffer;
	}
	
	// 리스트뷰 생성 함수
	private void createListView()
	{
		// The label gives both the type text and the container that the list is inserted into.
		axLabel objType = (axLabel) m_pFormInterface.m_FormInterface.getObject( "lbType" );
		m_strType = objType.lu_gettext();
		m_viewForm = (ViewGroup) objType.getView().getParent();

		m_pHeaderForm0 = (axForm) m_pFormInterface.m_FormInterface.getObject( FORM_HEADER_OBJECT_NAME0 );
		m_pHeaderForm1 = (axForm) m_pFormInterface.m_FormInterface.getObject( FORM_HEADER_OBJECT_NAME1 );
		
		axForm headerParent = (axForm) m_pHeaderForm0.lu_getParent();
		// Each header height is the difference between two coordinates reported by lu_getAbsCoord
		// for that object. It is converted to pixels when the layout params are built below.
		int iHeaderHeight0 = (headerParent.lu_getAbsCoord( FORM_HEADER_OBJECT_NAME0, 8 ) - headerParent.lu_getAbsCoord( FORM_HEADER_OBJECT_NAME0, 4 ) );
		int iHeaderHeight1 = (headerParent.lu_getAbsCoord( FORM_HEADER_OBJECT_NAME1, 8 ) - headerParent.lu_getAbsCoord( FORM_HEADER_OBJECT_NAME1, 4 ) );
		
		int iTitleBarHeight = (int) AxisLayout.sharedLayout().convertToHeight( 66 );
		// The list fills the form (portrait or landscape) below the title bar, which is 66 layout units high.
		int iHFormHeight = m_viewForm.getLayoutParams().height - iTitleBarHeight;
		
		// The list takes the form's width and sits below the title bar by means of its top margin.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( m_viewForm.getLayoutParams().width, iHFormHeight, Gravity.TOP | Gravity.LEFT );
		lp.setMargins( 0, iTitleBarHeight, 0, 0 );
		
		m_lvListView = new ExpandableStickyListHeadersListView( m_pContext );
		m_lvListView.setAnimationCacheEnabled( false );
		m_lvListView.setLayoutParams( lp );
		m_lvListView.setBackgroundColor( 0 );
		m_lvListView.setDivider( new ColorDrawable( AxisColor.getARGB( 0 ) ) );
		m_lvListView.setSelector( R.drawable.item_selector );
		m_lvListView.setVerticalFadingEdgeEnabled( false );
		m_lvListView.setOnScrollListener( m_listScrollListener );
		m_lvListView.setOnItemClickListener( m_listItemClickListener );

		// Index 0 puts the list beneath the form's other children. objTitle is brought to the
		// front at the end.
		m_viewForm.addView( m_lvListView, 0 );
		
		// Both header views must be detached from the form first, because Android refuses to add a
		// view that still has a parent.
		m_viewForm.removeView( m_pHeaderForm0.getView() );
		m_viewForm.removeView( m_pHeaderForm1.getView() );
		
		// Translation shifts only the drawing, not the measured layout.
		m_pHeaderForm0.getView().setTranslationY( HOME_VIEW_TOP_MARGIN );
		m_pHeaderForm1.getView().setTranslationY( HOME_SCROLL_TOP_MARGIN );
		
		AbsListView.LayoutParams objParam0 = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) AxisLayout.sharedLayout().convertToHeight( iHeaderHeight0 ), Gravity.TOP | Gravity.LEFT );
		m_pHeaderForm0.getView().setLayoutParams(objParam0);
		
		AbsListView.LayoutParams objParam1 = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) AxisLayout.sharedLayout().convertToHeight( iHeaderHeight1 ), Gravity.TOP | Gravity.LEFT );
		m_pHeaderForm1.getView().setLayoutParams(objParam1);
		
		LinearLayout headParent =  new LinearLayout(m_pContext);		
		headParent.setLayoutParams(new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headParent.setOrientation(LinearLayout.VERTICAL);
		headParent.setBackgroundColor(Color.TRANSPARENT);
		headParent.addView(m_pHeaderForm0.getView());
		headParent.addView(m_pHeaderForm1.getView());
		headParent.setClickable(false);
		m_lvListView.setOverScrollMode( View.OVER_SCROLL_NEVER );
		// A non-selectable header occupies list position 0. The click listener tests the clicked
		// view, not its position.
		m_lvListView.addHeaderView( headParent, null, false );
		
		// set adapter
		m_listAdapter = new AxSafeMomenturmAdapter( m_pContext, m_pFormInterface, m_strType );
		m_listAdapter.setTradeDate( m_strStartDate, m_strEndDate );
		m_lvListView.setAdapter( m_listAdapter );
		
		m_lvListView.setAnimExecutor( new AnimationExecutor() );
		
		axForm objTitleForm = (axForm)m_pFormInterface.m_FormInterface.getObject( "objTitle" );
		if( objTitleForm != null ) objTitleForm.getView().bringToFront();
	}
	
	/**
	 * Posting to the handler moves parsing onto its thread. The length argument is not read.
	 */
	private void dispatchMyStockTR( byte [] buffer, int length )
	{
		Message m = new Message();
		m.obj = buffer;
		m.what = TRKEY_MYSTOCK;
		
		m_mHandler.sendMessage( m );
	}
	
	private void dispatchTradingTR( byte [] buffer, int length )
	{
		Message m = new Message();
		m.obj = buffer;
		m.what = TRKEY_TRADING;
		
		m_mHandler.sendMessage( m );
	}
	
	/**
	 * Returns null when the range runs past the buffer or the size is below 1. Otherwise it
	 * decodes the bytes as MS949. For example, offset 4 and size 12 on a 340-byte buffer decodes
	 * bytes 4 through 15. Callers trim the result, so a null turns into an exception inside the
	 * handler's try block.
	 */
	private String getSubByteToString(byte [] buffer,int offset, int size) {
		
		int nArrayBytes = buffer.length;
		if( nArrayBytes < (offset + size ) ) return null;
		else if (size<1) return null;
		
		byte [] tempbuffer = new byte[size];
		
		for(int i=offset;i<offset+size;i++)	tempbuffer[i-offset] = buffer[i];
		String str = null;
		try { str = new String(tempbuffer, "MS949"); } 
		catch( UnsupportedEncodingException e ) {e.printStackTrace(); return null;}
		
		return str;
	}
	
	/**
	 * The buttons and runnable come first. The dates must be set before createListView hands them
	 * to the adapter, and createListView must read m_strType before requestMyStockTR uses it.
	 */
	private void initialize()
	{
		// 탑버튼 3초 후 사라짐
		m_runnable = new Runnable()
		{
			@Override
			public void run(){
				if( m_btnTopList != null ) m_btnTopList.setVisible( false );
				if( m_btnPrevList != null ) m_btnPrevList.setVisible( false );
				if( m_btnNextList != null ) m_btnNextList.setVisible( false );
			}
		};
		
		m_btnTopList = (axButton) m_pFormInterface.m_FormInterface.getObject("btTop");
		m_btnPrevList = (axButton) m_pFormInterface.m_FormInterface.getObject("btPre");
		m_btnNextList = (axButton) m_pFormInterface.m_FormInterface.getObject("btNext");
		
		Calendar cal = Calendar.getInstance();
		Calendar calStart = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Only the month and day change, so the range runs from January 1 of this year through
		// today.
		calStart.set( Calendar.MONTH, Calendar.JANUARY );
		calStart.set( Calendar.DATE, 1 );

		m_strStartDate = df.format( calStart.getTime() );
		m_strEndDate = df.format( cal.getTime() );
		
		// create list view
		createListView();

		// request TR - MyStock
		requestMyStockTR();
	}
	
	private void onRecvFMEVENT(Message msg)
	{
	}
	
	private void onRecvFREE(Message msg)
	{
		// The queue is cleared first so that no posted reply or hide runnable runs after the
		// adapter is freed.
		m_mHandler.removeCallbacksAndMessages( null );
		m_listAdapter.free();
		m_pContext = null;
		m_pFormController = null;
		m_pFormInterface = null;
	}
	
	private void onRecvPUSH( Message message )
	{
		// The push arguments go straight on, and pushSafeMomentumData unpacks them.
		AxisEvents.evArgs a = (AxisEvents.evArgs) message.obj;
		
		// push 데이터
		pushSafeMomentumData( a );
	}
	
	private void onRecvRUNMETHOD(Message msg)
	{
		AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
		
		// args.m_obj[0] holds the method name, and the following slots hold its arguments.
		if( args.m_obj[0].equals( "setTradeDate" ) )
		{
			String strDateResult = (String)args.m_obj[1]; 	// 날짜 조회 후 날짜 범위를 받음
			// Expects at least 16 characters in the form yyyyMMddyyyyMMdd, split into a start and
			// an end. A shorter string throws StringIndexOutOfBoundsException. No new request is
			// sent here; tradingSearch does that.
			m_listAdapter.setTradeDate( strDateResult.substring( 0, 8), strDateResult.substring( 8, 16 ) );
			m_strStartDate = strDateResult.substring( 0, 8);
			m_strEndDate = strDateResult.substring( 8, 16 );
		}
		else if( args.m_obj[0].equals( "tradingSearch" ) )
		{
			// Clearing the key and sending a non-paging request trims the existing trading rows
			// before the new results arrive.
			m_strSaveKey = "";
			requestTradingTR("", false);
		}
		else if( args.m_obj[0].equals( "setListTop" ) )
		{
			m_lvListView.setSelection( 0 );
		}
	}

	/**
	 * Only the two keys sent by this view are handled, and any other key is ignored.
	 */
	private void onRecvSTREAM( byte [] buffer, int length, int trKey )
	{
		// TR 키에 따라 수신 데이터를 핸들러로 넘긴다
		switch( trKey )
		{
			case TRKEY_MYSTOCK :
				dispatchMyStockTR( buffer, length );
				break;
				
			case TRKEY_TRADING :
				dispatchTradingTR( buffer, length );
				break;
		}
	}
	
	/**
	 * m_obj[0] is the RTS code. When m_obj[1] holds a non-empty list, its last entry is used;
	 * otherwise m_obj[2] is used. Any exception silently ends the scan at that row.
	 */
	private void pushSafeMomentumData( AxisEvents.evArgs evArg )
	{
		try
		{
			for( int nIndex = 0; nIndex < m_aryListItemInfo.size(); nIndex++ )
			{
				String strRTSCode = m_aryListItemInfo.get(nIndex).m_cellInfo.m_strRTSCode; // 실시간 리스트의 종목코드값
				if( evArg.m_obj[0].equals( strRTSCode ) )
				{
					ArrayList<AxisPush> pushList = null;
					AxisPush axisPush = null;
					if( evArg.m_obj[1] != null ) pushList = (ArrayList<AxisPush>)evArg.m_obj[1];
					if( pushList != null && pushList.size() > 0 ) axisPush = pushList.get( pushList.size() - 1 );
					else axisPush = (AxisPush)evArg.m_obj[2];
					
					pushSafeMomenturmCellData( strRTSCode, axisPush );
				}
			}
		}catch( Exception ex ){}
	}
	
	/**
	 * Walks the adapter's list rather than m_aryListItemInfo and updates only stock rows whose
	 * getCode() equals the RTS code. The cell info is updated before the view is redrawn from it.
	 */
	private void pushSafeMomenturmCellData( String strRTSCode, AxisPush _push )
	{
		for( SafeMomenturmItemInfo itemInfo : m_listAdapter.getList() )
		{
			if( !( itemInfo.getView() instanceof SafeMomenturmStockItem ) ) continue;
			SafeMomenturmStockItem view = (SafeMomenturmStockItem) itemInfo.getView();
			
			if( strRTSCode.equals( view.getCode() ) ){
				itemInfo.m_cellInfo.pushData( _push );
				view.updateInfo( itemInfo.m_cellInfo, true );
			}
		}
	}
	
	/**
	 * The input is 18 bytes: a 1-byte type, a 1-byte query kind of "2", and two blank 8-byte
	 * dates. Each field is formatted to its width by convertStringToNString. Only these fields are
	 * sent.
	 */
	private void requestMyStockTR()
	{
		StringBuffer strTrIn = new StringBuffer();
		String strType = "";
		
		if( m_strType.equals( TYPE_SAFE ) ){
			strType = "1";
		}else{
			strType = "2";
		}
		strTrIn.append( ObjectUtils.convertStringToNString( strType, 1, true ) ); // JungyType
		strTrIn.append( ObjectUtils.convertStringToNString( "2", 1, true ) ); 	// 조회구분
		strTrIn.append( ObjectUtils.convertStringToNString( "", 8, true ) ); 	// 조회시작일자
		strTrIn.append( ObjectUtils.convertStringToNString( "", 8, true ) ); 	// 조회종료일자

		if( m_pGridHIn == null ) 
			m_pGridHIn = new gridHIn();
		
		if( m_pGridHIn != null ) 
			m_pGridHIn.save = ObjectUtils.convertStringToNString( "", 80, true );

		requestTR( TRKEY_MYSTOCK, TR_PITRSUIC, strTrIn.toString().getBytes(), 0 );
	}
	
	/**
	 * The query kind is "1", with the current dates. The grid header holds the save key and a key
	 * of "2" when paging or "0" for a first query, and it is appended after the fields.
	 */
	private void requestTradingTR( String strSaveKey, Boolean bPaging )
	{
		StringBuffer strTrIn = new StringBuffer();
		String strType = "";
		
		if( m_strType.equals( TYPE_SAFE ) ){
			strType = "1";
		}else{
			strType = "2";
		}
		
		strTrIn.append( ObjectUtils.convertStringToNString( strType, 1, true ) ); 	// JungyType
		strTrIn.append( ObjectUtils.convertStringToNString( "1", 1, true ) ); 		// 조회구분
		strTrIn.append( ObjectUtils.convertStringToNString( m_strStartDate, 8, true ) ); // 조회시작일자
		strTrIn.append( ObjectUtils.convertStringToNString( m_strEndDate, 8, true ) );  // 조회종료일자

		if( m_pGridHIn == null ) m_pGridHIn = new gridHIn();
		if( m_pGridHIn != null )
		{
			m_pGridHIn.save = ObjectUtils.convertStringToNString( strSaveKey, 80, true );
			if( bPaging ) m_pGridHIn.key = "2"; // 0 : 처음 조회시 , 2 : paging 처리시
			else m_pGridHIn.key = "0"; // 0 : 처음 조회시 , 2 : paging 처리시
		}

		// Removes entries from the end down to index m_nStockCount, keeping the stock rows. For
		// example, with 3 stock rows and 10 trade rows, indices 12 through 3 are removed, leaving
		// 3 rows.
		if( !bPaging )
		{
			// 조회TR을 한번 더 보내기위해서는 종목카드의 Trading종목을 삭제해야한다
			for( int nIndex = m_aryListItemInfo.size() - 1; nIndex >= m_nStockCount; nIndex-- ){
				m_aryListItemInfo.remove( nIndex );
			}
		}
		
		// getBytes() with no charset uses the platform default encoding.
		requestTR( TRKEY_TRADING, TR_PITRSUIC, strTrIn.append( ObjectUtils.convertStringToNString( m_pGridHIn.getGridHi(), gridHIn.LENGTH, true ) ).toString().getBytes(), 0 );
	}
	
	@Override
	public void onRecv( int piID, Message msg )
	{
		// STREAM messages carry the data in obj, the length in arg1, and the TR key in arg2.
		switch ( piID ) {
			case 1:
				onRecvSTREAM( (byte[]) msg.obj, msg.arg1, msg.arg2 );
				break;
			case 3:
				onRecvFMEVENT( msg );
				break;
			case 5:
				onRecvFREE( msg );
				break;
			case 4:
				onRecvRUNMETHOD( msg );
				break;
			case 2:
				onRecvPUSH( msg );
				break;
		}
	}
	
	/**
	 * Fills slots 1 through 5 of the event arguments and leaves slot 0 null. Slot 4 gets the data
	 * length and slot 5 gets the caller's size. The message goes to the form interface with what
	 * set to 134.
	 */
	public void requestTR( int openType, String svcName, byte [] data, int size )
	{
		Message rMsg = new Message();
		rMsg.what = 134;
		
		AxisEvents.evArgs code = new AxisEvents.evArgs();
		code.m_countObj = 6;
		code.m_obj = new Object[6];
		
		code.m_obj[1] = (Integer) openType;
		code.m_obj[2] = (String) svcName;
		code.m_obj[3] = (byte[]) data;
		code.m_obj[4] = (Integer) data.length;
		code.m_obj[5] = (Integer) size;

		rMsg.obj = code;
		m_pFormInterface.m_FormInterface.OnMessage( rMsg );
	}

	
	/**
	 * Animates a view's layout height over 200 ms, between 0 and its remembered height. animType 0
	 * expands the view and 1 collapses it.
	 */
	class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor
	{
		@Override
		public void executeAnim(final View target, final int animType)
		{
			// animType 0 : expand, 1 : collapse
			if( 0 == animType && target.getVisibility() == View.VISIBLE ){
				// A request for the state the view is already in does nothing.
				return;
			}else if( ( 1 == animType ) && target.getVisibility() != View.VISIBLE ){
				return;
			}
			
			// The height is recorded only on the first animation. A view that has not been laid
			// out yet reports 0, and that value would be stored.
			if( mOriginalViewHeightPool.get( target ) == null ){
				mOriginalViewHeightPool.put( target, target.getHeight());
			}
			
			final int viewHeight = mOriginalViewHeightPool.get( target );

			float animStartY = animType == 0 ? 0f : viewHeight;
			float animEndY = animType == 0 ? viewHeight : 0f;
			
			final ViewGroup.LayoutParams lp = target.getLayoutParams();

			ValueAnimator animator = ValueAnimator.ofFloat( animStartY, animEndY );
			animator.setDuration( 200 );
			// The view must be visible for the animated height to be drawn, even while it
			// collapses.
			target.setVisibility(View.VISIBLE);

			animator.addListener( new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// A collapsed view ends as GONE, so it takes no space. Its height is reset to
					// the full value so the next expand has a real target.
					target.setVisibility(animType == 0
								         ? View.VISIBLE : View.GONE);
					target.getLayoutParams().height = viewHeight;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});

			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator)
				{
					// Each frame truncates the animated float and reapplies the layout params so
					// the list relays out.
					lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
					target.setLayoutParams(lp);
					target.requestLayout();
				}
			});
			animator.start();
		}
	}
}
