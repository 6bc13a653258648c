package axis.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;
import common.base.app.api.helper.NumberUtils;

import engine.app.api.base.entity.code.CodeInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.main.MainActivity;

/**
 * One instance builds whichever screen m_type selects and keeps the lists and grids of that
 * screen.
 */
public class InterestView implements piAxisFormListener {

    public enum InterestType {
        Home,
        Interest,
        AddCode,
        CodeEdit,
        GroupEdit,
        GroupList,
        CodeList,
        HistoryEdit,
        PossessionStock
    }

    /**
     * Design sizes are converted to pixels once, when the instance is created, so the shared
     * layout must be set up before that.
     */
    private final int HOME_WIDTH                    = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private final int HOME_LIST_HEIGHT              = (int) AxisLayout.sharedLayout().convertToHeight(722);
    private final int INTEREST_LIST_TOP             = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private final int INTEREST_LIST_WIDTH           = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private final int INTEREST_LIST_HEIGHT          = (int) AxisLayout.sharedLayout().convertToHeight(683);

    private AxisFormInterface	m_Interface             = null;
    private InterestType		m_type					= InterestType.Home;
    private InterestFooterView.InterestFooterType	m_Tab	= InterestFooterView.InterestFooterType.Recent;

    private Context 			m_context				= null;
    private ViewGroup			m_viewForm				= null;

    // Home
    private ListView			m_listHome				= null; // 메인 리스트(스크롤 영역)
    private AxListAdapter		m_HomeAdapter			= null; // Adapter
    private ArrayList<ListItemInfo> m_pArrFormList		= new ArrayList<ListItemInfo>();
    private ArrayList<String>	 m_pArrFormHeight		= new ArrayList<String>();
    private axForm				m_pRegionScroll			= null; // objScroll
    private axForm				m_pRegionTab			= null; // objTab
    private View				m_pPlaceHolderView		= null; // 스크롤이동시 탭영역이 위로 이동했을 때 차이를 메꿔줄 영역

    // Interest
    private ListView 			m_listInterest			= null; // 관심종목 리스트
    private axButton			m_btnInterestAdd		= null; // 관심종목 추가 버튼
    private axButton			m_btnInterestEdit		= null; // 관심종목 편집 버튼
    private axButton			m_btGroupCombo			= null;

    // Interest / Add Code
    private axGridEx			m_gxAddCodeSearch		= null; // 코드 검색 그리드

    // Interest / Code Edit
    private axEdit				m_etCodeListSearchedText		= null;
    private axGridEx			m_gxCodeListSearch		= null;
    private axGridEx			m_gxHistoryList			= null;
    private SearchType			m_codeListType			= SearchType.Stock;

    // Interest / Gorup Edit
    private axGridEx			m_gxGroupEditGroup		= null; // 그룹명 편집 그리드

    // Interest / Group List
    private axGrid				m_grGroupList			= null; // 그룹 리스트

    private int					m_nTabBottom 			= 0;
    private int					m_nActionBarHeight 		= 0;
    private int					m_nBlankHeight 			= 0;
    private int					m_nScrollHeight 		= 0;

    private ArrayList<CodeInfo>	m_arrStockList			= null;
    private ArrayList<CodeInfo>	m_arrETFList			= null;
    private ArrayList<CodeInfo>	m_arrHistoryList		= null;
    private ArrayList<CodeInfo>	m_arrInterestList		= null;
    private ArrayList<CodeInfo>	m_arrIndexList			= null; // 코드리스트 인덱스 Nto1
    private ArrayList<CodeInfo>	m_arrForeignList		= null; // 코드리스트 해외 Nto1
    private ArrayList<CodeInfo>	m_arrExchangeList		= null; // 코드리스트 환율 Nto1

    private boolean m_bShowNewsList						= true;
    private boolean m_bHomeInit							= false;

    private AbsListView.OnScrollListener m_listScrollListener				= null;
    private AdapterView.OnItemClickListener m_listItemClickListener = null;

    /**
     * These fields are static, so every instance shares the same current group and group table.
     */
    private static String		CURRENT_GROUPCODE		= null;
    private static ArrayList<String>	GROUP_LIST			= null;
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;

    private void initializeAddCode()
    {
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);

        ArrayList<CodeInfo> arrCodeList = MainActivity.getMainInterface().getListener().getCodeList(7);

        // N to 1
        m_arrIndexList = new ArrayList<CodeInfo>();
        m_arrForeignList = new ArrayList<CodeInfo>();
        m_arrExchangeList = new ArrayList<CodeInfo>();

        ArrayList<CodeInfo> arrForeignOther = new ArrayList<CodeInfo>();
        ArrayList<CodeInfo> arrExchangeLast = new ArrayList<CodeInfo>();
        ArrayList<CodeInfo> arrExchangeOther = new ArrayList<CodeInfo>();
        // Sorting calls compareTo on strCodeName, so every name in a sorted list must be non-null.
        Comparator comparator = new Comparator<CodeInfo>(){
            @Override
            public int compare(CodeInfo item1, CodeInfo item2) {
                return item1.strCodeName.compareTo(item2.strCodeName);
            }
        };

        for(CodeInfo item : arrCodeList)
        {
            // Division "1" is tested first, so such an item goes to the index list whatever its
            // sub-division is. Each field read here must be non-null, or equals throws.
            if(item.strGubn.equals("1"))
                m_arrIndexList.add(item);
            else if(item.strSubGubn.equals("8"))
            {
                if(item.strCodeName.contains("/")) // 환율
                    m_arrForeignList.add(item);
                else
                    arrForeignOther.add(item);
            }
            else if(item.strSubGubn.equals("0"))
                m_arrExchangeList.add(item);
            else if(item.strSubGubn.equals("9"))
                arrExchangeLast.add(item);
            else
                arrExchangeOther.add(item);
        }

        Collections.sort(arrExchangeLast, comparator);
        Collections.sort(arrExchangeOther, comparator);

        // The exchange list ends up in three runs: sub-division "0" items in source order, then
        // the unmatched items sorted by name, then the "9" items sorted by name.
        for(CodeInfo item : arrExchangeOther)
            m_arrExchangeList.add(item);
        for(CodeInfo item : arrExchangeLast)
            m_arrExchangeList.add(item);

        // Foreign items whose name holds "/" are sorted and come first, followed by the other
        // sub-division "8" items sorted separately.
        Collections.sort(m_arrForeignList, comparator);
        Collections.sort(arrForeignOther, comparator);

        for(CodeInfo item : arrForeignOther)
            m_arrForeignList.add(item);

        // Only the stock list is loaded into the add-code grid, with the code in column 1 and the
        // name in column 2.
        for(int i=0 ; i<m_arrStockList.size() ; i++)
        {
            m_gxAddCodeSearch.setItemData(m_arrStockList.get(i).strCodeName, i, 2, false);
            m_gxAddCodeSearch.setItemData(m_arrStockList.get(i).strCode, i, 1, false);
        }

        m_gxAddCodeSearch.refresh();
    }

    private void initializeCodeEdit()
    {
        refreshCodeList();
    }

    private void initializeCodeList()
    {
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        m_arrInterestList = new ArrayList<CodeInfo>();
        // When GROUP_INFO is set, it must hold an entry for CURRENT_GROUPCODE. Every code is
        // looked up with type 8 here, without the per-code type chosen in initializeDataInGrid.
        if(GROUP_INFO != null && GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList != null)
        {
            for(int i=0 ; i<GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.size() ; i++)
                m_arrInterestList.add(MainActivity.getMainInterface().getListener().getCodeInfo(8, GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.get(i)));
        }

        selectCodeListTab();
    }

    private void initializeDataInGrid()
    {
        m_etCodeListSearchedText.setData("", true);
        m_gxCodeListSearch.clear();
        ArrayList<CodeInfo> arrCodeList = null;
        switch(m_codeListType)
        {
            case Stock:
                arrCodeList = m_arrStockList;
                break;
            case ETF:
                arrCodeList = m_arrETFList;
                break;
            case History:
                arrCodeList = m_arrHistoryList;
                break;
            case Interest:
                // The interest list is rebuilt from the current group each time, and null or empty
                // codes are skipped. GROUP_INFO must be non-null on this path.
                if(GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList != null)
                {
                    m_arrInterestList.clear();
                    for(int i=0 ; i<GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.size() ; i++)
                    {
                        String strCode = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.get(i);
                        if(strCode == null || strCode.length() <= 0)
                            continue;

                        // Code type defaults to 7; when every character but the last is numeric,
                        // five or more characters give type 8 and fewer than three are zero-padded
                        // to three digits. Example: "005930" checks "00593", length 6, so type 8;
                        // "12" checks "1" and becomes "012" with type 7; "ABC1" stays "ABC1" with
                        // type 7.
                        int nCodeType = 7;
                        // 코드 끝 1자리를 제외한 부분이 숫자인지 확인
                        if(NumberUtils.isNumber(strCode.length() > 1 ? strCode.substring(0, strCode.length() - 1) : strCode)) {
                            if(strCode.length() >= 5)
                                nCodeType = 8;
                            else {
                                if(strCode.length() < 3)
                                    strCode = String.format("%03d", Integer.parseInt(strCode));
                            }
                        }

                        m_arrInterestList.add(MainActivity.getMainInterface().getListener().getCodeInfo(nCodeType, strCode));
                    }
                }
                arrCodeList = m_arrInterestList;
                break;
            default:
                arrCodeList = null;
                break;
        }

        // This grid puts the code in column 0 and the name in column 1, the reverse of the
        // add-code grid.
        for(int i=0 ; i<arrCodeList.size() ; i++)
        {
            m_gxCodeListSearch.setItemData(arrCodeList.get(i).strCode, i, 0, false);
            m_gxCodeListSearch.setItemData(arrCodeList.get(i).strCodeName, i, 1, false);
        }
        m_gxCodeListSearch.refresh();
    }

    private void initializeGroupEdit()
    {
        for(int i=0 ; i<GROUP_LIST.size() ; i++)
        {
            // Group "99" is left out, but rows still use the GROUP_LIST index, so its row stays
            // empty. The interest screen hides add and edit for the same code.
            if(GROUP_LIST.get(i).equals("99"))
                continue;

            m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupName, i, 0, false);
            m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupCode, i, 1, false);
        }

        m_gxGroupEditGroup.refresh();
    }

    private void initializeGroupList()
    {
        String NOWVIEW			= popData("NOWVIEW");
        String CURRENT_CODE		= popData("CURRENT_CODE");
        String STOCK_SEARCH		= popData("STOCK_SEARCH_LIST");

        if(STOCK_SEARCH == null)
            STOCK_SEARCH = "";

        // The stock-search flag is cleared right after it is read, so it affects only this one
        // build of the list.
        pushData("STOCK_SEARCH_LIST", "");
        for(int i=0 ; i<GROUP_LIST.size() ; i++)
        {
            // On these screens, unless the list was opened from stock search, each row shows the
            // group's code count against 30 and offers add or remove, depending on whether
            // CURRENT_CODE is already in that group. NOWVIEW must be non-null.
            if((NOWVIEW.trim().equals("TR030000") ||
                    NOWVIEW.trim().equals("TR031100") ||
                    NOWVIEW.trim().equals("TR031300") ||
                    NOWVIEW.trim().equals("TR032000") ||
                    NOWVIEW.trim().equals("TR033000")) &&
                            !STOCK_SEARCH.equals("TRUE"))
            {
                String strGroupName = GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupName +" (" +GROUP_INFO.get(GROUP_LIST.get(i)).m_arrCodeList.size() +"/30"+")";
                m_grGroupList.setItemData(strGroupName, i, 0, false);
                if(!checkDuplicatedCode(i, CURRENT_CODE))
                {
                    m_grGroupList.setItemData("추가", i, 1, true);
                    // The color call uses row i+1 and column 2, while setItemData uses i and 1.
                    // Keep the two in step if either changes.
                    m_grGroupList.lu_setTextColor(i + 1, 2, 0xE8);
                }
                else
                {
                    m_grGroupList.setItemData("삭제", i, 1, true);
                    m_grGroupList.lu_setTextColor(i + 1, 2, 0x05);
                }
            }
            else
            {
                m_grGroupList.setItemData(GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupName, i, 0, false);
                // Only this name-only branch calls refresh.
                m_grGroupList.refresh();
            }
        }
    }

    private void initializeHistoryEdit()
    {
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        // A null history list leaves the grid untouched.
        if(m_arrHistoryList != null)
        {
            for(int i=0 ; i<m_arrHistoryList.size() ; i++)
            {
                m_gxHistoryList.setItemData(m_arrHistoryList.get(i).strCodeName, i, 1, false);
                m_gxHistoryList.setItemData(m_arrHistoryList.get(i).strCode, i, 2, false);
            }

            m_gxHistoryList.refresh();
        }
    }



    private void initializeHome(final boolean bInitData)
    {
        // The home-init flag is set only when no data request is made on this call.
        m_bHomeInit = !bInitData;

        m_pRegionScroll = (axForm) m_Interface.m_FormInterface.getObject("objScroll");
        m_pRegionTab = (axForm) m_Interface.m_FormInterface.getObject("objTab");

        axForm pRegionBase = (axForm) m_pRegionScroll.lu_getParent();

        createStickyFormItem();

        // Sizes are taken here while the regions still sit in the form. createStickyFormItem runs
        // first so the form lists are ready for the loop below.
        m_nTabBottom = pRegionBase.lu_getAbsCoord("TAB0", 8);
        m_nBlankHeight = pRegionBase.lu_getAbsCoord("objTab", 8) - pRegionBase.lu_getAbsCoord("objTab", 4);
        m_nScrollHeight = pRegionBase.lu_getAbsCoord("objScroll", 8) - pRegionBase.lu_getAbsCoord("objScroll", 4);

        FrameLayout.LayoutParams pParamsListView = new FrameLayout.LayoutParams(HOME_WIDTH, HOME_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
        pParamsListView.setMargins(0, m_nTabBottom, 0, 0);

        m_HomeAdapter = new AxListAdapter();
        m_listHome = new ListView(m_context);
        m_listHome.setAnimationCacheEnabled(false);
        m_listHome.setScrollingCacheEnabled(false);
        m_listHome.setLayoutParams(pParamsListView);
        m_listHome.setBackgroundColor(0);
        m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(0)));
        m_listHome.setSelector(R.drawable.item_selector);
        m_listHome.setSmoothScrollbarEnabled(true);
        m_listHome.setVerticalFadingEdgeEnabled(false);

        // The list is added before the action-bar forms, so those forms are drawn above it.
        m_viewForm.addView(m_listHome);

        // A view can have only one parent, so the tab and scroll regions are removed from the form
        // before they are added to the header layout.
        m_viewForm.removeView(m_pRegionScroll.getView());
        m_viewForm.removeView(m_pRegionTab.getView());

        // Only the leading run of items flagged bActionBar is stacked; the loop stops at the first
        // unflagged item. Heights add up unscaled and are converted at each use. Example: heights
        // "40" and "60" put the first form at m_nTabBottom, the second at m_nTabBottom plus
        // convert(40), and leave a total of 100.
        for(int i=0 ; i<m_pArrFormList.size()&&m_pArrFormList.get(i).bActionBar ; i++) // 액션바 영역
        {
            FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(HOME_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(m_pArrFormHeight.get(i))), Gravity.TOP | Gravity.LEFT);
            pParams.setMargins(0, m_nTabBottom + (int) AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight), 0, 0);

            m_pArrFormList.get(i).getView().setLayoutParams(pParams);
            m_viewForm.addView(m_pArrFormList.get(i).getView());

            m_nActionBarHeight += Integer.parseInt(m_pArrFormHeight.get(i));
        }

        AbsListView.LayoutParams pParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) AxisLayout.sharedLayout().convertToHeight(m_nBlankHeight), Gravity.TOP | Gravity.LEFT);
        m_pRegionTab.getView().setLayoutParams(pParams);

        pParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) AxisLayout.sharedLayout().convertToHeight(m_nScrollHeight), Gravity.TOP | Gravity.LEFT);
        m_pRegionScroll.getView().setLayoutParams(pParams);

        LinearLayout pLayout = new LinearLayout(m_context);
        pLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        pLayout.setOrientation(LinearLayout.VERTICAL);
        pLayout.setBackgroundColor(0);
        pLayout.addView(m_pRegionTab.getView()); // 탭영역
        pLayout.addView(m_pRegionScroll.getView()); // 스크롤영역
        pLayout.setClickable(false);

        m_pPlaceHolderView = new View(m_context);
        m_pPlaceHolderView.setBackgroundColor(0);
        // The placeholder is as tall as the stacked action-bar forms, so the first list row starts
        // below them.
        pParams = new AbsListView.LayoutParams(HOME_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight));
        m_pPlaceHolderView.setLayoutParams(pParams);

        m_listHome.setCacheColorHint(0);
        m_listHome.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // Both headers are added before setAdapter, which older Android versions require. The
        // false flag makes them not selectable.
        m_listHome.addHeaderView(pLayout, null, false);
        m_listHome.addHeaderView(m_pPlaceHolderView, null, false);

        m_listHome.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        m_listHome.setAdapter(m_HomeAdapter);

        // Tab setting
        m_bShowNewsList = true;
        String strValue = popData("HOME_INTEREST_TAB");
        // A missing or empty saved tab means tab 0. A non-numeric value makes parseInt throw.
        int nTab = Integer.parseInt(((strValue==null||strValue.isEmpty()) ? "0" : strValue));
        m_Tab = setTab(nTab);

        // A data request is made only when asked for. The Recent tab loads the sector list, and
        // any other tab loads the current group's codes.
        if (bInitData) {
            if (m_Tab == InterestFooterView.InterestFooterType.Recent)
                requestSectorListTR();
            else
                requestCodeListTR(CURRENT_GROUPCODE, 150);
        }

        m_listHome.setOnItemClickListener(m_listItemClickListener);

        if(m_type == InterestType.Home && m_btGroupCombo != null) {
            // When the current group is unknown, the label falls back to the first group's name.
            if(CURRENT_GROUPCODE != null  && CURRENT_GROUPCODE != null && GROUP_INFO != null
                    && GROUP_INFO.containsKey(CURRENT_GROUPCODE) ) {
                m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim() );
            } else if( GROUP_LIST != null && GROUP_LIST.size()>0 && GROUP_INFO != null
                    && GROUP_INFO.containsKey(GROUP_LIST.get(0)) ) {
                m_btGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim() );
            }
        }

        // 상단 타이틀, 탭은 탭위를 침범하지 않도록 child 를 bringToFront() 해준다
        if( m_Interface.m_FormInterface.getObject("objTitle") != null
                && m_Interface.m_FormInterface.getObject("TAB0") != null ) {
            ((axForm) m_Interface.m_FormInterface.getObject("objTitle")).getView().bringToFront();
            ((axTab)  m_Interface.m_FormInterface.getObject("TAB0")).getView().bringToFront();
        }
    }

    private void initializeInterest(final boolean bInitData)
    {
        FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
        pParams.topMargin = INTEREST_LIST_TOP;

        AxListAdapter pListAdapter = new AxListAdapter();
        m_listInterest = new ListView(m_context);
        m_listInterest.setScrollingCacheEnabled(false);
        m_listInterest.setAdapter(pListAdapter);
        m_listInterest.setOnScrollListener(m_listScrollListener);
        m_listInterest.setLayoutParams(pParams);
        m_listInterest.setBackgroundColor(-1);
        m_listInterest.setDivider(new ColorDrawable(0));
        m_listInterest.setSelector(R.drawable.item_selector);
        m_listInterest.setSmoothScrollbarEnabled(true);
        m_listInterest.setVerticalFadingEdgeEnabled(false);

        m_viewForm.addView(m_listInterest);

        String strValue = popData("INTEREST_TAB");
        final int nTab = Integer.parseInt((strValue==null||strValue.isEmpty()) ? "0" : strValue);
        m_Tab = setTab(nTab);

        if (bInitData && CURRENT_GROUPCODE != null) {
            requestCodeListTR(CURRENT_GROUPCODE, 150);
        }

        // Group "99" hides the add and edit buttons.
        if(CURRENT_GROUPCODE.equals("99")) {
            m_btnInterestAdd.setVisible(false);
            m_btnInterestEdit.setVisible(false);
        }

        m_listInterest.setOnItemClickListener(m_listItemClickListener);
    }

}
