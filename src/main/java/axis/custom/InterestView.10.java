package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.InterestInvestSise;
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
import axis.form.objects.axTab;

import common.lib.util.ByteUtil;
import common.lib.util.ChartRequestHeader;
import common.lib.text.StringUtil;

import app.session.model.CodeInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

/**
 * Receives form messages by msgID: 1 delivers TR data, 2 real-time sise events, 3 code list
 * events, 4 form events handled per m_type, and 5 closes the view. Any other msgID is ignored.
 */
public class InterestView implements piAxisFormListener
{
    /**
     * These static fields are shared by every InterestView instance. On close, an instance removes
     * only itself from VIEW_LIST.
     */
    private static ArrayList<InterestView> VIEW_LIST;
    private static HashMap<String, InterestGroupInfo> GROUP_INFO;
    private static ArrayList<String> GROUP_LIST;
    private static String CURRENT_GROUPCODE; // 현재 그룹코드
    private AxisFormInterface m_Interface = null;
    private InterestType m_type = InterestType.Home; // 종목 타입
    private InterestSubType m_SubtTab = InterestSubType.Basic; // 서브 종목 타입

    private InterestView m_pFormController = null; // 현재의 폼컨트롤
    private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>(); // 폼컨트롤이 속한 리스트
    private ArrayList<String> m_pArrFormHeight = new ArrayList<String>();

    private AxisForm.OnObjectEventListener m_objectListener;
    private AbsListView.OnScrollListener m_listScrollListener;
    private AdapterView.OnItemClickListener m_listItemClickListener;
    private Handler m_pHandler;
    private Handler m_pChartHandler;

    private ViewGroup m_viewForm = null;
    private Context m_context = null;

    private View m_pPlaceHolderView = null; // 스크롤 제어를 위한 뷰

    private axButton m_btnGroupCombo = null;
    private ListView m_listHome = null;
    private axGrid m_grHomeNewsList = null;
    private AxListAdapter m_HomeAdapter = null;
    private axForm m_pRegionScroll = null;
    private axForm m_pRegionTab = null;
    private ListView m_listInterest = null;
    private axButton m_btnInterestName = null;
    private axButton m_btnInterestCurr = null;
    private axButton m_btnInterestRate = null;
    private axButton m_btnInterestVol = null;
    private axGrid m_grInterestNewsList = null;
    private axButton m_btGroupCombo = null;
    private axGridEx m_gxAddCodeSearch = null;
    private axEdit m_etAddCodeSearch = null;
    private axTab m_tabAddCodeType = null;
    private axButton m_btAddCodeAdd = null;
    private axButton m_btAddCodeVoice = null;
    private axTab m_tabSubType = null;
    private axEdit m_etCodeListSearchedText = null;
    private axButton m_btCodeListVoice = null;
    private axImageView m_ivCodeListVoice = null;
    private axImageView m_ivCodeListArrow = null;
    private axGridEx m_gxCodeListSearch = null;
    private axGridEx m_gxHistoryList = null;
    private axGridEx m_gxCodeEditCode = null;
    private axGridEx m_gxGroupEditGroup = null;
    private axGrid m_grGroupList = null;
    private boolean m_bGroupListCurrent = false;
    private String m_strRequestedGroupCode = null;
    private String m_strUserId = null;
    private String m_strSearchedText = null;
    /**
     * The page number is kept as a string and parsed on each prev/next event. m_strNextPage uses
     * "y" to allow moving forward.
     */
    private String m_strPageNum = "1";
    private String m_strNextPage = "n";
    private ArrayList<CodeInfo> m_arrStockList = null;
    private ArrayList<CodeInfo> m_arrETFList = null;
    private ArrayList<CodeInfo> m_arrHistoryList = null;
    private ArrayList<CodeInfo> m_arrInterestList = null;
    private Runnable m_runnable = null;
    private boolean m_bHomeInit = false;

    // 서브 탭 종류에 맞는 시세 뷰에 셀 데이터를 반영한다.
    private void updateSiseInfo(InterestSubType subType, ListItemInfo item, InterestGroupInfo groupInfo, String key)
    {
        // The cell data for key must exist, or get(key) returns null and the code comparison
        // throws. Each cast assumes the row views were built for this same sub type.
        switch (subType)
        {
            case Basic:
            {
                InterestSiseItem view = (InterestSiseItem) item.getView();
                // The row is updated only when the cell's code matches the code the view currently
                // shows. A reused row holding another code is left unchanged.
                if (groupInfo.m_hashCellData.get(key).m_strCode.equals(view.getCode())) {
                    view.updateInfo(groupInfo.m_hashCellData.get(key), true);
                }
                break;
            }
            case Trade:
            {
                InterestTradeSise view = (InterestTradeSise) item.getView();
                if (groupInfo.m_hashCellData.get(key).m_strCode.equals(view.getCode())) {
                    view.updateInfo(groupInfo.m_hashCellData.get(key));
                }
                break;
            }
            case Today:
            {
                InterestTodaySise view = (InterestTodaySise) item.getView();
                if (groupInfo.m_hashCellData.get(key).m_strCode.equals(view.getCode())) {
                    view.updateInfo(groupInfo.m_hashCellData.get(key));
                }
                break;
            }
            case Future:
            {
                InterestNextSise view = (InterestNextSise) item.getView();
                if (groupInfo.m_hashCellData.get(key).m_strCode.equals(view.getCode())) {
                    view.updateInfo(groupInfo.m_hashCellData.get(key));
                }
                break;
            }
            case Invest:
            {
                InterestInvestSise view = (InterestInvestSise) item.getView();
                if (groupInfo.m_hashCellData.get(key).m_strCode.equals(view.getCode())) {
                    view.updateInfo(groupInfo.m_hashCellData.get(key));
                }
                break;
            }
            default:
                break;
        }
    }

    public void InterestItemFree(){
        // Each list is cleared and its field nulled only when the list, its adapter and the
        // adapter's item list all exist. Otherwise the field keeps its value.
        if(m_listHome != null && m_HomeAdapter != null &&  m_HomeAdapter.getList() != null){
            m_HomeAdapter.getList().clear();
            m_listHome = null;
        }

        if(m_listInterest != null && (AxListAdapter)m_listInterest.getAdapter() != null && ((AxListAdapter)m_listInterest.getAdapter()).getList() != null){
            for (ListItemInfo item : ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
                if (item.type == ListItemInfo.ItemType.Sise) {
                    // The cast follows the current m_SubtTab, so every Sise view in the list must
                    // have been created for that sub tab.
                    if(m_SubtTab == InterestSubType.Basic){
                        ((InterestSiseItem) item.getView()).free();
                    }else if(m_SubtTab == InterestSubType.Trade){
                        ((InterestTradeSise) item.getView()).free();
                    }else if(m_SubtTab == InterestSubType.Today){
                        ((InterestTodaySise) item.getView()).free();
                    }else if(m_SubtTab == InterestSubType.Future){
                        ((InterestNextSise) item.getView()).free();
                    }else if(m_SubtTab == InterestSubType.Invest){
                        ((InterestInvestSise) item.getView()).free();
                    }
                }
            }

            ((AxListAdapter)m_listInterest.getAdapter()).getList().clear();
            m_listInterest = null;
        }
    }

    @Override
    public void onRecv(int msgID, Message msg)
    {
        switch (msgID)
        {
            case 1:
            {
                // 256~286 구간은 차트 TR
                if (msg.arg2 >= 256 && msg.arg2 <= 286)
                {
                    dispatchChartTR((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
                else
                {
                    dispatchTR((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
                break;
            }
            case 2:
            {
                AxisEvents.evArgs ev = (AxisEvents.evArgs) msg.obj;
                pushInterestSiseData(ev);
                break;
            }
            case 3:
            {
                AxisEvents.evArgs ev = (AxisEvents.evArgs) msg.obj;

                // Slot 0 of the event arguments holds the event name. Names that match no branch
                // are ignored.
                if(ev.m_obj[0].equals("tabGubn")){
                    selectCodeListTab();
                }else if(ev.m_obj[0].equals("etSearchedText")){
                    searchCodeList();
                }else if(ev.m_obj[0].equals("btVoice")){
                    //음성 인식 버튼 클릭 인식
                    MainActivity.getExternal().OnRecv(19, m_etCodeListSearchedText);
                }

                break;
            }
            case 4:
            {
                AxisEvents.evArgs ev = (AxisEvents.evArgs) msg.obj;
                if (ev.m_obj[0].equals("codeChange"))
                {
                    String strCode = (String)ev.m_obj[1];
                    if(strCode != null && strCode.length() > 0) {
                        boolean isStock = true;
                        // A code that passes StringUtil.isNumber and has at least 5 characters
                        // opens view 300. Anything else non-empty, such as a shorter numeric code,
                        // opens view 901. A null or empty code changes nothing.
                        if (StringUtil.isNumber(strCode) && strCode.length() >= 5) {
                            isStock = false;
                        }
                        MainActivity.getMainInterface().getListener().changeView(isStock? 901 : 300);
                    }
                }
                else
                {
                    switch (m_type)
                    {
                        case Home:
                            if (ev.m_obj[0].equals("refresh")) {
                                // Only the first Form item in the home list gets the refresh
                                // script call. The scroll reset and refreshGroup also run only
                                // when the adapter and its list exist.
                                if(m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
                                    for (ListItemInfo item : m_HomeAdapter.getList()) {
                                        if (item.type == ListItemInfo.ItemType.Form) {
                                            runScriptMethod(((FormItem) item.getView()).getViewKey(), "refresh", "");
                                            break;
                                        }
                                    }

                                    if(m_listHome != null) {
                                        m_listHome.setSelection(0);
                                    }

                                    // Home triggers refreshGroup only while m_bHomeInit is still
                                    // false.
                                    if(m_bHomeInit == false)
                                    {
                                        refreshGroup();
                                    }
                                }
                            } else if(ev.m_obj[0].equals("setNewsList")){
                                setNewsList();
                            } else if(ev.m_obj[0].equals("setListTop") || ev.m_obj[0].equals("setTop")){
                                m_listHome.setSelection(0);

                            } else if(ev.m_obj[0].equals("requestSectorData")) {
                                requestSectorData(ev.m_obj[1].toString());
                            }
                            break;
                        case Interest:
                            if (ev.m_obj[0].equals("refresh")){
                                if(m_listInterest != null) {
                                    m_listInterest.setSelection(0);
                                }

                                refreshGroup();
                            }else if(ev.m_obj[0].equals("setListTop")){
                                m_listInterest.setSelection(0);
                            }else if(ev.m_obj[0].equals("changeTab")){
                                int n_posi = Integer.parseInt(ev.m_obj[1].toString());

                                // Only tab positions 2 and 3 reset paging to page 1 and save the
                                // tab. Every position still clears the list and requests the
                                // current group again.
                                if(n_posi == 2 || n_posi == 3){
                                    m_strPageNum = "1";
                                    m_strNextPage = "n";
                                    pushData("HOME_INTEREST_TAB", String.valueOf(n_posi));
                                    setCurrentTabID(String.valueOf(n_posi));
                                }

                                ((AxListAdapter)m_listInterest.getAdapter()).clear();
                                ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                                requestCodeListTR(CURRENT_GROUPCODE, 150);
                            } else if(ev.m_obj[0].equals("changeChartPeriod")){
                                Message msgChartPeriod = new Message();
                                msgChartPeriod.what = 81;
                                m_pChartHandler.sendMessage(msgChartPeriod);
                                // This break leaves the switch on m_type, and control then reaches
                                // the break of case 4.
                                break;
                            } else if(ev.m_obj[0].equals("setPrevList")){
                                int n_pagenum = Integer.parseInt(m_strPageNum);
                                // The previous page stops at page 1. The early return leaves the
                                // current list as it is, so nothing is cleared or re-requested.
                                if(n_pagenum <= 1)
                                {
                                    return;
                                }

                                ((AxListAdapter)m_listInterest.getAdapter()).clear();
                                ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                                // The page number is decremented before it is stored, so "3"
                                // becomes "2" before the code list is requested again.
                                m_strPageNum = Integer.toString(--n_pagenum);
                                requestCodeListTR(CURRENT_GROUPCODE, 150);

                            }else if(ev.m_obj[0].equals("setNextList")){

                                int n_pagenum = Integer.parseInt(m_strPageNum);

                                // Moving forward needs a positive page number and m_strNextPage
                                // set to "y". Otherwise onRecv returns at once and the list is not
                                // cleared.
                                if(n_pagenum <= 0 || !m_strNextPage.equals("y"))
                                {
                                    return;
                                }

                                ((AxListAdapter)m_listInterest.getAdapter()).clear();
                                ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                                m_strPageNum = Integer.toString(++n_pagenum);
                                requestCodeListTR(CURRENT_GROUPCODE, 150);
                            }
                            break;
                        case AddCode:
                            break;
                        case CodeEdit:
                            if(ev.m_obj[0].equals("editCode"))
                            {
                                editCodesToSelectedGroup(m_gxCodeEditCode);
                            }
                            break;
                        case GroupEdit:
                            if(ev.m_obj[0].equals("editGroup"))
                            {
                                editGroup(m_gxGroupEditGroup );

                            }else if(ev.m_obj[0].equals("editGroupName"))
                            {
                                editGroupName(m_gxGroupEditGroup, (String)ev.m_obj[1]);
                            }
                            break;
                        case GroupList:
                            if (ev.m_obj[0].equals("currentMode"))
                            {
                                m_bGroupListCurrent = true;
                            } else if (ev.m_obj[0].equals("editMode"))
                            {
                                for (int i = 0; i < GROUP_LIST.size(); i++)
                                {
                                    if (GROUP_INFO.containsKey("99"))
                                    {

                                        if (m_grGroupList.getItemData(i, 0).equals(GROUP_INFO.get("99").m_strGroupName))
                                        {
                                            m_grGroupList.remove(i);
                                        }
                                    }
                                }
                            }
                            break;
                        case HistoryEdit:
                            if(ev.m_obj[0].equals("editHistoryCode"))
                            {
                                editHistoryCode(m_gxHistoryList);
                            }
                            break;
                    }
                }
                break;
            }
            case 5:
            {
                // The current group code is saved before any state is cleared, under SAVE_KEY /
                // HOME / HOME_INTEREST_GROUPCODE.
                axRepository.getInstance(DeviceUuidStore.getResourcePath(m_context)).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", CURRENT_GROUPCODE);

                // 현재의 뷰로 창을 닫는다.
                if (m_type == InterestType.Home && m_listHome != null && m_listHome.getAdapter() != null && m_HomeAdapter != null  && m_HomeAdapter.getList() != null)
                {
                    for (ListItemInfo item : m_HomeAdapter.getList())
                    {
                        if (item.type == ListItemInfo.ItemType.Form)
                        {
                            FormItem fitem = (FormItem)(item.getView());
                            m_Interface.m_FormInterface.closeView(fitem.getViewKey(), fitem);
                        }
                    }

                }

                // 상태 초기화
                VIEW_LIST.remove(InterestView.this);
                m_pHandler.removeCallbacks(m_runnable);
                m_arrETFList = null;
                m_arrHistoryList = null;
                m_arrInterestList = null;
                m_arrStockList = null;

                InterestItemFree();

                if(m_pRegionScroll != null) {
                    m_pRegionScroll.lu_close();
                    m_pRegionScroll = null;
                }

                if(m_pRegionTab != null) {
                    m_pRegionTab.lu_close();
                    m_pRegionTab = null;
                }

                m_pPlaceHolderView = null;
                m_pArrFormList = null;
                m_pArrFormHeight = null;
                m_btAddCodeAdd = null;
                m_btAddCodeVoice = null;
                m_btCodeListVoice = null;
                m_btnGroupCombo = null;
                m_btnInterestCurr = null;
                m_btnInterestName = null;
                m_btnInterestRate = null;
                m_btnInterestVol = null;
                m_btGroupCombo = null;
                m_etAddCodeSearch = null;
                m_etCodeListSearchedText = null;
                m_grGroupList = null;
                m_grHomeNewsList = null;
                m_grInterestNewsList = null;
                m_gxAddCodeSearch = null;
                m_gxCodeEditCode = null;
                m_gxCodeListSearch = null;
                m_gxGroupEditGroup = null;
                m_ivCodeListArrow = null;
                m_ivCodeListVoice = null;
                m_listItemClickListener = null;
                m_listScrollListener = null;
                m_objectListener = null;
                m_tabAddCodeType = null;
                m_tabSubType = null;

                m_pFormController = null;
                m_pHandler = null;
                m_strRequestedGroupCode = null;
                m_strSearchedText = null;
                m_strUserId = null;
                m_viewForm = null;
                m_HomeAdapter = null;
                m_Interface = null;
                break;
            }
        }
    }

    /**
     * The key and value are sent as one tab-separated string, so pushData("HOME_INTEREST_TAB",
     * "2") sends "HOME_INTEREST_TAB\t2". The key should not contain a tab.
     */
    public void pushData(String key, String data)
    {
        Message msg = new Message();
        msg.what = 130;
        msg.obj = key + "\t" + data;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    //차트 데이터 요청
    public void requestChartTR(String strCode, String strPeriod, int nTab)
    {
        int nCount = getTRCount(strPeriod);

        // Fields of the request path are separated by 0x7F, and each block ends with 0x13.
        String strSvrPath  = String.format("%s%c%s%c", "5301", '\u007f', strCode, '\u0013');
        ChartRequestHeader pSend = new ChartRequestHeader();
        pSend.dindex[0] = ChartRequestHeader.GI_DAY;
        String strSysTimeInfo = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        pSend.pday = ByteUtil.ConvertStringToBytes("00000000", strSysTimeInfo.length());
        // The count is zero-padded to six digits, so a count of 120 is sent as "000120".
        pSend.count = ByteUtil.ConvertStringToBytes(String.format("%06d",nCount), pSend.count.length);
        pSend.dkey[0] = 1;
        pSend.dunit[0] = 1;
        // The gap is written as four digits, "0010".
        pSend.lgap = ByteUtil.ConvertStringToBytes(String.format("%04d", 10), pSend.lgap.length);
        pSend.option1[0] = ChartRequestHeader.GUI_MOD;


        // The grid header block, the 5023 line and the closing 0x13 are appended in this order
        // after the first block.
        strSvrPath += String.format("?%s%c%s", "5501", '\u007f', pSend.getGridH());
        strSvrPath += String.format("%s%c", "5023", '\n');
        strSvrPath += String.format("%c", '\u0013');

        byte[] buff = ByteUtil.ConvertStringToBytes(strSvrPath);

        Message m = new Message();
        m.what = 134;
        AxisEvents.evArgs ev = new AxisEvents.evArgs();
        // Six slots are allocated, but slot 0 is left null. The receiver reads the tab from slot
        // 1, the TR name from slot 2, data from slot 3, length from slot 4 and send type from slot
        // 5.
        ev.m_countObj = 6;
        ev.m_obj = new Object[ev.m_countObj];
        ev.m_obj[1] = nTab;
        ev.m_obj[2] = "PIBOMGOP";
        ev.m_obj[3] = buff; // 실제로 보낼 데이터
        ev.m_obj[4] = buff.length; // 전송할 데이터의 길이
        ev.m_obj[5] = 4; // 전송수단
        m.obj = ev;
        // Chart requests go through the form interface, while requestTR posts to m_pHandler.
        m_Interface.m_FormInterface.OnMessage(m);
    }

    /**
     * pbData must not be null, because its length is read. This method is only usable while
     * m_pHandler is set, and message 5 sets it to null.
     */
    public void requestTR(int port, String trCode, byte[] pbData, int nType)
    {
        Message m = new Message();
        m.what = 134;
        AxisEvents.evArgs ev = new AxisEvents.evArgs();
        ev.m_countObj = 6;
        ev.m_obj = new Object[ev.m_countObj];
        ev.m_obj[1] = port;
        ev.m_obj[2] = trCode;
        ev.m_obj[3] = pbData; // 실제로 보낼 데이터
        ev.m_obj[4] = pbData.length; // 전송할 데이터의 길이
        ev.m_obj[5] = nType; // 전송수단
        m.obj = ev;
        m_pHandler.sendMessage(m);
    }

    /**
     * The script call carries the view key, method name and parameter in slots 0 to 2 of a message
     * with what 135.
     */
    public void runScriptMethod(int nViewKey, String strMethod, String strParam)
    {
        Message msg = new Message();
        msg.what = 135;
        AxisEvents.evArgs ev = new AxisEvents.evArgs();
        ev.m_countObj = 3;
        ev.m_obj = new Object[ev.m_countObj];
        ev.m_obj[0] = nViewKey;
        ev.m_obj[1] = strMethod;
        ev.m_obj[2] = strParam;
        msg.obj = ev;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    public enum InterestType
    {
        Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit, PossessionStock
    };

    private enum SearchType
    {
        Stock, ETF, History, Interest
    };

    private enum InterestSubType
    {
        Basic, Trade, Today, Future, Invest
    };
}
