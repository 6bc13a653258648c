package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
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
import axis.form.objects.axTab;

import app.session.model.CodeInfo;
import java.util.ArrayList;
import java.util.HashMap;

public class InterestView implements piAxisFormListener 
{
	private enum SearchType
	{
		Stock, ETF, History, Interest
	}
	
	private enum InterestSubType
	{
		Basic, Trade, Today, Future, Invest
	}
	
	public enum InterestType
	{
		Home, Interest, AddCode, CodeEdit ,GroupEdit , GroupList, CodeList, HistoryEdit, PossessionStock
	}
	
	/**
	 * These sizes are instance fields, so they are computed again through the shared AxisLayout
	 * each time a view is constructed, before the constructor body runs.
	 */
	private final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);
	private static final String SHOWBODY_MAPNAME = "TR170100";
	private static final String PUSHKEY_CODEFILP = "CODE_FLIP_DATA";
	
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
	/**
	 * Handler message keys. 1 to 6, 80 and 81 are all distinct, and a new key should not reuse any
	 * of them.
	 */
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
	 * Code types run from 1 to 6. m_nSearchedType starts at -1, outside this range.
	 */
	private static final int ADDCODE_CODETYPE_STOCK = 1;
	private static final int ADDCODE_CODETYPE_ETF = 2;
	private static final int ADDCODE_CODETYPE_HISTORY = 3;
	private static final int ADDCODE_CODETYPE_INDEX = 4;
	private static final int ADDCODE_CODETYPE_FO = 5;
	private static final int ADDCODE_CODETYPE_EX = 6;
	
	private static final String ADDCODE_BUTTON_ADD = "btAdd";
	/**
	 * This has the same string as CODELIST_BUTTON_VOICE, but they are separate constants, so
	 * editing one leaves the other unchanged.
	 */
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
	 * This static field, like the group maps and lists below, is shared by every InterestView
	 * instance, so a change made through one view is seen by all of them.
	 */
	private static String CURRENT_GROUPCODE;
	/**
	 * Group codes are two-character strings, compared as text rather than as numbers.
	 */
	private static final String DEFAULT_HOME_GROUPCODE = "00";
	private static final String FIXED_GROUPCODE = "99";
	private static final String GROUPEDIT_GRIDEX_GROUP = "gxGroup";
	private static final String HISTORYLIST_GRID_GROUP = "gxHistoryList";
	
	private static HashMap<String, InterestGroupInfo> GROUP_INFO;
	private static ArrayList<String> GROUP_LIST;
	private static InterestGroupInfo KOSDAQ_GROUP_INFO;
	private static InterestGroupInfo KOSPI_GROUP_INFO;
	private static InterestGroupInfo MOMENTUM_GROUP_INFO;
	private static InterestGroupInfo RECENT_GROUP_INFO;
	private static InterestGroupInfo SAFE_GROUP_INFO;
	private static InterestGroupInfo SECTOR_GROUP_INFO;
	/**
	 * This static list holds InterestView instances and is shared across them, so it keeps every
	 * listed view reachable for as long as the list holds it.
	 */
	private static ArrayList<InterestView> VIEW_LIST;
	
	/**
	 * TR keys. Each value is distinct, from 48 up to 256.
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
	/**
	 * These type codes are single-character strings, not ints.
	 */
	private static final String TYPE_MOMENTURM = "3";
	private static final String TYPE_SAFE = "2";
	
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
	 * In layout units, the list top of 40 plus the height of 683 ends at 723.
	 */
	private final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(683);
	public final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	public final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(75);
	public final int INTEREST_FOOTER_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(100);
	/**
	 * Field initializers run in declaration order, so SHOWBODY_WIDTH must stay declared above
	 * these Rects; moved below them, it would still read 0 here. Rect takes left, top, right,
	 * bottom: this grid spans 195 to 858 height units, 663 tall.
	 */
	private final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(195),
			SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(858));
	/**
	 * Same bottom edge as the history Rect but the top is 80 units lower, at 275, so this grid is
	 * 583 units tall.
	 */
	private final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(275),
			SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(858));
	/**
	 * Also relies on SHOWBODY_WIDTH and SHOWBODY_HEIGHT being initialized first. The bottom is the
	 * full body height of 923 units, so the height is 923 - 120 = 803.
	 */
	private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(120),
			SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	/**
	 * The top is 82 units below the history variant, 202 against 120, and both end at
	 * SHOWBODY_HEIGHT.
	 */
	private final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(202),
			SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	
	private axEdit m_etChartPeriod;
	
	/**
	 * A new view starts in Home mode, on the Recent footer tab and the Basic sub-tab.
	 */
	private InterestType m_type = InterestType.Home;
	private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
	private InterestSubType m_SubtTab = InterestSubType.Basic;
	private Context m_context = null;
	private ViewGroup m_viewForm = null;
	private InterestView m_pFormController = null;
	private axButton m_btnGroupCombo = null;
	private ListView m_listHome = null;
	private axGrid m_grHomeNewsList = null;
	private AxListAdapter m_HomeAdapter = null;
	/**
	 * These two lists are created with the object, so they are never null at construction. They
	 * start empty.
	 */
	private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<>();
	private ArrayList<String> m_pArrFormHeight = new ArrayList<>();
	private axForm m_pRegionScroll = null;
	private axForm m_pRegionTab = null;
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
	private boolean m_bGroupListCurrent = false;
	private boolean m_bGroupCodeListDelete = false;
	
	 //홈 실시간 리스트 index 변수
	private int m_nListLastIndex = 0;
	/**
	 * This flag is static, unlike the other m_ fields, so once it is set it applies to every
	 * instance.
	 */
	private static boolean m_bInitGroupCodeList = false;
	
	private int m_nNewsDataCount = 0;
	
	private int m_nTabBottom;
	private int m_nActionBarHeight = 0;
	private String m_strUserId = null;
	private String m_strSearchedText = null;
	
    /**
     * Paging starts at page "1" with the next-page marker "n". Both are kept as strings.
     */
    private String m_strPageNum = "1";
	private String m_strNextPage = "n";
	/**
	 * -1 falls outside the ADDCODE_CODETYPE range of 1 to 6.
	 */
	private int m_nSearchedType = -1;
	
	private int m_nBlankHeight = 0;
	private int m_nScrollHeight = 0;
	
	/**
	 * Each code list stays null until it is assigned, so read it only after that.
	 */
	private ArrayList<CodeInfo> m_arrStockList = null;
	private ArrayList<CodeInfo> m_arrETFList = null;
	private ArrayList<CodeInfo> m_arrHistoryList = null;
	private ArrayList<CodeInfo> m_arrInterestList = null;
	private ArrayList<CodeInfo> m_arrIndexList = null;
	private ArrayList<CodeInfo> m_arrForeignList = null;
	private ArrayList<CodeInfo> m_arrExchangeList = null;
	
	private Runnable m_runnable = null;
	private boolean m_isLastOfList = false;
	private gridHIn m_pGridHIn = null;
	private gridHOut m_pGridHOut = null;
	private boolean m_bWait = false;
	
	private boolean m_bShowNewsList = true;
	
	private boolean m_bHomeInit = false;
	private boolean m_bHomeFlicking = false;
	private boolean m_bSticked = false;
	
	/**
	 * This blank final has no initializer, so every constructor must assign it exactly once or the
	 * class will not compile.
	 */
	private final String CODELIST_CHANGE;
	
	private Handler m_pHandler;
	private AxisForm.OnObjectEventListener m_objectListener;
	private AbsListView.OnScrollListener m_listScrollListener;
	private AdapterView.OnItemClickListener m_listItemClickListener;
	private Handler m_pChartHandler;
	private int m_nSortedColumn;
	private int m_nSortedAscend;
	
	/**
	 * 화면과 관련있는 폼 컨트롤 객체
	 */
	private AxisFormInterface m_Interface;
	
	
	private static final String TR_INTEREST_CODE = "PITRGRID";
	private static final String TR_INTEREST_GROUP = "PIWO2001"; //관심 그룹 TR
	private static final String TR_INTEREST_GROUPEDIT = "PIWO2003"; //관심 그룹 편집 TR
	private static final String TR_SECTOR_LIST = "PITRSASK"; //업종 TR
	private static final String TR_SECTOR_DATA = "PITRSECT";
	
	private String m_strRequestedGroupCode = null;
	private int m_nRequestedGroupCodeIndex = 0;
	
	// chart tr 데이터 저장 Hash
	private HashMap<Integer,String> m_pChartHash;
}
