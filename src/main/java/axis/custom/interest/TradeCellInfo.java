package axis.custom.interest;

/**
 * Closed-trade row. All fields default to "", so toString prints empty brackets rather than null
 * for unset fields.
 */
public class TradeCellInfo
{
	public String m_strCode = "";			//(String)	 코드
	public String m_strRTSCode = "";		//(String)	 실시간코드
	public String m_strCodeName = "";		//(String)	 종목명
	public String m_strSellDay = "";		//(String)	 매도일자
	public String m_strBuyPrice = "";		//(String)	 매수가격
	public String m_strBuyDay = "";			//(String)	 매수일자
	public String m_strSellPrice = "";		//(String)	 매도가격
	public String m_strSellCount = "";		//(String)	 매도수량
	public String m_strYield = "";			//(String)	 수익률
	public String m_strProfitPrice = "";	//(String)	 평가손익
	public String m_strReason = "";			//(String)	 매도이유
	public String m_strSign = "";			//(String)	 부호


	@Override
	public String toString()
	{
		// Arguments follow the label order. Adding a field needs both a label and an argument in
		// the same position.
		return String.format( "m_strCode:[%s] m_strRTSCode:[%s] "
						+ "m_strCodeName:[%s] m_strSellDay:[%s] m_strBuyPrice:[%s] "
						+ "m_strBuyDay:[%s] m_strSellPrice:[%s] m_strSellCount:[%s] "
						+ "m_strYield:[%s] m_strProfitPrice:[%s] m_strReason:[%s] m_strSign:[%s]"
					, 
					m_strCode, m_strRTSCode, m_strCodeName, m_strSellDay, m_strBuyPrice,
					m_strBuyDay, m_strSellPrice, m_strSellCount,
					m_strYield, m_strProfitPrice, m_strReason, m_strSign );
	}


}
