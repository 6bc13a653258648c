package axis.custom;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import app.session.model.CodeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.tradingroom.main.MainActivity;

public class InterestView implements piAxisFormListener {
	// 화면 속성

	private static String CURRENT_GROUPCODE = null;

	// 우세/신출 그룹 정보
		private static InterestGroupInfo SAFE_GROUP_INFO = null;
		private static InterestGroupInfo MOMENTUM_GROUP_INFO = null;

	private static InterestGroupInfo SECTOR_GROUP_INFO = null;

	// 그룹별 정보들
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;

	private static ArrayList<InterestView> VIEW_LIST = null;


	private static boolean m_bInitGroupCodeList = false;

	private AxisFormInterface m_Interface = null;
	private InterestType m_type = InterestType.Home;

	private axButton m_btnGroupCombo = null;

	private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
	private InterestSubType m_SubtTab = InterestSubType.Basic;

	// 홈 화면
	private ListView m_listHome = null;
	private AxListAdapter m_HomeAdapter = null;

	private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>();
	private View m_pPlaceHolderView = null;

	// 관심 종목
	private ListView m_listInterest = null;

	private axButton m_btGroupCombo = null;
	private axButton m_btnTopList = null;

	// 종목 추가
	private axGridEx m_gxAddCodeSearch = null;

	// 종목 편집
	private axEdit m_etCodeListSearchedText = null;
	private axGridEx m_gxCodeListSearch = null;
	private SearchType m_codeListType = SearchType.Stock;

	private axGridEx m_gxCodeEditCode = null;

	// 요청 그룹 코드
	private String m_strRequestedGroupCode = null;

	private int m_nListLastIndex = 0;

	private int m_nTabBottom = 0;

	private String m_strUserId = null;

	private String m_strSearchedText = null;
	private String m_strPageNum = "1";
	private int m_nSearchedType = -1;

	private ArrayList<CodeInfo> m_arrStockList = null;
	private ArrayList<CodeInfo> m_arrETFList = null;
	private ArrayList<CodeInfo> m_arrHistoryList = null;
	private ArrayList<CodeInfo> m_arrInterestList = null;
	private ArrayList<CodeInfo> m_arrIndexList = null;
	private ArrayList<CodeInfo> m_arrForeignList = null;
	private ArrayList<CodeInfo> m_arrExchangeList = null;

	private Runnable m_runnable = null;

	private gridHIn m_pGridHIn = null;

	private boolean m_bShowNewsList = true;

	private boolean m_bSticked = false;

	public enum InterestType {
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit,
		PossessionStock
	}

	private Handler m_pHandler;

	/**
	 * Builds the fixed-width PITRGRID input: tab 1, subtab 1, page 4, user ID 12, group 2, count
	 * 4, then 12 bytes per code.
	 */
	private String makeRequestInputData(String strTab, String strSubTab,
			String strGroupCode)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(strTab, 1, true));
		sb.append(ObjectUtils.convertStringToNString(strSubTab, 1, true));

		// Side effect: sets m_Tab, which later selects the group info for real-time pushes; a
		// non-numeric tab throws NumberFormatException.
		this.m_Tab = setTab(Integer.parseInt(strTab));
		// The recent tab sends stock codes from history only after the group code list has been
		// initialised; before that it takes the else path.
		if (m_Tab == InterestFooterView.InterestFooterType.Recent && m_bInitGroupCodeList) {
			sb.append(ObjectUtils.convertStringToNString("", 4, true)); // 요청페이지번호
			sb.append(ObjectUtils.convertStringToNString("", 12, true)); // 사용자ID
			sb.append(ObjectUtils.convertStringToNString("", 2, true)); // 종목그룹번호
			// 최근 종목
			// 히스토리
			m_arrHistoryList = MainActivity.getMainInterface()
					.getListener().getHistroyList(8);
			if (m_arrHistoryList != null && m_arrHistoryList.size() > 0) {
				sb.append(ObjectUtils.convertStringToNString(
						Integer.toString(m_arrHistoryList.size()), 4, true)); // KEY
																				// 데이터조회
																				// 자료수
				for (int i = 0; i < m_arrHistoryList.size(); i++) {
					sb.append(ObjectUtils.convertStringToNString(
							m_arrHistoryList.get(i).strCode, 12, true));
				}
			} else {
				// With no history, a blank count and one blank 12-byte code are still sent, so the
				// record length stays fixed.
				sb.append(ObjectUtils.convertStringToNString("", 4, true)); // KEY
																			// 데이터조회
																			// 자료수
				sb.append(ObjectUtils.convertStringToNString("", 12, true));
			}
		} else {
			// Only the interest tab sends the user ID and group; other tabs send the page number
			// instead.
			if (m_Tab == InterestFooterView.InterestFooterType.Interest) {
				sb.append(ObjectUtils.convertStringToNString("", 4, true)); // 요청페이지번호
				sb.append(ObjectUtils.convertStringToNString(m_strUserId, 12,
						true)); // 사용자ID
				sb.append(ObjectUtils.convertStringToNString(strGroupCode, 2,
						true)); // 종목그룹번호
			} else {
				sb.append(ObjectUtils.convertStringToNString(m_strPageNum, 4,
						true)); // 요청페이지번호
				sb.append(ObjectUtils.convertStringToNString("", 12, true)); // 사용자ID
				sb.append(ObjectUtils.convertStringToNString("", 2, true)); // 종목그룹번호
			}

			sb.append(ObjectUtils.convertStringToNString("", 4, true)); // KEY
																		// 데이터조회
																		// 자료수
			sb.append(ObjectUtils.convertStringToNString("", 12, true));
		}

		return sb.toString();
	}

	/**
	 * 스크롤 위치에 따라 탭 고정, 맨 위로 버튼 표시, 최하단 도달 시 다음 목록 요청을 처리합니다.
	 */
	private void onScrollChanged(int firstVisibleItem, int visibleItemCount,
			int itemCount) {
		int lastVisibleItem;
		lastVisibleItem = firstVisibleItem + visibleItemCount;

		if (m_listHome != null) {
			// While the first or second row is visible, action-bar items follow the placeholder,
			// and rows scrolled above the tab stack under m_nTabBottom, each offset by the
			// previous one's height.
			if (m_listHome.getFirstVisiblePosition() == 0
					|| m_listHome.getFirstVisiblePosition() == 1) {
				m_bSticked = false;
				int nHeight = 0;
				for (int i = 0; i < m_pArrFormList.size(); i++) {
					if (!m_pArrFormList.get(i).bActionBar)
						continue;

					if (m_pPlaceHolderView.getTop() >= 0) {
						m_pArrFormList.get(i).getView()
								.setTranslationY(Math.max(0, m_pPlaceHolderView.getTop()));

					} else {
						m_pArrFormList
								.get(i)
								.getView()
								.setTranslationY(
										m_nTabBottom
												- (m_pArrFormList.get(i)
														.getView().getTop())
												+ nHeight);
						nHeight = m_pArrFormList.get(i).getView().getHeight();
					}
				}
			} else {
				// m_bSticked makes the pin-under-tab translation happen once per scroll past the
				// top, not on every scroll event.
				if (m_bSticked == false) {
					for (int i = 0; i < m_pArrFormList.size(); i++) {
						m_pArrFormList
								.get(i)
								.getView()
								.setTranslationY(
										m_nTabBottom
												- m_pArrFormList.get(i)
														.getView().getTop());
					}
					m_bSticked = true;
				}
			}
		}

		if (m_btnTopList != null) {
			// The top button appears once six or more rows are scrolled off, and m_runnable is
			// posted 3 seconds later.
			if (firstVisibleItem >= 6
					&& m_btnTopList.getView().getVisibility() != View.VISIBLE) {
				m_btnTopList.getView().setVisibility(View.VISIBLE);

				m_pHandler.postDelayed(m_runnable, 3000);
			} else {
				if (firstVisibleItem < 6
						&& m_btnTopList.getView().getVisibility() == View.VISIBLE) {
					m_btnTopList.getView().setVisibility(View.GONE);
				}
			}
		}

		// A more-items request (message 3) is sent once per new last index, only on Home, and only
		// when the list is longer than the screen.
		if ((lastVisibleItem == itemCount && m_type == InterestType.Home)) {
			if (m_nListLastIndex != lastVisibleItem) // 업데이트
			{
				if (m_bShowNewsList && visibleItemCount < itemCount)
					m_pHandler.sendEmptyMessage(3);
			}
		}

		if (m_nListLastIndex != lastVisibleItem)
			m_nListLastIndex = lastVisibleItem;
	}
	
	/**
	 * Message 131 asks the form to replace msg.obj with the stored value for the key; if the form
	 * leaves it unchanged, the key itself is returned.
	 */
	private String popData(String strKey) {
		Message msg = new Message();
		msg.what = 131;
		msg.obj = strKey;

		m_Interface.m_FormInterface.OnMessage(msg);

		return (String) msg.obj;
	}

	private void pushDataToShowBody(String strSKey) {
		pushData("ITEM_TYPE", "뉴스");
		pushData("ITEM_DATATYPE", "관심종목");
		pushData("ITEM_SKEY", strSKey);
	}

	private void pushInterestCellData(InterestGroupInfo gi, String strCode,
			AxisPush ap) {
		// KOSPI/KOSDAQ tabs keep cell data in m_hashCellData1, all other tabs in m_hashCellData; a
		// missing code throws and is swallowed by the caller.
		if (m_Tab == InterestFooterView.InterestFooterType.Kospi || m_Tab ==InterestFooterView.InterestFooterType.Kosdaq ){
			gi.m_hashCellData1.get(strCode).pushData(ap);
		} else
			gi.m_hashCellData.get(strCode).pushData(ap);

		if (m_type == InterestType.Interest) {
			for (ListItemInfo item : ((AxListAdapter) m_listInterest
					.getAdapter()).getList()) {
				if (item.type == ListItemInfo.ItemType.Sise) {
					updateSiseInfo(m_SubtTab, item, gi, strCode);
				}
			}
		}
		else if (m_type == InterestType.Home) {
			for (ListItemInfo item : m_HomeAdapter.getList()) {
				if (item.type == ListItemInfo.ItemType.Sise ) {
					InterestSiseItem view = (InterestSiseItem) item.getView();
					if (gi.m_hashCellData.get(strCode).m_strCode
							.equals(view.getCode())) {
						view.updateInfo(gi.m_hashCellData.get(strCode), true);
					}
				}else
					if (	 item.type == ListItemInfo.ItemType.No ){
						SafeMomenturmStockItem view = (SafeMomenturmStockItem) item.getView();
						if (gi.m_hashCellData1.get(strCode).m_strCode
								.equals(view.getCode())) {
							view.updateInfo(gi.m_hashCellData1.get(strCode), true);
						}
				}
			}
		}

	}

	private void pushInterestSiseData(AxisEvents.evArgs eventArgs) {
		// 특정 종목만 찾아서 데이터 업데이트
		InterestGroupInfo gi = null;
		try {
			// Recent, KOSPI and KOSDAQ tabs use the shared sector, safe and momentum groups; any
			// other tab uses the current group.
			if (m_Tab == InterestFooterView.InterestFooterType.Recent)
				gi = SECTOR_GROUP_INFO;
			else if(m_Tab == InterestFooterView.InterestFooterType.Kospi)
				gi = SAFE_GROUP_INFO;
			else if(m_Tab == InterestFooterView.InterestFooterType.Kosdaq)
				gi = MOMENTUM_GROUP_INFO;
			else
				gi = getGroupInfo(CURRENT_GROUPCODE);


			for (String strCode : gi.m_arrRTSCodeList) {
				Object strEventCode = eventArgs.m_obj[0];
				if (strEventCode.equals(strCode)) {
					ArrayList<AxisPush> arrPush = null;
					if( eventArgs.m_obj[1] != null ) {
						arrPush = (ArrayList<AxisPush>) eventArgs.m_obj[1];
					}
					AxisPush ap = null;

					// With a batch of pushes only the last one is applied; without one, m_obj[2]
					// carries the single push.
					if( arrPush != null && arrPush.size() > 0 ) {
						ap = arrPush.get(arrPush.size()-1);
					}
					else {
						ap = (AxisPush) eventArgs.m_obj[2];
					}

					pushInterestCellData(gi, strCode, ap);
				}
			}
		}catch(Exception e)
		{

		}
	}

	/**
	 * Every registered view is asked for the recent tab, using TR index 150.
	 */
	private void refeshRecentHistoryList()  //최근본 종목 변경시.
	{
		for (int i = 0; i < VIEW_LIST.size(); i++  ) {
			InterestView iv = VIEW_LIST.get(i);
			String inputData = iv.makeRequestInputData("0", "0",
					CURRENT_GROUPCODE);
			iv.requestTR(150, "PITRGRID", inputData.getBytes(), 0);
		}

	}

	// 종목 편집 화면의 현재 그룹 종목 목록 갱신
	private void refreshCodeList() {
		String strCode = null;

		InterestGroupInfo gi = null;

		switch (m_type) {
		case CodeEdit:
			if (m_gxCodeEditCode == null)
				return;
			gi = GROUP_INFO.get(CURRENT_GROUPCODE);
			if (gi == null)
				return;
			m_gxCodeEditCode.clear();
			// Row i gets the name in column 1 and the code in column 2, in m_arrRTSCodeList order.
			for (int i = 0; i < gi.m_arrRTSCodeList.size(); i++) {

				strCode = gi.m_arrRTSCodeList.get(i);
				m_gxCodeEditCode.setItemData(
						gi.m_hashCellData.get(strCode).m_strCodeName, i, 1,
						false);
				m_gxCodeEditCode.setItemData(
						gi.m_hashCellData.get(strCode).m_strCode, i, 2, false);

			}
			m_gxCodeEditCode.refresh();
			break;
		default:
			break;
		}
	}

	// 현재 화면 그룹 변경시
	private void refreshGroup() {
		switch (m_type) {
		case Interest:
		case Home:
			requestCodeListTR(CURRENT_GROUPCODE, 150);
			if (m_type == InterestType.Home)
				m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			else
				setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			break;
		case CodeEdit:
			// Falls through into AddCode so the group combo text is also updated.
			refreshCodeList();
		case AddCode:
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			break;
		case CodeList:
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			initializeDataInGrid();
		default:
			break;
		}
	}

	// 종목 그룹별 리스트 요청
	private void requestCodeListTR(String strGroupCode, int nTRIndex) {
		String strPrivateGrid = "PITRGRID";
		m_strRequestedGroupCode = strGroupCode;

		String strTR = strPrivateGrid;

		String strInputData = null;

		String strTab = "1", strSubTab = "1";

		if (m_bInitGroupCodeList == false) {
			if (m_type == InterestType.Home) {
				strTab = "1";
				strSubTab = "1";
			} else {
				strTab = "1";
				strSubTab = "1";
			}

			strInputData = makeRequestInputData(strTab, strSubTab, strGroupCode);

		} else {
			if (m_type == InterestType.Home) {
				// The home view pops only the tab; its subtab stays "1".
				strTab = popData("HOME_INTEREST_TAB");
				if (strTab == null)
					strTab = "0";
			} else {
				strTab = popData("INTEREST_TAB");
				strSubTab = popData("INTEREST_SUBTAB");
				if (strTab == null)

					strTab = "1";
				if (strSubTab == null)
					strSubTab = "1";
				// The popped subtab is incremented before sending, e.g. "0" becomes "1"; a
				// non-numeric value throws.
				int n = Integer.parseInt(strSubTab);
				strSubTab = Integer.toString(n + 1);
			}
			strInputData = makeRequestInputData(strTab, strSubTab, strGroupCode);
		}
			/*
		 * 2. 메시지 생성 및 설정
		 */

		requestTR(nTRIndex, strTR, strInputData.getBytes(), 0);
	}

	// 그룹별 종목 편집된(그룹명과, 순서가 변경된) 데이터 요청
	private void requestGroupCodeUpdateTR(String[] strCode) {
		/*
		 * 1. 입력 데이터 생성
		 */
		byte bTRData[] = null;
		byte bTRDataTemp[] = null;
		int nOffet = 0;

		// Layout is 36 UUID + 1 command + 2 group + 20 name + 4 count = 63 header bytes, then 30
		// bytes per code (12 code + 18 spare); three codes give 153 bytes.
		bTRData = new byte[(strCode.length * 30) + 63];

		String strServer = "PIWO2001";

		// 기기 UUID
		String strUUID = MainActivity.getMainInterface()
				.getListener().getDeviceUUID();
		bTRDataTemp = ObjectUtils.convertStringToNString(strUUID, 36, true);
		nOffet = 0;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 36, false);

		// 명령어 'U'
		String strCom = "U";
		bTRDataTemp = ObjectUtils.convertStringToNString(strCom, 1, true);
		nOffet += 36;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 1, false);

		// 그룹번호
		String strGroupCode41 = CURRENT_GROUPCODE;
		bTRDataTemp = ObjectUtils.convertStringToNString(strGroupCode41, 2,
				true);
		// Offsets are absolute rather than accumulated: UUID 0, command 36, group 37, name 39,
		// count 59, codes from 63.
		nOffet = 1 + 36;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 2, false);

		// 그룹명, spare
		String strGroupName = GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName;
		bTRDataTemp = ObjectUtils.convertStringToNString(strGroupName,
				strGroupName.length(), true);
		nOffet = 2 + 37;
		// The name is converted at its own length, but its slot in the buffer is 20 bytes.
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 20, true);

		// 총 유니코드수
		bTRDataTemp = ObjectUtils.convertStringToNString(strCode.length + "",
				4, true);
		nOffet = 20 + 39;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 4, false);

		// 유니코드
		nOffet += 4;
		// Codes keep the caller's array order, so that order is what this request carries.
		for (String strTemp : strCode) {
			bTRDataTemp = ObjectUtils.convertStringToNString(strTemp, 12, true);
			bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 12, false);

			nOffet += 12;
			bTRDataTemp = ObjectUtils.convertStringToNString("", 18, true); // spare
			bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 18, false);

			nOffet += 18;
		}

		/*
		 * 2. 메시지 생성 및 설정
		 */
		requestTR(151, strServer, bTRData, 0);

	}

	// 그룹별 편집된(그룹명과, 순서가 변경된) 데이터 요청
	private void requestGroupEditTR(String[] strGroupCode, boolean bAllGroup) {
		/*
		 * 1. 입력 데이터 생성
		 */
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(
				MainActivity.getMainInterface().getListener()
						.getDeviceUUID(), 36, true));

		for (int i = 0; i < strGroupCode.length; i++) {
			sb.append(ObjectUtils.convertStringToNString(strGroupCode[i], 2,
					true));
		}

		// "99" is appended after the listed group codes to request all groups.
		if (bAllGroup) // 전체 그룹 요청
			sb.append(ObjectUtils.convertStringToNString("99", 2, true));

		String strServer = "PIWO2003";

		// Only the first Interest or Home view sends the request, so it goes out once however many
		// views exist.
		for (InterestView iv : VIEW_LIST) {
			if (iv.m_type == InterestType.Interest
					|| iv.m_type == InterestType.Home) {
				iv.requestTR(148, strServer, sb.toString().getBytes(), 0);
				break;
			}
		}
	}

	private void requestGroupNameUpdateTR(String strGroupCode, String strGroupName) {
		// Side effect: the renamed group becomes the shared current group for every view.
		CURRENT_GROUPCODE = strGroupCode;

		InterestGroupInfo gi = GROUP_INFO.get(strGroupCode);
		int arrCodeCount = gi.m_arrCodeList == null ? 0 : gi.m_arrCodeList
				.size();

		/*
		 * 1. 입력 데이터 생성
		 */
		byte bTRData[] = null;
		byte bTRDataTemp[] = null;
		int nOffet = 0;

		// Same 63 + 30 per code layout; a group with a null code list sends only the 63-byte
		// header with count "0".
		bTRData = new byte[(arrCodeCount * 30) + 63];

		String strServer = "PIWO2001";

		// 기기 UUID
		String strUUID = MainActivity.getMainInterface()
				.getListener().getDeviceUUID();
		bTRDataTemp = ObjectUtils.convertStringToNString(strUUID, 36, true);
		nOffet = 0;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 36, false);

		// 명령어 'U'
		String strCom = "U";
		bTRDataTemp = ObjectUtils.convertStringToNString(strCom, 1, true);
		nOffet += 36;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 1, false);

		// 그룹번호
		bTRDataTemp = ObjectUtils.convertStringToNString(strGroupCode, 2, true);
		nOffet = 1 + 36;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 2, false);

		// 그룹명, spare
		bTRDataTemp = ObjectUtils.convertStringToNString(strGroupName,
				strGroupName.length(), true);
		nOffet = 2 + 37;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 20, true);

		// 총 유니코드수
		bTRDataTemp = ObjectUtils.convertStringToNString(arrCodeCount + "", 4,
				true);
		nOffet = 20 + 39;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 4, false);

		// 유니코드
		nOffet += 4;
		if (arrCodeCount > 0) {
			for (String strCode : gi.m_arrCodeList) {
				bTRDataTemp = ObjectUtils.convertStringToNString(strCode, 12,
						true);
				bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 12, false);

				nOffet += 12;
				bTRDataTemp = ObjectUtils.convertStringToNString("", 18, true); // spare
				bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 18, false);

				nOffet += 18;
			}
		}
		/*
		 * 2. 메시지 생성 및 설정
		 */
		requestTR(149, strServer, bTRData, 0);
	}

	// 그룹 리스트 요청
	private void requestGroupTR() {
		String strServer = "PIWO2001";
		/*
		 * 1. 입력 데이터 생성
		 */
		StringBuffer sb = new StringBuffer();
		// Same 63-byte header layout as the update requests: command "L", group "00", blank
		// 20-byte slot and count "0000", with no code entries.
		sb.append(ObjectUtils.convertStringToNString(
				MainActivity.getMainInterface().getListener()
						.getDeviceUUID(), 36, true)) // 사용자ID
				.append(ObjectUtils.convertStringToNString("L", 1, true)) // 명령어
				.append(ObjectUtils.convertStringToNString("00", 2, true)) // 그룹번호
				.append(ObjectUtils.convertStringToNString("", 20, true)) // 예비
				.append(ObjectUtils.convertStringToNString("0000", 4, true)); // 종목수

		/*
		 * 2. 메시지 생성 및 설정
		 */
		requestTR(153, strServer, sb.toString().getBytes(), 0);
	}

	// 우세/신출 리스트 요청
	private void requestSafeMomenturmListTR(String strSectorType) {
		String strTR = "PITRSUIC";

		StringBuffer sb = new StringBuffer();
		// Sector type "2" sends "1"; any other value sends "2".
		sb.append(
				ObjectUtils.convertStringToNString(
						strSectorType.equals("2") ? "1" : "2", 1, true))
				.append(ObjectUtils.convertStringToNString("2", 1, true))
				.append(ObjectUtils.convertStringToNString("", 8, true))
				.append(ObjectUtils.convertStringToNString("", 8, true));

		if (m_pGridHIn == null)
			m_pGridHIn = new gridHIn();

		// The saved grid header is blanked to 80 bytes before each request.
		if (m_pGridHIn != null)
			m_pGridHIn.save = ObjectUtils.convertStringToNString("",
					80, true);

		requestTR(50, strTR, sb.toString().getBytes(), 0);
	}

	// 섹터별 데이터 요청
	private void requestSectorData(String strCode) {
		String strTR = "PITRSECT";

		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(strCode, 4, true));

		requestTR(49, strTR, sb.toString().getBytes(), 0);
	}

	// 섹터 리스트 요청
	private void requestSectorListTR() {
		String strTR = "PITRSASK";

		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(" ", 1, true));

		requestTR(48, strTR, sb.toString().getBytes(), 0);
	}

	private void searchCode(int nType, String strText) {

		// Repeating the same text and type is ignored, which keeps the grid from being rebuilt.
		if (m_strSearchedText != null && m_strSearchedText.equals(strText)
				&& m_nSearchedType == nType)
			return;
		m_strSearchedText = strText;
		m_nSearchedType = nType;
		m_gxAddCodeSearch.clear();
		int nIndex = 0;

		ArrayList<CodeInfo> list = null;

		strText = strText.trim().toUpperCase();

		// Type 3 and any unknown type search the history list.
		if (nType == 1)
			list = m_arrStockList;
		else if (nType == 2)
			list = m_arrETFList;
		else if (nType == 4)
			list = m_arrIndexList;
		else if (nType == 5)
			list = m_arrForeignList;
		else if (nType == 6)
			list = m_arrExchangeList;
		else
			list = m_arrHistoryList;

		for (int i = 0; i < list.size(); i++) {
			CodeInfo ci = list.get(i);
			// Empty text lists every entry; otherwise a code matches only as a prefix, while names
			// and initials match anywhere.
			if (strText == null || strText.trim().length() == 0) {
			} else if ((strText.length() <= ci.strCode.length() && strText
					.equals(ci.strCode.toUpperCase().substring(0,
							strText.length())))
					|| ci.strCodeName.toUpperCase().contains(strText)
					|| ci.strInitial.toUpperCase().contains(strText)) {
			} else
				continue;
			// This grid shows the name in column 2 and the code in column 1.
			m_gxAddCodeSearch.setItemData(ci.strCodeName, nIndex, 2, false);
			m_gxAddCodeSearch.setItemData(ci.strCode, nIndex, 1, false);

			nIndex++;
		}
		m_gxAddCodeSearch.refresh();
	}

	private void searchCodeList() {
		m_gxCodeListSearch.clear();
		ArrayList<CodeInfo> list = null;

		String strText = m_etCodeListSearchedText.getData().toUpperCase();

		switch (m_codeListType) {
		case ETF:
			list = m_arrETFList;
			break;
		case History:
			list = m_arrHistoryList;
			break;
		case Interest:
			list = m_arrInterestList;
			break;
		case Stock:
			list = m_arrStockList;
			break;
		default:
			list = null;
			break;

		}

		int nIndex = 0;
		// Code, name and initials all match as substrings here; a search type with no list throws.
		for (CodeInfo ci : list) {
			if (ci.strCode.toUpperCase().contains(strText)
					|| ci.strCodeName.toUpperCase().contains(strText)
					|| ci.strInitial.toUpperCase().contains(strText)) {
				m_gxCodeListSearch.setItemData(ci.strCode, nIndex, 0, false);
				m_gxCodeListSearch
						.setItemData(ci.strCodeName, nIndex, 1, false);

				nIndex++;
			}
		}
		m_gxCodeListSearch.refresh();
	}

}
