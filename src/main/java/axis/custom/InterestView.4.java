package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class InterestView implements piAxisFormListener {
    /**
     * These static fields are shared by every InterestView instance, so a group reload in one view
     * changes the data seen by all of them.
     */
    private static ArrayList<String>           GROUP_LIST = null; // 관심그룹 리스트
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    private static InterestGroupInfo RECENT_GROUP_INFO = null;
    private static InterestGroupInfo KOSPI_GROUP_INFO = null;
    private static InterestGroupInfo KOSDAQ_GROUP_INFO = null;
    private Context m_context = null;
    private ListView m_listHome = null;
    private ListView m_listInterest = null;
    private AxListAdapter m_HomeAdapter = null;
    private int     m_nRequestedGroupCodeIndex = 0;
    private String  m_strRequestedGroupCode = null;
    private static String  CURRENT_GROUPCODE = null;
    private AxisFormInterface m_Interface = null;
    private axButton        m_btGroupCombo = null;
    private axButton        m_btnTopList = null; // 상단이동버튼
    private axButton        m_btnPrevList = null;
    private axButton        m_btnNextList = null;
    private InterestType m_type = InterestType.Home;
    private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
    private InterestSubType     m_SubtTab = InterestSubType.Basic;
    private static boolean m_bInitGroupCodeList = false;
    private Handler m_pChartHandler;
    private int m_nNewsDataCount = 0;
    /**
     * Stays "n" until a Kospi or Kosdaq response supplies the flag.
     */
    private String m_strNextPage = "n";
    private enum InterestSubType
    {
        Basic,  // 기본
        Trade,  // 거래
        Today,  // 당일
        Future,  // 선옵
        Invest  // 투자자별
    }
    public enum InterestType
    {
        Home ,  // 홈
        Interest, // 관심
        AddCode, // 종목추가
        CodeEdit, // 종목수정
        GroupEdit, // 그룹수정
        GroupList, // 그룹리스트
        CodeList, // 그룹에 속한 종목리스트
        HistoryEdit,//히스토리수정
        PossessionStock, //보유종목
    }
    /**
     * Response layout: 1-byte next-page flag, 4-byte record count, then fixed 163-byte records (12
     * RTS code, 12 code, 40 name, eleven 9-byte fields). For 3 records the buffer needs 5 + 3*163
     * = 494 bytes. dataPos always advances by the full field width, even when a field is blank.
     */
    private void dispatchHomeTr(byte[] buffer, InterestGroupInfo groupInfo)
    {
        int dataPos = 0;
        String strCode = null;
        String strCodeName = null;
        String strValue = null;
        String strCurrent = null;
        String strVolume  = null;
        String strDiff    = null;
        String strRate    = null;
        String strStart   = null;
        String strHigh    = null;
        String strLow     = null;
        String strLastPrice   = null;
        String strUpper   = null;
        String strLower   = null;

        String strCountEnd = getSubByteToString(buffer, dataPos , 1).trim();
        String strCount = getSubByteToString(buffer, dataPos + 1 , 4);
        // A non-numeric count throws NumberFormatException, which the catch in dispatchCodeTR
        // handles.
        int nCountData = Integer.parseInt(strCount.trim());
        dataPos += 5;
        // The next-page flag is stored only for the Kospi and Kosdaq tabs; other tabs leave
        // m_strNextPage unchanged.
        if(m_Tab == InterestFooterView.InterestFooterType.Kosdaq || m_Tab == InterestFooterView.InterestFooterType.Kospi) {
            m_strNextPage = strCountEnd;
        }

        for(int i = 0; i < nCountData; i++)
        {
            InterestCellInfo cellInfo = new InterestCellInfo();
            strCode = getSubByteToString(buffer, dataPos, 12).trim();
            if(strCode != null && strCode.length() > 0)
            {
                // The two code lists are filled only for non-blank codes, so they can differ in
                // length from each other and from the record count.
                groupInfo.m_arrRTSCodeList.add(strCode);
                cellInfo.m_strRTSCode = strCode;
            }
            dataPos+=12;

            strCode = getSubByteToString(buffer, dataPos, 12).trim();
            if(strCode != null && strCode.length() > 0)
            {
                groupInfo.m_arrCodeList.add(strCode);
                cellInfo.m_strCode = strCode;
            }
            dataPos+=12;

            strCodeName = getSubByteToString(buffer, dataPos, 40).trim();
            if(strCodeName != null && strCodeName.length() > 0)
            {
                cellInfo.m_strCodeName = strCodeName;
            }
            dataPos+=40;

            strValue = getSubByteToString(buffer, dataPos, 9).trim();
            if(strValue != null && strValue.length() > 0)
            {
                cellInfo.m_strValue = strValue;
            }
            dataPos+=9;

            strCurrent = getSubByteToString(buffer, dataPos, 9).trim();
            if(strCurrent != null && strCurrent.length() > 0)
            {
                cellInfo.m_strCurrent = strCurrent;
            }
            dataPos+=9;

            strVolume  = getSubByteToString(buffer, dataPos, 9).trim();
            if(strVolume != null && strVolume.length() > 0)
            {
                cellInfo.m_strVolume = strVolume;
            }
            dataPos+=9;

            strDiff    = getSubByteToString(buffer, dataPos, 9).trim();
            if(strDiff != null && strDiff.length() > 0)
            {
                cellInfo.m_strDiff = strDiff;
            }
            dataPos+=9;

            strRate    = getSubByteToString(buffer, dataPos, 9).trim();
            if(strRate != null && strRate.length() > 0)
            {
                cellInfo.m_strRate = strRate;
            }
            dataPos+=9;

            strStart   = getSubByteToString(buffer, dataPos, 9).trim();
            if(strStart != null && strStart.length() > 0)
            {
                cellInfo.m_strStart = strStart;
            }
            dataPos+=9;

            strHigh    = getSubByteToString(buffer, dataPos, 9).trim();
            if(strHigh != null && strHigh.length() > 0)
            {
                cellInfo.m_strHigh = strHigh;
            }
            dataPos+=9;

            strLow     = getSubByteToString(buffer, dataPos, 9).trim();
            if(strLow != null && strLow.length() > 0)
            {
                cellInfo.m_strLow = strLow;
            }
            dataPos+=9;

            strLastPrice   = getSubByteToString(buffer, dataPos, 9).trim();
            if(strLastPrice != null && strLastPrice.length() > 0)
            {
                cellInfo.m_strLastPrice = strLastPrice;
            }
            dataPos+=9;

            strUpper   = getSubByteToString(buffer, dataPos, 9).trim();
            if(strUpper != null && strUpper.length() > 0)
            {
                cellInfo.m_strUpper = strUpper;
            }
            dataPos+=9;

            strLower   = getSubByteToString(buffer, dataPos, 9).trim();
            if(strLower != null && strLower.length() > 0)
            {
                cellInfo.m_strLower = strLower;
            }
            dataPos+=9;

            // Cells are keyed by RTS code. A repeated RTS code replaces the earlier cell in the
            // map, while m_arrRTSCodeList keeps both entries.
            groupInfo.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
        }
    }

    /**
     * Handles one code-list response for the group in m_strRequestedGroupCode. With isResize false
     * it is one step of the group-by-group loading chain; with isResize true it rebuilds the
     * visible list on the UI thread.
     */
    private void dispatchCodeTR(byte[] buffer, int id, boolean isResize)
    {
        try {
            final InterestGroupInfo groupInfo = getGroupInfo(m_strRequestedGroupCode);
            if(groupInfo == null)
            {
                return;
            }
            // The lists are emptied before parsing because dispatchHomeTr and dispatchInterestTr
            // only append to them.
            if(groupInfo.m_hashCellData == null)
                groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
            else {
                groupInfo.m_hashCellData.clear();
            }
            if(groupInfo.m_arrCodeList == null)
                groupInfo.m_arrCodeList = new ArrayList<String>();
            else {
                groupInfo.m_arrCodeList.clear();
            }
            if(groupInfo.m_arrRTSCodeList == null)
                groupInfo.m_arrRTSCodeList = new ArrayList<String>();
            else {
                groupInfo.m_arrRTSCodeList.clear();
            }
            if(m_type == InterestType.Home)
            {
                dispatchHomeTr(buffer, groupInfo);
            }
            else
            {
                dispatchInterestTr(buffer, groupInfo);
            }
            if(isResize) {
                if (m_type == InterestType.Interest) {
                    // The Runnable runs later on the list's thread, so exceptions inside it, such
                    // as parseInt on a non-numeric tab value, are not caught by the try/catch
                    // around this method.
                    m_listInterest.post(new Runnable() {
                        public void run() {
                            if (m_context == null) return;
                            ArrayList<InterestCellInfo> aaCodeList = new ArrayList<InterestCellInfo>();
                            ArrayList<ListItemInfo> itemList = new ArrayList<ListItemInfo>();
                            for (int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++) {
                                InterestCellInfo cellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
                                // A missing cell ends the whole rebuild without updating the
                                // adapter, so itemList.size() equals i for every row that is
                                // added.
                                if (cellInfo == null) return;
                                aaCodeList.add(cellInfo);

                                final ListItemInfo info = new ListItemInfo();
                                info.type = ListItemInfo.ItemType.Sise;
                                info.setData(new String[]{(itemList.size()) + "", cellInfo.m_strCode});
                                // && binds tighter than ||, so row 0 always gets 54. Every fifth
                                // row and the last row get 47. For 7 rows: i=0..3 get 54, i=4 gets
                                // 47, i=5 gets 54, i=6 (last) gets 47.
                                if ((i == 0) || (((i + 1) % 5) != 0) && (i != groupInfo.m_arrRTSCodeList.size() - 1)) {
                                    info.setView(getItemView(m_SubtTab, cellInfo, 54));
                                } else {
                                    info.setView(getItemView(m_SubtTab, cellInfo, 47));
                                }
                                itemList.add(info);
                                // The Future sub-tab sends one message per row, with the row index
                                // in arg1 and the code in obj.
                                if (m_SubtTab == InterestSubType.Future) {
                                    Message msg = new Message();
                                    msg.what = 80;
                                    msg.arg1 = i;
                                    msg.obj = cellInfo.m_strCode;
                                    m_pChartHandler.sendMessage(msg);
                                }
                            }
                            String strTabName = popData("INTEREST_TAB");
                            if (strTabName == null || strTabName.isEmpty()) strTabName = "0";
                            m_Tab = setTab(Integer.parseInt(strTabName));
                            // A footer is added to the Interest list only on the Interest tab; the
                            // Home list below always gets one.
                            if (m_Tab == InterestFooterView.InterestFooterType.Interest) {
                                InterestFooterView tabView = new InterestFooterView(m_context, m_Interface, m_type, m_Tab);
                                ListItemInfo footerInfo = new ListItemInfo();
                                footerInfo.type = ListItemInfo.ItemType.Footer;
                                footerInfo.setView(tabView);
                                itemList.add(footerInfo);
                            }
                            AxListAdapter adapter = (AxListAdapter) m_listInterest.getAdapter();
                            adapter.updateList(itemList);
                            // The buttons are brought to front after the list update so they stay
                            // drawn above the list rows.
                            if (m_btnTopList != null) {
                                m_btnTopList.getView().bringToFront();
                            }
                            if (m_btnPrevList != null) {
                                m_btnPrevList.getView().bringToFront();
                            }
                            if (m_btnNextList != null) {
                                m_btnNextList.getView().bringToFront();
                            }
                        }
                    });
                } else if (m_type == InterestType.Home) {
                    String strHomeTab = popData("HOME_INTEREST_TAB");
                    if (strHomeTab == null || strHomeTab.isEmpty()) strHomeTab = "0";
                    // the home list is only rebuilt while the interest tab is shown
                    if (!strHomeTab.equals("1")) return;
                    m_listHome.post(new Runnable() {
                        public void run() {
                            if (m_listHome != null && m_listHome.getAdapter() != null && m_Interface != null) {
                                ArrayList<InterestCellInfo> aaCodeList = new ArrayList<InterestCellInfo>();
                                ArrayList<ListItemInfo> itemList = new ArrayList<ListItemInfo>();

                                // The news count is reset before sendNewsListTR so it starts from
                                // zero for this rebuild.
                                m_nNewsDataCount = 0;
                                int order = 0;
                                for (int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++) {
                                    InterestCellInfo cellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
                                    // Unlike the Interest list, a missing cell is skipped here,
                                    // and order counts only the rows actually added.
                                    if (cellInfo == null) continue;
                                    aaCodeList.add(cellInfo);

                                    final ListItemInfo info = new ListItemInfo();
                                    info.type = ListItemInfo.ItemType.Sise;
                                    info.setData(new String[]{order + "", cellInfo.m_strCode});
                                    if ((i == 0) || (((i + 1) % 5) != 0) && (i != groupInfo.m_arrRTSCodeList.size() - 1)) {
                                        info.setView(new InterestSiseItem(m_context, cellInfo, 54));
                                    } else {
                                        info.setView(new InterestSiseItem(m_context, cellInfo, 47));
                                    }
                                    itemList.add(info);
                                    order++;
                                }
                                String strTabName = popData("HOME_INTEREST_TAB");
                                if (strTabName == null || strTabName.isEmpty()) strTabName = "0";
                                m_Tab = setTab(Integer.parseInt(strTabName));
                                InterestFooterView tabView = new InterestFooterView(m_context, m_Interface, m_type, m_Tab);
                                ListItemInfo footerInfo = new ListItemInfo();
                                footerInfo.type = ListItemInfo.ItemType.Footer;
                                footerInfo.setView(tabView);
                                itemList.add(footerInfo);
                                if (m_btnTopList != null)
                                    m_btnTopList.getView().bringToFront();
                                m_HomeAdapter.updateList(itemList);

                                sendNewsListTR(null);
                            }
                        }
                    });
                }
            }
            else
            {
                // request every group in turn, then the current group once all are loaded
                if(m_nRequestedGroupCodeIndex < GROUP_LIST.size() - 1)
                    requestCodeListTR(GROUP_LIST.get(++m_nRequestedGroupCodeIndex), 152);
                else {
                    m_bInitGroupCodeList = true;
                    requestCodeListTR(CURRENT_GROUPCODE, 150);
                }
            }
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Parses the group-list response and starts loading every group's codes. The static group
     * tables are emptied before the buffer is checked, so a null, short or rejected response
     * leaves them empty.
     */
    private void dispatchGroupTR(byte[] buffer, int id)
    {
        try {
            if(GROUP_INFO == null)
                GROUP_INFO = new HashMap<String, InterestGroupInfo>();
            else {
                GROUP_INFO.clear();
            }

            // The fixed RC, KP and KD groups are created once and kept across calls; they are
            // never put into GROUP_INFO or GROUP_LIST here.
            if(RECENT_GROUP_INFO == null) {
                RECENT_GROUP_INFO = new InterestGroupInfo();
                RECENT_GROUP_INFO.m_strGroupCode = "RC";
                RECENT_GROUP_INFO.m_strGroupName = "최근조회";
                RECENT_GROUP_INFO.m_strSeqn = "00";
                RECENT_GROUP_INFO.m_nCodeCount = 0;
            }
            if(KOSPI_GROUP_INFO == null) {
                KOSPI_GROUP_INFO = new InterestGroupInfo();
                KOSPI_GROUP_INFO.m_strGroupCode = "KP";
                KOSPI_GROUP_INFO.m_strGroupName = "코스피";
                KOSPI_GROUP_INFO.m_strSeqn = "00";
                KOSPI_GROUP_INFO.m_nCodeCount = 30;
            }
            if(KOSDAQ_GROUP_INFO == null) {
                KOSDAQ_GROUP_INFO = new InterestGroupInfo();
                KOSDAQ_GROUP_INFO.m_strGroupCode = "KD";
                KOSDAQ_GROUP_INFO.m_strGroupName = "코스닥";
                KOSDAQ_GROUP_INFO.m_strSeqn = "00";
                KOSDAQ_GROUP_INFO.m_nCodeCount = 30;
            }

            if(GROUP_LIST == null)
                GROUP_LIST = new ArrayList<String>();
            else {
                GROUP_LIST.clear();
            }

            if(buffer == null || buffer.length < 1) return;
            int dataPos = 0;
            String strRet = getSubByteToString(buffer, dataPos , 1).trim();
            dataPos++;
            // Only a result flag of "1" is accepted; anything else, like a count of 0, goes to the
            // catch and leaves the group tables empty.
            if(strRet == null || strRet.equals("1") == false) throw new Exception();

            String strCount = getSubByteToString(buffer, dataPos , 4).trim();
            int nCount = Integer.parseInt(strCount);
            dataPos += 4;
            if(nCount == 0) throw new Exception();

            boolean bFind = false;
            // Each group record is 28 bytes (2 code, 2 seqn, 20 name, 4 count), so 2 groups need 5
            // + 56 = 61 bytes.
            for(int i = 0; i < nCount; i++) {
                InterestGroupInfo groupInfo = new InterestGroupInfo();
                // The group code and seqn are not trimmed, so map keys and the CURRENT_GROUPCODE
                // comparison include any padding spaces.
                groupInfo.m_strGroupCode = getSubByteToString(buffer, dataPos, 2);
                dataPos += 2;

                groupInfo.m_strSeqn = getSubByteToString(buffer, dataPos, 2);
                dataPos += 2;

                String strGroupName = getSubByteToString(buffer, dataPos, 20).trim();
                groupInfo.m_strGroupName = strGroupName;
                dataPos += 20;

                String strCodeCount = getSubByteToString(buffer, dataPos, 4).trim();
                // When ObjectUtils.isFloat rejects the count text, the group count is stored as 0.
                if (ObjectUtils.isFloat(strCodeCount)) {
                    groupInfo.m_nCodeCount = Integer.parseInt(strCodeCount);
                } else {
                    groupInfo.m_nCodeCount = 0;
                }
                dataPos += 4;

                if (ObjectUtils.isStringExist(CURRENT_GROUPCODE) && CURRENT_GROUPCODE.equals(groupInfo.m_strGroupCode)) {
                    bFind = true;
                }
                // With a repeated group code, the map keeps the last record while GROUP_LIST lists
                // the code twice.
                GROUP_INFO.put(groupInfo.m_strGroupCode, groupInfo);
                GROUP_LIST.add(groupInfo.m_strGroupCode);
            }
            if(GROUP_LIST.size() == 0) return;
            // The current group is kept only if it is still in the new list; otherwise the first
            // group becomes current.
            if(ObjectUtils.isEmpty(CURRENT_GROUPCODE) || bFind == false)
                CURRENT_GROUPCODE = GROUP_LIST.get(0);
            if(m_type == InterestType.Interest)
                setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
            if(m_btGroupCombo != null && m_type == InterestType.Home)
                m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());

            // The chain state is reset before the first request, because dispatchCodeTR advances
            // m_nRequestedGroupCodeIndex from here.
            m_nRequestedGroupCodeIndex = 0;
            m_bInitGroupCodeList = false;
            if (m_type == InterestType.Home) {
                // The tab is read before the requests; an empty value means tab "0".
                String strTabName = popData("HOME_INTEREST_TAB");
                if (strTabName == null || strTabName.isEmpty()) strTabName = "0";
                requestSectorListTR();
                requestCodeListTR(GROUP_LIST.get(m_nRequestedGroupCodeIndex), 152);
                if(strTabName.equals("2") || strTabName.equals("3")) requestSafeMomenturmListTR(strTabName);
            } else {
                requestCodeListTR(GROUP_LIST.get(0), 152);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
