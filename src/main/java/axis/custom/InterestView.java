package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.MyStockCellInfo;
import axis.custom.list.FormItem;
import axis.custom.list.InterestFooterView.InterestFooterType;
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
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.prefs.SettingKeys;
import app.session.model.CodeInfo;
import common.lib.text.StringUtil;
import common.lib.util.ByteUtil;
import common.lib.util.ChartRequestHeader;
import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.MainActivity;
import trade.net.core.packet.util.ResultHeader;
import trade.net.core.packet.util.TrStringUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class InterestView implements piAxisFormListener 
{
	/**
	 * Source list shown by the code-list screen; selectCodeListTab maps tab ids 1 to 4 onto
	 * History, Stock, ETF and Interest, and initializeDataInGrid and searchCodeList pick the
	 * backing ArrayList from it.
	 */
	private enum SearchType
	{
		Stock, ETF, History, Interest
	}
	
	/**
	 * Column layout of the Interest list, read from the lbSubType label by setSubType. It chooses
	 * the tail of each row that dispatchInterestTr parses, the row view class built by getItemView
	 * and the header buttons wired for sorting, so all three must agree for one screen.
	 */
	private enum InterestSubType
	{
		Basic, Trade, Today, Future, Invest
	}
	
	/**
	 * Screen mode read from lbType by setType. A label that matches none of the checked texts
	 * falls back to Home, and setType has no branch that yields PossessionStock.
	 */
	public enum InterestType
	{
		Home, Interest, AddCode, CodeEdit ,GroupEdit , GroupList, CodeList, HistoryEdit, PossessionStock
	}
	
	/**
	 * Design units converted to pixels by the shared layout. These give the size of the popup
	 * opened by createBodyShowPopUp and the right and bottom edges of the code-list grid rects.
	 */
	private final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);
	private static final String SHOWBODY_MAPNAME = "TR170100";
	private static final String PUSHKEY_CODEFILP = "CODE_FLIP_DATA";
	
	/**
	 * The scroll code uses a literal 3000 milliseconds, equal to this value, before m_runnable
	 * hides the top, previous and next buttons again.
	 */
	private static final int DURATION_GONE_TOPBTN = 3000;
	private final int HOME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int HOME_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(722);
	private final int HOME_VIEW_TOP_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int HOME_SCROLL_TOP_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(3);
	private static final String HOME_FORM_TOP = "btTop";
	private static final String HOME_FORM_SCROLL = "objScroll";
	private static final String HOME_FORM_TAB = "objTab";
	private static final String HOME_FORM_PREV = "btnPrev";
	private static final String HOME_FORM_NEXT = "btnNext";
	private static final String HOME_GRID_NEWS = "grNews";
	private static final String HOME_COMBO_SECTOR = "cbSector";
	
	private static final String METHOD_SENDNEWS = "sendNewsList";
	private static final String METHOD_SENDNEXT = "sendNextList";
	private static final String METHOD_SETGROUPNAME = "setGroupName";
	private static final int HANDLER_SENDNEWS = 2;
	private static final int HANDLER_NEXTNEWS = 3;
	
	private static final String METHOD_SHOWCHARTLIST = "showChartList";
	private static final String TR_PITRSUIC = "PITRSUIC";
	private static final int HANDLER_SHOWCHARTLIST = 6;
	
	private static final int HANDLER_CODEINFO = 1;
	private static final int HANDLER_SHOWMSG = 4;
	private static final int HANDLER_SETGROUPNAME = 5;
	private static final int HANDLER_KEY_CHARTTR = 80;	// 차트 TR Handler Key
	private static final int HANDLER_KEY_CHANGE_PERIOD = 81;	// 주기 변경 Handler Key
	
	/**
	 * searchCode uses the same numbers as literals: 1 stock, 2 ETF, 3 recent history, 4 index, 5
	 * the foreign list and 6 the exchange list built in initializeAddCode.
	 */
	private static final int ADDCODE_CODETYPE_STOCK = 1;
	private static final int ADDCODE_CODETYPE_ETF = 2;
	private static final int ADDCODE_CODETYPE_HISTORY = 3;
	private static final int ADDCODE_CODETYPE_INDEX = 4;
	private static final int ADDCODE_CODETYPE_FO = 5;
	private static final int ADDCODE_CODETYPE_EX = 6;
	
	private static final String ADDCODE_BUTTON_ADD = "btAdd";
	private static final String ADDCODE_BUTTON_VOICE = "btVoice";
	private static final String ADDCODE_EDIT_SEARCH = "etSearch";
	private static final String ADDCODE_GRIDEX_SEARCH = "gxSearch";
	private static final String ADDCODE_TAB_SUB_TYPE = "tabSubType";
	private static final String ADDCODE_TAB_TYPE = "tabType";
	
	private static final String CODEEDIT_GRIDEX_CODE = "gxCode";
	
	private static final int CODELIST_COLUMN_CODE = 0;
	private static final int CODELIST_COLUMN_NAME = 1;
	private static final String CODELIST_BUTTON_VOICE = "btVoice";
	private static final String CODELIST_EDIT_SEARCH = "etSearchedText";
	private static final String CODELIST_GRIDEX_SEARCH = "gxSearchedList";
	private static final String CODELIST_IMAGE_ARROW = "ivArrow";
	private static final String CODELIST_IMAGE_VOICE = "ivVoice";
	private static final String CODELIST_TAB_GUBN = "tabGubn";
	
	/**
	 * Group code selected across all screens; static so that a choice made on the group list
	 * reaches every instance. It is null until initialize (Home reads the saved value and falls
	 * back to "00") or dispatchGroupTR picks the first group, and clear() resets it to null.
	 */
	private static String CURRENT_GROUPCODE;
	/**
	 * "99" is kept at the end of GROUP_LIST by editGroup, skipped by the group-edit grid, removed
	 * from the group list in edit mode, and on the Interest screen it hides the add and edit
	 * buttons.
	 */
	private static final String DEFAULT_HOME_GROUPCODE = "00";
	private static final String FIXED_GROUPCODE = "99";
	private static final String GROUPEDIT_GRIDEX_GROUP = "gxGroup";
	private static final String HISTORYLIST_GRID_GROUP = "gxHistoryList";
	
	/**
	 * Map from group code to its info plus the server order of group codes, both rebuilt by
	 * dispatchGroupTR. They stay null until the first group reply and again after clear(), so code
	 * that indexes them relies on that reply having arrived.
	 */
	private static HashMap<String, InterestGroupInfo> GROUP_INFO;
	private static ArrayList<String> GROUP_LIST;
	/**
	 * Pseudo-groups created on first use and left alone by clear(): Recent, Kospi and Kosdaq are
	 * made in dispatchGroupTR, Safe and Momentum in dispatchSafeMomenturmTR, and Sector in
	 * dispatchSectorDataTR. pushInterestSiseData picks Sector, Safe or Momentum by tab to apply
	 * live pushes.
	 */
	private static InterestGroupInfo KOSDAQ_GROUP_INFO;
	private static InterestGroupInfo KOSPI_GROUP_INFO;
	private static InterestGroupInfo MOMENTUM_GROUP_INFO;
	private static InterestGroupInfo RECENT_GROUP_INFO;
	private static InterestGroupInfo SAFE_GROUP_INFO;
	private static InterestGroupInfo SECTOR_GROUP_INFO;
	/**
	 * Live instances in creation order. The constructor adds to it and onRecv id 5 removes from
	 * it; methods that need a view able to send a server update take the first Home or Interest
	 * entry found here.
	 */
	private static ArrayList<InterestView> VIEW_LIST;
	
	/**
	 * Request keys match the literal numbers used in the requestTR calls and in the dispatchTR
	 * switch; chart replies use 256 plus the list row, which onRecv routes for keys 256 to 286.
	 */
	private static final int TRKEY_INTEREST_CHART = 256;
	private static final int TRKEY_INTEREST_CODEEDIT = 151;
	private static final int TRKEY_INTEREST_CODEINFO = 150;
	private static final int TRKEY_INTEREST_CODELIST = 152;
	private static final int TRKEY_INTEREST_GROUP = 153;
	private static final int TRKEY_INTEREST_GROUPEDIT = 148;
	private static final int TRKEY_INTEREST_GROUPNAMEEDIT = 149;
	private static final int TRKEY_SAFE_MOMENTURM = 50;
	private static final int TRKEY_SECTOR_DATA = 49;
	private static final int TRKEY_SECTOR_LIST = 48;
	private static final String TRNAME_PERIODCHART = "PIBOMGOP";
	private static final String TYPE_MOMENTURM = "3";
	private static final String TYPE_SAFE = "2";
	
	/**
	 * Header sort buttons; the object listener maps each one to a column number that
	 * sortInterestData reads from the row cells.
	 */
	private static final String INTEREST_BUTTON_CURR = "btCurr"; 					//현재가
	private static final String INTEREST_BUTTON_RATE = "btRate"; 					//등락율
	private static final String INTEREST_BUTTON_PBR = "btPBR";	 					//PBR
	private static final String INTEREST_BUTTON_PER = "btPER"; 						//PER
	private static final String INTEREST_BUTTON_ROE = "btROE";	 					//ROE
	private static final String INTEREST_BUTTON_ROA = "btROA"; 						//ROA
	private static final String INTEREST_BUTTON_STRENGTH = "btStrength"; 			//체결강도
	private static final String INTEREST_BUTTON_VALUE= "btValue";					//밸류
	private static final String INTEREST_BUTTON_PROFIT = "btProfit";				//예상이익
	
	private static final String INTEREST_BUTTON_FOREIGN = "btForeign"; 			//외국계
	private static final String INTEREST_BUTTON_INSTITUTION = "btInstitution"; 		//기관
	
	private static final String INTEREST_BUTTON_PREDICT = "btTodayPredict";		//예상체결가
	
	private static final String INTEREST_BUTTON_NAME = "btName";
	private static final String INTEREST_BUTTON_VARIATION = "btVariation"; //전일대비
	
	private static final String INTEREST_EDIT_CHARTPERIOD = "etPeriod";
	private static final String INTEREST_RADIO_CHART = "rdChart";
	
	private static final String BUTTON_GROUP_COMBO = "btGroup";

	
	//관심 그룹 리스트
	private static final String GROUPLIST_GRID_GROUP = "grGroupList";

	/**
	 * The Interest list sits 40 units below the form top; initializeInterest caps its 683-unit
	 * height so it also fits a shorter form.
	 */
	private final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(683);
	public final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	public final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(75);
	public final int INTEREST_FOOTER_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(100);
	/**
	 * Add-code grid rects: the history tab (id 3) hides the search box, so its grid starts higher
	 * at 195 units; the other tabs start at 275. Both end at 858 units.
	 */
	private final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(195),
			SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(858));
	private final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(275),
			SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(858));
	/**
	 * Code-list grid rects: tab 1 (history) starts at 120 units, the other tabs at 202;
	 * selectCodeListTab switches only when the tab moves into or out of history.
	 */
	private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(120),
			SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	private final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(202),
			SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	
	/**
	 * Chart period edit of the Future sub tab; its text "1", "3" or "6" becomes a bar count in
	 * getTRCount when the chart handler builds a request.
	 */
	private axEdit m_etChartPeriod;
	
	/**
	 * Set once by initialize from lbType; every dispatch and event branch checks it to decide
	 * which lists and grids exist for this instance.
	 */
	private InterestType m_type = InterestType.Home;
	/**
	 * Data set the list shows, from setTab: Recent (sector rows on Home), Interest (a user group),
	 * Kospi or Kosdaq (safe or momentum rows). makeRequestInputData overwrites it on every
	 * code-list request, so it follows the last request sent.
	 */
	private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
	/**
	 * Defaults to Basic; setSubType changes it only for Interest screens, so other modes keep
	 * Basic.
	 */
	private InterestSubType m_SubtTab = InterestSubType.Basic;
	private Context m_context = null;
	private ViewGroup m_viewForm = null;
	/**
	 * Points at this instance; the group-list handler compares it with VIEW_LIST entries so that
	 * switching groups refreshes every other view but not itself.
	 */
	private InterestView m_pFormController = null;
	private axButton m_btnGroupCombo = null;
	private ListView m_listHome = null;
	private axGrid m_grHomeNewsList = null;
	private AxListAdapter m_HomeAdapter = null;
	/**
	 * Sticky header forms from createStickyFormItem, with their heights in design units kept at
	 * the same index; initializeHome and onScrollChanged read both lists together.
	 */
	private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<>();
	private ArrayList<String> m_pArrFormHeight = new ArrayList<>();
	/**
	 * The form's scroll and tab regions; initializeHome moves them out of the form into a list
	 * header, and onRecv id 5 closes them.
	 */
	private axForm m_pRegionScroll = null;
	private axForm m_pRegionTab = null;
	/**
	 * Transparent second header of the home list, as tall as the sticky forms; its top tells
	 * onScrollChanged where the sticky forms must sit.
	 */
	private View m_pPlaceHolderView = null;
	private ListView m_listInterest = null;
	private axButton m_btnInterestName = null;
	private axButton m_btnInterestCurr = null;
	private axButton m_btnInterestRate = null;
	private axButton m_btnInterestVol = null;
	private axButton m_btnForeign = null;
	private axButton m_btnKG = null;
	private axButton m_btnTodayPredict = null;
	private axButton m_btnIntensity = null;
	private axButton m_btnVariation = null;
	private axButton m_btnValue = null;
	private axButton m_btnProfit = null;
	private axCheck m_rdChart = null;
	private axButton m_btnPBR = null;
	private axButton m_btnPER = null;
	private axButton m_btnROE = null;
	private axButton m_btnROA = null;
	private axButton m_btnInterestAdd = null;
	private axButton m_btnInterestEdit = null;
	private axGrid m_grInterestNewsList = null;
	private axButton m_btGroupCombo = null;
	private axButton m_btHRecent = null;
	private axButton m_btHKospi = null;
	private axButton m_btHKosdak = null;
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
	private SearchType m_codeListType = SearchType.Stock;
	private axGridEx m_gxCodeEditCode = null;
	private axGridEx m_gxGroupEditGroup = null;
	private axCombo m_cbSector = null;
	private axGrid m_grGroupList = null;
	/**
	 * Set by the "currentMode" event; in that mode a hit on a group row adds or deletes the pushed
	 * CURRENT_CODE instead of switching the current group.
	 */
	private boolean m_bGroupListCurrent = false;
	/**
	 * Tells the reply to the next code update which message to show on the group-list screen;
	 * reset as soon as that reply is handled.
	 */
	private boolean m_bGroupCodeListDelete = false;
	
	 //홈 실시간 리스트 index 변수
	private int m_nListLastIndex = 0;
	/**
	 * Static flag of the load chain: false while dispatchCodeTR requests every group in turn with
	 * tab "1" and sub tab "1", true once the last group has arrived, after which requestCodeListTR
	 * sends the pushed tab ids instead.
	 */
	private static boolean m_bInitGroupCodeList = false;
	
	/**
	 * Number of news grid rows already turned into list items; setNewsList starts after it and
	 * every list rebuild sets it back to 0.
	 */
	private int m_nNewsDataCount = 0;
	
	/**
	 * Absolute bottom of TAB0; the home list starts here and the sticky forms are pinned to it.
	 */
	private int m_nTabBottom;
	/**
	 * Running sum, in design units, of the sticky form heights; it also sizes the placeholder
	 * header.
	 */
	private int m_nActionBarHeight = 0;
	private String m_strUserId = null;
	private String m_strSearchedText = null;
	
    /**
     * Paging for the Kospi and Kosdaq lists. The page number goes into makeRequestInputData, and
     * the next flag is the first byte of a list reply; setNextList moves on only when that flag is
     * "y".
     */
    private String m_strPageNum = "1";
	private String m_strNextPage = "n";
	/**
	 * Text and type of the last add-code search; searchCode returns early when both repeat, so the
	 * grid is not rebuilt for the same query.
	 */
	private int m_nSearchedType = -1;
	
	private int m_nBlankHeight = 0;
	private int m_nScrollHeight = 0;
	
	/**
	 * Code lists cached per screen from the main listener; initializeAddCode and
	 * initializeCodeList fill them and onRecv id 5 drops them.
	 */
	private ArrayList<CodeInfo> m_arrStockList = null;
	private ArrayList<CodeInfo> m_arrETFList = null;
	private ArrayList<CodeInfo> m_arrHistoryList = null;
	private ArrayList<CodeInfo> m_arrInterestList = null;
	private ArrayList<CodeInfo> m_arrIndexList = null;
	private ArrayList<CodeInfo> m_arrForeignList = null;
	private ArrayList<CodeInfo> m_arrExchangeList = null;
	
	/**
	 * Hides the top, previous and next buttons; scroll code posts it with a 3-second delay after
	 * showing them.
	 */
	private Runnable m_runnable = null;
	/**
	 * True while the last rows of the Interest list are on screen and the list has at least 7
	 * items; onScrollStateChanged then shows the buttons again.
	 */
	private boolean m_isLastOfList = false;
	/**
	 * Grid headers of the safe/momentum exchange; the output header is cut from the front of each
	 * safe/momentum reply.
	 */
	private gridHIn m_pGridHIn = null;
	private gridHOut m_pGridHOut = null;
	/**
	 * Set while a news request is pending and cleared when setNewsList appends the news rows, so
	 * sendNewsListTR returns early in between.
	 */
	private boolean m_bWait = false;
	
	/**
	 * When false, sendNewsListTR and setNewsList do nothing; initializeHome sets it to true.
	 */
	private boolean m_bShowNewsList = true;
	
	/**
	 * initializeHome stores the inverse of its load flag here; while it is true a Home "refresh"
	 * event does not call refreshGroup.
	 */
	private boolean m_bHomeInit = false;
	/**
	 * Item clicks on Home are ignored while this is true; a key 150 reply on Home clears it.
	 */
	private boolean m_bHomeFlicking = false;
	/**
	 * True once onScrollChanged has pinned the sticky forms under the tab; the home tab buttons
	 * then move the list to position 1, the placeholder header, so new rows start right under the
	 * pinned tabs.
	 */
	private boolean m_bSticked = false;

    private final String CODELIST_CHANGE = "codeChange";

    /**
     * Bound to the looper of the thread that constructs the view. Message 134 carries a request
     * built by requestTR to the form, so requests leave in the order posted; the other cases run
     * form scripts or reload the group. Exceptions are swallowed, so a missing form object or
     * script just ends that case.
     */
    private Handler m_pHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 134:
                        m_Interface.m_FormInterface.OnMessage(msg);
                        return false;
                    // Sent to every Home and Interest view after a group code or name update
                    // reply, making each reload its current group with key 150.
                    case 1:
                        requestCodeListTR(CURRENT_GROUPCODE, 150);
                        break;
                    // Payload is the ';'-joined code list made by sendNewsListTR.
                    case 2:
                        m_Interface.m_FormInterface.runScript("sendNewsList", (String) msg.obj);
                        break;
                    case 3:
                        m_Interface.m_FormInterface.runScript("sendNextList", "");
                        break;
                    case 4:
                        m_Interface.m_FormInterface.runScript("showMessage", (String) msg.obj);
                        break;
                    // Posted by setGroupName, so the title script runs on the handler thread even
                    // when the name comes from a reply parser.
                    case 5:
                        m_Interface.m_FormInterface.runScript("setGroupName", (String) msg.obj);
                        break;
                    // The four chart labels are raised above the list before the form script shows
                    // them.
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
     * One listener for every form object this view subscribes to; it tells them apart by identity
     * against the cached fields, so a field still null matches nothing. Every branch returns null.
     */
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
        @Override
        public Object getObject(String key) {
            return null;
        }

        @Override
        public Message OnObject(Message msg, Object obj) {

            // Name, current, rate and volume buttons map to columns 0 to 3; pressing the same
            // button again flips the sort direction.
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
                // Only edit events 103 and 104, the ids the code-list screen also registers for
                // its search edit, re-run the search. Tab 0 searches stocks and tab 2 ETFs; on the
                // other tabs typing is ignored because the box is hidden there.
                if (msg.what != 103 && msg.what != 104) return null;

                long index = m_tabAddCodeType.lu_getid();
                if (index == 0) {
                    searchCode(1, m_etAddCodeSearch.getData());
                } else if (m_tabAddCodeType.lu_getid() == 2) {
                    searchCode(2, m_etAddCodeSearch.getData());
                }

            } else if (obj == m_tabAddCodeType) {
                // Tab 3 shows recent history without the search box; tab 1 shows the index list
                // with the sub tab reset to its first entry; tabs 0 and 2 bring the search box
                // back and re-run the text search for stocks or ETFs.
                if (msg.what != 101) return null;

                long index = m_tabAddCodeType.lu_getid();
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
                // Sub tab 0 lists indices (type 4), 1 the exchange list (type 6) and 2 the foreign
                // list (type 5).
                if (msg.what != 101) return null;

                long index = m_tabSubType.lu_getid();
                if (index == 0) {
                    searchCode(4, "");
                } else if (index == 1) {
                    searchCode(6, "");
                } else if (index == 2) {
                    searchCode(5, "");
                }

            } else if (obj == m_btAddCodeAdd) {
                // checkCodesForAdding validates first; on any error message the form stays open.
                // If a CodeEdit screen is open the checked codes go into its grid and are saved
                // later by its editCode event; otherwise they are appended to the current group
                // and sent at once.
                if (msg.what != 101) return null;

                String checkedCode = checkCodesForAdding(m_gxAddCodeSearch);
                if (checkedCode != null) {
                    m_Interface.m_FormInterface.runScript("showErrorMessage", checkedCode);
                    return null;
                }

                // Only the first CodeEdit instance found in VIEW_LIST receives the codes.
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

                // Reached only after the codes were passed on; a false return from
                // addCodesToEditView keeps the form open.
                closeForm();

            } else if (obj == m_btAddCodeVoice) {
                // Hands the search edit to the external handler with id 19, the same call the
                // code-list screen makes for its voice button.
                MainActivity.getExternal().OnRecv(19, m_etAddCodeSearch);

            } else if (obj == m_grGroupList) {
                // Only presses in hit position 3 act. Grid rows are 1-based while GROUP_LIST is
                // 0-based, hence pos - 1 below.
                if (msg.what != 101) return null;

                long pos = m_grGroupList.lu_getrow();
                if (m_grGroupList.lu_gethitPos() != 3) return null;

                String groupCode = GROUP_LIST.get((int) (pos - 1));
                // Needs a pushed CURRENT_CODE. The row is refused only when the group's list
                // exists, its column shows the add label that initializeGroupList writes for codes
                // not yet in the group, and the group already holds 30 codes, so deleting from a
                // full group still works. A successful add or delete returns without closing the
                // form.
                if (m_bGroupListCurrent) {
                    String strCode = popData("CURRENT_CODE");
                    if (strCode != null && strCode.trim().length() > 0) {
                        // Example: a group of 30 codes with the add label shows the limit message
                        // and then the form closes; with 29 codes the add goes ahead.
                        if (GROUP_INFO.get(groupCode).m_arrCodeList == null
                                || m_grGroupList.getItemData((int) (pos - 1), 1).trim().equals("추가") == false
                                || GROUP_INFO.get(groupCode).m_arrCodeList.size() < 30) {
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
                    // Reached after the limit message or when no code was pushed.
                    closeForm();
                } else {
                    // Switching groups: every other view then reloads its group for the new code.
                    String oldGroupCode = new String(CURRENT_GROUPCODE);
                    CURRENT_GROUPCODE = groupCode;

                    for (InterestView view : VIEW_LIST) {
                        if (view == m_pFormController) {
                            continue;
                        }
                        // An open CodeEdit first saves its grid under the old group, because
                        // editCodesToSelectedGroup writes to whatever CURRENT_GROUPCODE holds; the
                        // new code is set back right after.
                        if (view.m_type == InterestType.CodeEdit) {
                            CURRENT_GROUPCODE = oldGroupCode;
                            view.editCodesToSelectedGroup(view.m_gxCodeEditCode);
                            CURRENT_GROUPCODE = groupCode;
                        }
                        view.refreshGroup();
                    }

                    closeForm();
                }

            } else if (obj == m_btHRecent) {
                // Each home tab button stores the tab id for later reads, saves it through
                // setCurrentTabID, tells the sticky header form through its setTabId script and
                // then requests that tab's data. Tab 0 asks for the sector list.
                pushData("HOME_INTEREST_TAB", "0");
                setCurrentTabID("0");
                m_Tab = setTab(Integer.parseInt("0"));

                triggerToFormObject((AxisForm) m_Interface.m_FormInterface.getObject("lbType"),
                        ((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId", "0");

                if (m_bSticked == true) {
                    m_listHome.setSelection(1);
                }

                // The sector list reply fills the combo; the sector rows themselves come from a
                // separate key 49 request made by the form.
                requestSectorListTR();

            } else if (obj == m_btGroupCombo) {
                // Tab 1 leaves m_Tab alone here; makeRequestInputData sets it from the pushed "1"
                // when the code list request is built.
                pushData("HOME_INTEREST_TAB", "1");
                setCurrentTabID("1");
                triggerToFormObject((AxisForm) m_Interface.m_FormInterface.getObject("lbType"),
                        ((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId", "1");

                if (m_bSticked == true) {
                    m_listHome.setSelection(1);
                }

                requestCodeListTR(CURRENT_GROUPCODE, 150);

            } else if (obj == m_btHKospi) {
                // Tabs 2 and 3 start again at page 1 with no next page, before the safe/momentum
                // request.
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

    /**
     * Scroll listener of the Interest list. The top button appears once row 6 is the first visible
     * row and is hidden again by m_runnable after 3 seconds; previous and next buttons follow the
     * same rule but only on the Kospi and Kosdaq tabs.
     */
    private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (m_btnTopList != null) {
                // Example: 20 items, first visible 14, 6 visible gives 20 - 14 = 6 <= 6, so the
                // end has been reached; with only 6 items the list never counts as at its end.
                if (((totalItemCount - firstVisibleItem) <= visibleItemCount) && totalItemCount >= 7) {
                    m_isLastOfList = true;
                } else {
                    m_isLastOfList = false;
                }

                if (firstVisibleItem >= 6 && m_btnTopList.isVisible() == false) {
                    m_btnTopList.setVisible(true);
                    m_pHandler.removeCallbacks(m_runnable);
                    m_pHandler.postDelayed(m_runnable, 3000);
                } else if (firstVisibleItem < 6 && m_btnTopList.isVisible() == true) {
                    m_btnTopList.setVisible(false);
                }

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
                    // On the other tabs the paging buttons are hidden on every scroll.
                    if (m_btnPrevList != null && m_btnNextList != null) {
                        m_btnPrevList.setVisible(false);
                        m_btnNextList.setVisible(false);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll-state change while the end is on screen shows the buttons again and
            // restarts the 3-second hide timer.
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

    /**
     * Shared by the Home and Interest lists. On Home the adapter list is read from m_HomeAdapter
     * and the position is shifted by the header count (the two header views), so position 2 on
     * screen is item 0.
     */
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
                position -= m_listHome.getHeaderViewsCount();
            } else {
                arrItem = ((AxListAdapter) axAdapter).getList();
            }

            // Branches on the row type: quote rows, news rows, and any other row (safe/momentum
            // rows on Home).
            ListItemInfo info = arrItem.get(position);
            boolean isActivityForRTS = true;
            switch (info.type) {
                // Builds comma-joined code and flag lists of every quote row for the flip screen.
                // A flag is "1" when the sub tab's marker field is blank and "0" otherwise
                // (setCodeBlockFlag); Basic rows always get "0", and Home rows use the prediction
                // field.
                case Sise:
                    String[] arrItemInfo = info.getData();

                    StringBuffer codeList = new StringBuffer();
                    StringBuffer tradeFlagList = new StringBuffer();
                    String tradeFlag = null;

                    ArrayList<String> strCodeList = new ArrayList<String>();
                    ArrayList<String> strTradeFlagList = new ArrayList<String>();

                    // The Interest list is used when this instance has one; a Home instance never
                    // builds it, so it falls through to the home adapter.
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

                    // Example: codes A and B with flags 0 and 1 give "A,B" and "0,1"; the first
                    // entry gets no leading comma.
                    for (int i = 0; i < strCodeList.size(); i++) {
                        if (i > 0) {
                            codeList.append(",");
                            tradeFlagList.append(",");
                        }
                        codeList.append(strCodeList.get(i));
                        tradeFlagList.append(strTradeFlagList.get(i));
                    }

                    // The row is the view of the list's sub tab, so its info is read through its own class.
                    InterestCellInfo selectSiseItem = view instanceof InterestTradeSise ? ((InterestTradeSise) view).getInfo()
                            : view instanceof InterestTodaySise ? ((InterestTodaySise) view).getInfo()
                            : view instanceof InterestNextSise ? ((InterestNextSise) view).getInfo()
                            : view instanceof InterestInvestSise ? ((InterestInvestSise) view).getInfo()
                            : ((InterestSiseItem) view).getInfo();
                    // A row whose name contains '*' only shows a membership toast and opens
                    // nothing.
                    if (selectSiseItem != null) {
                        String.valueOf(MainActivity.getConfigure().getCodeList().getCodeType(arrItemInfo[1]));

                        if (selectSiseItem.m_strCodeName.contains("*") == true) {
                            Toast.makeText(m_context, "VIP회원 가입 후 이용 가능합니다.", Toast.LENGTH_SHORT).show();

                        } else {
                            String code = arrItemInfo[1];

                            // The last character is dropped before the digit test. Numeric codes
                            // of five or more characters open screen 300 with the flip data;
                            // shorter numeric codes are zero-padded to three digits (for example
                            // "5" becomes "005") and, like non-numeric codes, open screen 901.
                            if (code != null && code.length() > 0) {

                                if (StringUtil.isNumber(code.length() > 1 ? code.substring(0, code.length() - 1) : code)) {
                                    if (code.length() < 5) {
                                        if (code.length() < 3) {
                                            // 종목코드가 3자리 미만이면 앞에 0을 채워 3자리로 맞춘다
                                            code = String.format("%03d", Integer.parseInt(code));
                                        }
                                    } else {
                                        isActivityForRTS = false;
                                    }
                                }

                                // The chosen code is handed to the configuration with id 145
                                // before the screen changes, so the next screen finds it.
                                MainActivity.getConfigure().OnRecv(145, 0, code);

                                if (isActivityForRTS) {
                                    MainActivity.getMainInterface().getListener().changeView(901);

                                } else {
                                    // Flip data is "1/codes/row/flags" with the row order index
                                    // that was stored in the item's data, e.g. "1/A,B/0/0,1" for
                                    // the first of two rows.
                                    pushData("CODE_FLIP_DATA", "1" + "/" + codeList + "/" + arrItemInfo[0] + "/" + tradeFlagList);
                                    MainActivity.getMainInterface().getListener().changeView(300);
                                }
                            }
                        }
                    }
                    break;

                // News row data, as stored by setNewsList, is grid columns 4, 3, 11 and 12. When
                // the first field is "2" the video view opens with fields 3 and 2; otherwise field
                // 1 is pushed as the body key and the popup opens.
                case InterestNews:
                    String[] arrNewsInfo = info.getData();

                    if (arrNewsInfo[0].equals("2")) {
                        MainActivity.getMainInterface().getListener().showLandViedoView(arrNewsInfo[3], arrNewsInfo[2], false, true);

                    } else {
                        pushDataToShowBody(arrNewsInfo[1]);
                        createBodyShowPopUp();
                    }
                    break;

                // On Home, safe/momentum and home quote rows open screen 300 with the item's code
                // unless the name contains '*'; any other row type does nothing.
                default:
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

            // News thumbnails of the list are refreshed after every click, whatever the row type.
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

    /**
     * Bound to the thread that constructs the view. Message 80 records row to code in m_pChartHash
     * and requests that row's chart with key 256 plus the row; message 81 re-requests every row
     * with the current period and stops at the first row with no stored code. m_pChartHash is
     * created only by InitializeFutureInterest, the sub tab that sends message 80.
     */
    private Handler m_pChartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 80:
                    String strCode = (String) msg.obj;
                    String strPeriod = m_etChartPeriod.lu_getdata();

                    // Example: row 3 with code C stores 3 to C and sends key 259, which
                    // dispatchChartTR turns back into row 3.
                    int nPosition = msg.arg1;
                    m_pChartHash.put(nPosition, strCode);

                    requestChartTR(strCode, strPeriod, nPosition + 0x100);
                    break;

                case 81:
                    // Message 81 walks the list count, which includes the footer row, so the loop
                    // ends at the first missing code.
                    int nCount = m_listInterest.getCount();

                    for (int i = 0; i < nCount; i++) {
                        strCode = m_pChartHash.get(new Integer(i));
                        strPeriod = m_etChartPeriod.lu_getdata();

                        if (strCode == null || strPeriod == null) {
                            return;
                        }

                        requestChartTR(strCode, strPeriod, i + 0x100);
                    }
                    break;
            }
        }
    };

    /**
     * Last sorted column (-1 when none) and direction, 0 descending and 1 ascending. The direction
     * flips only when the same column is pressed again; a new column keeps the current direction.
     */
    private int m_nSortedColumn = -1;
    private int m_nSortedAscend = 0;
	
	/**
	 * 화면과 관련있는 폼 컨트롤 객체
	 */
	private AxisFormInterface m_Interface;
	
	
	private static final String TR_INTEREST_CODE = "PITRGRID";
	private static final String TR_INTEREST_GROUP = "PIWO2001"; //관심 그룹 TR
	private static final String TR_INTEREST_GROUPEDIT = "PIWO2003"; //관심 그룹 편집 TR
	private static final String TR_SECTOR_LIST = "PITRSASK"; //업종 TR
	private static final String TR_SECTOR_DATA = "PITRSECT";
	
	/**
	 * Group whose codes the next code-list reply fills; set by requestCodeListTR, so a reply is
	 * matched to the most recent request rather than to anything inside the reply.
	 */
	private String m_strRequestedGroupCode = null;
	/**
	 * Position in GROUP_LIST of the group being loaded by the load chain; dispatchGroupTR resets
	 * it to 0.
	 */
	private int m_nRequestedGroupCodeIndex = 0;
	
	// chart tr 데이터 저장 Hash
	private HashMap<Integer,String> m_pChartHash;

    /**
     * m_Interface must be set before popData, which talks through it. A pushed
     * INTERESTVIEW_REFRESH of "1" is reset to "0" and clear() wipes the shared static state before
     * this instance registers, so initialize then asks the server for the groups again.
     */
    public InterestView(Context m_context, AxisFormInterface m_Interface) {
        this.m_Interface = m_Interface;

        String strRefresh = popData("INTERESTVIEW_REFRESH");
        if (strRefresh != null && strRefresh.equals("1")) {
            pushData("INTERESTVIEW_REFRESH", "0");
            clear();
        }

        // Self reference used by the group-list handler to skip this instance while refreshing the
        // others.
        m_pFormController = this;
        this.m_context = m_context;

        // VIEW_LIST may have been set to null by clear() just above, so it is rebuilt before
        // adding.
        if (VIEW_LIST == null) {
            VIEW_LIST = new ArrayList<>();
        }
        VIEW_LIST.add(this);

        // Registers for form events, stream replies, script method calls and pushes; all of them
        // arrive in onRecv.
        this.m_Interface.m_Listener = this;
        this.m_Interface.setListener("FMEVENT_LISTENER");
        this.m_Interface.setListener("STREAM_LISTENER");
        this.m_Interface.setListener("RUNMETHOD_LISTENER");
        this.m_Interface.setListener("PUSH_LISTENER");

        // 일정 시간 후 맨위로/이전/다음 버튼 숨김
        m_runnable = new Runnable() {
            // Each button is checked for null because only some modes look them up.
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

        // Runs last, after the listeners are set, because it may send requests whose replies
        // arrive through them.
        initialize();
    }
	
	/**
	 * Trade sub tab: name, foreign and institution buttons sort by columns 0, 4 and 5.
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

	/**
	 * The Basic sub tab wires no sort buttons.
	 */
	private void InitializeBasicInterest()
	{
	}
	
	/**
	 * Today sub tab: name, prediction, strength and variation buttons sort by columns 0, 6, 7 and
	 * 8.
	 */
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
	
	/**
	 * Invest sub tab: name, PBR, PER, ROE and ROA buttons sort by columns 0 and 11 to 14.
	 */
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
	
	/**
	 * Future sub tab: also creates the chart hash that the chart handler fills, then wires name,
	 * value and profit sorting (columns 0, 9 and 10) and the chart check box.
	 */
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
	 * Copies arr[p .. nLength) into a new array; nLength is an end index, not a count. Example: p
	 * = 10 and nLength = 25 give 15 bytes. p must not exceed nLength.
	 */
	private byte[] AllocMemCopy(byte[] arr, int p, int nLength)
	{
		byte[] pNew = new byte[nLength - p];
		  
		for(int i = 0; p < nLength; ++i, ++p)
			pNew[i] = arr[p];

		return pNew;
	}	 
	
	/**
	 * Writes exactly nLength bytes into arr starting at p and returns the same array. With
	 * isKSCEncode the text is encoded as KSC5601 and cut or padded with spaces to nLength bytes,
	 * so a Hangul name is measured in bytes; otherwise the text is padded to nLength chars and
	 * each char is cast to a byte.
	 */
	private byte[] SetTRByte(byte[] arr, String pSrc, int p, int nLength, boolean isKSCEncode)
	{
		if (isKSCEncode) {
			byte[] bSrc = new byte[0];
			try {
				// If the charset is missing, bSrc stays empty and the whole field is written as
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
	 * Pads with spaces or cuts to exactly nl chars, e.g. "AB" with 4 gives "AB  ".
	 */
	private String ConvertStringToNString(String str, int nl)
	{
		StringBuffer sb = new StringBuffer();
		
		for(int i=0; i<nl; ++i)
			sb.append(str.length() <= i ? ' ' : str.charAt(i));
		
		return sb.toString();
	}
	
	/**
	 * Asks the form, with message 132, to open map TR170100 at SHOWBODY_WIDTH by SHOWBODY_HEIGHT;
	 * the other argument slots are passed as given. The news key must already be pushed by
	 * pushDataToShowBody.
	 */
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
	
	/**
	 * Builds the sticky header from tab-separated key, height and action-bar strings: here one
	 * form, TR022000, 92 units tall, whose index 0 is flagged as action bar. It then finds the
	 * header's group, recent, Kospi and Kosdaq buttons and the sector combo inside that form by
	 * view key and wires the buttons to the object listener.
	 */
	private void createStickyFormItem() {
		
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
			
			// The action-bar entry is an index into m_pArrFormList and is flagged only once that
			// index exists.
			if (Integer.parseInt(strActinBar[i]) < m_pArrFormList.size()) {
				m_pArrFormList.get(Integer.parseInt(strActinBar[i])).bActionBar = true;
			}
		}
		
		AxisForm	listForm = (AxisForm)m_Interface.m_FormInterface.getObject("lbType");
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
	 * Makes strGroup current first, because requestGroupCodeUpdateTR reads the group number and
	 * name from CURRENT_GROUPCODE. The cached code list is appended to before the server answers,
	 * and the full list is sent, not only the new code.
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
	 * Sends every code whose trimmed text differs from strCode. Matching entries are also removed
	 * from the cached list, and i steps back so the entry that moves into slot i is not skipped.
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
		// Makes the reply to this update show the deleted message instead of the registered one.
		m_bGroupCodeListDelete = true;
		requestGroupCodeUpdateTR(groupCodeList);
	}
	
	/**
	 * Reads the checked rows (check in column 1, code in column 2, rows 1-based) and sends
	 * existing plus new codes, in that order, through the first Home or Interest view. The cached
	 * list is not changed here; it is refilled when the key 150 reload after the update reply is
	 * parsed.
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
	 * Prepends the checked rows to this CodeEdit grid as "\tname\tcode\t\n" lines, one per code;
	 * they are saved only when the editCode event runs. It returns false at the first checked code
	 * already in the group, before anything is inserted.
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
			sb.append("\t").append(strNames.get(i)).append("\t").append(strCodes.get(i)).append("\t").append("\n");
		}
		String strGroupCodes = sb.toString();
		
		m_gxCodeEditCode.insert(0, strGroupCodes  );
		
		return true;
	}

	/**
	 * Returns an error message, or null when the checked rows may be added. Checks run in this
	 * order: a checked code already in the group, the 30-code limit, then nothing checked.
	 * Example: a group of 28 with 3 checked rows gives 31 > 30 and the limit message.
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
	 * True when strCode equals any code of the group at index nGroupIndex of GROUP_LIST; a group
	 * with no non-empty entry gives false.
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

	/**
	 * Sends message 129 to the form; the add-code and group-list paths call it after their work is
	 * done.
	 */
	private void closeForm() {
		Message msg = new Message();
		msg.what = 129;
		m_Interface.m_FormInterface.OnMessage(msg);
	}
	
	/**
	 * Drops the group tables, the view registry and the current group, and marks the load chain as
	 * not done; the fixed pseudo-group infos stay. Instances created earlier keep running with
	 * VIEW_LIST null, which the close path of onRecv checks for.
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
	
	/**
	 * Decodes the reply, takes the last segment split at 0x13 as the result block, skips
	 * ResultHeader.LENGTH chars and joins its trimmed lines with tabs. The target row is requestID
	 * - 256, matching the chart handler's 0x100 + row; e.g. key 259 updates row 3. Replies shorter
	 * than the header are ignored.
	 */
	private void dispatchChartTR(byte[] _rcvBuf, int nRcvSize, int requestID) {
		try {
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
			
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strParsResultData.size(); i++) {
				sb.append(strParsResultData.get(i).trim());
				if (i != strParsResultData.size() -  1) {
					sb.append("\t");
				}
			}
			
			// 요청 ID에서 256을 뺀 값이 리스트 위치
			ListItemInfo listItem = (ListItemInfo)m_listInterest.getAdapter().getItem(requestID - 256);
			// Rows on the Future sub tab are InterestNextSise views, the only ones that take chart
			// data.
			if (listItem != null) {
				InterestNextSise nextSise = (InterestNextSise)listItem.getView();
				nextSise.setChartData(sb.toString());
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}
    /**
     * Home code-list layout: a 1-byte next flag, a 4-digit count, then per row a 12-byte RTS code,
     * a 12-byte code, a 40-byte name and eleven 9-byte fields (value, current, volume, diff, rate,
     * open, high, low, last, upper, lower), 163 bytes a row. Blank fields leave the cell's
     * defaults; a non-numeric count throws, which dispatchCodeTR catches.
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
        int nCountData = Integer.parseInt(strCount.trim());
        dataPos += 5;
        // The next flag matters only for the paged Kospi and Kosdaq tabs.
        if(m_Tab == InterestFooterView.InterestFooterType.Kosdaq || m_Tab == InterestFooterView.InterestFooterType.Kospi) {
            m_strNextPage = strCountEnd;
        }

        // Example: count " 003" trims to 3, so rows start at bytes 5, 168 and 331.
        for(int i = 0; i < nCountData; i++)
        {
            InterestCellInfo cellInfo = new InterestCellInfo();
            strCode = getSubByteToString(buffer, dataPos, 12).trim();
            if(strCode != null && strCode.length() > 0)
            {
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

            // Cells are keyed by RTS code, the same key that live pushes and the list builders use
            // to look them up.
            groupInfo.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
        }
    }

    /**
     * Refills the group named by m_strRequestedGroupCode, as resolved by getGroupInfo for the
     * current tab and mode, clearing its cell map, code list and RTS list first. With isResize
     * (key 150) the visible list is rebuilt; without it (key 152) the load chain moves on to the
     * next group. Any exception is only printed.
     */
    private void dispatchCodeTR(byte[] buffer, int id, boolean isResize)
    {
        try {
            // A null group (for example, the current group missing from GROUP_INFO on the Interest
            // tab) ends the reply without touching any list.
            final InterestGroupInfo groupInfo = getGroupInfo(m_strRequestedGroupCode);
            if(groupInfo == null)
            {
                return;
            }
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
                    // Rebuilt on the UI thread. The loop stops at the first RTS code without a
                    // cell and leaves the list unchanged. On the Future sub tab each row also
                    // sends message 80 to fetch its chart.
                    m_listInterest.post(new Runnable() {
                        public void run() {
                            if (m_context == null) return;
                            ArrayList<InterestCellInfo> aaCodeList = new ArrayList<InterestCellInfo>();
                            ArrayList<ListItemInfo> itemList = new ArrayList<ListItemInfo>();
                            for (int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++) {
                                InterestCellInfo cellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
                                if (cellInfo == null) return;
                                aaCodeList.add(cellInfo);

                                final ListItemInfo info = new ListItemInfo();
                                info.type = ListItemInfo.ItemType.Sise;
                                // Item data is {row index, code}; the click handler uses the index
                                // in the flip data and the code to open the screen.
                                info.setData(new String[]{(itemList.size()) + "", cellInfo.m_strCode});
                                // Rows get 54 except every fifth row and the last one, which get
                                // 47; the first row gets 54 even when it is also the last. Example
                                // with 7 rows: rows 0 to 3 and 5 get 54, rows 4 and 6 get 47.
                                if ((i == 0) || (((i + 1) % 5) != 0) && (i != groupInfo.m_arrRTSCodeList.size() - 1)) {
                                    info.setView(getItemView(m_SubtTab, cellInfo, 54));
                                } else {
                                    info.setView(getItemView(m_SubtTab, cellInfo, 47));
                                }
                                itemList.add(info);
                                if (m_SubtTab == InterestSubType.Future) {
                                    Message msg = new Message();
                                    msg.what = 80;
                                    msg.arg1 = i;
                                    msg.obj = cellInfo.m_strCode;
                                    m_pChartHandler.sendMessage(msg);
                                }
                            }
                            // Only the Interest tab gets the footer view after the quote rows.
                            String strTabName = popData("INTEREST_TAB");
                            if (strTabName == null || strTabName.isEmpty()) strTabName = "0";
                            m_Tab = setTab(Integer.parseInt(strTabName));
                            if (m_Tab == InterestFooterView.InterestFooterType.Interest) {
                                InterestFooterView tabView = new InterestFooterView(m_context, m_Interface, m_type, m_Tab);
                                ListItemInfo footerInfo = new ListItemInfo();
                                footerInfo.type = ListItemInfo.ItemType.Footer;
                                footerInfo.setView(tabView);
                                itemList.add(footerInfo);
                            }
                            AxListAdapter adapter = (AxListAdapter) m_listInterest.getAdapter();
                            adapter.updateList(itemList);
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
                    // The home list is rebuilt only when the pushed home tab is "1" (an empty
                    // value counts as "0").
                    String strHomeTab = popData("HOME_INTEREST_TAB");
                    if (strHomeTab == null || strHomeTab.isEmpty()) strHomeTab = "0";
                    // the home list is only rebuilt while the interest tab is shown
                    if (!strHomeTab.equals("1")) return;
                    m_listHome.post(new Runnable() {
                        public void run() {
                            if (m_listHome != null && m_listHome.getAdapter() != null && m_Interface != null) {
                                ArrayList<InterestCellInfo> aaCodeList = new ArrayList<InterestCellInfo>();
                                ArrayList<ListItemInfo> itemList = new ArrayList<ListItemInfo>();

                                m_nNewsDataCount = 0;
                                int order = 0;
                                // Unlike the Interest branch, rows without a cell are skipped and
                                // the rest still shown.
                                for (int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++) {
                                    InterestCellInfo cellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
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

                                // Null makes sendNewsListTR use the current group's code list for
                                // the news request.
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
                    // Reached with the reply for the last group; e.g. with groups [00, 01, 02],
                    // dispatchGroupTR requests 00, the replies for 00 and 01 request 01 and 02,
                    // and the reply for 02 ends the chain and requests the current group with key
                    // 150.
                    m_bInitGroupCodeList = true;
                    requestCodeListTR(CURRENT_GROUPCODE, 150);
                }
            }
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Rebuilds GROUP_INFO and GROUP_LIST from the group reply and starts loading codes. Layout: a
     * 1-byte result that must be "1", a 4-digit count that must not be 0, then 28-byte rows of
     * code 2, sequence 2, name 20 and code count 4. A null, failed or empty reply leaves both
     * tables empty but not null.
     */
    private void dispatchGroupTR(byte[] buffer, int id)
    {
        try {
            if(GROUP_INFO == null)
                GROUP_INFO = new HashMap<String, InterestGroupInfo>();
            else {
                GROUP_INFO.clear();
            }

            // The fixed pseudo-groups are created on the first group reply and kept afterwards.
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

            // Returns before the header is read, after the tables were already emptied.
            if(buffer == null || buffer.length < 1) return;
            int dataPos = 0;
            String strRet = getSubByteToString(buffer, dataPos , 1).trim();
            dataPos++;
            if(strRet == null || strRet.equals("1") == false) throw new Exception();

            String strCount = getSubByteToString(buffer, dataPos , 4).trim();
            int nCount = Integer.parseInt(strCount);
            dataPos += 4;
            if(nCount == 0) throw new Exception();

            boolean bFind = false;
            for(int i = 0; i < nCount; i++) {
                InterestGroupInfo groupInfo = new InterestGroupInfo();
                groupInfo.m_strGroupCode = getSubByteToString(buffer, dataPos, 2);
                dataPos += 2;

                groupInfo.m_strSeqn = getSubByteToString(buffer, dataPos, 2);
                dataPos += 2;

                String strGroupName = getSubByteToString(buffer, dataPos, 20).trim();
                groupInfo.m_strGroupName = strGroupName;
                dataPos += 20;

                // A count field that is not numeric is stored as 0.
                String strCodeCount = getSubByteToString(buffer, dataPos, 4).trim();
                if (ObjectUtils.isFloat(strCodeCount)) {
                    groupInfo.m_nCodeCount = Integer.parseInt(strCodeCount);
                } else {
                    groupInfo.m_nCodeCount = 0;
                }
                dataPos += 4;

                // The current group is kept only if the reply still contains it; otherwise the
                // first group becomes current.
                if (ObjectUtils.isStringExist(CURRENT_GROUPCODE) && CURRENT_GROUPCODE.equals(groupInfo.m_strGroupCode)) {
                    bFind = true;
                }
                GROUP_INFO.put(groupInfo.m_strGroupCode, groupInfo);
                GROUP_LIST.add(groupInfo.m_strGroupCode);
            }
            if(GROUP_LIST.size() == 0) return;
            if(ObjectUtils.isEmpty(CURRENT_GROUPCODE) || bFind == false)
                CURRENT_GROUPCODE = GROUP_LIST.get(0);
            if(m_type == InterestType.Interest)
                setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
            if(m_btGroupCombo != null && m_type == InterestType.Home)
                m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());

            // Restarts the load chain at the first group.
            m_nRequestedGroupCodeIndex = 0;
            m_bInitGroupCodeList = false;
            // Home also asks for the sector list and, on tab 2 or 3, the safe/momentum list,
            // alongside the first group's codes.
            if (m_type == InterestType.Home) {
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
	
  /**
   * Same 1-byte flag, 4-digit count and 64-byte code block per row as the home parser, followed by
   * a tail that depends on the sub tab: Basic eleven 9-byte fields (163 bytes a row), Trade 9 + 9
   * + 1 (83), Today 9 + 1 + 9 + 9 (92), Future five 9-byte fields (109), Invest four (100). The
   * sub tab must match the one sent in the request, or every later offset lands wrong.
   */
  private void dispatchInterestTr(byte[] aData, InterestGroupInfo pGroupInfo)
  {
    int uc_size = 1;
    int row_size = 4;
    int code_size = 12;
    int code_name_size = 40;
    int basic_elem_size = 9;
    int trade_elem_size = 9;
    int today_elem_size = 9;
    int future_elem_size = 9;
    int invest_elem_size = 9;

    //분리 문자열 정의
    String nextFlag, countStr;

    int curPos = 0;

    //다음 데이터 플래그 분리
    nextFlag = getSubByteToString(aData, curPos, uc_size).trim();
    curPos += uc_size;

    //행 개수 분리
    countStr = getSubByteToString(aData, curPos, row_size).trim();

    // A blank or non-numeric count throws here, and the caller only prints it.
    int rowCnt = Integer.parseInt(countStr);
    curPos += row_size;

    // The flag is kept only for the paged Kospi and Kosdaq tabs, where setNextList reads it.
    if(m_Tab == InterestFooterType.Kosdaq || m_Tab == InterestFooterType.Kospi) {
    	m_strNextPage = nextFlag; 
    }
    
    for(int idx = 0; idx < rowCnt; idx++) {
      InterestCellInfo pData = new InterestCellInfo();

      //테이블 데이터 구조부 [RTS+Code+CodeName+ElementData]

      //RTS KEY 분리
      String RTS_KEY = getSubByteToString(aData, curPos, code_size).trim();
      curPos += code_size;

      if(RTS_KEY != null && RTS_KEY.length() > 0) {
        pData.m_strRTSCode = RTS_KEY;
        pGroupInfo.m_arrRTSCodeList.add(RTS_KEY); 
      }

      //코드번호 분리
      String code = getSubByteToString(aData, curPos, code_size).trim();
      curPos += code_size;

      if(code != null && code.length() > 0)  {
        pData.m_strCode = code;
        pGroupInfo.m_arrCodeList.add(code);          
      }

      //코드명 분리
      String codeName = getSubByteToString(aData, curPos, code_name_size).trim();
      curPos += code_name_size;

      if(codeName != null && codeName.length() > 0) 
      {
        pData.m_strCodeName = codeName;
      }


      //기본 테이블 데이터 분리
      if(m_SubtTab == InterestSubType.Basic) 
      {
        //가치데이터 분리
        String value_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(value_data != null && value_data.length() > 0) 
        {
          pData.m_strValue = value_data;
        }
        
        //현재가
        String cur_price_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(cur_price_data != null && cur_price_data.length() > 0) 
        {
          pData.m_strCurrent = cur_price_data;
        }

        //등락률
        String flu_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(flu_data != null && flu_data.length() > 0) 
        {
          pData.m_strVolume = flu_data;
        }
        
        //전일대비
        String change_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(change_data != null && change_data.length() > 0) 
        {
          pData.m_strDiff = change_data;
        }
        
        //거래량(천주)
        String volume_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(volume_data != null && volume_data.length() > 0) 
        {
          pData.m_strRate = volume_data;
        }
        
        //시가
        String start_price_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(start_price_data != null && start_price_data.length() > 0) 
        {
          pData.m_strStart = start_price_data;
        }
        
        //고가
        String high_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(high_data != null && high_data.length() > 0) 
        {
          pData.m_strHigh = high_data;
        }
        
        //저가
        String low_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(low_data != null && low_data.length() > 0) 
        {
          pData.m_strLow = low_data;
        }
        
        //종가
        String end_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(end_data != null && end_data.length() > 0) 
        {
          pData.m_strLastPrice = end_data;
        }
        
        //상한가
        String upper_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(upper_data != null && upper_data.length() > 0) 
        {
          pData.m_strUpper = upper_data;
        }
        
        //하한가
        String lower_data = getSubByteToString(aData, curPos, basic_elem_size).trim();
        curPos += basic_elem_size;

        if(lower_data != null && lower_data.length() > 0) 
        {
          pData.m_strLower = lower_data;
        }
        
      }
      //체결 테이블 데이터 분리
      else if(m_SubtTab == InterestSubType.Trade) 
      {
        //외국인 순매수 거래량 분리
        String nfv_data = getSubByteToString(aData, curPos, trade_elem_size).trim();
        curPos += trade_elem_size;
        
        if(nfv_data != null  && nfv_data.length() > 0) 
        {
          pData.m_strFGVol = nfv_data;
        }
        
        //기관 순매수 거래량 분리
        String ngv_data = getSubByteToString(aData, curPos, trade_elem_size).trim();
        curPos += trade_elem_size;

        if(ngv_data != null  && ngv_data.length() > 0) 
        {
          pData.m_strKGVol = ngv_data;
        }
        
        //매매 방향 분석 플래그 분리..
        String gubn = getSubByteToString(aData, curPos, 1).trim();
        // The one-byte flag feeds setCodeBlockFlag in the click handler: blank gives "1".
        curPos += 1;

        if(gubn != null && gubn.length() > 0) 
        {
          pData.m_strTradeFlag = gubn;
        }
      }
      
      //당일 테이블 분리
      else if(m_SubtTab == InterestSubType.Today) 
      {

        
        //주가 예측 상승률 분리
        String rate_data = getSubByteToString(aData, curPos, today_elem_size).trim();
        curPos += today_elem_size;
        
        if(rate_data != null  && rate_data.length() > 0) 
        {
          pData.m_strRate = rate_data;
        }
        
        //체결독법 분석 플래그 분리..
        String uposition = getSubByteToString(aData, curPos, 1).trim();
        curPos += 1;

        if(uposition != null  && uposition.length() > 0) 
        {
          pData.m_strTPredict = uposition;
        }
        
        //체결강도 데이터 분리..
        String strength_data = getSubByteToString(aData, curPos, today_elem_size).trim();
        curPos += today_elem_size;

        if(strength_data != null  && strength_data.length() > 0) 
        {
          pData.m_strIntensity = strength_data;
        }
        
       //시장변동성
        String value_data = getSubByteToString(aData, curPos, today_elem_size).trim();
        curPos += today_elem_size;

        if(value_data != null  && value_data.length() > 0) 
        {
          pData.m_strVariation = value_data;
        }
      }
      
      //국제 테이블 분리
      else if(m_SubtTab == InterestSubType.Future) 
      {
        
        
        //선물종가 분리..
        String close_data = getSubByteToString(aData, curPos, future_elem_size).trim();
        curPos += future_elem_size;
        
        if(close_data != null  && close_data.length() > 0) 
        {
          pData.m_strCurrent = close_data;
        }
        
        //이론가 분리..
        String theory_data = getSubByteToString(aData, curPos, future_elem_size).trim();
        curPos += future_elem_size;
        
  
        if(theory_data != null  && theory_data.length() > 0) 
        {
          pData.m_strNStockPrice = theory_data;
        }
        
        //괴리율 데이터 분리..
        String troz_data = getSubByteToString(aData, curPos, future_elem_size).trim();
        curPos += future_elem_size;
        
        if(troz_data != null  && troz_data.length() > 0) 
        {
          pData.m_strDisRate = troz_data;
        }
        
        //손익분기 데이터 분리..
        String yial_data = getSubByteToString(aData, curPos, future_elem_size).trim();
        curPos += future_elem_size;
        
        if(yial_data != null  && yial_data.length() > 0) 
        {
          pData.m_strNProfit = yial_data;
        }
        
         //윌물차
        String use_data = getSubByteToString(aData, curPos, future_elem_size).trim();
        curPos += future_elem_size;
        
        if(use_data != null  && use_data.length() > 0) 
        {
          pData.m_strNextDisRate = use_data;
        }
      }
      
      //투자정보 테이블 분리
      else if(m_SubtTab == InterestSubType.Invest) 
      {
        //PBR 분리
        String value_data = getSubByteToString(aData, curPos, invest_elem_size).trim();
        curPos += invest_elem_size;
        
        if(value_data != null  && value_data.length() > 0) 
        {
          pData.m_strPBR = value_data;
        }

        //PER 분리
        String qoc_data = getSubByteToString(aData, curPos, invest_elem_size).trim();
        curPos += invest_elem_size;
        
        if(qoc_data != null && qoc_data.length() > 0) 
        {
          pData.m_strPER = qoc_data;
        }
        
        
        //순이익률 분리
        String net_data = getSubByteToString(aData, curPos, invest_elem_size).trim();
        curPos += invest_elem_size;
        
        if(net_data != null  && net_data.length() > 0) 
        {
          pData.m_strROE = net_data;
        }
        

        //부채율 분리
        String min_data = getSubByteToString(aData, curPos, invest_elem_size).trim();
        curPos += invest_elem_size;
        
        
        if(min_data != null  && min_data.length() > 0) 
        {
          pData.m_strROA = min_data;
        }        
      }

      // Cells are keyed by RTS code, matching the lookups of the list builders and of live pushes.
      pGroupInfo.m_hashCellData.put(pData.m_strRTSCode, pData);
    }
  }	
	
  /////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  세이프/모멘텀 종목 TR 수신..
  //
/////////////////////////////////////////////////////////////////////////////////////////////////  
private void dispatchSafeMomenturmTR(final byte[] pData, int nLen) 
{
	// Safe/momentum reply: a gridHOut header, then a 4-digit count and 336-byte rows of RTS code
	// 12, code 12, name 40, seven 16-byte values (buy day, current, rate, buy price, buy count,
	// yield, profit price) and 160 unused bytes. The Kospi tab fills SAFE_GROUP_INFO and any other
	// tab MOMENTUM_GROUP_INFO, then the home list is rebuilt and news is requested for the parsed
	// codes.
	try
	{
		if(pData == null || pData.length < 1)        
        	return;
		
		final ArrayList<String> arrNewsCodeList = new ArrayList<String>();
		
		// The header is cut off and kept; the list data starts right after it.
		byte[] pGridHdr = AllocMemCopy(pData, 0, gridHOut.LENGTH);
		m_pGridHOut = new gridHOut(pGridHdr);
	
	    byte[] pListData = AllocMemCopy(pData, gridHOut.LENGTH, pData.length);	
	    if(pListData == null || pListData.length < 1)        
        	return;
	    
	    final ArrayList<MyStockCellInfo> pCellList = new ArrayList<MyStockCellInfo>();
	    
	    int nNextPos = 0;
	    //1. 데이터 수 분리..
	    String strCount = getSubByteToString(pListData, nNextPos, 4);
	    if(strCount.trim().equals("") || strCount == null)
	    {
	        strCount = "0";
	    }
	    
	    // A blank count is treated as 0, giving an empty list.
	    int nCount = Integer.parseInt(strCount.trim());
	    nNextPos += 4;
	    
	    //2. SafeInfo 데이터 분리..
	    InterestGroupInfo pGroupInfo = null;
	    
	      if(m_Tab == InterestFooterType.Kospi)
	      {
	        if(SAFE_GROUP_INFO == null) 
	        {
	            SAFE_GROUP_INFO = new InterestGroupInfo();
	            pGroupInfo = SAFE_GROUP_INFO;
	            pGroupInfo.m_strGroupCode = "SA";
	            pGroupInfo.m_strGroupName = "세이프";
	            pGroupInfo.m_strSeqn = "00";
	            pGroupInfo.m_nCodeCount = 0;
	          } else {   
	            pGroupInfo = SAFE_GROUP_INFO; 
	        }
	      } else {
	          if(MOMENTUM_GROUP_INFO == null) 
	          {
	            MOMENTUM_GROUP_INFO = new InterestGroupInfo();
	            pGroupInfo = MOMENTUM_GROUP_INFO;
	            pGroupInfo.m_strGroupCode = "MO";
	            pGroupInfo.m_strGroupName = "모멘텀";
	            pGroupInfo.m_strSeqn = "00";
	            pGroupInfo.m_nCodeCount = 0;
	          } else {  
	            pGroupInfo = MOMENTUM_GROUP_INFO;  	              
	          }
	      }
	      
	      // Safe/momentum cells live in the second map so they don't mix with quote cells;
	      // pushInterestCellData reads this map on the Kospi and Kosdaq tabs.
	      if(pGroupInfo.m_hashCellData1 == null)        
	        {
	          pGroupInfo.m_hashCellData1 = new HashMap<String, MyStockCellInfo>();
	        }
	        else {
	          pGroupInfo.m_hashCellData1.clear();
	        }
	        
	        //Code 리스트 초기화..
	        if(pGroupInfo.m_arrCodeList == null)
	        {
	          pGroupInfo.m_arrCodeList = new ArrayList<String>();
	        } else {
	          pGroupInfo.m_arrCodeList.clear();
	        }
	        
	        //RTS KEY 코드 리스트 초기화..
	        if(pGroupInfo.m_arrRTSCodeList == null)
	        {
	          pGroupInfo.m_arrRTSCodeList = new ArrayList<String>();
	        } else {
	          pGroupInfo.m_arrRTSCodeList.clear();
	        }
	      
	        for(int nIdx = 0; nIdx < nCount; nIdx++)
	        {
	          MyStockCellInfo pData2 = new MyStockCellInfo();
	          
	          String strRTSCode = getSubByteToString(pListData, nNextPos, 12).trim();
	          pData2.m_strRTSCode = strRTSCode.trim();
	          pGroupInfo.m_arrRTSCodeList.add(strRTSCode.trim());
	          nNextPos += 12;
	          
	          String strCode = getSubByteToString(pListData, nNextPos, 12).trim();
	          arrNewsCodeList.add(strCode.trim());
	          //종목코드 항목은 RTS 코드로 채움
	          pData2.m_strCode = strRTSCode.trim();
	          // The cell's code and the group's code list both take the RTS code, while the news
	          // request gets the second code field.
	          pGroupInfo.m_arrCodeList.add(strRTSCode.trim());
	          nNextPos += 12;
	          
	          String strCodeName = getSubByteToString(pListData, nNextPos, 40).trim();
	          pData2.m_strCodeName = strCodeName.trim();
	          nNextPos += 40;
	          
	          String strBuyDay = getSubByteToString(pListData, nNextPos, 16).trim();
	          pData2.m_strBuyDay = strBuyDay.trim();
	          nNextPos += 16;
	          
	          String strCurPrice = getSubByteToString(pListData, nNextPos, 16).trim();
	          pData2.m_strCurrent =  strCurPrice.trim();
	          nNextPos += 16;
	          
	          String strRate = getSubByteToString(pListData, nNextPos, 16).trim();
	          pData2.m_strRate =  strRate.trim();
	          nNextPos += 16;
	          
	          String strBuyPrice = getSubByteToString(pListData, nNextPos, 16).trim();
	          pData2.m_strBuyPrice =  strBuyPrice.trim();
	          nNextPos += 16;
	          
	          String strBuyCount = getSubByteToString(pListData, nNextPos, 16).trim();
	          pData2.m_strBuyCount =  strBuyCount.trim();
	          nNextPos += 16;
	          
	          String strYield_rate = getSubByteToString(pListData, nNextPos, 16).trim();
	          pData2.m_strYield =  strYield_rate.trim();
	          nNextPos += 16;
	          
	          String strProfitable_price = getSubByteToString(pListData, nNextPos, 16).trim();
	          pData2.m_strProfitPrice =  strProfitable_price.trim();
	          nNextPos += 16;
	          
	          //사용하지 않는 항목..
	          getSubByteToString(pListData, nNextPos, 16);
	          // The skipped fields still move the position so the next row starts at the right
	          // byte.
	          nNextPos += 16;
	          
	          getSubByteToString(pListData, nNextPos, 16);
	          nNextPos += 16;
	          
	          getSubByteToString(pListData, nNextPos, 128);
	          nNextPos += 128;

	          pCellList.add(pData2);          
	          pGroupInfo.m_hashCellData1.put(pData2.m_strRTSCode, pData2);
	        }
	        
	        
	        // Runs on the UI thread after parsing and gives up when the list or the interface is
	        // gone.
	        m_listHome.post(new Runnable()       		// 리스트 갱신..
	        {
	          public void run() {
	          if(m_listHome == null || m_listHome.getAdapter() == null || m_Interface == null )
	          {
	            return;
	          }
	          
	          ArrayList<MyStockCellInfo> list = new ArrayList<MyStockCellInfo>();
	          ArrayList<ListItemInfo> list1 = new ArrayList<ListItemInfo>();
	          ListItemInfo listinfo;
	          int nIndex = 0;
	          m_nNewsDataCount = 0;
	          for(int i = 0; i < pCellList.size(); i++)
	          {
	            MyStockCellInfo cell = pCellList.get(i);
	            if(cell == null) continue;
                list.add(cell);
	            listinfo = new ListItemInfo();
	            // Type No marks these rows for the click handler and pushInterestCellData, which
	            // treat them as safe/momentum items.
	            listinfo.type = ListItemInfo.ItemType.No;
	            listinfo.setData(new String[] {nIndex+"",cell.m_strCode});
	            // Same 54/47 pattern as the quote lists: 47 for every fifth row and the last, but
	            // never for row 0.
	            if(i != 0 && ((i+1) % 5 == 0 || i == pCellList.size()-1))
	            	listinfo.setView(new SafeMomenturmStockItem(m_context, cell, 47));
	            else
				    listinfo.setView(new SafeMomenturmStockItem(m_context, cell, 54));
	           
	            list1.add(listinfo);
	            nIndex++;
	          }
              
	          if(m_btnTopList != null)
	        	  m_btnTopList.getView().bringToFront();  
	          
	          m_HomeAdapter.updateList(list1);
	          // News is requested for the reply's second code fields, not the RTS codes.
	          sendNewsListTR(arrNewsCodeList);
	         }
	        });
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Sector data reply: a 4-digit count, then 134-byte rows of RTS code 12, name 40, current 9, sign
 * 1, diff 9, value 9, volume 9, rate 9 and open, high, low and last 9 each. Apart from the RTS
 * code and rate the fields are stored untrimmed. The rows become home quote rows, and news is
 * requested for the derived codes.
 */
private void dispatchSectorDataTR(byte[] pData, int nLen) 
{
  //1. 데이터 수 분리..
	if(pData == null || pData.length < 1)        
    	return;
	
    int nNextPos = 0;

    String strCount = getSubByteToString(pData, nNextPos, 4);
    int nCount = Integer.parseInt(strCount.trim());
    nNextPos += 4;
    
    final ArrayList<InterestCellInfo> pCellList = new ArrayList<InterestCellInfo>();
    final ArrayList<String> arrNewsCodeList = new ArrayList<String>();
   
    //2. 업종 데이터 분리..
    InterestGroupInfo pGroupInfo = null;
    if(SECTOR_GROUP_INFO == null) 
    {
        SECTOR_GROUP_INFO = new InterestGroupInfo();
        pGroupInfo = SECTOR_GROUP_INFO;
        pGroupInfo.m_strGroupCode = "UC";
        pGroupInfo.m_strGroupName = "업종섹터";
        pGroupInfo.m_strSeqn = "00";
        pGroupInfo.m_nCodeCount = 0;
    } else {   
        pGroupInfo = SECTOR_GROUP_INFO; 
    }
    
    if(pGroupInfo.m_hashCellData == null)        
    {
      pGroupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
    }
    else {
      pGroupInfo.m_hashCellData.clear();
    }
    
    //Code 리스트 초기화..
    if(pGroupInfo.m_arrCodeList == null)
    {
      pGroupInfo.m_arrCodeList = new ArrayList<String>();
    } else {
      pGroupInfo.m_arrCodeList.clear();
    }
    
    //RTS KEY 코드 리스트 초기화..
    if(pGroupInfo.m_arrRTSCodeList == null)
    {
      pGroupInfo.m_arrRTSCodeList = new ArrayList<String>();
    } else {
      pGroupInfo.m_arrRTSCodeList.clear();
    }
    
    for(int nIdx = 0; nIdx < nCount; nIdx++)
    {
      InterestCellInfo pData2 = new InterestCellInfo();
      
      String strRTSCode = getSubByteToString(pData, nNextPos, 12).trim();
      pData2.m_strRTSCode = strRTSCode;
      pGroupInfo.m_arrRTSCodeList.add(strRTSCode.trim());
      nNextPos += 12;
      
      //6자리를 넘는 RTS 코드는 앞 한 글자를 떼어 종목코드로 사용
      String strCode = strRTSCode.trim().length() > 6 ? strRTSCode.trim().substring(1) : strRTSCode.trim();
      // Example: a 7-character RTS code "X123456" gives "123456"; a 6-character code is used as it
      // is.
      arrNewsCodeList.add(strCode.trim());
      pData2.m_strCode = strCode.trim();
      pGroupInfo.m_arrCodeList.add(strCode.trim());
      
      String strCodeName = getSubByteToString(pData, nNextPos, 40);
      pData2.m_strCodeName = strCodeName;
      nNextPos += 40;
      
      String strCurPrice = getSubByteToString(pData, nNextPos, 9);
      nNextPos += 9;
      
      String strSign = getSubByteToString(pData, nNextPos, 1);
      pData2.m_strSign = strSign;
      nNextPos += 1;
      
      String strDiff = getSubByteToString(pData, nNextPos, 9);
      pData2.m_strDiff = strDiff;
      nNextPos += 9;
      
      String strVolume = getSubByteToString(pData, nNextPos, 9);
      pData2.m_strValue = strVolume;
      nNextPos += 9;
      
      String strVolume2 = getSubByteToString(pData, nNextPos, 9);
      pData2.m_strVolume =strVolume2;
      nNextPos += 9;
      
      String strRate = getSubByteToString(pData, nNextPos, 9).trim();
      pData2.m_strRate = strRate;
      
      // A signed rate lends its first char to the current price, e.g. rate "-1.25" gives "-" plus
      // the untrimmed 9-byte price.
      if(strRate.contains("+") || strRate.contains("-"))
      {
        strCurPrice = strRate.substring(0, 1) + strCurPrice;
      }
      
      pData2.m_strCurrent = strCurPrice;     
      nNextPos += 9;
      
      String strStartPrice = getSubByteToString(pData, nNextPos, 9);
      pData2.m_strStart =strStartPrice;
      nNextPos += 9;
      
      String strHighPrice = getSubByteToString(pData, nNextPos, 9);
      pData2.m_strHigh =strHighPrice;
      nNextPos += 9;
      
      String strLowPrice = getSubByteToString(pData, nNextPos, 9);
      pData2.m_strLow = strLowPrice;
      nNextPos += 9;
      
      String strEndPrice = getSubByteToString(pData, nNextPos, 9);
      pData2.m_strLastPrice =strEndPrice;
      nNextPos += 9;

      pCellList.add(pData2);          
      pGroupInfo.m_hashCellData.put(pData2.m_strRTSCode, pData2);
     
    }
    
    // Runs on the UI thread and gives up when the list or the interface is gone.
    m_listHome.post(new Runnable()       		// 리스트 갱신..
    {
      public void run() {
      if(m_listHome == null || m_listHome.getAdapter() == null || m_Interface == null )
      {
        return;
      }
      
      ArrayList<InterestCellInfo> list = new ArrayList<InterestCellInfo>();
      ArrayList<ListItemInfo> list1 = new ArrayList<ListItemInfo>();
      ListItemInfo listinfo;
      int nIndex = 0;
      m_nNewsDataCount = 0;
      for(int i = 0; i < pCellList.size(); i++)
      {
    	InterestCellInfo cell = pCellList.get(i);
        if(cell == null) continue;
        list.add(cell);
        listinfo = new ListItemInfo();
        listinfo.type = ListItemInfo.ItemType.Sise;
        listinfo.setData(new String[] {nIndex+"",cell.m_strCode});
         if(i != 0 && ((i+1) % 5 == 0 || i == pCellList.size()-1))
        	listinfo.setView(new InterestSiseItem(m_context, cell, 47));
        else
		    listinfo.setView(new InterestSiseItem(m_context, cell, 54));
         list1.add(listinfo);
        nIndex++;
      }
      
      if(m_btnTopList != null)
    	  m_btnTopList.getView().bringToFront();  
      // News is requested for the same codes the rows show.
      m_HomeAdapter.updateList(list1);
      sendNewsListTR(arrNewsCodeList);
     }
    });
}

/**
 * Sector list reply: a 4-digit count, then 68-byte rows of a 4-byte sector code and a 64-byte
 * name. Entries are code plus trimmed name, joined with '`', e.g. "0001A`0002B" for two sectors;
 * the saved SECTOR_INDEX is then restored.
 */
private void dispatchSectorListTR(byte[] pData, int nLen) 
{
  if(pData == null || pData.length < 1)        
	  return;

  //1. 데이터 수 분리..
  String strSectorList = "";
  int nNextPos = 0;
  
  String strCount = getSubByteToString(pData, nNextPos, 4).trim();
  int nCount = Integer.parseInt(strCount);
  nNextPos += 4;
  
  for(int i = 0; i < nCount; i++)
  {
    String strSectorCode = getSubByteToString(pData, nNextPos, 4);
    nNextPos += 4;
    
    String strSectorName = getSubByteToString(pData, nNextPos, 64);
    nNextPos += 64;
    
    if(i == 0)
    {
      strSectorList = strSectorCode + strSectorName.trim();
    }
    else {
      strSectorList += "`" + strSectorCode + strSectorName.trim();
    }
  }
  
  m_cbSector.lu_setdata(strSectorList);
  String script_ = "HOME_INTEREST_TAB";
  String pubVal= popData(script_);
  if(pubVal != null)
  {
    pubVal.isEmpty();
  }
  
  String sectorIndex = SettingKeys.getValue(m_context, "SECTOR", "SECTOR_INDEX");
  // A missing index, or one past the last entry, falls back to the first sector; e.g. a saved 5
  // with 3 sectors gives 0.
  if(sectorIndex == null || sectorIndex.equals("") || Integer.parseInt(sectorIndex) > nCount-1)
     sectorIndex = "0";
  
  m_cbSector.lu_setindex(Integer.parseInt(sectorIndex));
}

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

		// Reads the mode from lbType, caches and wires the objects that mode uses, sets group
		// titles from cached tables and decides whether to ask the server for the groups before
		// running the mode's own initializer.
		m_strUserId   = axLogin.sharedService().m_user;
		axLabel label = (axLabel) m_Interface.m_FormInterface.getObject("lbType");
		m_type = setType(label);
		// The lists built later are added to this parent of the lbType label.
		m_viewForm = (ViewGroup) label.getView().getParent();

		boolean bInit = false;

		switch (m_type) {
			case Home:
				// Home keeps the current group of an earlier instance, else the saved one, else
				// "00".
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

				// setType has already read m_SubtTab from lbSubType for Interest screens.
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

				// Paging buttons start hidden; the scroll listener shows them on the Kospi and
				// Kosdaq tabs.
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
				// Only the group list grid reports presses here; the other edit screens act on
				// script calls that arrive in onRecv.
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

				// The listener tells these objects apart by identity, so they must be cached
				// before it can match them.
				m_tabAddCodeType.setOnObjectEventListener(m_objectListener);
				m_tabSubType.setOnObjectEventListener(m_objectListener);
				m_etAddCodeSearch.setOnObjectEventListener(m_objectListener);
				m_btAddCodeAdd.setOnObjectEventListener(m_objectListener);
				m_btAddCodeVoice.setOnObjectEventListener(m_objectListener);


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

				// These form events come back to onRecv with id 3 and the object name in the first
				// argument.
				m_Interface.m_FormInterface.setFormEvent("tabGubn", 101);
				m_Interface.m_FormInterface.setFormEvent("etSearchedText", 104);
				m_Interface.m_FormInterface.setFormEvent("etSearchedText", 103);
				m_Interface.m_FormInterface.setFormEvent("btVoice", 101);
				break;
			default:
				break;
		}

		// The top button starts hidden and appears only when scrolling reaches row 6.
		if (m_btnTopList != null) {
			m_btnTopList.getView().setVisibility(View.GONE);
		}

			// Editing screens show the current group's name on their group button, falling back to
			// the first group when the current one is not cached.
			if (m_type != InterestType.Home && m_type != InterestType.Interest && m_btnGroupCombo != null) {
				if (CURRENT_GROUPCODE != null && GROUP_INFO != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
				} else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO != null && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
					m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
				}
			} else if (m_type == InterestType.Interest) {
				if (CURRENT_GROUPCODE != null && GROUP_INFO != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
				} else if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO != null && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
					setGroupName(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
				}

				if (CURRENT_GROUPCODE == null)
					CURRENT_GROUPCODE = "00";
			}

		// Without cached groups every mode asks for them and its initializer does not load data
		// itself. With a cache the other modes start from it, while Home still re-requests the
		// groups and lets that reply drive loading.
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

		// Routes replies by request key. 148 (group order edit) needs nothing. 149 and 151 (group
		// name or code update) make every Home and Interest view reload through message 1 and, on
		// the group-list screen, show a registered or deleted message. 150 rebuilds the list, 152
		// moves the load chain on, 153 is the group list, and any other key goes to the chart
		// parser.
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
				for (InterestView _view : VIEW_LIST) {
					if (_view.m_type == InterestType.Interest || _view.m_type == InterestType.Home) {
						_view.m_pHandler.sendEmptyMessageDelayed(1, 0L);
					}
				}

				if (m_type == InterestType.GroupList) {

					String strMsg = "관심종목으로 등록되었습니다.";

					// The flag was set by delCodeToSelectedGroup on this same instance, whose own
					// handler sent the request.
					if (m_bGroupCodeListDelete) {
						strMsg = "관심종목에서 삭제되었습니다.";
					}
					m_bGroupCodeListDelete = false;

					Message _message = new Message();
					_message.what = 4;
					_message.obj = strMsg;
					m_pHandler.sendMessage(_message);
				}

				break;
			case 150:
				dispatchCodeTR(data, length, true);

				// A finished reload on Home lets item clicks through again.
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
		// Reads code from column 3 and name from column 2, rows 1-based. The current group's cell
		// map and RTS list are rebuilt from the grid, keyed by code and holding names only, so
		// CodeEdit shows the new order before the reply; the codes are then sent through the first
		// Home or Interest view.
		ArrayList<String> arrCodes = new ArrayList<String>();

		for (long nRow = 1; nRow <= gxCodeList.lu_getrows(); nRow++) {
			arrCodes.add(gxCodeList.lu_getGridData(nRow, 3L));
		}

		String[] strCodes = new String[arrCodes.size()];
		for (int i = 0; i < arrCodes.size(); i++) {
			strCodes[i] = arrCodes.get(i);
		}

		InterestGroupInfo _info = GROUP_INFO.get(CURRENT_GROUPCODE);
		if (_info != null) {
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
			// The update must go out from one list view only, so the loop stops at the first
			// match; if there is none, nothing is sent.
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
		// Grid rows here are 0-based, code in column 1. GROUP_LIST is reordered locally to match
		// the grid before the server answers.
		int nRows = (int) gxGroup.lu_getrows();
		String[] strGroupCodes = new String[nRows];
		// The grid never lists "99", so its presence is checked before the list is cleared and it
		// is put back at the end.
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
		// strRow is a 0-based grid row with the code in column 1 and the name in column 0. The
		// rename is sent first, then every view's group button shows the new name if the current
		// group was renamed, and last the cached name is updated.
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
						} else if (_view.m_type == InterestType.Home && _view.m_btGroupCombo != null) {
							_view.m_btGroupCombo.lu_settext(strGroupName);
						}
					}
				}

				// requestGroupNameUpdateTR took the name as an argument, so the cache can be
				// updated after it.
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
		// Clears recent history, re-adds each grid code (column 2, rows 0-based) at its row
		// position, then asks every view to reload the recent list.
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
		// Sends message 133 with the key and the view key; the form replaces message.obj with the
		// found object. Any reply that is not an AxisForm, including the key string left in place,
		// gives null.
		Message message = new Message();
		message.what = 133;
		message.obj = strKey;
		message.arg1 = nArg;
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
		// Picks the target group by m_Tab: the fixed Recent, Kospi and Kosdaq infos, or on the
		// Interest tab the info for strGroupCode, but only when CURRENT_GROUPCODE itself is in
		// GROUP_INFO. Editing modes override this with the current group. During the load chain
		// makeRequestInputData has set m_Tab to Interest, so each reply lands in its own group.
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
		// One row view class per sub tab; nLocation (54 or 47) is passed through unchanged.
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
		// Decodes data[nOffset, nOffset + nLength) as MS949. Returns null when the range runs past
		// the end or nLength is below 1; e.g. a 10-byte buffer with offset 8 and length 4 gives
		// null.
		int nEnd = nOffset + nLength;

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
		// Bar count for the chart request: "1" gives 30, "3" gives 90, "6" gives 180 and any other
		// text 0.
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
     * Loads the stock, ETF and history lists, then splits code list 7: strGubn "1" becomes the
     * index list; sub-kind "8" becomes the foreign list, names with '/' first and the rest after,
     * each part sorted by name; the exchange list keeps sub-kind "0" in source order, then other
     * sub-kinds sorted by name, then "9" sorted by name. The grid starts with all stocks, name in
     * column 2 and code in column 1.
     */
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
        Comparator comparator = new Comparator<CodeInfo>(){
            @Override
            public int compare(CodeInfo item1, CodeInfo item2) {
                return item1.strCodeName.compareTo(item2.strCodeName);
            }
        };

        for(CodeInfo item : arrCodeList)
        {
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

        for(CodeInfo item : arrExchangeOther)
            m_arrExchangeList.add(item);
        for(CodeInfo item : arrExchangeLast)
            m_arrExchangeList.add(item);

        Collections.sort(m_arrForeignList, comparator);
        Collections.sort(arrForeignOther, comparator);

        for(CodeInfo item : arrForeignOther)
            m_arrForeignList.add(item);

        for(int i=0 ; i<m_arrStockList.size() ; i++)
        {
            m_gxAddCodeSearch.setItemData(m_arrStockList.get(i).strCodeName, i, 2, false);
            m_gxAddCodeSearch.setItemData(m_arrStockList.get(i).strCode, i, 1, false);
        }

        m_gxAddCodeSearch.refresh();
    }

    private void initializeCodeEdit()
    {
        // The CodeEdit grid is filled from the cached current group; no request is made.
        refreshCodeList();
    }

    /**
     * Builds the interest list by looking up each current-group code with getCodeInfo(8, …);
     * selectCodeListTab then fills the grid for the selected tab.
     */
    private void initializeCodeList()
    {
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        m_arrInterestList = new ArrayList<CodeInfo>();
        if(GROUP_INFO != null && GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList != null)
        {
            for(int i=0 ; i<GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.size() ; i++)
                m_arrInterestList.add(MainActivity.getMainInterface().getListener().getCodeInfo(8, GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.get(i)));
        }

        selectCodeListTab();
    }

    /**
     * Clears the search text and grid, then lists the whole source for m_codeListType, code in
     * column 0 and name in column 1.
     */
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
            // The interest list is rebuilt from the current group on each call. Numeric codes
            // (last char ignored) of five or more characters are looked up as type 8, others as
            // type 7, and short numeric codes are zero-padded to three digits, e.g. "12" becomes
            // "012".
            case Interest:
                if(GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList != null)
                {
                    m_arrInterestList.clear();
                    for(int i=0 ; i<GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.size() ; i++)
                    {
                        String strCode = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.get(i);
                        if(strCode == null || strCode.length() <= 0)
                            continue;

                        int nCodeType = 7;
                        // 코드 끝 1자리를 제외한 부분이 숫자인지 확인
                        if(StringUtil.isNumber(strCode.length() > 1 ? strCode.substring(0, strCode.length() - 1) : strCode)) {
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

        for(int i=0 ; i<arrCodeList.size() ; i++)
        {
            m_gxCodeListSearch.setItemData(arrCodeList.get(i).strCode, i, 0, false);
            m_gxCodeListSearch.setItemData(arrCodeList.get(i).strCodeName, i, 1, false);
        }
        m_gxCodeListSearch.refresh();
    }

    /**
     * Group name goes in column 0 and code in column 1, at the row of the group's GROUP_LIST
     * position; "99" is left out.
     */
    private void initializeGroupEdit()
    {
        for(int i=0 ; i<GROUP_LIST.size() ; i++)
        {
            if(GROUP_LIST.get(i).equals("99"))
                continue;

            m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupName, i, 0, false);
            m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupCode, i, 1, false);
        }

        m_gxGroupEditGroup.refresh();
    }

    /**
     * Opened from one of the five listed screen ids, and not from a stock search, each row shows
     * "name (count/30)" plus the add or delete label for CURRENT_CODE, each label with its own
     * colour value; otherwise only names are shown. STOCK_SEARCH_LIST is emptied after reading, so
     * it applies to one opening only.
     */
    private void initializeGroupList()
    {
        String NOWVIEW			= popData("NOWVIEW");
        String CURRENT_CODE		= popData("CURRENT_CODE");
        String STOCK_SEARCH		= popData("STOCK_SEARCH_LIST");

        if(STOCK_SEARCH == null)
            STOCK_SEARCH = "";

        pushData("STOCK_SEARCH_LIST", "");
        for(int i=0 ; i<GROUP_LIST.size() ; i++)
        {
            if((NOWVIEW.trim().equals("TR030000") ||
                    NOWVIEW.trim().equals("TR031100") ||
                    NOWVIEW.trim().equals("TR031300") ||
                    NOWVIEW.trim().equals("TR032000") ||
                    NOWVIEW.trim().equals("TR033000")) &&
                            !STOCK_SEARCH.equals("TRUE"))
            {
                // Example: a group with 12 codes shows "name (12/30)".
                String strGroupName = GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupName +" (" +GROUP_INFO.get(GROUP_LIST.get(i)).m_arrCodeList.size() +"/30"+")";
                m_grGroupList.setItemData(strGroupName, i, 0, false);
                // A code not in the group gets the add label, one already in it the delete label;
                // the group-list handler reads this label back.
                if(!checkDuplicatedCode(i, CURRENT_CODE))
                {
                    m_grGroupList.setItemData("추가", i, 1, true);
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
                m_grGroupList.refresh();
            }
        }
    }

    /**
     * Name goes in column 1 and code in column 2; with no history the grid stays as it is.
     */
    private void initializeHistoryEdit()
    {
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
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



    /**
     * Replaces the form's scroll and tab regions with a ListView whose header 0 holds both regions
     * and whose header 1 is a transparent placeholder as tall as the sticky forms. The sticky
     * forms are added over the list at the tab bottom and moved by onScrollChanged. bInitData is
     * false whenever initialize runs Home, so loading is left to the group reply.
     */
    private void initializeHome(final boolean bInitData)
    {
        // When true, a Home "refresh" event skips refreshGroup.
        m_bHomeInit = !bInitData;

        m_pRegionScroll = (axForm) m_Interface.m_FormInterface.getObject("objScroll");
        m_pRegionTab = (axForm) m_Interface.m_FormInterface.getObject("objTab");

        axForm pRegionBase = (axForm) m_pRegionScroll.lu_getParent();

        createStickyFormItem();

        // Each region's height is the difference of two absolute coordinates of its frame, in
        // design units converted later.
        m_nTabBottom = pRegionBase.lu_getAbsCoord("TAB0", 8);
        m_nBlankHeight = pRegionBase.lu_getAbsCoord("objTab", 8) - pRegionBase.lu_getAbsCoord("objTab", 4);
        m_nScrollHeight = pRegionBase.lu_getAbsCoord("objScroll", 8) - pRegionBase.lu_getAbsCoord("objScroll", 4);

        // The list ends at the bottom of a form (landscape) lower than the portrait one.
        FrameLayout.LayoutParams pParamsListView = new FrameLayout.LayoutParams(HOME_WIDTH, Math.min(HOME_LIST_HEIGHT, m_viewForm.getLayoutParams().height - m_nTabBottom), Gravity.TOP | Gravity.LEFT);
        // The list starts at the tab bottom and its height is capped at the space left below it,
        // so a shorter form keeps the list inside.
        pParamsListView.setMargins(0, m_nTabBottom, 0, 0);

        m_HomeAdapter = new AxListAdapter();
        m_listHome = new ListView(m_context);
        m_listHome.setAnimationCacheEnabled(false);
        m_listHome.setScrollingCacheEnabled(false);
        m_listHome.setLayoutParams(pParamsListView);
        m_listHome.setBackgroundColor(Color.TRANSPARENT);
        m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(0)));
        m_listHome.setSelector(R.drawable.item_selector);
        m_listHome.setSmoothScrollbarEnabled(true);
        m_listHome.setVerticalFadingEdgeEnabled(false);

        m_viewForm.addView(m_listHome);

        // The regions are detached from the form here and re-added inside the list header below.
        m_viewForm.removeView(m_pRegionScroll.getView());
        m_viewForm.removeView(m_pRegionTab.getView());

        // Only the leading action-bar forms become sticky; each is placed below the previous one,
        // so with the single 92-unit form the placeholder is 92 units tall.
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
        pLayout.setBackgroundColor(Color.TRANSPARENT);
        pLayout.addView(m_pRegionTab.getView()); // 탭영역
        pLayout.addView(m_pRegionScroll.getView()); // 스크롤영역
        pLayout.setClickable(false);

        m_pPlaceHolderView = new View(m_context);
        m_pPlaceHolderView.setBackgroundColor(Color.TRANSPARENT);
        pParams = new AbsListView.LayoutParams(HOME_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight));
        m_pPlaceHolderView.setLayoutParams(pParams);

        m_listHome.setCacheColorHint(0);
        m_listHome.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // Both headers are added as not selectable, so clicks on them never reach the item
        // listener.
        m_listHome.addHeaderView(pLayout, null, false);
        m_listHome.addHeaderView(m_pPlaceHolderView, null, false);

        // The home list uses onScrollChanged instead of the shared Interest scroll listener.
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
        // A missing or empty tab id counts as tab 0.
        int nTab = Integer.parseInt(((strValue==null||strValue.isEmpty()) ? "0" : strValue));
        m_Tab = setTab(nTab);

        if (bInitData) {
            if (m_Tab == InterestFooterView.InterestFooterType.Recent)
                requestSectorListTR();
            else
                requestCodeListTR(CURRENT_GROUPCODE, 150);
        }

        m_listHome.setOnItemClickListener(m_listItemClickListener);

        // Shows the current group's name on the header group button, falling back to the first
        // group.
        if(m_type == InterestType.Home && m_btGroupCombo != null) {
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

    /**
     * The list height is capped at the form height minus the 40-unit top and another 40 units;
     * e.g. a form 600 units tall gives 520 instead of 683. CURRENT_GROUPCODE has been given a
     * value by initialize before this runs.
     */
    private void initializeInterest(final boolean bInitData)
    {
        // The list ends above the group button (40 units) of a form (landscape) lower than the portrait one.
        int nListHeight = Math.min(INTEREST_LIST_HEIGHT, m_viewForm.getLayoutParams().height - INTEREST_LIST_TOP - (int)AxisLayout.sharedLayout().convertToHeight(40));
        FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, nListHeight, Gravity.TOP | Gravity.LEFT);
        pParams.topMargin = INTEREST_LIST_TOP;

        AxListAdapter pListAdapter = new AxListAdapter();
        m_listInterest = new ListView(m_context);
        m_listInterest.setScrollingCacheEnabled(false);
        m_listInterest.setAdapter(pListAdapter);
        // The shared scroll listener drives the top and paging buttons of this list.
        m_listInterest.setOnScrollListener(m_listScrollListener);
        m_listInterest.setLayoutParams(pParams);
        m_listInterest.setBackgroundColor(Color.WHITE);
        m_listInterest.setDivider(new ColorDrawable(Color.TRANSPARENT));
        m_listInterest.setSelector(R.drawable.item_selector);
        m_listInterest.setSmoothScrollbarEnabled(true);
        m_listInterest.setVerticalFadingEdgeEnabled(false);

        m_viewForm.addView(m_listInterest);

        // A missing or empty tab id counts as tab 0.
        String strValue = popData("INTEREST_TAB");
        final int nTab = Integer.parseInt((strValue==null||strValue.isEmpty()) ? "0" : strValue);
        m_Tab = setTab(nTab);

        if (bInitData && CURRENT_GROUPCODE != null) {
            requestCodeListTR(CURRENT_GROUPCODE, 150);
        }

        if(CURRENT_GROUPCODE.equals("99")) {
            if (m_btnInterestAdd != null) m_btnInterestAdd.setVisible(false);
            if (m_btnInterestEdit != null) m_btnInterestEdit.setVisible(false);
        }

        m_listInterest.setOnItemClickListener(m_listItemClickListener);
    }

	/**
	 * Builds the fixed-width code-list request: tab 1, sub tab 1, page 4, user id 12, group 2,
	 * count 4, then 12-char codes. It also sets m_Tab from strTab, which later decides the target
	 * group and paging. Other tabs send 36 chars: the Interest tab fills user id and group, the
	 * Kospi and Kosdaq tabs the page number.
	 */
	private String makeRequestInputData(String strTab, String strSubTab,
			String strGroupCode)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(strTab, 1, true));
		sb.append(ObjectUtils.convertStringToNString(strSubTab, 1, true));

		this.m_Tab = setTab(Integer.parseInt(strTab));
		// After the load chain, the Recent tab sends the recent history codes instead of a group;
		// e.g. 2 codes give a count of 2 and two 12-char codes, 48 chars in all. With no history
		// the count and one code slot stay blank.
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
				sb.append(ObjectUtils.convertStringToNString("", 4, true)); // KEY
																			// 데이터조회
																			// 자료수
				sb.append(ObjectUtils.convertStringToNString("", 12, true));
			}
		} else {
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
		// Moves the sticky forms, shows the top button and asks for more news. While header 0 or 1
		// is the first visible row the forms follow the placeholder's top, never above 0, and are
		// unpinned; once scrolled past, they are pinned at the tab bottom once and m_bSticked is
		// set.
		int lastVisibleItem;
		lastVisibleItem = firstVisibleItem + visibleItemCount;

		if (m_listHome != null) {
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

		// Same rule as the Interest list: visible from row 6 and hidden by m_runnable after 3
		// seconds.
		if (m_btnTopList != null) {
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

		// When the last row comes into view with a changed last index and the list overflows the
		// screen, message 3 runs the sendNextList script to load more news.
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
	 * Sends message 131 with the key; the form puts the stored value into msg.obj, which is
	 * returned. Callers check for null or empty before parsing.
	 */
	private String popData(String strKey) {
		Message msg = new Message();
		msg.what = 131;
		msg.obj = strKey;

		m_Interface.m_FormInterface.OnMessage(msg);

		return (String) msg.obj;
	}

	/**
	 * Stores the type, data type and news key that the popup opened by createBodyShowPopUp reads.
	 */
	private void pushDataToShowBody(String strSKey) {
		pushData("ITEM_TYPE", "뉴스");
		pushData("ITEM_DATATYPE", "관심종목");
		pushData("ITEM_SKEY", strSKey);
	}

	/**
	 * Applies the push to the cached cell (the safe/momentum map on the Kospi and Kosdaq tabs, the
	 * main map otherwise), then updates every row whose code matches that cell. strCode is an RTS
	 * key, while rows compare by code.
	 */
	private void pushInterestCellData(InterestGroupInfo gi, String strCode,
			AxisPush ap) {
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
			// The group follows the tab: sector on Recent, safe on Kospi, momentum on Kosdaq, the
			// current group otherwise.
			if (m_Tab == InterestFooterView.InterestFooterType.Recent)
				gi = SECTOR_GROUP_INFO;
			else if(m_Tab == InterestFooterView.InterestFooterType.Kospi)
				gi = SAFE_GROUP_INFO;
			else if(m_Tab == InterestFooterView.InterestFooterType.Kosdaq)
				gi = MOMENTUM_GROUP_INFO;
			else
				gi = getGroupInfo(CURRENT_GROUPCODE);


			// Slot 0 of the event is the RTS code. The last AxisPush of slot 1's list wins; slot 2
			// is used when the list is absent or empty. Any exception, such as a group not loaded
			// yet, is swallowed.
			for (String strCode : gi.m_arrRTSCodeList) {
				Object strEventCode = eventArgs.m_obj[0];
				if (strEventCode.equals(strCode)) {
					ArrayList<AxisPush> arrPush = null;
					if( eventArgs.m_obj[1] != null ) {
						arrPush = (ArrayList<AxisPush>) eventArgs.m_obj[1];
					}
					AxisPush ap = null;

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
	 * Makes every registered view send a Recent-tab request (tab "0", sub tab "0") with key 150,
	 * which also sets each view's m_Tab to Recent.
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
		// Rows are 0-based with name in column 1 and code in column 2, taken in RTS-list order
		// from the current group; modes other than CodeEdit do nothing.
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
		// Reloads after the current group changed. Home and Interest request the group's codes and
		// update their title. CodeEdit refills its grid and, with no break, also sets the group
		// button as AddCode does; CodeList sets the button and refills its grid.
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
		// Records the group for the reply. During the load chain tab "1" and sub tab "1" are sent
		// for every group, on the interest layout. Afterwards the pushed tab ids are used, and the
		// Interest sub tab, stored 0-based, is sent plus one, e.g. "2" becomes "3"; Home keeps sub
		// tab "1".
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
		// Buffer: 36-byte UUID, 1-byte command 'U', 2-byte group, 20-byte name, 4-byte count, then
		// per code 12 bytes plus 18 spare, so 63 + 30 × n bytes; e.g. 3 codes give 153. The group
		// is CURRENT_GROUPCODE, so callers set it first.
		String bTRDataTemp = null;
		int nOffet = 0;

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
		// Offsets run 0, 36, 37, 39, 59 and 63; each field is written with SetTRByte at its fixed
		// place.
		bTRDataTemp = ObjectUtils.convertStringToNString(strGroupCode41, 2,
				true);
		nOffet = 1 + 36;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 2, false);

		// 그룹명, spare
		String strGroupName = GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName;
		bTRDataTemp = ObjectUtils.convertStringToNString(strGroupName,
				20, true);
		nOffet = 2 + 37;
		// The width is in bytes (MS949): the name fills its 20-byte slot, a Korean name included.
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 20, true);

		// 총 유니코드수
		bTRDataTemp = ObjectUtils.convertStringToNString(strCode.length + "",
				4, true);
		nOffet = 20 + 39;
		bTRData = SetTRByte(bTRData, bTRDataTemp, nOffet, 4, false);

		// 유니코드
		nOffet += 4;
		// Codes are sent in array order, which is the order the server stores.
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
		// 36-char UUID, then the 2-char group codes in the new order, with "99" appended when the
		// flag is set; sent with key 148 by the first Home or Interest view.
		sb.append(ObjectUtils.convertStringToNString(
				MainActivity.getMainInterface().getListener()
						.getDeviceUUID(), 36, true));

		for (int i = 0; i < strGroupCode.length; i++) {
			sb.append(ObjectUtils.convertStringToNString(strGroupCode[i], 2,
					true));
		}

		if (bAllGroup) // 전체 그룹 요청
			sb.append(ObjectUtils.convertStringToNString("99", 2, true));

		String strServer = "PIWO2003";

		for (InterestView iv : VIEW_LIST) {
			if (iv.m_type == InterestType.Interest
					|| iv.m_type == InterestType.Home) {
				iv.requestTR(148, strServer, sb.toString().getBytes(), 0);
				break;
			}
		}
	}

	/**
	 * Same layout as the code update, but for strGroupCode with the new name and that group's
	 * cached codes; e.g. a group of 2 codes gives 123 bytes. Sent with key 149.
	 */
	private void requestGroupNameUpdateTR(String strGroupCode, String strGroupName) {
		InterestGroupInfo gi = GROUP_INFO.get(strGroupCode);
		int arrCodeCount = gi.m_arrCodeList == null ? 0 : gi.m_arrCodeList
				.size();

		/*
		 * 1. 입력 데이터 생성
		 */
		byte bTRData[] = null;
		String bTRDataTemp = null;
		int nOffet = 0;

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
				20, true);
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
		// UUID, command "L", group "00", 20 blank chars and count "0000"; the reply with key 153
		// goes to dispatchGroupTR.
		String strServer = "PIWO2001";
		/*
		 * 1. 입력 데이터 생성
		 */
		StringBuffer sb = new StringBuffer();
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
		// Type "2" sends "1" and anything else "2", followed by "2" and two blank 8-char fields;
		// the reply with key 50 goes to dispatchSafeMomenturmTR.
		String strTR = "PITRSUIC";

		StringBuffer sb = new StringBuffer();
		sb.append(
				ObjectUtils.convertStringToNString(
						strSectorType.equals("2") ? "1" : "2", 1, true))
				.append(ObjectUtils.convertStringToNString("2", 1, true))
				.append(ObjectUtils.convertStringToNString("", 8, true))
				.append(ObjectUtils.convertStringToNString("", 8, true));

		if (m_pGridHIn == null)
			m_pGridHIn = new gridHIn();

		if (m_pGridHIn != null)
			m_pGridHIn.save = ObjectUtils.convertStringToNString("",
					80, true);

		requestTR(50, strTR, sb.toString().getBytes(), 0);
	}

	// 섹터별 데이터 요청
	private void requestSectorData(String strCode) {
		// Sends a 4-char sector code with key 49; the form triggers it through the
		// requestSectorData script call handled in onRecv.
		String strTR = "PITRSECT";

		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(strCode, 4, true));

		requestTR(49, strTR, sb.toString().getBytes(), 0);
	}

	// 섹터 리스트 요청
	private void requestSectorListTR() {
		// A single space with key 48; the reply fills the sector combo.
		String strTR = "PITRSASK";

		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(" ", 1, true));

		requestTR(48, strTR, sb.toString().getBytes(), 0);
	}

	/**
	 * Returns early for the same text and type as the last call. The text is trimmed and
	 * upper-cased; a row matches when the text is a prefix of the code or appears in the name or
	 * initials, and empty text lists every row. Rows go into the grid with name in column 2 and
	 * code in column 1.
	 */
	private void searchCode(int nType, String strText) {

		if (m_strSearchedText != null && m_strSearchedText.equals(strText)
				&& m_nSearchedType == nType)
			return;
		m_strSearchedText = strText;
		m_nSearchedType = nType;
		m_gxAddCodeSearch.clear();
		int nIndex = 0;

		ArrayList<CodeInfo> list = null;

		strText = strText.trim().toUpperCase();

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
			if (strText == null || strText.trim().length() == 0) {
			} else if ((strText.length() <= ci.strCode.length() && strText
					.equals(ci.strCode.toUpperCase().substring(0,
							strText.length())))
					|| ci.strCodeName.toUpperCase().contains(strText)
					|| ci.strInitial.toUpperCase().contains(strText)) {
			} else
				continue;
			m_gxAddCodeSearch.setItemData(ci.strCodeName, nIndex, 2, false);
			m_gxAddCodeSearch.setItemData(ci.strCode, nIndex, 1, false);

			nIndex++;
		}
		m_gxAddCodeSearch.refresh();
	}

	/**
	 * Unlike searchCode, the text is not trimmed and may match anywhere in the code, name or
	 * initials; code goes in column 0 and name in column 1.
	 */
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
	
	/**
	 * Also reads the sub tab when the mode is Interest, because later initialization depends on
	 * it.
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
	 * Tab ids 0 to 3 map to Recent, Interest, Kospi and Kosdaq; any other id gives Recent.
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

	/**
	 * Saves the tab id with the main listener under HOME_VIEW_TAB.
	 */
	private void setCurrentTabID(String strTabID)
	{
		MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TAB", strTabID);
	}

	/**
	 * Appends news rows from the news grid after the last row already added, so repeated calls add
	 * only new rows. Each row's data is grid columns 4, 3, 11 and 12, which the click handler
	 * reads, and its view gets date/time, title, source, quoted code and id. It clears m_bWait,
	 * letting the next news request through.
	 */
	private void setNewsList()
	{
		m_pRegionScroll.getView().requestFocus();
		if (!m_bShowNewsList)
			return;

		ListView lv = m_type == InterestType.Home ? m_listHome : m_listInterest;
				
		lv.post(new Runnable()
		{
			@Override
			public void run()
			{
				axGrid grid = (m_type == InterestType.Home ? m_grHomeNewsList : m_grInterestNewsList);
				ListView lv = (m_type == InterestType.Home ? m_listHome : m_listInterest);
                
				if (lv == null || lv.getAdapter() == null || m_Interface == null) { return; }
				
				// On Home the rows are appended to m_HomeAdapter's own list.
				AxListAdapter sAdapter = (AxListAdapter) (m_type == InterestType.Home? m_HomeAdapter : lv.getAdapter());
				ArrayList<ListItemInfo> slist = (ArrayList<ListItemInfo>) sAdapter.getList();

				if (grid == null) { return; }

                for (int indexGrid = m_nNewsDataCount; indexGrid < grid.getValidRowCount(); indexGrid++) {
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

                // Later calls start after these rows; rebuilds and sendNewsListTR set it back to
                // 0.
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
		// Blank text gives "1" and any other text "0", e.g. "  " gives "1".
		String strResult = "0";

		if (strCodeBlock.trim().isEmpty()) {
			strResult = "1";
		}

		return strResult;
	}

	// lbSubType 라벨 값에 따라 서브타입 설정
	private void setSubType()
	{
		// An unmatched label leaves the sub tab as it was, Basic by default.
		axLabel lb = (axLabel) m_Interface.m_FormInterface.getObject("lbSubType");
		String strValue = lb.lu_gettext();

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
		// Routed through the handler, so the setGroupName script runs on its thread.
		Message message = new Message();
		message.what = 5;
		message.obj = strGroupName;
		m_pHandler.sendMessage(message);
	}

	// 데이터 존재하는 그리드에 현채 보유 중인 종목 코드로 뉴스 tr 수신 요청
	private void sendNewsListTR(ArrayList<String> arrCode)
	{
		// The counter is reset even when the request is skipped below.
		m_nNewsDataCount = 0;

		if (m_bWait || !m_bShowNewsList)
			return;

		m_bWait = true;
		StringBuffer sBuffer = new StringBuffer();

		// Null means the current group's code list, as resolved by getGroupInfo for the current
		// tab.
		if (arrCode == null) {
			arrCode = getGroupInfo(CURRENT_GROUPCODE).m_arrCodeList;
		}

		// Example: [A, B] gives "A;B", which the sendNewsList script receives through message 2.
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
		// Message 6 raises the chart labels before the showChartList script runs.
		Message message = new Message();
		message.what = 6;
		m_pHandler.sendMessage(message);
	}

	// 리스트뷰 아이템 소팅
	private void sortInterestData(final int nColumn)
	{
		// Collects the cell of every quote row, sorts them, then writes the sorted cells back into
		// the same row views in order instead of reordering adapter items. Quote rows come first
		// in the adapter list, before the footer, so index i is row i.
		if (m_nSortedColumn == nColumn) {
			m_nSortedAscend = (m_nSortedAscend == 0 ? 1 : 0);
		}
		m_nSortedColumn = nColumn;

		Comparator<InterestCellInfo> comparator = new Comparator<InterestCellInfo>()
		{
			@Override
			public int compare(InterestCellInfo info1, InterestCellInfo info2)
			{
				// Numeric fields compare as floats. Signed columns drop every sign and re-add '-',
				// so "+3.1" and "-2.0" compare as 3.1 and -2.0; columns 1, 7 and 8 drop signs
				// entirely and compare magnitudes.
				if (info1 == null || info2 == null) { return 0; }

				int ascend = m_nSortedAscend;

				String str1 = null, str2 = null;
				if (nColumn == 0) {
					str1 = info1.m_strCodeName;
					str2 = info2.m_strCodeName;
				}
				else if (nColumn == 1) {
					str1 = info1.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
					str2 = info2.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
				}
				else if (nColumn == 2) {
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

				// Equal values return 0; otherwise the order follows m_nSortedAscend, ascending
				// when it is 1.
				if (ObjectUtils.isFloat(str1) && ObjectUtils.isFloat(str2)) {
					float dValue1 = Float.parseFloat(str1);
					float dValue2 = Float.parseFloat(str2);
					if (dValue1 == dValue2) return 0;

					if (ascend > 0) {
						return dValue1 - dValue2 > 0 ? 1 : -1;
					}
					else {
						return dValue2 - dValue1 > 0 ? 1 : -1;
					}
				}
				else {
					// A blank value sorts after a non-blank one in either direction; other text
					// compares as strings.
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
				// Future rows carry their chart data so it moves with the cell to its new row.
				InterestCellInfo tempInfo = ((InterestNextSise) info.getView()).getInfo();
				tempInfo.m_strChartData = ((InterestNextSise) info.getView()).getChartData();
				slist.add(tempInfo);
			} 
			else if (m_SubtTab == InterestSubType.Invest) {
				slist.add( ((InterestInvestSise) info.getView()).getInfo() );
			}
		}

		InterestCellInfo[] array = new InterestCellInfo[slist.size()];
		for (int i = 0; i < slist.size(); i++) {
			array[i] = slist.get(i);
		}
		Arrays.sort(array, comparator);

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
				// Chart data is reapplied only when the moved cell has some.
				if(!array[i].m_strChartData.isEmpty()){
					((InterestNextSise) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).setChartData(array[i].m_strChartData);
				}
			} else if (m_SubtTab == InterestSubType.Invest) {
				((InterestInvestSise) ((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(array[i]);
			}
		}
	}

	/**
	 * Moves the grid rect only when the tab enters or leaves history, then sets the source type.
	 * Tab 4 shows the group button and arrow in place of the search box. The grid is then
	 * refilled.
	 */
	private void selectCodeListTab()
	{
		int nGubun = (int) m_tbCodeListGubn.lu_getid();

		if (m_codeListType == SearchType.History && nGubun != 1) {
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		}
		else if (m_codeListType != SearchType.History && nGubun == 1) {
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
		}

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

	/**
	 * Sends message 135 with the view tag, object name and trigger straight to the form object;
	 * the home tab buttons use it to call setTabId on the sticky header form.
	 */
	public static void triggerToFormObject(AxisForm form, int nTag, String strObjectName, String strTriggerType)
	{
		Message message = new Message();
		message.what = 135;
		
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 3;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = nTag;
		ev.m_obj[1] = strObjectName;
		ev.m_obj[2] = strTriggerType;
		message.obj = ev;
		
		form.OnObjectEvent(message, form);
	}

    // 서브 탭 종류에 맞는 시세 뷰에 셀 데이터를 반영한다.
    private void updateSiseInfo(InterestSubType subType, ListItemInfo item, InterestGroupInfo groupInfo, String key)
    {
        // Each sub tab casts the row to its own view class and updates it only when the cell's
        // code matches the row's code; Basic rows also receive true as a second argument.
        switch (subType)
        {
            case Basic:
            {
                InterestSiseItem view = (InterestSiseItem) item.getView();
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

    /**
     * Clears the home adapter's rows, frees each Interest row through its sub tab's class and
     * clears that list, dropping both list references.
     */
    public void InterestItemFree(){
        if(m_listHome != null && m_HomeAdapter != null &&  m_HomeAdapter.getList() != null){
            m_HomeAdapter.getList().clear();
            m_listHome = null;
        }

        if(m_listInterest != null && (AxListAdapter)m_listInterest.getAdapter() != null && ((AxListAdapter)m_listInterest.getAdapter()).getList() != null){
            for (ListItemInfo item : ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
                if (item.type == ListItemInfo.ItemType.Sise) {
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

    /**
     * Message ids: 1 a reply (arg1 length, arg2 request key), 2 a live push, 3 a form object event
     * of the code-list screen, 4 a script call, 5 closing the view.
     */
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
                    // Keys 256 to 286 are chart replies for rows 0 to 30.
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
                // Unlike the click handler, the whole code is tested for digits here: numeric
                // codes of five or more characters open screen 300, everything else 901; e.g.
                // "12345" opens 300.
                if (ev.m_obj[0].equals("codeChange"))
                {
                    String strCode = (String)ev.m_obj[1];
                    if(strCode != null && strCode.length() > 0) {
                        boolean isStock = true;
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
                            // Home refresh asks the first sticky form to refresh, scrolls to the
                            // top and reloads the group only while m_bHomeInit is false.
                            if (ev.m_obj[0].equals("refresh")) {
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
                                // Tabs 2 and 3 reset paging and store the tab id under
                                // HOME_INTEREST_TAB; the list is emptied before the new request.
                                int n_posi = Integer.parseInt(ev.m_obj[1].toString());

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
                                break;
                            } else if(ev.m_obj[0].equals("setPrevList")){
                                // Previous page does nothing on page 1 or below.
                                int n_pagenum = Integer.parseInt(m_strPageNum);
                                if(n_pagenum <= 1)
                                {
                                    return;
                                }

                                ((AxListAdapter)m_listInterest.getAdapter()).clear();
                                ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                                m_strPageNum = Integer.toString(--n_pagenum);
                                requestCodeListTR(CURRENT_GROUPCODE, 150);

                            }else if(ev.m_obj[0].equals("setNextList")){

                                // Next page moves on only when the last reply's flag was "y".
                                int n_pagenum = Integer.parseInt(m_strPageNum);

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
                            // The edited order and codes are saved from the grid and sent to the
                            // server.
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
                                // Edit mode removes the row that shows group "99"'s name.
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
                // The current group is saved so the next Home instance starts on it.
                axRepository.getInstance(DeviceUuidStore.getResourcePath(m_context)).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", CURRENT_GROUPCODE);

                // 현재의 뷰로 창을 닫는다.
                if (m_type == InterestType.Home && m_listHome != null && m_listHome.getAdapter() != null && m_HomeAdapter != null  && m_HomeAdapter.getList() != null)
                {
                    // Closes the sticky forms that were created in this view.
                    for (ListItemInfo item : m_HomeAdapter.getList())
                    {
                        if (item.type == ListItemInfo.ItemType.Form)
                        {
                            FormItem fitem = (FormItem)(item.getView());
                            m_Interface.m_FormInterface.closeView(fitem.getViewKey(), fitem);
                        }
                    }

                }

                // 상태 초기화 (clear() may have dropped the list already, as on withdrawal)
                if (VIEW_LIST != null) VIEW_LIST.remove(InterestView.this);
                // A pending hide of the top button is dropped before the handler reference is
                // cleared.
                m_pHandler.removeCallbacks(m_runnable);
                m_arrETFList = null;
                m_arrHistoryList = null;
                m_arrInterestList = null;
                m_arrStockList = null;

                // Must run while the adapters and sub tab are still set, since it reads them.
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
                // After this the handlers, listeners and interface of this instance are null, so
                // later calls that use them find nothing.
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
     * Sends message 130 with "key\tvalue"; popData reads the value back by key.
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
        // Builds the path "5301", 0x7f, the code and 0x13, then "?5501", 0x7f and the grid header,
        // then "5023\n" and 0x13. It is sent straight to the form with message 134, not through
        // m_pHandler. Example: period "3" gives count "000090".
        int nCount = getTRCount(strPeriod);

        String strSvrPath  = String.format("%s%c%s%c", "5301", '\u007f', strCode, '\u0013');
        ChartRequestHeader pSend = new ChartRequestHeader();
        pSend.dindex[0] = ChartRequestHeader.GI_DAY;
        String strSysTimeInfo = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        // The day field is eight '0' chars, the length of a yyyyMMdd date.
        pSend.pday = ByteUtil.ConvertStringToBytes("00000000", strSysTimeInfo.length());
        pSend.count = ByteUtil.ConvertStringToBytes(String.format("%06d",nCount), pSend.count.length);
        pSend.dkey[0] = 1;
        pSend.dunit[0] = 1;
        pSend.lgap = ByteUtil.ConvertStringToBytes(String.format("%04d", 10), pSend.lgap.length);
        pSend.option1[0] = ChartRequestHeader.GUI_MOD;


        strSvrPath += String.format("?%s%c%s", "5501", '\u007f', pSend.getGridH());
        strSvrPath += String.format("%s%c", "5023", '\n');
        strSvrPath += String.format("%c", '\u0013');

        byte[] buff = ByteUtil.ConvertStringToBytes(strSvrPath);

        Message m = new Message();
        m.what = 134;
        AxisEvents.evArgs ev = new AxisEvents.evArgs();
        ev.m_countObj = 6;
        ev.m_obj = new Object[ev.m_countObj];
        ev.m_obj[1] = nTab;
        ev.m_obj[2] = "PIBOMGOP";
        ev.m_obj[3] = buff; // 실제로 보낼 데이터
        ev.m_obj[4] = buff.length; // 전송할 데이터의 길이
        ev.m_obj[5] = 4; // 전송수단
        m.obj = ev;
        m_Interface.m_FormInterface.OnMessage(m);
    }

    /**
     * Posts message 134 to m_pHandler, which passes it to the form; slots hold the request key, TR
     * code, bytes, length and transport type. The key comes back as arg2 of the reply in onRecv.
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
     * Message 135 asks the form to run strMethod with strParam in the view with nViewKey; Home
     * refresh uses it for the sticky form.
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

}
