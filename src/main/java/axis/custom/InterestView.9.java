package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import kr.co.cyvero.tradingroom.main.MainActivity;

public class InterestView implements piAxisFormListener
{
	private enum InterestSubType
	{
		Basic,
		Trade,
		Today,
		Future,
		Invest,
	};

	public enum InterestType
	{
		Home, // 홈
		Interest, //관심(종목코드 항목)
		AddCode, //종목코드 추가
		CodeEdit, //종목코드 편집
		GroupEdit, //그룹편집
		GroupList, //그룹리스트
		CodeList, // 코드리스트 . 검색
		HistoryEdit, // 최근 종목 편집
		PossessionStock, //보유종목리스트
	};

	private enum SearchType
	{
		Stock,
		ETF,
		History,
		Interest,
	};

	/**
	 * The History grid starts at scaled height 120, the other search grids at 202. Both run to the
	 * full body size.
	 */
	private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int) AxisLayout.sharedLayout().convertToHeight(120f), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);

	private final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int) AxisLayout.sharedLayout().convertToHeight(202f), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);

	private AxisFormInterface m_Interface = null;

	private InterestType m_type = InterestType.Home;
	private InterestSubType m_SubtTab = InterestSubType.Basic;

	private Context m_context = null;

	private axButton m_btnGroupCombo = null;
	
	private ListView m_listHome = null;
	private axGrid m_grHomeNewsList = null;
	private AxListAdapter m_HomeAdapter = null;
	private axForm m_pRegionScroll = null;
	
	private ListView m_listInterest = null;
	private axGrid m_grInterestNewsList = null;

	private axTab m_tbCodeListGubn = null;
	private axEdit m_etCodeListSearchedText = null;
	private axImageView m_ivCodeListArrow = null;
	private axGridEx m_gxCodeListSearch = null;
	private SearchType m_codeListType = SearchType.Stock;

	/**
	 * Number of grid rows already appended as news items.
	 */
	private int m_nNewsDataCount = 0;
	/**
	 * True from sending a news request until its rows are appended.
	 */
	private boolean m_bWait = false;
	private boolean m_bShowNewsList = true;

	private int m_nSortedColumn;
	/**
	 * 1 sorts ascending, anything else descending.
	 */
	private int m_nSortedAscend;
	private Handler m_pHandler;
	/**
	 * Static, so the current group is shared by every InterestView instance.
	 */
	private static String CURRENT_GROUPCODE;
	
	/**
	 * Label text that matches no case, including "PossessionStock", maps to Home. Only Interest
	 * also refreshes the sub tab.
	 */
	private InterestType setType(axLabel lbValue)
	{
		InterestType tempType = InterestType.Home;
		
		String strTemp = lbValue.lu_gettext();
		
		if(strTemp.equals("Home") ){
			tempType = InterestType.Home;
		} else if(strTemp.equals("Interest") ){
			tempType = InterestType.Interest;
			setSubType();
		} else if(strTemp.equals("CodeEdit") ){
			tempType = InterestType.CodeEdit;
		} else if(strTemp.equals("GroupEdit") ){
			tempType = InterestType.GroupEdit;
		} else if(strTemp.equals("AddCode") ){
			tempType = InterestType.AddCode;
		} else if(strTemp.equals("GroupList") ){
			tempType = InterestType.GroupList;
		} else if(strTemp.equals("CodeList") ){
			tempType = InterestType.CodeList;
		} else if(strTemp.equals("HistoryEdit") ){
			tempType = InterestType.HistoryEdit;
		}
		
		return tempType; 
	}

	/**
	 * Tab ids outside 0..3 fall back to Recent.
	 */
	private InterestFooterView.InterestFooterType setTab(int nTabid)
	{
		InterestFooterView.InterestFooterType eType = InterestFooterView.InterestFooterType.Recent;

		switch (nTabid) {
		case 0:
			eType = InterestFooterView.InterestFooterType.Recent;
			break;
		case 1:
			eType = InterestFooterView.InterestFooterType.Interest;
			break;
		case 2:
			eType = InterestFooterView.InterestFooterType.Kospi;
			break;
		case 3:
			eType = InterestFooterView.InterestFooterType.Kosdaq;
			break;
		}

		return eType;
	}

	private void setCurrentTabID(String strTabID)
	{
		MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TAB", strTabID);
	}

	private void setNewsList()
	{
		m_pRegionScroll.getView().requestFocus();
		if (!m_bShowNewsList)
			return;

		ListView lv = m_type == InterestType.Home ? m_listHome : m_listInterest;
				
		// Posting to the list view runs the update on the UI thread, after the view's pending
		// work.
		lv.post(new Runnable()
		{
			@Override
			public void run()
			{
				axGrid grid = (m_type == InterestType.Home ? m_grHomeNewsList : m_grInterestNewsList);
				ListView lv = (m_type == InterestType.Home ? m_listHome : m_listInterest);
                
				// If the list, its adapter or the interface is gone, this returns early. m_bWait
				// then stays set.
				if (lv == null || lv.getAdapter() == null || m_Interface == null) { return; }
				
				// Home uses its stored adapter; the interest list uses whatever adapter is
				// attached.
				AxListAdapter sAdapter = (AxListAdapter) (m_type == InterestType.Home? m_HomeAdapter : lv.getAdapter());
				ArrayList<ListItemInfo> slist = (ArrayList<ListItemInfo>) sAdapter.getList();

				if (grid == null) { return; }

                // Only rows past m_nNewsDataCount are appended, so repeated calls add new rows
                // without duplicating earlier ones.
                for (int indexGrid = m_nNewsDataCount; indexGrid < grid.getValidRowCount(); indexGrid++) {
                    // Item data holds grid columns 4, 3, 11 and 12, while the view gets columns 4,
                    // 2, 7, 9 and 11.
                    String[] temp1 = {
                            grid.getItemData(indexGrid, 4), grid.getItemData(indexGrid, 3),
                            grid.getItemData(indexGrid, 11), grid.getItemData(indexGrid, 12) };

        			ArrayList<String> arrList = new ArrayList<String>();
        			arrList.add(grid.getItemData(indexGrid, 4)); // 일자 / 시간
        			arrList.add(grid.getItemData(indexGrid, 2)); // 뉴스제목
        			arrList.add(grid.getItemData(indexGrid, 7)); // SOURCE
        			arrList.add(grid.getItemData(indexGrid, 9)); // 인용종목
        			arrList.add(grid.getItemData(indexGrid, 11)); // ID
        						
        			ListItemInfo linfo = new ListItemInfo();
        			linfo.type = ListItemInfo.ItemType.InterestNews;
        			linfo.setData(temp1);
        			linfo.setView(new InterestNewsItem(m_context, arrList));
        			slist.add(linfo);
                }

                m_nNewsDataCount = grid.getValidRowCount();
				
				sAdapter.updateList(slist);
				m_bWait = false;
				m_pRegionScroll.getView().requestFocus();
			}
		});
	}

	// 텍스트 공백여부에 따른 체크값 변경
	private String setCodeBlockFlag(String strCodeBlock)
	{
		String strResult = "0";

		// Whitespace-only text counts as blank and yields "1". A null argument throws.
		if (strCodeBlock.trim().isEmpty()) {
			strResult = "1";
		}

		return strResult;
	}

	// lbSubType 라벨 값에 따라 서브타입 설정
	private void setSubType()
	{
		axLabel lb = (axLabel) m_Interface.m_FormInterface.getObject("lbSubType");
		String strValue = lb.lu_gettext();

		// An unrecognised label value leaves m_SubtTab unchanged.
		if (strValue.equals("BasicSise")) {
			m_SubtTab = InterestSubType.Basic;
		}
		else if (strValue.equals("TrendSise")) {
			m_SubtTab = InterestSubType.Trade;
		}
		else if (strValue.equals("TodaySise")) {
			m_SubtTab = InterestSubType.Today;
		}
		else if (strValue.equals("FutureSise")) {
			m_SubtTab = InterestSubType.Future;
		}
		else if (strValue.equals("InvestSise")) {
			m_SubtTab = InterestSubType.Invest;
		}
	}

	// 그룹명을 handler 메시지로 전달
	private void setGroupName(String strGroupName)
	{
		Message message = new Message();
		// Message 5 carries the group name; 2 carries the joined codes; 6 has no payload.
		message.what = 5;
		message.obj = strGroupName;
		m_pHandler.sendMessage(message);
	}

	// 데이터 존재하는 그리드에 현채 보유 중인 종목 코드로 뉴스 tr 수신 요청
	private void sendNewsListTR(ArrayList<String> arrCode)
	{
		// The count resets even when the request below is skipped. The next setNewsList then
		// rescans the grid from row 0.
		m_nNewsDataCount = 0;

		// Only one news request runs at a time. m_bWait is cleared in setNewsList once the rows
		// are appended.
		if (m_bWait || !m_bShowNewsList)
			return;

		m_bWait = true;
		StringBuffer sBuffer = new StringBuffer();

		// A null list means the codes of the group named by CURRENT_GROUPCODE.
		if (arrCode == null) {
			arrCode = getGroupInfo(CURRENT_GROUPCODE).m_arrCodeList;
		}

		// Codes are joined with ';', e.g. ["A","B","C"] -> "A;B;C". An empty list sends "".
		for (int i = 0; i < arrCode.size(); i++) {
			sBuffer.append(arrCode.get(i));
			if (i < arrCode.size() - 1) {
				sBuffer.append(";");
			}
		}

		Message message = new Message();
		message.what = 2;
		message.obj = sBuffer.toString();
		m_pHandler.sendMessage(message);

	}
	
	
	// 차트 리스트 표시 메시지 전달
	
	private void showChartList()
	{
		Message message = new Message();
		message.what = 6;
		m_pHandler.sendMessage(message);
	}

	// 리스트뷰 아이템 소팅
	private void sortInterestData(final int nColumn)
	{
		// Picking the same column again flips the direction. Picking a new column keeps the
		// current direction, so the first sort follows whatever m_nSortedAscend already holds (0
		// at start, meaning descending).
		if (m_nSortedColumn == nColumn) {
			m_nSortedAscend = (m_nSortedAscend == 0 ? 1 : 0);
		}
		m_nSortedColumn = nColumn;

		// Compares as floats when both strings parse. Otherwise an empty value sorts after a
		// filled one in either direction, and the rest compare lexicographically.
		Comparator<InterestCellInfo> comparator = new Comparator<InterestCellInfo>()
		{
			@Override
			public int compare(InterestCellInfo info1, InterestCellInfo info2)
			{
				if (info1 == null || info2 == null) { return 0; }

				int ascend = m_nSortedAscend;

				String str1 = null, str2 = null;
				if (nColumn == 0) {
					str1 = info1.m_strCodeName;
					str2 = info2.m_strCodeName;
				}
				else if (nColumn == 1) {
					// Every '+' and '-' is stripped and not restored here, so columns 1, 7 and 8
					// sort by magnitude: "+3.5" and "-3.5" compare equal.
					str1 = info1.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
					str2 = info2.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
				}
				else if (nColumn == 2) {
					// A leading '-' is put back after stripping, so "-3.5" sorts below "+2.0".
					// Columns 4, 5, 9 and 10 follow the same rule.
					str1 = info1.m_strRate.trim().replace("-", "").replace("+", "").trim();
					if (info1.m_strRate.trim().length() > 0 && info1.m_strRate.trim().charAt(0) == '-') {
						str1 = "-" + str1;
					}

					str2 = info2.m_strRate.trim().replace("-", "").replace("+", "").trim();
					if (info2.m_strRate.trim().length() > 0 && info2.m_strRate.trim().charAt(0) == '-') {
						str2 = "-" + str2;
					}
				}
				else if (nColumn == 3) {
					str1 = info1.m_strVolume.trim();
					str2 = info2.m_strVolume.trim();
				}
				else if (nColumn == 4) {
					str1 = info1.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
					if (info1.m_strFGVol.trim().length() > 0 && info1.m_strFGVol.trim().charAt(0) == '-') {
						str1 = "-" + str1;
					}
					str2 = info2.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
					if (info2.m_strFGVol.trim().length() > 0 && info2.m_strFGVol.trim().charAt(0) == '-') {
						str2 = "-" + str2;
					}
				}
				else if (nColumn == 5) {
					str1 = info1.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
					if (info1.m_strKGVol.trim().length() > 0 && info1.m_strKGVol.trim().charAt(0) == '-') {
						str1 = "-" + str1;
					}
					str2 = info2.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
					if (info2.m_strKGVol.trim().length() > 0 && info2.m_strKGVol.trim().charAt(0) == '-') {
						str2 = "-" + str2;
					}
				}
				else if (nColumn == 6) {
					str1 = info1.m_strTPredict.trim();
					str2 = info2.m_strTPredict.trim();
				}
				else if (nColumn == 7) {
					str1 = info1.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
					str2 = info2.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
				}
				else if (nColumn == 8) {
					str1 = info1.m_strVariation.trim().replace("-", "").replace("+", "").trim();
					str2 = info2.m_strVariation.trim().replace("-", "").replace("+", "").trim();
				}
				else if (nColumn == 9) {
					str1 = info1.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
					if (info1.m_strDisRate.trim().length() > 0 && info1.m_strDisRate.trim().charAt(0) == '-') {
						str1 = "-" + str1;
					}
					str2 = info2.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
					if (info2.m_strDisRate.trim().length() > 0 && info2.m_strDisRate.trim().charAt(0) == '-') {
						str2 = "-" + str2;
					}
				}
				else if (nColumn == 10) {
					str1 = info1.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
					if (info1.m_strNextDisRate.trim().length() > 0 && info1.m_strNextDisRate.trim().charAt(0) == '-') {
						str1 = "-" + str1;
					}
					str2 = info2.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
					if (info2.m_strNextDisRate.trim().length() > 0 && info2.m_strNextDisRate.trim().charAt(0) == '-') {
						str2 = "-" + str2;
					}
				}
				else if (nColumn == 11) {
					str1 = info1.m_strPBR.trim();
					str2 = info2.m_strPBR.trim();
				}
				else if (nColumn == 12) {
					str1 = info1.m_strPER.trim();
					str2 = info2.m_strPER.trim();
				}
				else if (nColumn == 13) {
					str1 = info1.m_strROE.trim();
					str2 = info2.m_strROE.trim();
				}
				else if (nColumn == 14) {
					str1 = info1.m_strROA.trim();
					str2 = info2.m_strROA.trim();
				}

				if (ObjectUtils.isFloat(str1) && ObjectUtils.isFloat(str2)) {
					float dValue1 = Float.parseFloat(str1);
					float dValue2 = Float.parseFloat(str2);
					// Equal floats return 0. Otherwise only the sign of the difference is used, so
					// large values cannot overflow an int result.
					if (dValue1 == dValue2) return 0;

					if (ascend > 0) {
						return dValue1 - dValue2 > 0 ? 1 : -1;
					}
					else {
						return dValue2 - dValue1 > 0 ? 1 : -1;
					}
				}
				else {
					if (ObjectUtils.isEmpty(str1)) {
						return 1;
					}
					else if (ObjectUtils.isEmpty(str2)) {
						return -1;
					}

					if (ascend > 0) {
						return str1.compareTo(str2);
					}
					else {
						return str2.compareTo(str1);
					}
				}
			}
		};

		ArrayList<InterestCellInfo> slist = new ArrayList<InterestCellInfo>();

		// Only Sise rows are collected. Each view is cast by m_SubtTab, so the sub type must match
		// the kind of view the list currently holds.
		for (ListItemInfo info : ((AxListAdapter) m_listInterest.getAdapter()).getList()) {
			if (info.type != ListItemInfo.ItemType.Sise)
				continue;

			if (m_SubtTab == InterestSubType.Basic) {
				slist.add( ((InterestSiseItem) info.getView()).getInfo() );
			}
			else if (m_SubtTab == InterestSubType.Trade) {
				slist.add( ((InterestTradeSise) info.getView()).getInfo() );
			}
			else if (m_SubtTab == InterestSubType.Today) {
				slist.add( ((InterestTodaySise) info.getView()).getInfo() );
			} 
			else if (m_SubtTab == InterestSubType.Future) {
				// Chart data is copied into the info before sorting so it moves with its row.
				InterestCellInfo tempInfo = ((InterestNextSise) info.getView()).getInfo();
				tempInfo.m_strChartData = ((InterestNextSise) info.getView()).getChartData();
				slist.add(tempInfo);
			} 
			else if (m_SubtTab == InterestSubType.Invest) {
				slist.add( ((InterestInvestSise) info.getView()).getInfo() );
			}
		}

		// Arrays.sort on objects is stable, so rows with equal keys keep their current order.
		InterestCellInfo[] array = new InterestCellInfo[slist.size()];
		for (int i = 0; i < slist.size(); i++) {
			array[i] = slist.get(i);
		}
		Arrays.sort(array, comparator);

		// Sorted rows are written back into adapter positions 0..n-1 with data {index, code}. This
		// relies on the Sise rows occupying the leading positions of the list.
		for (int i = 0; i < slist.size(); i++) {
			String temp[] = { i + "", array[i].m_strCode };
			((ListItemInfo) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).setData(temp);

			if (m_SubtTab == InterestSubType.Basic) {
				((InterestSiseItem) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(array[i], false);
			} else if (m_SubtTab == InterestSubType.Trade) {
				((InterestTradeSise) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(array[i]);
			} else if (m_SubtTab == InterestSubType.Today) {
				((InterestTodaySise) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(array[i]);
			} else if (m_SubtTab == InterestSubType.Future) {
				((InterestNextSise) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(array[i]);
				// An empty chart string is not pushed, so the view keeps the chart it already
				// shows.
				if(!array[i].m_strChartData.isEmpty()){
					((InterestNextSise) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).setChartData(array[i].m_strChartData);
				}
			} else if (m_SubtTab == InterestSubType.Invest) {
				((InterestInvestSise) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(array[i]);
			}
		}
	}

	private void selectCodeListTab()
	{
		int nGubun = (int) m_tbCodeListGubn.lu_getid();

		// The old m_codeListType is read before the switch below updates it. The grid is resized
		// only when moving into or out of the History tab (id 1).
		if (m_codeListType == SearchType.History && nGubun != 1) {
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		}
		else if (m_codeListType != SearchType.History && nGubun == 1) {
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
		}

		// Ids outside 1..4 leave m_codeListType unchanged.
		switch (nGubun) {
		case 1:
			m_codeListType = SearchType.History;
			break;
		case 2:
			m_codeListType = SearchType.Stock;
			break;
		case 3:
			m_codeListType = SearchType.ETF;
			break;
		case 4:
			m_codeListType = SearchType.Interest;
			break;
		}

		// Tab 4 shows the group combo and arrow in place of the search field.
		if (m_tbCodeListGubn.lu_getid() == 4) {
			m_etCodeListSearchedText.lu_setvisible(false);
			m_btnGroupCombo.lu_setvisible(true);
			m_ivCodeListArrow.lu_setvisible(true);
		}
		else {
			m_etCodeListSearchedText.lu_setvisible(true);
			m_btnGroupCombo.lu_setvisible(false);
			m_ivCodeListArrow.lu_setvisible(false);
		}

		initializeDataInGrid();
	}

	public static void triggerToFormObject(AxisForm form, int nTag, String strObjectName, String strTriggerType)
	{
		Message message = new Message();
		// Arguments go in the order tag, object name, trigger type. m_countObj must match the
		// array length.
		message.what = 135;
		
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 3;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = nTag;
		ev.m_obj[1] = strObjectName;
		ev.m_obj[2] = strTriggerType;
		message.obj = ev;
		
		// Delivered directly to the form on the calling thread, not through a handler.
		form.OnObjectEvent(message, form);
	}
}
