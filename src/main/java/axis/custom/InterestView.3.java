package axis.custom;

import android.content.Context;
import android.os.Message;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.InterestNextSise;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;

import trade.net.core.packet.util.ResultHeader;
import trade.net.core.packet.util.TrStringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class InterestView implements piAxisFormListener {
	public enum InterestType { Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit, PossessionStock }
	
	/**
	 * Design sizes of 540 by 923 are converted to the device scale once, when the view is created.
	 */
	private final int			SHOWBODY_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int			SHOWBODY_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(923);
	private final int			HOME_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private static String 		CURRENT_GROUPCODE;
	private static ArrayList<String> GROUP_LIST;
	private static	HashMap<String, InterestGroupInfo> 	GROUP_INFO;
	private static ArrayList<InterestView> VIEW_LIST;
	private static boolean		m_bInitGroupCodeList = false;	
	
	private AxisFormInterface	m_Interface			= null;
	private InterestType		m_type				= InterestType.Home;
	private Context				m_context			= null;
	private ArrayList<ListItemInfo>	m_pArrFormList	= new ArrayList<ListItemInfo>();
	private ArrayList<String>		m_pArrFormHeight= new ArrayList<String>();
	
	private ListView 		m_listInterest 		= null; // 관심종목 리스트뷰
	private axButton 		m_btnInterestName 	= null; // 관심종목 : 종목버튼
	private axButton 		m_btnForeign 		= null; // 관심종목 : 매수/외국인 버튼
	private axButton 		m_btnKG 			= null; // 관심종목 : 매수/기관 버튼
	private axButton 		m_btnTodayPredict 	= null; // 관심종목 : 오늘 예상 외국인 합 버튼
	private axButton 		m_btnIntensity 		= null; // 관심종목 : 매수강도 버튼
	private axButton 		m_btnVariation 		= null; // 관심종목 : 거래량변화 버튼
	private axButton 		m_btnValue 			= null; // 관심종목 : 추정가치 버튼
	private axButton 		m_btnProfit 		= null; // 관심종목 : 추정수익율 버튼
	private axCheck 		m_rdChart			= null; // 관심종목 : 체결내역/수익률 버튼
	private axButton 		m_btnPBR 			= null; // 관심종목 : PBR버튼
	private axButton 		m_btnPER 			= null; // 관심종목 : PER버튼
	private axButton 		m_btnROE 			= null; // 관심종목 : ROE버튼
	private axButton		m_btnROA 			= null; // 관심종목 : ROA버튼
	private axButton		m_btGroupCombo 		= null; // /관심종목/편집 : 그룹콤보 버튼
	private axButton		m_btHRecent			= null; // 관심종목 : 최근조회종목 버튼
	private axButton		m_btHKospi			= null; // 관심종목 : 코스피 버튼
	private axButton		m_btHKosdak			= null; // 관심종목 : 코스닥버튼	
	private axGridEx		m_gxCodeEditCode	= null; // 관심종목 : 코드편집모드 그리드
	private axCombo			m_cbSector			= null; // 관심종목 : 업종 콤보
	private HashMap<Integer, String> m_pChartHash;
	private axEdit			m_etChartPeriod;
	
	
	private boolean m_bGroupCodeListDelete	= false;
	
	// 이벤트 리스너 선언
	private AxisForm.OnObjectEventListener 	m_objectListener		= null;
	
	/**
	 * Each form variant binds its own set of controls, and every name must exist in the form, or
	 * the listener call throws. m_btnInterestName is reassigned by each of these methods.
	 */
	private void InitializeTrendInterest()
	{
		m_btnInterestName 		= (axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnForeign 			= (axButton)m_Interface.m_FormInterface.getObject("btForeign");
		m_btnKG 				= (axButton)m_Interface.m_FormInterface.getObject("btInstitution");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnForeign.setOnObjectEventListener(m_objectListener);
		m_btnKG.setOnObjectEventListener(m_objectListener);
		
	}

	private void InitializeBasicInterest()
	{
	}
	
	private void InitializeTodayInterest()
	{
		m_btnInterestName 		= (axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnTodayPredict 		= (axButton)m_Interface.m_FormInterface.getObject("btTodayPredict");
		m_btnIntensity 			= (axButton)m_Interface.m_FormInterface.getObject("btStrength");
		m_btnVariation 			= (axButton)m_Interface.m_FormInterface.getObject("btVariation");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnTodayPredict.setOnObjectEventListener(m_objectListener);
		m_btnIntensity.setOnObjectEventListener(m_objectListener);
		m_btnVariation.setOnObjectEventListener(m_objectListener);
	}
	
	private void InitializeInvestInterest()
	{
		m_btnInterestName 		= (axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnPBR 				= (axButton)m_Interface.m_FormInterface.getObject("btPBR");
		m_btnPER 				= (axButton)m_Interface.m_FormInterface.getObject("btPER");
		m_btnROE 				= (axButton)m_Interface.m_FormInterface.getObject("btROE");
		m_btnROA 				= (axButton)m_Interface.m_FormInterface.getObject("btROA");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnPBR.setOnObjectEventListener(m_objectListener);
		m_btnPER.setOnObjectEventListener(m_objectListener);
		m_btnROE.setOnObjectEventListener(m_objectListener);
		m_btnROA.setOnObjectEventListener(m_objectListener);
	}
	
	private void InitializeFutureInterest()
	{
		m_etChartPeriod = (axEdit)m_Interface.m_FormInterface.getObject("etPeriod");
		m_pChartHash = new HashMap<Integer, String>();
		
		m_btnInterestName 		= (axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnValue 				= (axButton)m_Interface.m_FormInterface.getObject("btValue");
		m_btnProfit 			= (axButton)m_Interface.m_FormInterface.getObject("btProfit");
		m_rdChart 				= (axCheck)m_Interface.m_FormInterface.getObject("rdChart");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnValue.setOnObjectEventListener(m_objectListener);
		m_btnProfit.setOnObjectEventListener(m_objectListener);
		m_rdChart.setOnObjectEventListener(m_objectListener);		
	}

	
	/**
	 * Copies arr from index p up to, but not including, index nLength, so nLength is an end index
	 * and not a count. With p=2 and nLength=5 the result holds 3 bytes; p greater than nLength
	 * throws on the negative array size.
	 */
	private byte[] AllocMemCopy(byte[] arr, int p, int nLength)
	{
		byte[] pNew = new byte[nLength - p];
		  
		for(int i = 0; p < nLength; ++i, ++p)
			pNew[i] = arr[p];

		return pNew;
	}	 
	
	/**
	 * Writes exactly nLength bytes into arr starting at p and returns the same array, so arr must
	 * have room for p+nLength bytes. Short input is padded with spaces and long input is cut at
	 * nLength bytes.
	 */
	private byte[] SetTRByte(byte[] arr, String pSrc, int p, int nLength, boolean isKSCEncode)
	{
		if (isKSCEncode) {
			byte[] bSrc = new byte[0];
			try {
				// If KSC5601 is unavailable, bSrc stays empty and the whole field is written as
				// spaces.
				bSrc = pSrc.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	
            for(int i = 0; i < nLength; ++i)
            	if (i < bSrc.length) {
                	arr[p+i] = bSrc[i];
            	} else {
                	arr[p+i] = ' ';
            	}
		}
		else {
			// This branch casts each char to a byte, so only the low 8 bits of each character are
			// kept.
			String s = ConvertStringToNString(pSrc, nLength);
			
            for(int i = 0; i < nLength; ++i)
			{
				if(s.charAt(i) == ' ')
					arr[p+i] = 0x20;
				else
					arr[p+i] = (byte)(s.charAt(i));
			}
		}
		return arr;
	}
	
	/**
	 * Pads with spaces or truncates so the result is always exactly nl characters long. For
	 * example, "AB" with nl=4 gives "AB  ", and "ABCDEF" with nl=4 gives "ABCD".
	 */
	private String ConvertStringToNString(String str, int nl)
	{
		StringBuffer sb = new StringBuffer();
		
		for(int i=0; i<nl; ++i)
			sb.append(str.length() <= i ? ' ' : str.charAt(i));
		
		return sb.toString();
	}
	
	private void createBodyShowPopUp() {
		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 8;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[0] = "TR170100";
		args.m_obj[1] = 1;
		args.m_obj[2] = -1;
		args.m_obj[3] = 1;
		args.m_obj[4] = 0;
		args.m_obj[5] = 0;
		args.m_obj[6] = SHOWBODY_WIDTH;
		args.m_obj[7] = SHOWBODY_HEIGHT;
		msg.obj = args;

		m_Interface.m_FormInterface.OnMessage(msg);
	}
	
	private void createStickyFormItem() {
		
		// strKey, strHeight and strActinBar are indexed together, so they must have the same
		// number of tab-separated entries.
		String[] strKey = "TR022000".split("\t");
		String[] strHeight = "92".split("\t");
		String[] strActinBar = "0".split("\t"); // 기본 메뉴바 

		for (int i = 0; i < strHeight.length; i++) {
			m_pArrFormHeight.add(strHeight[i]);
			FormItem formItem = new FormItem(m_context, m_Interface.m_FormInterface, strKey[i], HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strHeight[i])));
			ListItemInfo listItem = new ListItemInfo();
			listItem.type = ListItemInfo.ItemType.Form;
			listItem.setView(formItem);
			m_pArrFormList.add(listItem);
			
			// The action bar value is an index into m_pArrFormList, and it is applied only once
			// that item exists.
			if (Integer.parseInt(strActinBar[i]) < m_pArrFormList.size()) {
				m_pArrFormList.get(Integer.parseInt(strActinBar[i])).bActionBar = true;
			}
		}
		
		AxisForm	listForm = (AxisForm)m_Interface.m_FormInterface.getObject("lbType");
		// All header controls are looked up through item 0's view key, so at least one entry is
		// required.
		m_btGroupCombo = (axButton)getFormObjectByViewKey(listForm, ((FormItem)m_pArrFormList.get(0).getView()).getViewKey(), "btGroup");
		
		m_btHRecent		= (axButton)getFormObjectByViewKey(
				listForm, ((FormItem)m_pArrFormList.get(0).getView()).getViewKey(), "btRecent");
		m_btHKospi		= (axButton)getFormObjectByViewKey(
				listForm, ((FormItem)m_pArrFormList.get(0).getView()).getViewKey(), "btKospi");
		m_btHKosdak		= (axButton)getFormObjectByViewKey(
				listForm, ((FormItem)m_pArrFormList.get(0).getView()).getViewKey(), "btKosdaq");
		
		m_cbSector = (axCombo)getFormObjectByViewKey(listForm, ((FormItem)m_pArrFormList.get(0).getView()).getViewKey(), "cbSector");
		m_btHRecent.setOnObjectEventListener(m_objectListener);
		m_btGroupCombo.setOnObjectEventListener(m_objectListener);
		m_btHKospi.setOnObjectEventListener(m_objectListener);
		m_btHKosdak.setOnObjectEventListener(m_objectListener);
	}
	
	/**
	 * Changes the shared cached code list in GROUP_INFO before the update is sent. There is no
	 * duplicate or size check here, and strGroup must already be a key in GROUP_INFO.
	 */
	private void addCodeToSelectedGroup(String strGroup, String code) {
		CURRENT_GROUPCODE = strGroup;
		ArrayList<String> codeList = GROUP_INFO.get(strGroup).m_arrCodeList;
		codeList.add(code);
		String[] groupCodeList = new String[codeList.size()];
		for (int i = 0; i < codeList.size(); i++) {
			groupCodeList[i] = codeList.get(i);
		}
		requestGroupCodeUpdateTR(groupCodeList);
	}
	
	/**
	 * Entries are matched after trimming and always left out of the list that is sent. The cached
	 * list loses an entry only when remove() finds the exact untrimmed text; i-- then re-checks
	 * the element that shifted into slot i.
	 */
	private void delCodeToSelectedGroup(String strGroup, String strCode) {
		CURRENT_GROUPCODE = strGroup;
		ArrayList<String> codeList = GROUP_INFO.get(strGroup).m_arrCodeList;
		
		ArrayList<String> newCodeList = new ArrayList<String>();
		for (int i = 0; i < codeList.size(); i++) {
			if (codeList.get(i).trim().equals(strCode.trim())) {
				
				if (codeList.remove(strCode)) {
					i--;
				}
			} else { 
				newCodeList.add(codeList.get(i));
			}
		}
		
		String[] groupCodeList = new String[newCodeList.size()];
		for (int i = 0; i < newCodeList.size(); i++) {
			groupCodeList[i] = newCodeList.get(i);
		}
		// The flag is set before the request goes out, so it is already true when the update is
		// processed.
		m_bGroupCodeListDelete = true;
		requestGroupCodeUpdateTR(groupCodeList);
	}
	
	/**
	 * Grid rows are 1-based, with the check box in column 1 and the code in column 2. The cached
	 * list is not changed here. The request goes through the first Home or Interest view in
	 * VIEW_LIST; if there is none, nothing is sent.
	 */
	private void addCodesToSelectedGroup(axGridEx grid) {
		ArrayList<String> codeList = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		
		ArrayList<String> strCodes = new ArrayList<String>();
		for(int i=1; i <= grid.lu_getrows(); ++i)
		{
			if( grid.lu_isCellChecked(i, 1) == true )
			{
				strCodes.add(grid.lu_getGridData(i, 2));
			}
		}
		
		String[] groupCodeList = new String[codeList.size() + strCodes.size()];
		for (int i = 0; i < codeList.size(); i++) {
			groupCodeList[i] = codeList.get(i);
		}
		for (int i = 0; i < strCodes.size(); i++) {
			groupCodeList[codeList.size() + i] = strCodes.get(i);
		}
		
		for (InterestView interestView : VIEW_LIST) {
			if (interestView.m_type == InterestType.Interest || interestView.m_type == InterestType.Home) {
				((InterestView)interestView).requestGroupCodeUpdateTR(groupCodeList);
				break;
			}
		}
	}
	
	/**
	 * This is all or nothing. The first checked code already in the group returns false before any
	 * row is inserted. Codes are compared only against the cached group list, not against rows
	 * already in the edit grid.
	 */
	private boolean addCodesToEditView(axGridEx grid) {
		ArrayList<String> codeList = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		
		ArrayList<String> strCodes = new ArrayList<String>();
		ArrayList<String> strNames = new ArrayList<String>();
		for(int i=1; i <= grid.lu_getrows(); ++i)
		{
			if( grid.lu_isCellChecked(i, 1) == true )
			{
				String strCode = grid.lu_getGridData(i, 2);
				boolean isAlreadyExist = false;
				for (int j = 0; j < codeList.size(); j++) {
					String s = codeList.get(j);
					if (strCode.equals(s)) {
						isAlreadyExist = true;
						break;
					}
				}
				
				if (!isAlreadyExist) {
					strNames.add(grid.lu_getGridData(i, 3));
					strCodes.add(grid.lu_getGridData(i, 2));
				} else {
					return false;
				}
			}
		}
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strCodes.size(); i++) {
			// Each row has the form "\tname\tcode\t\n", and all rows are inserted together at row
			// 0.
			sb.append("\t").append(strNames.get(i)).append("\t").append(strCodes.get(i)).append("\t").append("\n");
		}
		String strGroupCodes = sb.toString();
		
		m_gxCodeEditCode.insert(0, strGroupCodes  );
		
		return true;
	}

	/**
	 * Returns null when adding is allowed, otherwise the message to show. The duplicate check runs
	 * first, then the limit of 30, then the empty-selection check. For example, 28 codes plus 3
	 * checked gives 31 and is rejected.
	 */
	private String checkCodesForAdding(axGridEx grid) {
		ArrayList<String> codeList = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		
		int nCheckCount = 0;
		for(int i=1; i <= grid.lu_getrows(); ++i)
		{
			if( grid.lu_isCellChecked(i, 1) == true )
			{
				String strCode = grid.lu_getGridData(i, 2);
				boolean isAlreadyExist = false;
				for (String s : codeList) {
					if (s.equals(strCode)) {
						isAlreadyExist = true;
						break;
					}
				}
				
				if (isAlreadyExist) {
					return "이미 등록된 종목이 포함되어 있습니다.";
				} else {
					nCheckCount ++;
				}
			}
		}
		
		if (codeList.size() + nCheckCount > 30) {
			return "그룹당 최대 등록가능 종목수(30개) 초과"; 
		}
		
		if (nCheckCount <= 0) {
			return "선택하신 종목이 존재하지 않습니다."; 
		}
		
		return null;
	}
	
	/**
	 * nGroupIndex indexes GROUP_LIST. Returns false for an empty group or one whose entries are
	 * all null or empty.
	 */
	private boolean checkDuplicatedCode(int nGroupIndex, String strCode) {
		ArrayList<String> codeList = GROUP_INFO.get(GROUP_LIST.get(nGroupIndex)).m_arrCodeList;
		
		for (int i = 0; i < codeList.size(); i++) {
			if (codeList.get(i) == null || codeList.get(i).isEmpty()) {
				continue;
			}
			
			for (String s : codeList) {
				if (s.equals(strCode)) {
					return true;
				}
			}
		}
		
		return false;
	}

	private void closeForm() {
		Message msg = new Message();
		msg.what = 129;
		m_Interface.m_FormInterface.OnMessage(msg);
	}
	
	/**
	 * These statics are shared by every InterestView. After clear(), GROUP_INFO and GROUP_LIST are
	 * null, so methods that read them throw until they are rebuilt.
	 */
	public static void clear() {
		 if (GROUP_INFO != null) {
			 GROUP_INFO.clear();
			 GROUP_INFO = null;
		 }
		 
		 if (GROUP_LIST != null) {
			 GROUP_LIST.clear();
			 GROUP_LIST = null;
		 }
		 
		 if (VIEW_LIST != null) {
			 VIEW_LIST.clear();
			 VIEW_LIST = null;
		 }
		 CURRENT_GROUPCODE = null;
		 m_bInitGroupCodeList = false;
	}
	
	private void dispatchChartTR(byte[] _rcvBuf, int nRcvSize, int requestID) {
		try {
			// Replies shorter than the result header are ignored.
			String strData = TrStringUtil.GetString(_rcvBuf, 0, nRcvSize, true);
			if (strData.length() < ResultHeader.LENGTH) {
				return;
			}
			ArrayList<String> strParsData = new ArrayList<String>();
			TrStringUtil.ParsingCharString(strData, strParsData, '\u0013');
			
			String strResult = strParsData.get(strParsData.size() - 1);
			if (strResult.length() < ResultHeader.LENGTH) {
				return;
			}
			
			ArrayList<String> strParsResultData = new ArrayList<String>();
			TrStringUtil.ParsingCharString(strResult.substring(ResultHeader.LENGTH), strParsResultData, '\n');
			
			// The lines are trimmed and joined with tabs. For example, " 10\n20 " becomes
			// "10\t20".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strParsResultData.size(); i++) {
				sb.append(strParsResultData.get(i).trim());
				if (i != strParsResultData.size() -  1) {
					sb.append("\t");
				}
			}
			
			// 요청 ID에서 256을 뺀 값이 리스트 위치
			ListItemInfo listItem = (ListItemInfo)m_listInterest.getAdapter().getItem(requestID - 256);
			if (listItem != null) {
				InterestNextSise nextSise = (InterestNextSise)listItem.getView();
				nextSise.setChartData(sb.toString());
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}
}
