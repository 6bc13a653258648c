/*
 * Holds one held-stock row as display strings and refreshes its price fields from real-time push
 * packets. pushData copies only the current price, rate and sign keys into their fields. The other
 * fields are public and are set directly. toString dumps all of them for logging.
 */
package axis.custom.interest;

import axis.common.AxisPush;
import axis.form.util.ObjectUtils;

public class MyStockCellInfo
{
	public String m_strCode = "";			//(String)	 코드
	public String m_strRTSCode = "";		//(String)	 실시간코드
	public String m_strCodeName = "";		//(String)	 종목명
	public String m_strBuyDay = "";			//(String)	 매수일자
	public String m_strCurrent = "";		//(String)	 현재가
	public String m_strRate = "";			//(String)	 등락율
	public String m_strBuyPrice = "";		//(String)	 매수가격
	public String m_strBuyCount = "";		//(String)	 매수수량
	public String m_strYield = "";			//(String)	 수익률
	public String m_strProfitPrice = "";	//(String)	 평가손익
	public String m_strSign = "";			//(String)	 부호


	private static final int RTSKEY_CURRENT = 23;
	private static final int RTSKEY_RATE = 33;
	private static final int RTSKEY_VOL = 27;
	private static final int RTSKEY_OPEN = 29;
	private static final int RTSKEY_HIGH = 30;
	private static final int RTSKEY_LOW = 31;
	private static final int RTSKEY_DIFF = 24;
	private static final int RTSKEY_SIGN = 39;

	private static final int RTSKEY_VARIATION = 891;
	private static final int RTSKEY_VAL = 892;
	private static final int RTSKEY_PER = 893;
	private static final int RTSKEY_PBR = 894;

	
	public void pushData(AxisPush data)
	{
		// Each key is overwritten only when ObjectUtils.isStringExist accepts its value, so a push
		// that lacks a key leaves the previous value in place. For example, a packet carrying only
		// RTSKEY_CURRENT changes m_strCurrent and keeps m_strRate and m_strSign.
		if( ObjectUtils.isStringExist(data.getData(RTSKEY_CURRENT)) )
		{
			m_strCurrent = data.getData(RTSKEY_CURRENT);
		}
		
		if( ObjectUtils.isStringExist(data.getData(RTSKEY_RATE)) )
		{
			m_strRate = data.getData(RTSKEY_RATE);
		}
		
		if( ObjectUtils.isStringExist(data.getData(RTSKEY_SIGN)) )
		{
			m_strSign = data.getData(RTSKEY_SIGN);
		}
	}


	@Override
	public String toString()
	{
		return String.format( "m_strCode:[%s] m_strRTSCode:[%s] "
						+ "m_strCodeName:[%s] m_strTradeDay:[%s] m_strCurrent:[%s] "
						+ "m_strRate:[%s] m_strBuyPrice:[%s] m_strBuyCount:[%s] "
						+ "m_strYield:[%s] m_strProfitPrice:[%s] m_strSign:[%s]"
					, m_strCode, m_strRTSCode, m_strCodeName, m_strBuyDay, m_strCurrent, 
					m_strRate, m_strBuyPrice, m_strBuyCount, 
					m_strYield, m_strProfitPrice, m_strSign );
	}


}
