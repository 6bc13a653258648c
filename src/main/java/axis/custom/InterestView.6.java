package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

public class InterestView implements piAxisFormListener {

	public enum InterestType {
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit, PossessionStock,
	}

	private enum InterestSubType {
		Basic, Trade, Today, Future, Invest,
	}

	/**
	 * Every open InterestView is listed here, so one view can reach the others to refresh them or
	 * to send shared requests.
	 */
	private static ArrayList<InterestView> VIEW_LIST;

	private AxisFormInterface m_Interface = null;
	private InterestType m_type = InterestType.Home;
	private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
	private InterestSubType m_SubtTab = InterestSubType.Basic;
	private Context m_context = null;
	private ViewGroup m_viewForm = null;
	private axButton m_btnGroupCombo = null;
	private axGrid m_grHomeNewsList = null;
	private axButton m_btGroupCombo = null;
	private axButton m_btnTopList = null;
	private axButton m_btnPrevList = null;
	private axButton m_btnNextList = null;
	private axGridEx m_gxAddCodeSearch = null;
	private axEdit m_etAddCodeSearch = null;
	private axTab m_tabAddCodeType = null;
	private axButton m_btAddCodeAdd = null;
	private axButton m_btAddCodeVoice = null;
	private axTab m_tabSubType = null;
	private axTab m_tbCodeListGubn = null;
	private axEdit m_etCodeListSearchedText = null;
	private axButton m_btCodeListVoice = null;
	private axImageView m_ivCodeListVoice = null;
	private axImageView m_ivCodeListArrow = null;
	private axGridEx m_gxCodeListSearch = null;
	private axGridEx m_gxHistoryList = null;
	private axGridEx m_gxCodeEditCode = null;
	private axGridEx m_gxGroupEditGroup = null;
	private axGrid m_grGroupList = null;
	private boolean m_bGroupCodeListDelete = false;
	private String m_strUserId = null;
	private boolean m_bHomeFlicking = false;
	private Handler m_pHandler;
	private AxisForm.OnObjectEventListener m_objectListener;

	/*****
	 *
	 *
	 * 전체 초기화
	 *
	 *
	 ****/

	/*******
	 * 초기화
	 */
	private void initialize() {

		m_strUserId   = axLogin.sharedService().m_user;
		axLabel label = (axLabel) m_Interface.m_FormInterface.getObject("lbType");
		m_type = setType(label);
		// The label's parent is used as the form's root view.
		m_viewForm = (ViewGroup) label.getView().getParent();

		boolean bInit = false;

		switch (m_type) {
			case Home:
				// The selected group code is static and shared by every view, so it is read from
				// the repository only when no view has set it yet; if nothing is stored either, it
				// falls back to "00".
				CURRENT_GROUPCODE = CURRENT_GROUPCODE != null ? CURRENT_GROUPCODE : axRepository.getInstance(DeviceUuidStore.getResourcePath(m_context)).getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
				if (CURRENT_GROUPCODE == null)
					CURRENT_GROUPCODE = "00";

				m_btnTopList = (axButton) m_Interface.m_FormInterface.getObject("btTop");
				m_grHomeNewsList = (axGrid) m_Interface.m_FormInterface.getObject("grNews");
				break;
			case Interest:

				m_btnTopList = (axButton) m_Interface.m_FormInterface.getObject("btTop");
				m_btnPrevList = (axButton) m_Interface.m_FormInterface.getObject("btnPrev");
				m_btnNextList = (axButton) m_Interface.m_FormInterface.getObject("btnNext");

				if (m_SubtTab == InterestSubType.Basic) {
					InitializeBasicInterest();
				}else if(m_SubtTab == InterestSubType.Trade) {
					InitializeTrendInterest();
				}else if(m_SubtTab == InterestSubType.Today) {
					InitializeTodayInterest();
				}else if(m_SubtTab == InterestSubType.Future) {
					InitializeFutureInterest();
				}else if(m_SubtTab == InterestSubType.Invest) {
					InitializeInvestInterest();
				}

				// Prev and next are hidden after the sub-tab setup has run.
				if(m_btnPrevList != null)
					m_btnPrevList.setVisible(false);

				if(m_btnNextList != null)
					m_btnNextList.setVisible(false);
				break;
			case CodeEdit:

				m_btnGroupCombo = (axButton) m_Interface.m_FormInterface.getObject("btGroup");
				m_gxCodeEditCode = (axGridEx) m_Interface.m_FormInterface.getObject("gxCode");
				break;
			case GroupEdit:
				m_gxGroupEditGroup = (axGridEx) m_Interface.m_FormInterface.getObject("gxGroup");
				break;
			case GroupList:
				m_grGroupList = (axGrid) m_Interface.m_FormInterface.getObject("grGroupList");
				m_grGroupList.setOnObjectEventListener(m_objectListener);
				break;
			case HistoryEdit:
				m_gxHistoryList = (axGridEx) m_Interface.m_FormInterface.getObject("gxHistoryList");
				break;
			case AddCode:

				m_btnGroupCombo = (axButton) m_Interface.m_FormInterface.getObject("btGroup");
				m_gxAddCodeSearch = (axGridEx) m_Interface.m_FormInterface.getObject("gxSearch");
				m_tabAddCodeType = (axTab) m_Interface.m_FormInterface.getObject("tabType");
				m_tabSubType = (axTab) m_Interface.m_FormInterface.getObject("tabSubType");
				m_etAddCodeSearch = (axEdit) m_Interface.m_FormInterface.getObject("etSearch");
				m_btAddCodeAdd = (axButton) m_Interface.m_FormInterface.getObject("btAdd");
				m_btAddCodeVoice = (axButton) m_Interface.m_FormInterface.getObject("btVoice");

				m_tabAddCodeType.setOnObjectEventListener(m_objectListener);
				m_tabSubType.setOnObjectEventListener(m_objectListener);
				m_etAddCodeSearch.setOnObjectEventListener(m_objectListener);
				m_btAddCodeAdd.setOnObjectEventListener(m_objectListener);
				m_btAddCodeVoice.setOnObjectEventListener(m_objectListener);


				// The sub-type tab starts hidden on the add-code screen.
				m_tabSubType.lu_setvisible(false);

				break;
			case CodeList:

				m_btnGroupCombo = (axButton) m_Interface.m_FormInterface.getObject("btGroup");
				m_tbCodeListGubn = (axTab) m_Interface.m_FormInterface.getObject("tabGubn");
				m_etCodeListSearchedText = (axEdit) m_Interface.m_FormInterface.getObject("etSearchedText");
				m_btCodeListVoice = (axButton) m_Interface.m_FormInterface.getObject("btVoice");
				m_ivCodeListVoice = (axImageView) m_Interface.m_FormInterface.getObject("ivVoice");
				m_ivCodeListArrow = (axImageView) m_Interface.m_FormInterface.getObject("ivArrow");
				m_gxCodeListSearch = (axGridEx) m_Interface.m_FormInterface.getObject("gxSearchedList");

				m_Interface.m_FormInterface.setFormEvent("tabGubn", 101);
				m_Interface.m_FormInterface.setFormEvent("etSearchedText", 104);
				m_Interface.m_FormInterface.setFormEvent("etSearchedText", 103);
				m_Interface.m_FormInterface.setFormEvent("btVoice", 101);
				break;
			default:
				break;
		}

		// The top button starts hidden on every type that has one.
		if (m_btnTopList != null) {
			m_btnTopList.getView().setVisibility(View.GONE);
		}

			// The group combo shows the selected group's name; if that group is not in the cache,
			// it shows the first group in the list.
			if (m_type != InterestType.Home && m_type != InterestType.Interest && m_btnGroupCombo != null) {
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
				} else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
					m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
				}
			} else if (m_type == InterestType.Interest) {
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
				} else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
					setGroupName(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
				}

				// "00" is set only after the label has been chosen, so a missing code shows the
				// first group's name rather than looking up "00".
				if (CURRENT_GROUPCODE == null)
					CURRENT_GROUPCODE = "00";
			}

		// With no cached group data the group list is always requested and bInit stays false. Home
		// also requests it again every time and starts with bInit false; every other type reuses
		// the cached data and starts with bInit true.
		if (GROUP_INFO == null) {
			requestGroupTR();
		} else {
			bInit = true;
			if(m_type == InterestType.Home) {
				requestGroupTR();
				bInit = false;
			}
		}

		switch (m_type) {
			case Home:
				initializeHome(bInit);
				break;
			case Interest:
				initializeInterest(bInit);
				break;
			case CodeEdit:
				initializeCodeEdit();
				break;
			case GroupEdit:
				initializeGroupEdit();
				break;
			case GroupList:
				initializeGroupList();
				break;
			case HistoryEdit:
				initializeHistoryEdit();
				break;
			case AddCode:
				initializeAddCode();
				break;
			case CodeList:
				initializeCodeList();
				break;
			default:
				break;
		}
	}

	/*****
	 * TR 수신
	 *            TR CODE에 따라 처리할 함수를 나눈다.
	 */
	private void dispatchTR(byte[] data, int length, int nTrCode) {

		// Code 148 is ignored. Any code not listed is passed to the chart handler.
		switch (nTrCode) {
			case 48:
				dispatchSectorListTR(data, length);
				break;
			case 49:
				dispatchSectorDataTR(data, length);
				break;
			case 50:
				dispatchSafeMomenturmTR(data, length);
				break;
			case 148:
				break;
			case 149:
			case 151:
				// Every open Interest or Home view gets message 1 through its own handler with no
				// delay, so all of them refresh after a group's codes change.
				for (InterestView _view : VIEW_LIST) {
					if (_view.m_type == InterestType.Interest || _view.m_type == InterestType.Home) {
						_view.m_pHandler.sendEmptyMessageDelayed(1, 0L);
					}
				}

				if (m_type == InterestType.GroupList) {

					String strMsg = "관심종목으로 등록되었습니다.";

					if (m_bGroupCodeListDelete) {
						strMsg = "관심종목에서 삭제되었습니다.";
					}
					// The flag is reset after each message, so the next result reports a
					// registration unless the flag is set again.
					m_bGroupCodeListDelete = false;

					Message _message = new Message();
					_message.what = 4;
					_message.obj = strMsg;
					m_pHandler.sendMessage(_message);
				}

				break;
			case 150:
				dispatchCodeTR(data, length, true);

				// Home's flicking flag is cleared once the code data for a group has arrived.
				if(m_type == InterestType.Home)
					m_bHomeFlicking = false;
				break;
			case 152:
				dispatchCodeTR(data, length, false);
				break;
			case 153:
				dispatchGroupTR(data, length);
				break;
			default:
				dispatchChartTR(data, length, nTrCode);
				break;
		}
	}

	/**
	 * 선택된 그룹의 종목 편집 후 처리.
	 *
	 * @param gxCodeList
	 */
	private void editCodesToSelectedGroup(axGridEx gxCodeList) {
		ArrayList<String> arrCodes = new ArrayList<String>();

		// Rows here start at 1, with the code in column 3. editGroup and editHistoryCode use
		// getItemData, whose row index starts at 0.
		for (long nRow = 1; nRow <= gxCodeList.lu_getrows(); nRow++) {
			arrCodes.add(gxCodeList.lu_getGridData(nRow, 3L));
		}

		String[] strCodes = new String[arrCodes.size()];
		for (int i = 0; i < arrCodes.size(); i++) {
			strCodes[i] = arrCodes.get(i);
		}

		InterestGroupInfo _info = GROUP_INFO.get(CURRENT_GROUPCODE);
		if (_info != null) {
			// The cache is rebuilt in grid order. A code that appears twice is listed twice in
			// m_arrRTSCodeList but has one cell in m_hashCellData, the one from the later row.
			_info.m_hashCellData.clear();
			_info.m_arrRTSCodeList.clear();

			for (long nRow = 1; nRow <= gxCodeList.lu_getrows(); nRow++) {
				InterestCellInfo _cell = new InterestCellInfo();
				_cell.m_strCode = gxCodeList.lu_getGridData(nRow, 3L);
				_cell.m_strCodeName = gxCodeList.lu_getGridData(nRow, 2L);
				_info.m_arrRTSCodeList.add(_cell.m_strCode);
				_info.m_hashCellData.put(_cell.m_strCode, _cell);
			}
		}

		// 관심 또는 홈 화면 하나에서만 서버에 종목 변경을 요청한다.
		for (InterestView _view : VIEW_LIST) {
			if (_view.m_type == InterestType.Interest || _view.m_type == InterestType.Home) {
				_view.requestGroupCodeUpdateTR(strCodes);
				break;
			}
		}
	}

	/**
	 * 그룹 편집 후 처리. 그룹 "99"는 목록 끝에 유지한다.
	 *
	 * @param gxGroup
	 */
	private void editGroup(axGridEx gxGroup) {
		int nRows = (int) gxGroup.lu_getrows();
		String[] strGroupCodes = new String[nRows];
		// "99" is checked before the list is cleared, because the clear would lose it. It is not
		// sent in strGroupCodes; it is put back at the end of the list and passed to the request
		// as a flag.
		boolean bContains = GROUP_LIST.contains("99");

		GROUP_LIST.clear();
		for (int i = 0; i < nRows; i++) {
			strGroupCodes[i] = gxGroup.getItemData(i, 1);
			GROUP_LIST.add(strGroupCodes[i]);
		}

		if (bContains) {
			GROUP_LIST.add("99");
		}

		requestGroupEditTR(strGroupCodes, bContains);
	}

	/**
	 * 그룹명 변경 후 처리.
	 *
	 * @param gxGroup
	 * @param strRow 변경된 그룹의 행 번호
	 */
	private void editGroupName(axGridEx gxGroup, String strRow) {
		if (strRow != null && strRow.trim().length() > 0) {
			try {
				int nRow = Integer.parseInt(strRow.trim());
				String strGroupCode = gxGroup.getItemData(nRow, 1);
				String strGroupName = gxGroup.getItemData(nRow, 0);
				requestGroupNameUpdateTR(strGroupCode, strGroupName);

				if (CURRENT_GROUPCODE.equals(strGroupCode)) {
					for (InterestView _view : VIEW_LIST) {
						if (_view.m_btnGroupCombo != null) {
							_view.m_btnGroupCombo.lu_settext(strGroupName);
						} else if (m_type == InterestType.Home && _view.m_btGroupCombo != null) {
							_view.m_btGroupCombo.lu_settext(strGroupName);
						}
					}
				}

				// The cached name changes only after the rename request has been sent and the
				// combo labels have been updated.
				GROUP_INFO.get(strGroupCode).m_strGroupName = strGroupName;
			} catch (NumberFormatException e) {
				// 행 번호가 숫자가 아니면 무시한다.
			}
		}
	}

	/**
	 * 최근 히스토리 수정 후 처리.
	 *
	 * @param gxHistoryList
	 */
	private void editHistoryCode(axGridEx gxHistoryList) {
		// The history is cleared first and then written again in grid order, so the grid's row
		// index becomes each entry's position.
		MainActivity.getMainInterface().getListener().clearHisotry(0);

		for (int i = 0; i < gxHistoryList.lu_getrows(); i++) {
			MainActivity.getMainInterface().getListener().editHisotry(8, gxHistoryList.getItemData(i, 2), i);
		}

		refeshRecentHistoryList();
	}

	/**
	 * 폼에 이벤트(133)를 보내 키에 해당하는 AxisForm을 받아온다.
	 */
	public static AxisForm getFormObjectByViewKey(AxisForm form, int nArg, String strKey) {
		Message message = new Message();
		message.what = 133;
		message.obj = strKey;
		message.arg1 = nArg;
		// The result comes back in the same message: the form is expected to replace message.obj
		// during this call. Anything that is not an AxisForm, including the key string left in
		// place, gives null.
		form.OnObjectEvent(message, form);

		Object result = message.obj;
		if (result instanceof AxisForm) {
			return (AxisForm) result;
		}
		return null;
	}

	/**
	 * 현재 탭과 화면 종류에 맞는 그룹정보.
	 */
	private InterestGroupInfo getGroupInfo(String strGroupCode) {
		InterestGroupInfo _info;

		switch (m_Tab) {
			case Recent:
				_info = RECENT_GROUP_INFO;
				break;
			case Interest:
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					_info = GROUP_INFO.get(strGroupCode);
				} else {
					_info = null;
				}
				break;
			case Kospi:
				_info = KOSPI_GROUP_INFO;
				break;
			case Kosdaq:
				_info = KOSDAQ_GROUP_INFO;
				break;
			default:
				_info = null;
				break;
		}

		switch (m_type) {
			case CodeEdit:
			case GroupEdit:
			case GroupList:
			case AddCode:
			case CodeList:
				// Edit and list screens always use the selected group when it exists, whatever the
				// footer tab is.
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					_info = GROUP_INFO.get(CURRENT_GROUPCODE);
				}
				break;
			default:
				break;
		}

		return _info;
	}

	/**
	 * 서브 탭 종류에 맞는 리스트 아이템 뷰 생성.
	 */
	private View getItemView(InterestSubType subType, InterestCellInfo cellInfo, int nLocation) {
		FrameLayout layout;

		switch (subType) {
			case Basic:
				layout = new InterestSiseItem(m_context, cellInfo, nLocation);
				break;
			case Trade:
				layout = new InterestTradeSise(m_context, cellInfo, nLocation);
				break;
			case Today:
				layout = new InterestTodaySise(m_context, cellInfo, nLocation);
				break;
			case Future:
				layout = new InterestNextSise(m_context, cellInfo, nLocation);
				break;
			case Invest:
				layout = new InterestInvestSise(m_context, cellInfo, nLocation);
				break;
			default:
				layout = null;
				break;
		}

		return layout;
	}

	/**
	 * 버퍼의 일부를 MS949 문자열로 변환. 범위를 벗어나면 null.
	 */
	private String getSubByteToString(byte[] data, int nOffset, int nLength) {
		int nEnd = nOffset + nLength;

		// The copy is made only if the whole range lies inside data and is at least one byte long.
		// For example, with data of length 10 and offset 8, a length of 2 is copied and a length
		// of 3 gives null.
		if (data.length >= nEnd && nLength >= 1) {
			byte[] subData = new byte[nLength];
			for (int i = nOffset; i < nEnd; i++) {
				subData[i - nOffset] = data[i];
			}

			try {
				return new String(subData, "MS949");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	/**
	 * 기간 구분에 따른 요청 개수.
	 */
	private int getTRCount(String strPeriod) {
		// Period "1" gives 30, "3" gives 90 and "6" gives 180. Any other value gives 0, and a null
		// period throws.
		if (strPeriod.equals("1")) {
			return 30;
		}
		if (strPeriod.equals("3")) {
			return 90;
		}
		if (strPeriod.equals("6")) {
			return 180;
		}
		return 0;
	}

	/**
	 * 테마, 관시종목, 업종을 담을 배열
	 */
	private static ArrayList<String> GROUP_LIST = null;
	/**
	 * 그룹 코드별 InterestGroupInfo객체를 담을 해시맵 ex)GROUP_INFO.get("10") : 10이라는 코드를
	 * 담은 InterestGroupInfo객체
	 */
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
	/**
	 * 최근 종목 그룹 데이터.
	 */
	private static InterestGroupInfo RECENT_GROUP_INFO;
	/**
	 * 코스피 그룹 데이터.
	 */
	private static InterestGroupInfo KOSPI_GROUP_INFO;
	/**
	 * 코스닥 그룹 데이터.
	 */
	private static InterestGroupInfo KOSDAQ_GROUP_INFO;
	/**
	 * 선택된 그룹 코드값
	 */
	private static String CURRENT_GROUPCODE = null;

}
