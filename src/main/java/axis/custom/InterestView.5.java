package axis.custom;

import android.content.Context;
import android.widget.ListView;
import app.prefs.SettingKeys;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHOut;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.MyStockCellInfo;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses fixed-width TR responses into InterestGroupInfo objects and posts the resulting rows to
 * the home list.
 */
public class InterestView implements piAxisFormListener 
{
	//모멘텀 종목, 세이프 종목 데이터 표시용.. 
	private static InterestGroupInfo SAFE_GROUP_INFO = null;
	/**
	 * These groups are shared by every InterestView. Each is created on first use and refilled on
	 * each response.
	 */
	private static InterestGroupInfo MOMENTUM_GROUP_INFO = null;
	private static InterestGroupInfo SECTOR_GROUP_INFO = null;
	
	/**
	 * Picks which column block follows each row in dispatchInterestTr.
	 */
	private enum InterestSubType {Basic, Trade, Today, Future, Invest} //관심탭 서브 데이터 상태값..
	
	//프레임웍 관련..
	private AxisFormInterface m_Interface = null;
	
	private InterestFooterType m_Tab = InterestFooterType.Recent;
	private InterestSubType m_SubtTab = InterestSubType.Basic;
	private Context m_context = null;
	private ListView m_listHome = null; //관심종목 표시 리스트뷰
	private AxListAdapter m_HomeAdapter = null;//관심종목 표시용 어댑터
	private axButton m_btnTopList = null;
	private axCombo m_cbSector = null;
	
	private int m_nNewsDataCount = 0;
	
	/**
	 * Starts as "n" and is overwritten only by Kosdaq or Kospi responses.
	 */
	private String m_strNextPage = "n";

	//멤버변수
	private gridHOut m_pGridHOut = null;
	
  private void dispatchInterestTr(byte[] aData, InterestGroupInfo pGroupInfo)
  {
    // Each row is 12 bytes RTS key, 12 bytes code and 40 bytes name, followed by a column block
    // chosen by m_SubtTab. Basic is 11×9 = 99 bytes (163 per row), Trade 9+9+1 = 19 (83), Today
    // 9+1+9+9 = 28 (92), Future 5×9 = 45 (109) and Invest 4×9 = 36 (100). m_SubtTab must match the
    // layout the response was requested with, or every later offset drifts.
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

    // The count field must hold digits; Integer.parseInt throws on a blank or non-numeric field.
    int rowCnt = Integer.parseInt(countStr);
    curPos += row_size;

    if(m_Tab == InterestFooterType.Kosdaq || m_Tab == InterestFooterType.Kospi) {
    	// The next page flag is kept only for the Kosdaq and Kospi tabs; other tabs leave
    	// m_strNextPage unchanged.
    	m_strNextPage = nextFlag; 
    }
    
    for(int idx = 0; idx < rowCnt; idx++) {
      InterestCellInfo pData = new InterestCellInfo();

      //테이블 데이터 구조부 [RTS+Code+CodeName+ElementData]

      //RTS KEY 분리
      String RTS_KEY = getSubByteToString(aData, curPos, code_size).trim();
      curPos += code_size;

      // A blank RTS key is left out of m_arrRTSCodeList, so that list can be shorter than rowCnt.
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

      // Cells are keyed by RTS key, so a repeated key replaces the earlier cell while both copies
      // stay in the code lists. A row with a blank key is still stored, under whatever
      // m_strRTSCode the new cell already holds.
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
	try
	{
		if(pData == null || pData.length < 1)        
        	return;
		
		final ArrayList<String> arrNewsCodeList = new ArrayList<String>();
		
		// The first gridHOut.LENGTH bytes are the grid header; the row data starts after it.
		byte[] pGridHdr = AllocMemCopy(pData, 0, gridHOut.LENGTH);
		m_pGridHOut = new gridHOut(pGridHdr);
	
	    byte[] pListData = AllocMemCopy(pData, gridHOut.LENGTH, pData.length);	
	    if(pListData == null || pListData.length < 1)        
        	return;
	    
	    final ArrayList<MyStockCellInfo> pCellList = new ArrayList<MyStockCellInfo>();
	    
	    int nNextPos = 0;
	    //1. 데이터 수 분리..
	    String strCount = getSubByteToString(pListData, nNextPos, 4);
	    // A blank count is treated as zero rows.
	    if(strCount.trim().equals("") || strCount == null)
	    {
	        strCount = "0";
	    }
	    
	    int nCount = Integer.parseInt(strCount.trim());
	    nNextPos += 4;
	    
	    //2. SafeInfo 데이터 분리..
	    InterestGroupInfo pGroupInfo = null;
	    
	      // The Kospi tab fills the safe group; every other tab fills the momentum group.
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
	      
	      // The group objects are static and reused, so their maps and lists are emptied before
	      // refilling. This keeps codes from an older response from surviving.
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
	      
	        // Each row is 12+12+40 + 7×16 + 16+16+128 = 336 bytes.
	        for(int nIdx = 0; nIdx < nCount; nIdx++)
	        {
	          MyStockCellInfo pData2 = new MyStockCellInfo();
	          
	          String strRTSCode = getSubByteToString(pListData, nNextPos, 12).trim();
	          pData2.m_strRTSCode = strRTSCode.trim();
	          pGroupInfo.m_arrRTSCodeList.add(strRTSCode.trim());
	          nNextPos += 12;
	          
	          // This code field goes only to the news request. The cell's code and m_arrCodeList
	          // use the RTS code instead.
	          String strCode = getSubByteToString(pListData, nNextPos, 12).trim();
	          arrNewsCodeList.add(strCode.trim());
	          //종목코드 항목은 RTS 코드로 채움
	          pData2.m_strCode = strRTSCode.trim();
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
	          nNextPos += 16;
	          
	          getSubByteToString(pListData, nNextPos, 16);
	          nNextPos += 16;
	          
	          getSubByteToString(pListData, nNextPos, 128);
	          nNextPos += 128;

	          pCellList.add(pData2);          
	          pGroupInfo.m_hashCellData1.put(pData2.m_strRTSCode, pData2);
	        }
	        
	        
	        // The list is rebuilt on the view's thread. pCellList and arrNewsCodeList are not
	        // changed after this point, so the runnable can read them.
	        m_listHome.post(new Runnable()       		// 리스트 갱신..
	        {
	          public void run() {
	          // The view or framework can be gone by the time the runnable runs, so those are
	          // checked again here.
	          if(m_listHome == null || m_listHome.getAdapter() == null || m_Interface == null )
	          {
	            return;
	          }
	          
	          ArrayList<MyStockCellInfo> list = new ArrayList<MyStockCellInfo>();
	          ArrayList<ListItemInfo> list1 = new ArrayList<ListItemInfo>();
	          ListItemInfo listinfo;
	          int nIndex = 0;
	          // The news count is reset before new codes are requested below.
	          m_nNewsDataCount = 0;
	          for(int i = 0; i < pCellList.size(); i++)
	          {
	            MyStockCellInfo cell = pCellList.get(i);
	            if(cell == null) continue;
                list.add(cell);
	            listinfo = new ListItemInfo();
	            listinfo.type = ListItemInfo.ItemType.No;
	            listinfo.setData(new String[] {nIndex+"",cell.m_strCode});
	            // Every fifth row and the last row get height 47 and the rest get 54, but never
	            // index 0. With 7 rows, indexes 4 and 6 get 47; a single row gets 54.
	            if(i != 0 && ((i+1) % 5 == 0 || i == pCellList.size()-1))
	            	listinfo.setView(new SafeMomenturmStockItem(m_context, cell, 47));
	            else
				    listinfo.setView(new SafeMomenturmStockItem(m_context, cell, 54));
	           
	            list1.add(listinfo);
	            nIndex++;
	          }
              
	          // The top button is raised so the refreshed list does not cover it.
	          if(m_btnTopList != null)
	        	  m_btnTopList.getView().bringToFront();  
	          
	          m_HomeAdapter.updateList(list1);
	          // News is requested for the same codes, in row order.
	          sendNewsListTR(arrNewsCodeList);
	         }
	        });
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

private void dispatchSectorDataTR(byte[] pData, int nLen) 
{
  //1. 데이터 수 분리..
	if(pData == null || pData.length < 1)        
    	return;
	
    int nNextPos = 0;

    String strCount = getSubByteToString(pData, nNextPos, 4);
    // Unlike the safe/momentum parser, a blank count here is not replaced with zero.
    int nCount = Integer.parseInt(strCount.trim());
    nNextPos += 4;
    
    final ArrayList<InterestCellInfo> pCellList = new ArrayList<InterestCellInfo>();
    final ArrayList<String> arrNewsCodeList = new ArrayList<String>();
   
    //2. 업종 데이터 분리..
    InterestGroupInfo pGroupInfo = null;
    // The sector group is static and created once; later responses reuse it after clearing.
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
    
    // Each row is 12+40+9+1+9+9+9+9 + 4×9 = 134 bytes.
    for(int nIdx = 0; nIdx < nCount; nIdx++)
    {
      InterestCellInfo pData2 = new InterestCellInfo();
      
      String strRTSCode = getSubByteToString(pData, nNextPos, 12).trim();
      pData2.m_strRTSCode = strRTSCode;
      pGroupInfo.m_arrRTSCodeList.add(strRTSCode.trim());
      nNextPos += 12;
      
      //6자리를 넘는 RTS 코드는 앞 한 글자를 떼어 종목코드로 사용
      String strCode = strRTSCode.trim().length() > 6 ? strRTSCode.trim().substring(1) : strRTSCode.trim();
      arrNewsCodeList.add(strCode.trim());
      pData2.m_strCode = strCode.trim();
      pGroupInfo.m_arrCodeList.add(strCode.trim());
      
      // The name and price fields are kept untrimmed, with any padding they carry.
      String strCodeName = getSubByteToString(pData, nNextPos, 40);
      pData2.m_strCodeName = strCodeName;
      nNextPos += 40;
      
      // The price is read here but assigned only after the rate field supplies its sign.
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
      
      // Only the first character of the trimmed rate is copied, so a sign must lead the rate
      // field. strCurPrice is not trimmed, so the sign goes in front of any padding it holds.
      if(strRate.contains("+") || strRate.contains("-"))
      {
        strCurPrice = strRate.substring(0, 1) + strCurPrice;
      }
      
      pData2.m_strCurrent = strCurPrice;     
      // The offset for the rate field advances only here, after the price is adjusted. Any new
      // field read between must account for the 9 bytes still pending.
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
         // Uses the same height rule as the safe/momentum list: 47 on every fifth and the last row
         // except index 0, and 54 otherwise.
         if(i != 0 && ((i+1) % 5 == 0 || i == pCellList.size()-1))
        	listinfo.setView(new InterestSiseItem(m_context, cell, 47));
        else
		    listinfo.setView(new InterestSiseItem(m_context, cell, 54));
         list1.add(listinfo);
        nIndex++;
      }
      
      if(m_btnTopList != null)
    	  m_btnTopList.getView().bringToFront();  
      m_HomeAdapter.updateList(list1);
      sendNewsListTR(arrNewsCodeList);
     }
    });
}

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
  
  // Each sector entry is a 4-byte code followed by a 64-byte name, 68 bytes in all.
  for(int i = 0; i < nCount; i++)
  {
    String strSectorCode = getSubByteToString(pData, nNextPos, 4);
    nNextPos += 4;
    
    String strSectorName = getSubByteToString(pData, nNextPos, 64);
    nNextPos += 64;
    
    if(i == 0)
    {
      // Entries are joined with a backtick, each one being the untrimmed code followed by the
      // trimmed name. Two rows give "0001Name1`0002Name2".
      strSectorList = strSectorCode + strSectorName.trim();
    }
    else {
      strSectorList += "`" + strSectorCode + strSectorName.trim();
    }
  }
  
  // The combo data is set before the index, so the index refers to the new entries.
  m_cbSector.lu_setdata(strSectorList);
  String script_ = "HOME_INTEREST_TAB";
  String pubVal= popData(script_);
  if(pubVal != null)
  {
    pubVal.isEmpty();
  }
  
  String sectorIndex = SettingKeys.getValue(m_context, "SECTOR", "SECTOR_INDEX");
  // A blank saved index, or one above nCount-1, falls back to 0. A non-numeric saved value makes
  // parseInt throw.
  if(sectorIndex == null || sectorIndex.equals("") || Integer.parseInt(sectorIndex) > nCount-1)
     sectorIndex = "0";
  
  m_cbSector.lu_setindex(Integer.parseInt(sectorIndex));
}

}
