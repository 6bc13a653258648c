/*
 * Shows the device's held stocks as a list on an Axis form and keeps the rows current from pushes.
 * The constructor registers this object as the form's listener and builds the list, which
 * immediately sends a PITRHOLD request carrying the device UUID through requestTR. The form calls
 * onRecv, and a stream reply with key TRKEY_POSSESSION is posted to m_mHandler. The handler parses
 * fixed-width MS949 records into stock rows plus a trailing footer and hands them to the adapter.
 * Push messages are matched by stock code and applied to the matching rows' cell info and views.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.MyStockCellInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.base.PossessionItemInfo;
import axis.custom.list.base.PossessionListAdapter;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.main.MainActivity;

public class PossessionStockView implements piAxisFormListener
{
	private static final String TR_PITRHOLD = "PITRHOLD";
	/**
	 * Used as the TR type passed to requestTR and as the Message.what value that the handler and
	 * onRecvSTREAM check for.
	 */
	private static final int TRKEY_POSSESSION = 1;
	
	private Context m_pContext = null;
	private PossessionStockView m_pFormController = null;
	private AxisFormInterface m_pFormInterface = null;
	
	private ListView m_lvListView = null;
	
	/**
	 * Holds the rows of the latest parsed reply, stock rows first and the footer last.
	 * pushPossessionData looks codes up here, while pushPossessionCellData walks the adapter's own
	 * list.
	 */
	private ArrayList<PossessionItemInfo> m_aryListItemInfo = null;
	private PossessionListAdapter m_listAdapter = null;
	
	/**
	 * The no-argument Handler is bound to the Looper of the thread that creates this view, so
	 * reply parsing and adapter updates run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what == TRKEY_POSSESSION) {
					
					byte[] retData = (byte[]) msg.obj;
					int nReadOffset = 0;
					// The row list is replaced before the empty check. After an empty reply,
					// pushPossessionData has no rows to match while the adapter keeps showing its
					// previous rows.
					m_aryListItemInfo = new ArrayList<PossessionItemInfo>();
					
					if(retData == null || retData.length < 1) {
						return;
					}
					
					// The reply starts with a 4-byte count, followed by 113 bytes per stock: code
					// 12, name 40, current price 9, buy price 9, yield 9, one skipped byte, rate
					// 9, quantity 9 and profit 15. Record n therefore starts at 4 + 113*n, so the
					// third record (n = 2) starts at 230.
					String strCount = getSubByteToString(retData, nReadOffset, 4);
					nReadOffset += 4;
					int nCount = 0;
					nCount =Integer.parseInt(strCount.trim());
					for(int nIndex = 0; nIndex<nCount; nIndex++) {
						MyStockCellInfo cellInfo = new MyStockCellInfo();
						cellInfo.m_strRTSCode = getSubByteToString(retData, nReadOffset, 12).trim();
						nReadOffset += 12;
						cellInfo.m_strCodeName = getSubByteToString(retData, nReadOffset, 40);
						nReadOffset += 40;
						
						// The slice taken 28 bytes past the start of the current price begins at
						// the skipped one-byte field (9 + 9 + 9 = 28). If it contains a sign, its
						// first non-blank character is put in front of the price text.
						String ret = getSubByteToString(retData, nReadOffset+28, 9);
						String str = getSubByteToString(retData, nReadOffset, 9);
						if(ret.contains("+") || ret.contains("-")){
							cellInfo.m_strCurrent = ret.trim().substring(0, 1) + str;
						}else{
							cellInfo.m_strCurrent = str;
						}
						
						nReadOffset += 9;
						cellInfo.m_strBuyPrice = getSubByteToString(retData, nReadOffset, 9);
						nReadOffset += 9;
						// A blank yield makes Double.parseDouble throw, and the outer catch then
						// abandons the whole reply. An unsigned positive yield such as "3.2"
						// becomes "+3.2", while zero stays unsigned.
						String strTemp = getSubByteToString(retData, nReadOffset, 9).trim();
						if(!strTemp.contains("-") && !strTemp.contains("+") && Double.parseDouble(strTemp) > 0) {
							strTemp = "+" + strTemp;
						}
						cellInfo.m_strYield = strTemp;
						nReadOffset += 9;
						
						// The one-byte field is read and discarded, so only the offset moves.
						getSubByteToString(retData, nReadOffset, 1);
						nReadOffset += 1;
						cellInfo.m_strRate = getSubByteToString(retData, nReadOffset, 9);
						nReadOffset += 9;
						cellInfo.m_strBuyCount = getSubByteToString(retData, nReadOffset, 9);
						nReadOffset += 9;
						strTemp = getSubByteToString(retData, nReadOffset, 15);
						// profit carries the yield's plus sign
						if(cellInfo.m_strYield.contains("+") && !strTemp.contains("+")){
							strTemp = "+" + strTemp;
						}
						cellInfo.m_strProfitPrice = strTemp;
						
						nReadOffset += 15;
						
						SafeMomenturmStockItem cellView = new SafeMomenturmStockItem(m_pContext, cellInfo, 69);
						PossessionItemInfo listItemInfo = new PossessionItemInfo();
						listItemInfo.setView(cellView);
						listItemInfo.m_cellInfo = cellInfo;
						m_aryListItemInfo.add(listItemInfo);
					}//end for
					
					//Footer
					InterestFooterView footerView = new InterestFooterView(m_pContext, m_pFormInterface, InterestView.InterestType.PossessionStock, null);
					PossessionItemInfo listItemInfo = new PossessionItemInfo();
					listItemInfo.setView(footerView);
					m_aryListItemInfo.add(listItemInfo);
					
					// If an exception is thrown anywhere above, it is only logged, and the adapter
					// keeps its previous list.
					m_listAdapter.updateList(m_aryListItemInfo);
					m_listAdapter.notifyDataSetChanged();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Taps on the footer do nothing. Every other row view is a SafeMomenturmStockItem, so
			// the cast below holds.
			if(view instanceof InterestFooterView) {
				return;
			}
			
			SafeMomenturmStockItem cellView = (SafeMomenturmStockItem) view;
			// Passes the tapped stock's code to the configure object with 145, then switches the
			// main view with 300.
			MainActivity.getConfigure().OnRecv(145, 0, cellView.getCode());
			MainActivity.getMainInterface().getListener().changeView(300);
		}
	};
	
	public PossessionStockView(Context context, AxisFormInterface _formInterface){
		
		m_pContext = context;
		m_pFormController = this;
		m_pFormInterface = _formInterface;
		// The listener must be set before initialize sends the first request, so that its reply
		// can reach onRecv.
		m_pFormInterface.m_Listener = this;
		
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");

		initialize();
	}
	
	private void createListView() {
		m_lvListView = new ListView(m_pContext);
		// The list ends at the form's bottom when the form (landscape) is lower than its 493 units.
		int nFormHeight = ((ViewGroup) m_pFormInterface.m_FormInterface.getFormView()).getLayoutParams().height;
		// For example, with a form 600 units high and a 1:1 conversion, the height is min(493, 600
		// - 230) = 370 below the top offset of 230.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.min((int)AxisLayout.sharedLayout().convertToHeight(493), nFormHeight - (int)AxisLayout.sharedLayout().convertToHeight(230)));
		m_lvListView.setLayoutParams(params);
		m_lvListView.setY((int)AxisLayout.sharedLayout().convertToHeight(230));
		m_lvListView.setDivider(new ColorDrawable(AxisColor.getARGB(0)));
		m_lvListView.setSelector(R.drawable.item_selector);
		m_lvListView.setOnItemClickListener(m_listItemClickListener);
		
		// The adapter is created before requestPossessionTR runs, so the reply handler always has
		// an adapter to update.
		m_listAdapter = new PossessionListAdapter();
		m_lvListView.setAdapter(m_listAdapter);
		
		ViewGroup vgFormView = (ViewGroup) m_pFormInterface.m_FormInterface.getFormView();
		vgFormView.addView(m_lvListView);
		
		requestPossessionTR();
	}
	
	/**
	 * dataSize is not used, because the array length bounds every read in getSubByteToString.
	 */
	private void dispatchPossessionTR(byte[] data, int dataSize) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = TRKEY_POSSESSION;
		m_mHandler.sendMessage(msg);
	}
	
	/**
	 * Copies size bytes starting at offset and decodes them as MS949. It returns null when the
	 * range runs past the array or size is below 1; for example, a 100-byte array with offset 96
	 * and size 9 gives null.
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
		createListView();
	}
	
	private void onRecvFMEVENT(Message msg) {
		
	}
	
	/**
	 * Drops the context and form references when the form is freed, while the adapter and the list
	 * view are kept.
	 */
	private void onRecvFREE(Message msg) {
		m_pContext = null;
		m_pFormController = null;
		m_pFormInterface = null;
	}
	
	private void onRecvPUSH(Message msg) {
		pushPossessionData((AxisEvents.evArgs)msg.obj);
	}
	
	private void onRecvRUNMETHOD(Message msg) {
		AxisEvents.evArgs evArgsTemp = (AxisEvents.evArgs)msg.obj;
		// first argument is the method name
		Object pzMethod = evArgsTemp.m_obj[0];
		// Only "requestPossessionTR" is recognised, which lets the form ask for a fresh holdings
		// list; any other name is ignored.
		if(pzMethod.equals("requestPossessionTR")) {
			requestPossessionTR();
		}
	}
	
	private void onRecvSTREAM(byte[] byteData, int dataSize, int nTrKey) {
		if(nTrKey == TRKEY_POSSESSION) {
			dispatchPossessionTR(byteData, dataSize);
		}
	}
	
	private void pushPossessionCellData(String pzCode, AxisPush push) {
		// Matches rows on the code their view reports, so every row with that code takes the push
		// and is redrawn.
		List<PossessionItemInfo> list= m_listAdapter.getList();
		for(Iterator<PossessionItemInfo> iter = list.iterator(); iter.hasNext();) {
			PossessionItemInfo listItem = iter.next();
			if(!(listItem.getView() instanceof SafeMomenturmStockItem)) {
				continue;
			}
			SafeMomenturmStockItem cellView = (SafeMomenturmStockItem) listItem.getView();
			if(pzCode.equals(cellView.getCode())) {
				listItem.m_cellInfo.pushData(push);
				cellView.updateInfo(listItem.m_cellInfo, true);
			}
		}
	}
	
	private void pushPossessionData(AxisEvents.evArgs args) {
		try {
			// args.m_obj holds the stock code at 0, an optional list of pushes at 1 and a single
			// push at 2. When the list is non-empty its last entry is used, otherwise slot 2 is
			// used. Any exception ends the loop silently.
			for(int index=0; index<m_aryListItemInfo.size(); index++) {
				PossessionItemInfo  itemInfo = m_aryListItemInfo.get(index);
				String strCode = itemInfo.m_cellInfo.m_strRTSCode;
				if(args.m_obj[0].equals(strCode)) {
					ArrayList<AxisPush> aryPush = null;
					if(args.m_obj[1] != null) {
						aryPush = (ArrayList<AxisPush>) args.m_obj[1];
					}
					AxisPush push = null;
					if(aryPush != null && aryPush.size() > 0) {
						push = aryPush.get(aryPush.size()-1);
					} else {
						push = (AxisPush)args.m_obj[2];
					}
					
					pushPossessionCellData(strCode, push);
				}
			}
		}catch(Exception e) {
			
		}
	}
	
	private void requestPossessionTR() {
		StringBuffer sb = new StringBuffer();
		// The request body is the device UUID passed through convertStringToNString with length
		// 36, encoded with the platform default charset.
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
		requestTR(TRKEY_POSSESSION, TR_PITRHOLD, sb.toString().getBytes(), 0);
	}
	
	@Override
	public void onRecv(int _what, Message _msg) {
		// _what 1 carries the reply bytes, with the size in arg1 and the TR key in arg2. The other
		// values are 2 for a push, 3 for a form event, 4 for a method call from the form and 5 for
		// the free notice.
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
	 * Packs the request into a six-slot evArgs and sends it to the form as message 134. Slot 0 is
	 * left unset, and slots 1 to 5 hold the type, code, body, body length and key.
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
}
