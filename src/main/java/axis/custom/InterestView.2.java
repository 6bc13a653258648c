package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import lib.base.android.app.helper.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kr.co.cyvero.tradingroom.main.MainActivity;

// 관심종목 화면 (Home / 관심 / 종목추가 / 편집 / 그룹 선택 등)
public class InterestView implements piAxisFormListener {

    /********************************************************************************************************************
        -------------------------------------------- 멤버 변수 선언 --------------------------------------------
     ********************************************************************************************************************/
    // 현재 View 관련 멤버
    public static enum InterestType {            // View 종류
        Home,                                   // 관심종목 Home 화면
        Interest,                               // 관심종목 일반 화면
        AddCode,                                // 관심종목 종목 찾아서 add 화면
        CodeEdit,                               // 관심종목 편집 화면
        GroupEdit,                              // 그룹 편집 화면
        GroupList,                              // 그룹 선택 화면
        CodeList,                               // 관심 그룹의 종목 리스트
        HistoryEdit,
        PossessionStock                         // 보유종목 화면
    }

    // 관심 화면 하위 탭 종류
    private enum InterestSubType {
        Basic,
        Trade,
        Today,
        Future,
        Invest
    }

    // Interest 관련 Object 선언
    private static ArrayList<InterestView> VIEW_LIST = null; // View 목록
    private static ArrayList<String> GROUP_LIST = null; // 그룹 목록
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null; // 그룹 정보 SET
    private static String CURRENT_GROUPCODE; // 현재 선택된 그룹

    // Type
    private InterestType m_type = InterestType.Home; // View Type
    private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent; // Tab Type
    private InterestSubType m_SubtTab = InterestSubType.Basic;      // Interest SubTab Type

    private AxisFormInterface m_Interface = null;

    private InterestView m_pFormController = null;

    private final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int) (AxisLayout.sharedLayout().convertToHeight(195)),
            SHOWBODY_WIDTH, (int) (AxisLayout.sharedLayout().convertToHeight(858)));
    private final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int) (AxisLayout.sharedLayout().convertToHeight(275)),
            SHOWBODY_WIDTH, (int) (AxisLayout.sharedLayout().convertToHeight(858)));


    private Context m_context = null; // Context
    private ListView m_listHome = null; // Home 리스트 뷰
    private AxListAdapter m_HomeAdapter = null; // Home 리스트 어댑터
    private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<>(); // Home 리스트
    private ListView m_listInterest = null; // 관심 리스트 뷰

    // Interest 각종 버튼 선언
    private axButton m_btnInterestName = null; // 이름 버튼
    private axButton m_btnInterestCurr = null; // 현재가 버튼
    private axButton m_btnInterestRate = null; // 대비 버튼
    private axButton m_btnInterestVol = null; // 거래량 버튼

    private axButton m_btnForeign = null; // 외국인 버튼
    private axButton m_btnKG = null; // 기관 버튼
    private axButton m_btnTodayPredict = null; // 전일비 버튼

    private axButton m_btnIntensity = null; // 체결강도 버튼
    private axButton m_btnVariation = null; // 변동률 버튼
    private axButton m_btnValue = null; // 거래대금 버튼
    private axButton m_btnProfit = null; // 손익률 버튼

    private axCheck m_rdChart = null; // 차트 체크 박스
    private axButton m_btnPBR = null; // PBR
    private axButton m_btnPER = null; // PER
    private axButton m_btnROE = null; // ROE
    private axButton m_btnROA = null; // ROA

    // Home 각종 버튼 선언
    private axButton m_btGroupCombo = null; // 그룹 콤보

    private axButton m_btHRecent = null; // 최근 버튼
    private axButton m_btHKospi = null; // 코스피 버튼
    private axButton m_btHKosdak = null; // 코스닥 버튼

    // 차트 관련 Object 선언
    private HashMap<Integer, String> m_pChartHash;
    private axEdit m_etChartPeriod = null;

    private axButton m_btnTopList = null; // 맨위로
    private axButton m_btnPrevList = null; // 이전주기
    private axButton m_btnNextList = null; // 다음주기

    private axGridEx m_gxAddCodeSearch = null;
    private axEdit m_etAddCodeSearch = null;
    private axTab m_tabAddCodeType = null;
    private axButton m_btAddCodeAdd = null;
    private axButton m_btAddCodeVoice = null;
    private axTab m_tabSubType = null;

    private axGridEx m_gxCodeEditCode = null;
    private axGrid m_grGroupList = null;
    private boolean m_bGroupListCurrent = false;

    // Thread(Handler) 관련 멤버
    private String m_strPageNum = "1"; // 페이지 번호
    private String m_strNextPage = "n"; //  Next 여부
    private Runnable m_runnable = null;
    private boolean m_isLastOfList = false;

    //////////////////////////////////////////////////////////////////////////
    private boolean m_bHomeFlicking = false;
    private boolean m_bSticked = false;

    private final String CODELIST_CHANGE = "codeChange";

    public InterestView(Context m_context, AxisFormInterface m_Interface) {
        this.m_Interface = m_Interface;

        // The refresh flag is reset before clear() runs, so only the first view built after the
        // flag was set to "1" clears.
        String strRefresh = popData("INTERESTVIEW_REFRESH");
        if (strRefresh != null && strRefresh.equals("1")) {
            pushData("INTERESTVIEW_REFRESH", "0");
            clear();
        }

        m_pFormController = this;
        this.m_context = m_context;

        // This list is shared by every instance. The add button and group selection walk it to
        // find and refresh the other open views.
        if (VIEW_LIST == null) {
            VIEW_LIST = new ArrayList<>();
        }
        VIEW_LIST.add(this);

        // The listener object is assigned before the listener types are registered, so events go
        // to this view.
        this.m_Interface.m_Listener = this;
        this.m_Interface.setListener("FMEVENT_LISTENER");
        this.m_Interface.setListener("STREAM_LISTENER");
        this.m_Interface.setListener("RUNMETHOD_LISTENER");
        this.m_Interface.setListener("PUSH_LISTENER");

        // 일정 시간 후 맨위로/이전/다음 버튼 숨김
        m_runnable = new Runnable() {
            @Override
            public void run() {
                if (m_btnTopList != null) {
                    m_btnTopList.setVisible(false);
                }
                if (m_btnPrevList != null) {
                    m_btnPrevList.setVisible(false);
                }
                if (m_btnNextList != null) {
                    m_btnNextList.setVisible(false);
                }
            }
        };

        // Initialization runs last, after the handler runnable and listeners are in place.
        initialize();
    }

    private Handler m_pHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Exceptions are swallowed, so a missing label in case 6 silently skips the remaining
            // steps, including showChartList.
            try {
                switch (msg.what) {
                    // Message 134 is handed to the form unchanged. The other cases run form
                    // scripts with msg.obj as the text argument.
                    case 134:
                        m_Interface.m_FormInterface.OnMessage(msg);
                        return false;
                    case 1:
                        // This always requests 150 items for the current group.
                        requestCodeListTR(CURRENT_GROUPCODE, 150);
                        break;
                    case 2:
                        m_Interface.m_FormInterface.runScript("sendNewsList", (String) msg.obj);
                        break;
                    case 3:
                        m_Interface.m_FormInterface.runScript("sendNextList", "");
                        break;
                    case 4:
                        m_Interface.m_FormInterface.runScript("showMessage", (String) msg.obj);
                        break;
                    case 5:
                        m_Interface.m_FormInterface.runScript("setGroupName", (String) msg.obj);
                        break;
                    // The chart labels are brought above the list before the chart list script
                    // runs, so they draw on top.
                    case 6:
                        ((axLabel) m_Interface.m_FormInterface.getObject("lbChartList")).getView().bringToFront();
                        ((axLabel) m_Interface.m_FormInterface.getObject("lbOMChart")).getView().bringToFront();
                        ((axLabel) m_Interface.m_FormInterface.getObject("lbTMChart")).getView().bringToFront();
                        ((axLabel) m_Interface.m_FormInterface.getObject("lbSMChart")).getView().bringToFront();
                        m_Interface.m_FormInterface.runScript("showChartList", "");
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }
    });

    /**
     * A value of -1 means no column is sorted yet.
     */
    private int m_nSortedColumn = -1;
    private int m_nSortedAscend = 0;

    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
        @Override
        public Object getObject(String key) {
            return null;
        }

        @Override
        public Message OnObject(Message msg, Object obj) {

            // Each header button maps to a fixed column index from 0 to 14. The order must match
            // what sortInterestData expects.
            if (obj == m_btnInterestName) {
                sortInterestData(0);

            } else if (obj == m_btnInterestCurr) {
                sortInterestData(1);

            } else if (obj == m_btnInterestRate) {
                sortInterestData(2);

            } else if (obj == m_btnInterestVol) {
                sortInterestData(3);

            } else if (obj == m_btnForeign) {
                sortInterestData(4);

            } else if (obj == m_btnKG) {
                sortInterestData(5);

            } else if (obj == m_btnTodayPredict) {
                sortInterestData(6);

            } else if (obj == m_btnIntensity) {
                sortInterestData(7);

            } else if (obj == m_btnVariation) {
                sortInterestData(8);

            } else if (obj == m_btnValue) {
                sortInterestData(9);

            } else if (obj == m_btnProfit) {
                sortInterestData(10);

            } else if (obj == m_btnPBR) {
                sortInterestData(11);

            } else if (obj == m_btnPER) {
                sortInterestData(12);

            } else if (obj == m_btnROE) {
                sortInterestData(13);

            } else if (obj == m_btnROA) {
                sortInterestData(14);

            } else if (obj == m_rdChart) {
                // 차트 시작
                showChartList();

            } else if (obj == m_etAddCodeSearch) {
                // Search runs only for edit messages 103 and 104. Tab 0 searches with type 1 and
                // tab 2 with type 2. Other tabs search from their tab handler.
                if (msg.what != 103 && msg.what != 104) return null;

                long index = m_tabAddCodeType.lu_getid();
                if (index == 0) {
                    searchCode(1, m_etAddCodeSearch.getData());
                } else if (m_tabAddCodeType.lu_getid() == 2) {
                    searchCode(2, m_etAddCodeSearch.getData());
                }

            } else if (obj == m_tabAddCodeType) {
                if (msg.what != 101) return null;

                long index = m_tabAddCodeType.lu_getid();
                // Tab 3 (history) uses the taller grid starting at height 195 and hides the search
                // input. Tabs 1 and others start the grid at 275.
                if (index == 3) {
                    m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDHISTORY);
                    m_etAddCodeSearch.lu_setvisible(false);
                    m_btAddCodeVoice.lu_setvisible(false);
                    m_tabSubType.lu_setvisible(false);
                    searchCode(3, "");

                } else if (index == 1) {
                    m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDOTHER);
                    m_etAddCodeSearch.lu_setvisible(false);
                    m_btAddCodeVoice.lu_setvisible(false);
                    m_tabSubType.lu_setid(0);
                    m_tabSubType.lu_setvisible(true);
                    searchCode(4, "");
                } else {
                    m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDOTHER);
                    m_etAddCodeSearch.lu_setvisible(true);
                    m_btAddCodeVoice.lu_setvisible(true);
                    m_tabSubType.lu_setvisible(false);
                    if (index == 0) {
                        searchCode(1, m_etAddCodeSearch.getData());
                    } else if (index == 2) {
                        searchCode(2, m_etAddCodeSearch.getData());
                    }
                }

            } else if (obj == m_tabSubType) {
                if (msg.what != 101) return null;

                // The sub-tab index does not follow search-type order: 0 gives 4, 1 gives 6 and 2
                // gives 5.
                long index = m_tabSubType.lu_getid();
                if (index == 0) {
                    searchCode(4, "");
                } else if (index == 1) {
                    searchCode(6, "");
                } else if (index == 2) {
                    searchCode(5, "");
                }

            } else if (obj == m_btAddCodeAdd) {
                if (msg.what != 101) return null;

                // A null result means the checked rows can be added. Any other value is the error
                // text to show, and the form stays open.
                String checkedCode = checkCodesForAdding(m_gxAddCodeSearch);
                if (checkedCode != null) {
                    m_Interface.m_FormInterface.runScript("showErrorMessage", checkedCode);
                    return null;
                }

                // If a code-edit view is open, the chosen codes go into the first one found
                // instead of straight into the group. If that editor refuses them, the form stays
                // open.
                boolean isCodeEditExist = false;
                InterestView codeEditView = null;
                for (InterestView view : VIEW_LIST) {
                    if (view.m_type == InterestType.CodeEdit) {
                        isCodeEditExist = true;
                        codeEditView = view;
                        break;
                    }
                }

                if (isCodeEditExist) {
                    if (codeEditView.addCodesToEditView(m_gxAddCodeSearch) == false)
                        return null;
                } else {
                    addCodesToSelectedGroup(m_gxAddCodeSearch);
                }

                closeForm();

            } else if (obj == m_btAddCodeVoice) {
                MainActivity.getExternal().OnRecv(19, m_etAddCodeSearch);

            } else if (obj == m_grGroupList) {
                if (msg.what != 101) return null;

                // Grid rows start at 1 while GROUP_LIST starts at 0, hence pos - 1. Only a tap on
                // hit position 3 acts.
                long pos = m_grGroupList.lu_getrow();
                if (m_grGroupList.lu_gethitPos() != 3) return null;

                String groupCode = GROUP_LIST.get((int) (pos - 1));
                if (m_bGroupListCurrent) {
                    String strCode = popData("CURRENT_CODE");
                    if (strCode != null && strCode.trim().length() > 0) {
                        // Adding is blocked only when the row says "추가" and the group already
                        // holds 30 or more codes. Groups with no code list, and removals, always
                        // pass.
                        if (GROUP_INFO.get(groupCode).m_arrCodeList == null
                                || m_grGroupList.getItemData((int) (pos - 1), 1).trim().equals("추가") == false
                                || GROUP_INFO.get(groupCode).m_arrCodeList.size() < 30) {
                            // Column 2 reading "삭제" means the code is already in this group, so
                            // the tap removes it. Any other value adds it. Returning here keeps
                            // the form open.
                            String value = m_grGroupList.lu_getGridData(pos, 2);
                            if (value.trim().equals("삭제")) {
                                delCodeToSelectedGroup(groupCode, strCode);
                            } else {
                                addCodeToSelectedGroup(groupCode, strCode);
                            }
                            return null;
                        } else {
                            m_Interface.m_FormInterface.runScript("showErrorMessage", "그룹당 최대 등록가능 종목수(30개) 초과");
                        }
                    }
                    // The form also closes when there is no current code to add or remove, and
                    // after the 30-code error is shown.
                    closeForm();
                } else {
                    // CURRENT_GROUPCODE must already be set here, because copying a null value
                    // throws. The old code is kept so code-edit views can still save their edits
                    // to the group being left.
                    String oldGroupCode = new String(CURRENT_GROUPCODE);
                    CURRENT_GROUPCODE = groupCode;

                    for (InterestView view : VIEW_LIST) {
                        if (view == m_pFormController) {
                            continue;
                        }
                        if (view.m_type == InterestType.CodeEdit) {
                            // The old group is restored while the editor saves, so pending edits
                            // go to the group they were made in. The new selection is applied
                            // again right after.
                            CURRENT_GROUPCODE = oldGroupCode;
                            view.editCodesToSelectedGroup(view.m_gxCodeEditCode);
                            CURRENT_GROUPCODE = groupCode;
                        }
                        // Every other open view refreshes against the new group, including the
                        // code-edit view once its edits are saved.
                        view.refreshGroup();
                    }

                    closeForm();
                }

            } else if (obj == m_btHRecent) {
                // Home tab ids "0" to "3" are stored under HOME_INTEREST_TAB and passed to the
                // lbType object of the first Home row, so all three stay in step.
                pushData("HOME_INTEREST_TAB", "0");
                setCurrentTabID("0");
                m_Tab = setTab(Integer.parseInt("0"));

                triggerToFormObject((AxisForm) m_Interface.m_FormInterface.getObject("lbType"),
                        ((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId", "0");

                // When the header is stuck, the list jumps to position 1 so the new tab's content
                // starts just under it.
                if (m_bSticked == true) {
                    m_listHome.setSelection(1);
                }

                requestSectorListTR();

            } else if (obj == m_btGroupCombo) {
                pushData("HOME_INTEREST_TAB", "1");
                setCurrentTabID("1");
                triggerToFormObject((AxisForm) m_Interface.m_FormInterface.getObject("lbType"),
                        ((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId", "1");

                if (m_bSticked == true) {
                    m_listHome.setSelection(1);
                }

                requestCodeListTR(CURRENT_GROUPCODE, 150);

            } else if (obj == m_btHKospi) {
                // Switching market tabs restarts paging from page 1 with no next page.
                m_strPageNum = "1";
                m_strNextPage = "n";
                pushData("HOME_INTEREST_TAB", "2");
                setCurrentTabID("2");
                m_Tab = setTab(Integer.parseInt("2"));

                triggerToFormObject((AxisForm) m_Interface.m_FormInterface.getObject("lbType"),
                        ((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId", "2");

                if (m_bSticked == true) {
                    m_listHome.setSelection(1);
                }

                requestSafeMomenturmListTR("2");

            } else if (obj == m_btHKosdak) {
                m_strPageNum = "1";
                m_strNextPage = "n";
                pushData("HOME_INTEREST_TAB", "3");
                setCurrentTabID("3");
                m_Tab = setTab(Integer.parseInt("3"));

                triggerToFormObject((AxisForm) m_Interface.m_FormInterface.getObject("lbType"),
                        ((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId", "3");

                if (m_bSticked == true) {
                    m_listHome.setSelection(1);
                }

                requestSafeMomenturmListTR("3");
            }

            return null;
        }

        @Override
        public boolean attachForm(int nViewID, String jsonLayout) {
            return false;
        }

        @Override
        public void closeView(int nViewID, ViewGroup parent) {
        }

        @Override
        public int createView(Rect rc, ViewGroup parent) {
            return 0;
        }

        @Override
        public boolean getWait() {
            return false;
        }
    };

    private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (m_btnTopList != null) {
                // The end of the list counts only when the last item is visible and there are at
                // least 7 items.
                if (((totalItemCount - firstVisibleItem) <= visibleItemCount) && totalItemCount >= 7) {
                    m_isLastOfList = true;
                } else {
                    m_isLastOfList = false;
                }

                // The top button appears once 6 or more items are scrolled past and hides itself
                // after 3000 ms. Scrolling back above 6 hides it at once.
                if (firstVisibleItem >= 6 && m_btnTopList.isVisible() == false) {
                    m_btnTopList.setVisible(true);
                    m_pHandler.removeCallbacks(m_runnable);
                    m_pHandler.postDelayed(m_runnable, 3000);
                } else if (firstVisibleItem < 6 && m_btnTopList.isVisible() == true) {
                    m_btnTopList.setVisible(false);
                }

                // The previous and next buttons are used only on the KOSPI and KOSDAQ tabs. On
                // other tabs they are forced hidden.
                if (m_Tab == InterestFooterView.InterestFooterType.Kospi || m_Tab == InterestFooterView.InterestFooterType.Kosdaq) {
                    if (m_btnPrevList != null) {
                        if (firstVisibleItem >= 6 && m_btnPrevList.isVisible() == false) {
                            m_btnPrevList.setVisible(true);
                            m_pHandler.postDelayed(m_runnable, 3000);
                        } else if (firstVisibleItem < 6 && m_btnPrevList.isVisible() == true) {
                            m_btnPrevList.setVisible(false);
                        }
                    }

                    if (m_btnNextList != null) {
                        if (firstVisibleItem >= 6 && m_btnNextList.isVisible() == false) {
                            m_btnNextList.setVisible(true);
                            m_pHandler.postDelayed(m_runnable, 3000);
                        } else if (firstVisibleItem < 6 && m_btnNextList.isVisible() == true) {
                            m_btnNextList.setVisible(false);
                        }
                    }
                } else {
                    if (m_btnPrevList != null && m_btnNextList != null) {
                        m_btnPrevList.setVisible(false);
                        m_btnNextList.setVisible(false);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // At the end of the list, any scroll-state change shows the buttons again and restarts
            // the 3000 ms hide timer.
            if (m_isLastOfList) {
                if (m_btnTopList != null) {
                    m_btnTopList.setVisible(true);
                }

                if (m_Tab == InterestFooterView.InterestFooterType.Kospi || m_Tab == InterestFooterView.InterestFooterType.Kosdaq) {
                    if (m_btnPrevList != null) {
                        m_btnPrevList.setVisible(true);
                    }
                    if (m_btnNextList != null) {
                        m_btnNextList.setVisible(true);
                    }
                }

                m_pHandler.removeCallbacks(m_runnable);
                m_pHandler.postDelayed(m_runnable, 3000);
            }
        }
    };

    private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Home 화면에서 플리킹 중이면 아이템 클릭 동작을 하지 않는다.
            if (m_type == InterestType.Home && m_bHomeFlicking == true) return;

            ListAdapter axAdapter;
            if (m_type == InterestType.Interest) {
                axAdapter = m_listInterest.getAdapter();
            } else {
                axAdapter = m_listHome.getAdapter();
            }

            List<ListItemInfo> arrItem;
            if (m_type == InterestType.Home) {
                arrItem = m_HomeAdapter.getList();
                // ListView positions include header rows, so the header count is subtracted before
                // indexing the Home adapter list.
                position -= m_listHome.getHeaderViewsCount();
            } else {
                arrItem = ((AxListAdapter) axAdapter).getList();
            }

            ListItemInfo info = arrItem.get(position);
            boolean isActivityForRTS = true;
            switch (info.type) {
                case Sise:
                    String[] arrItemInfo = info.getData();

                    StringBuffer codeList = new StringBuffer();
                    StringBuffer tradeFlagList = new StringBuffer();
                    String tradeFlag = null;

                    ArrayList<String> strCodeList = new ArrayList<String>();
                    ArrayList<String> strTradeFlagList = new ArrayList<String>();

                    // When the interest list exists it supplies the codes, even on Home. Otherwise
                    // the Home adapter's Sise rows are used. The flag source differs per sub tab.
                    if (m_listInterest != null && m_listInterest.getAdapter() != null) {
                        for (ListItemInfo itemInfo : ((AxListAdapter) m_listInterest.getAdapter()).getList()) {
                            if (itemInfo.type == ListItemInfo.ItemType.Sise) {
                                if (m_SubtTab == InterestSubType.Basic) {
                                    strCodeList.add(((InterestSiseItem) itemInfo.getView()).getInfo().m_strCode);
                                    tradeFlag = "0";
                                } else if (m_SubtTab == InterestSubType.Trade) {
                                    strCodeList.add(((InterestTradeSise) itemInfo.getView()).getInfo().m_strCode);
                                    tradeFlag = setCodeBlockFlag(((InterestTradeSise) itemInfo.getView()).getInfo().m_strTradeFlag);
                                } else if (m_SubtTab == InterestSubType.Today) {
                                    strCodeList.add(((InterestTodaySise) itemInfo.getView()).getInfo().m_strCode);
                                    tradeFlag = setCodeBlockFlag(((InterestTodaySise) itemInfo.getView()).getInfo().m_strTPredict);
                                } else if (m_SubtTab == InterestSubType.Future) {
                                    strCodeList.add(((InterestNextSise) itemInfo.getView()).getInfo().m_strCode);
                                    tradeFlag = setCodeBlockFlag(((InterestNextSise) itemInfo.getView()).getInfo().m_strNStockPrice);
                                } else if (m_SubtTab == InterestSubType.Invest) {
                                    strCodeList.add(((InterestInvestSise) itemInfo.getView()).getInfo().m_strCode);
                                    tradeFlag = setCodeBlockFlag(((InterestInvestSise) itemInfo.getView()).getInfo().m_strPBR);
                                } else {
                                    continue;
                                }

                                strTradeFlagList.add(tradeFlag);
                            }
                        }
                    } else if (m_listHome != null && m_listHome.getAdapter() != null) {
                        for (ListItemInfo itemInfo : m_HomeAdapter.getList()) {
                            if (itemInfo.type == ListItemInfo.ItemType.Sise) {
                                strCodeList.add(((InterestSiseItem) itemInfo.getView()).getInfo().m_strCode);
                                strTradeFlagList.add(setCodeBlockFlag(((InterestSiseItem) itemInfo.getView()).getInfo().m_strTPredict));
                            }
                        }
                    }

                    // Both lists receive exactly one entry per Sise row, so joining by the same
                    // index keeps each code aligned with its flag.
                    for (int i = 0; i < strCodeList.size(); i++) {
                        if (i > 0) {
                            codeList.append(",");
                            tradeFlagList.append(",");
                        }
                        codeList.append(strCodeList.get(i));
                        tradeFlagList.append(strTradeFlagList.get(i));
                    }

                    InterestSiseItem selectSiseItem = (InterestSiseItem) view;
                    if (selectSiseItem != null) {
                        String.valueOf(MainActivity.getConfigure().getCodeList().getCodeType(arrItemInfo[1]));

                        // A "*" in the name marks a VIP-only item, so a toast is shown and nothing
                        // opens.
                        if (selectSiseItem.getInfo().m_strCodeName.contains("*") == true) {
                            Toast.makeText(m_context, "VIP회원 가입 후 이용 가능합니다.", Toast.LENGTH_SHORT).show();

                        } else {
                            String code = arrItemInfo[1];

                            if (code != null && code.length() > 0) {

                                // Only the characters before the last one must be numeric. For
                                // example, "12" checks "1" and is padded to "012". A non-numeric
                                // code keeps isActivityForRTS true and opens view 901.
                                if (StringUtil.isNumber(code.length() > 1 ? code.substring(0, code.length() - 1) : code)) {
                                    // Numeric codes shorter than 5 characters open view 901.
                                    // Numeric codes of 5 or more open view 300 and carry the list
                                    // for flipping.
                                    if (code.length() < 5) {
                                        if (code.length() < 3) {
                                            // 종목코드가 3자리 미만이면 앞에 0을 채워 3자리로 맞춘다
                                            code = String.format("%03d", Integer.parseInt(code));
                                        }
                                    } else {
                                        isActivityForRTS = false;
                                    }
                                }

                                MainActivity.getConfigure().OnRecv(145, 0, code);

                                if (isActivityForRTS) {
                                    MainActivity.getMainInterface().getListener().changeView(901);

                                } else {
                                    // The payload is "1/codes/item/flags". Codes and flags are
                                    // comma-joined lists in the same order, so index i of one
                                    // matches index i of the other.
                                    pushData("CODE_FLIP_DATA", "1" + "/" + codeList + "/" + arrItemInfo[0] + "/" + tradeFlagList);
                                    MainActivity.getMainInterface().getListener().changeView(300);
                                }
                            }
                        }
                    }
                    break;

                case InterestNews:
                    String[] arrNewsInfo = info.getData();

                    // News type "2" opens the video view using fields 3 and 2. Other news shows
                    // field 1 in a body popup.
                    if (arrNewsInfo[0].equals("2")) {
                        MainActivity.getMainInterface().getListener().showLandViedoView(arrNewsInfo[3], arrNewsInfo[2], false, true);

                    } else {
                        pushDataToShowBody(arrNewsInfo[1]);
                        createBodyShowPopUp();
                    }
                    break;

                default:
                    // Other item types act only on Home. Momentum rows use getCode and Sise rows
                    // use getRTSCode, and both open view 300.
                    if (m_type == InterestType.Home) {
                        String codeKey;
                        if (view instanceof SafeMomenturmStockItem) {
                            SafeMomenturmStockItem item = (SafeMomenturmStockItem) view;
                            codeKey = item.getCode();

                            if (item.getInfo().m_strCodeName.contains("*") == true) {
                                Toast.makeText(m_context, "VIP회원 가입 후 이용 가능합니다.", Toast.LENGTH_SHORT).show();
                                break;
                            }

                        } else if (view instanceof InterestSiseItem) {
                            InterestSiseItem item = (InterestSiseItem) view;
                            codeKey = item.getRTSCode();

                            if (item.getInfo().m_strCodeName.contains("*") == true) {
                                Toast.makeText(m_context, "VIP회원 가입 후 이용 가능합니다.", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        } else {
                            break;
                        }

                        MainActivity.getConfigure().OnRecv(145, 0, codeKey);
                        MainActivity.getMainInterface().getListener().changeView(300);
                    }
                    break;
            }

            // After any click, news thumbnails in the active list are refreshed.
            if (m_type == InterestType.Home) {
                if (m_HomeAdapter != null) {
                    List<ListItemInfo> tempInfos = m_HomeAdapter.getList();
                    for (ListItemInfo itemInfo : tempInfos) {
                        if (itemInfo.getView() instanceof InterestNewsItem) {
                            ((InterestNewsItem) itemInfo.getView()).refreshThumbnail();
                        }
                    }
                }
            } else {
                for (ListItemInfo item : ((AxListAdapter) axAdapter).getList()) {
                    if (item.getView() instanceof InterestNewsItem) {
                        ((InterestNewsItem) item.getView()).refreshThumbnail();
                    }
                }
            }

        }

    };

    private Handler m_pChartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 80:
                    String strCode = (String) msg.obj;
                    String strPeriod = m_etChartPeriod.lu_getdata();

                    int nPosition = msg.arg1;
                    // The code is remembered per row so message 81 can re-request every row.
                    m_pChartHash.put(nPosition, strCode);

                    // Request ids are offset by 0x100 from the row, so row 3 uses 259.
                    requestChartTR(strCode, strPeriod, nPosition + 0x100);
                    break;

                case 81:
                    int nCount = m_listInterest.getCount();

                    for (int i = 0; i < nCount; i++) {
                        strCode = m_pChartHash.get(new Integer(i));
                        strPeriod = m_etChartPeriod.lu_getdata();

                        // Re-requesting stops at the first row with no stored code or when the
                        // period is null, so later rows are not requested.
                        if (strCode == null || strPeriod == null) {
                            return;
                        }

                        requestChartTR(strCode, strPeriod, i + 0x100);
                    }
                    break;
            }
        }
    };

}
