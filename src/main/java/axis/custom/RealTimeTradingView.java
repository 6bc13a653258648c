/*
 * Shows lines of recent trading text on an Axis form, in a compact Home layout or a full layout
 * depending on the text of the form's lbType label. initialize looks up the opHistory output and
 * the lbType label, builds the list, then sends a PITRTEXT request whose one-character body is "1"
 * for Home and "2" otherwise. A stream reply with key TRKEY_TRADING is posted to m_mHandler. The
 * handler writes the update time into opHistory's title and passes the decoded 128-byte rows to
 * TradingListAdapter. Tapping any row runs the form script openTradePopup.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RealTimeTradingView implements piAxisFormListener
{
	private static final String TR_PITRTEXT = "PITRTEXT";
	private static final int TRKEY_TRADING = 48;
	
	/**
	 * Describes a rectangle of 305 by 35 layout units at the origin, converted to pixels once when
	 * the view is constructed.
	 */
	private final int LABEL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(0);
	private final int LABEL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(0);
	private final int LABEL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(305);
	private final int LABEL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(35);
	private final Rect LABEL_RECT = new Rect(LABEL_LEFT, LABEL_TOP, LABEL_LEFT+LABEL_WIDTH, LABEL_TOP+LABEL_HEIGHT);
	
	private Context m_pContext = null;
	private RealTimeTradingView m_pFormController = null;
	private AxisFormInterface m_pFormInterface = null;
	
	private ListView m_lvListView = null;
	
	private TradingListAdapter m_listAdapter = null;
	
	private axOutput m_opHistory = null;
	private axLabel m_lbType = null;
	
	/**
	 * Bound to the Looper of the creating thread, so reply parsing and adapter updates run on that
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == TRKEY_TRADING) {
				try {
				
					byte[] retData = (byte[]) msg.obj;
					int nReadOffset = 0;
					
					if(retData == null || retData.length < 1) {
						return;
					}
					
					ArrayList<String> aryTradingData = new ArrayList<String>();
					// The reply holds an 8-byte update time, a 4-byte count, then count rows of
					// 128 bytes each. Row n starts at 12 + 128*n, so the fourth row (n = 3) starts
					// at 396.
					String strUpdateTime = getSubByteToString(retData, nReadOffset, 8);
					nReadOffset += 8;
					// The title is a fixed string with the update time appended in parentheses.
					m_opHistory.lu_setdata("\uc2e4\uc2dc\uac04 \ub9e4\ub9e4\ub0b4\uc5ed (" + strUpdateTime + ")");
					
					String strCount = getSubByteToString(retData, nReadOffset, 4);
					nReadOffset += 4;
					int nCount =Integer.parseInt(strCount.trim());
					// In Home mode the first row is left out, so a count of 5 shows 4 rows;
					// otherwise every row is shown. The label text is checked again for each row.
					for(int nIndex=0; nIndex<nCount; nIndex++) {
						String strTradingData = getSubByteToString(retData, nReadOffset, 128).trim();
						nReadOffset += 128;
						if(m_lbType.lu_gettext().trim().equals("Home")) {
							if(nIndex <= 0) {
								// the home screen skips the first row
							} else {
								aryTradingData.add(strTradingData);
							}
						}else{
							aryTradingData.add(strTradingData);
						}
						
					}
					
					// setTradingData only swaps the list reference, so notifyDataSetChanged must
					// follow for the list to redraw. On an exception the old rows stay and the
					// error is only logged.
					m_listAdapter.setTradingData(aryTradingData);
					m_listAdapter.notifyDataSetChanged();
					
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every row opens the same popup, and the tapped position is not passed to the script.
			m_pFormInterface.m_FormInterface.runScript("openTradePopup", "");
		}
	};
	
	public RealTimeTradingView(Context context, AxisFormInterface _formInterface){
		
		m_pContext = context;
		m_pFormController = this;
		m_pFormInterface = _formInterface;
		m_pFormInterface.m_Listener = this;
		
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");

		initialize();
	}
	
	private void createListView() {
		m_listAdapter = new TradingListAdapter();
		m_lvListView = new ListView(m_pContext);
		m_lvListView.setBackgroundColor(Color.WHITE);
		m_lvListView.setAnimationCacheEnabled(false);
		m_lvListView.setScrollingCacheEnabled(false);
		
		// In Home mode the list is a fixed 305 by 80 units at (215, 45). Otherwise it is 410 wide
		// at (65, 231), with height min(460, form height - 231); a 600-unit form at 1:1 conversion
		// gives min(460, 369) = 369.
		if(m_lbType.lu_gettext().trim().equals("Home")) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)AxisLayout.sharedLayout().convertToWidth(305), (int)AxisLayout.sharedLayout().convertToHeight(80));
			m_lvListView.setLayoutParams(params);
			
			m_lvListView.setX(AxisLayout.sharedLayout().convertToWidth(215));
			m_lvListView.setY(AxisLayout.sharedLayout().convertToHeight(45));
		} else {
			// The list ends at the form's bottom when the form (landscape) is lower than its 460 units.
			int nFormHeight = ((ViewGroup) m_pFormInterface.m_FormInterface.getFormView()).getLayoutParams().height;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)AxisLayout.sharedLayout().convertToWidth(410), Math.min((int)AxisLayout.sharedLayout().convertToHeight(460), nFormHeight - (int)AxisLayout.sharedLayout().convertToHeight(231)));			
			m_lvListView.setLayoutParams(params);
			
			m_lvListView.setX(AxisLayout.sharedLayout().convertToWidth(65));
			m_lvListView.setY(AxisLayout.sharedLayout().convertToHeight(231));
		}
		
		// Dividers are transparent and zero high and the selector is transparent, so rows are
		// separated only by each ItemView's bottom margin and show no press highlight.
		m_lvListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		m_lvListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		m_lvListView.setDividerHeight(0);
		m_lvListView.setAdapter(m_listAdapter);
		m_lvListView.setOnItemClickListener(m_ItemClickListener);
		m_lvListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// In Home mode each touch asks the ListView three parents up not to intercept, so this
		// nested list can scroll by itself. Returning false still lets this list handle the event,
		// and the cast requires that ancestor to be a ListView.
		m_lvListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(m_lbType.lu_gettext().trim().equals("Home")) {
					((ListView)v.getParent().getParent().getParent()).requestDisallowInterceptTouchEvent(true);
				}
				
				return false;
			}
		});
		
		ViewGroup vgFormView = (ViewGroup) m_pFormInterface.m_FormInterface.getFormView();
		vgFormView.addView(m_lvListView);
	}
	
	/**
	 * dataSize is not used, because the array length bounds every read.
	 */
	private void dispatchTradingTR(byte[] data, int dataSize) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = TRKEY_TRADING;
		m_mHandler.sendMessage(msg);
	}
	
	/**
	 * Copies size bytes starting at offset and decodes them as MS949. It returns null when the
	 * range runs past the array or size is below 1, and a null time or count then fails inside the
	 * handler's catch.
	 */
	private String getSubByteToString(byte[] byteData, int offset, int size){
		String retData = null;
		int nSize = byteData.length;
		
		if(nSize >= offset + size){
			if(size < 1){
				return null;
			}
			byte[] subData = new byte[size];
			
			for(int nIndex = offset; nIndex < offset + size; nIndex++){
				subData[nIndex - offset] = byteData[nIndex];
			}
			
			try {
				retData = new String(subData, "MS949");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return retData;
	}
	
	private void initialize() {
		// Both objects must be looked up before createListView and requestTradingTR run, because
		// both of those read m_lbType.
		m_opHistory = (axOutput)m_pFormInterface.m_FormInterface.getObject("opHistory");
		m_lbType = (axLabel)m_pFormInterface.m_FormInterface.getObject("lbType");
		createListView();
		requestTradingTR();
	}
	
	private void onRecvFMEVENT(Message msg) {
		
	}
	
	/**
	 * Drops the context and form references when the form is freed, while the list and adapter are
	 * kept.
	 */
	private void onRecvFREE(Message msg) {
		m_pContext = null;
		m_pFormController = null;
		m_pFormInterface = null;
	}
	
	private void onRecvPUSH(Message msg) {
		
	}
	
	private void onRecvRUNMETHOD(Message msg) {
		
	}
	
	private void onRecvSTREAM(byte[] byteData, int dataSize, int nTrKey) {
		if(nTrKey == TRKEY_TRADING) {
			dispatchTradingTR(byteData, dataSize);
		}
	}
	
	private void requestTradingTR() {
		StringBuffer sb = new StringBuffer();
		// The body is "1" for the Home layout and "2" otherwise, passed through
		// convertStringToNString with length 1.
		sb.append(ObjectUtils.convertStringToNString(m_lbType.lu_gettext().trim().equals("Home") ? "1" : "2", 1, true));
		requestTR(TRKEY_TRADING, TR_PITRTEXT, sb.toString().getBytes(), 0);
	}
	
	@Override
	public void onRecv(int _what, Message _msg) {
		// Only stream replies and the free notice do anything in this view, because the push,
		// form-event and method handlers are empty.
		switch (_what) {
			case 1:
				{
					byte[] byteData = (byte[])_msg.obj;
					onRecvSTREAM(byteData, _msg.arg1, _msg.arg2);
				}
				break;
			case 3:
				onRecvFMEVENT(_msg);
				break;
			case 2:
				onRecvPUSH(_msg);
				break;
			case 4:
				onRecvRUNMETHOD(_msg);
				break;
			case 5:
				onRecvFREE(_msg);
				break;
		}
	}
	
	/**
	 * Packs the request into a six-slot evArgs with slot 0 unset and sends it to the form as
	 * message 134.
	 */
	public void requestTR(int _nTrType, String _pzTrCode, byte[] _data, int _nKeyID)
	{
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = _nTrType;
		args.m_obj[2] = _pzTrCode;
		args.m_obj[3] = _data;
		args.m_obj[4] = _data.length;
		args.m_obj[5] = _nKeyID;
		msg.obj = args;
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}

	/**
	 * Adapts plain strings, one ItemView per row. getItem and getItemId both return the position.
	 */
	public class TradingListAdapter extends BaseAdapter
	{
		/**
		 * Starts empty, so the list shows nothing until the first reply arrives.
		 */
		private ArrayList<String> m_aryTradingData = new ArrayList<String>();
		
		@SuppressLint("ViewConstructor")
		private class ItemView extends FrameLayout {
			
			TextView lbText;
			
			
			@SuppressWarnings("deprecation")
			public ItemView(Context context) {
				super(context);
				
				setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// This 5-unit bottom margin provides the only gap between rows, because the list's
				// dividers are zero high.
				params.setMargins(0, 0, 0, (int)AxisLayout.sharedLayout().convertToHeight(5));
				lbText = new TextView(m_pContext);
				lbText.setLayoutParams(params);
				
				// The 25-point size is converted to pixels by AxisFont and set in raw pixel units.
				lbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(25));
				lbText.setTypeface(null, Typeface.BOLD);
				lbText.setTextColor((int) AxisColor.getColor(3L));
				addView(lbText);
			}
			
			private void setLabelText(String pzText) {
				lbText.setText(pzText);
			}
		}
		
		@Override
		public int getCount() {
			return m_aryTradingData.size();
		}
	
		@Override
		public Object getItem(int position) {
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemView itemView = null;
			
			// Reuses convertView when one is given; the cast holds because this adapter only ever
			// creates ItemView rows.
			if(convertView == null) {
				itemView = new ItemView(m_pContext);
			} else {
				itemView = (ItemView) convertView;
			}
			
			itemView.setLabelText(m_aryTradingData.get(position));
			
			return itemView;
		}
		
		public void setTradingData(ArrayList<String> aryTradingData) {
			m_aryTradingData = aryTradingData;
		}
	}
}
