package axis.custom.interest;

import axis.common.AxisPush;
import axis.form.util.ObjectUtils;

/**
 * One interest-stock row: every field is display text as the server sends it.
 */
public class InterestCellInfo
{
	public String m_strRTSCode = "";		// 실시간코드
	public String m_strCode = "";			// 코드
	public String m_strCodeName = "";		// 종목명
	public String m_strValue = "";			// 거래대금
	public String m_strCurrent = "";		// 현재가
	public String m_strVolume = "";			// 거래량
	public String m_strDiff = "";			// 전일비 (sign code or sign first)
	public String m_strRate = "";			// 등락율
	public String m_strStart = "";			// 시가
	public String m_strHigh = "";			// 고가
	public String m_strLow = "";			// 저가
	public String m_strLastPrice = "";		// 전일종가
	public String m_strUpper = "";			// 상한가
	public String m_strLower = "";			// 하한가
	public String m_strFGVol = "";			// 외국인
	public String m_strKGVol = "";			// 기관
	public String m_strTradeFlag = "";
	public String m_strTPredict = "";
	public String m_strFPredict = "";
	public String m_strIntensity = "";		// 체결강도
	public String m_strVariation = "";		// 변동성
	public String m_strNStockPrice = "";
	public String m_strDisRate = "";
	public String m_strNProfit = "";
	public String m_strNextDisRate = "";
	public String m_strPBR = "";
	public String m_strPER = "";
	public String m_strROE = "";
	public String m_strROA = "";
	public String m_strSign = "";			// 부호
	public String m_strChartData = "";

	private static final int RTSKEY_CURRENT = 23;
	private static final int RTSKEY_DIFF = 24;
	private static final int RTSKEY_VOL = 27;
	private static final int RTSKEY_OPEN = 29;
	private static final int RTSKEY_HIGH = 30;
	private static final int RTSKEY_LOW = 31;
	private static final int RTSKEY_RATE = 33;
	private static final int RTSKEY_SIGN = 39;
	private static final int RTSKEY_VARIATION = 891;
	private static final int RTSKEY_VAL = 892;
	private static final int RTSKEY_PER = 893;
	private static final int RTSKEY_PBR = 894;

	private static String pick(AxisPush data, int key, String old)
	{
		String v = data.getData(key);
		return ObjectUtils.isStringExist(v) ? v : old;
	}

	/**
	 * Applies the quote fields of a real-time record; a field the record lacks keeps its value.
	 */
	public void pushData(AxisPush data)
	{
		m_strCurrent = pick(data, RTSKEY_CURRENT, m_strCurrent);
		m_strDiff = pick(data, RTSKEY_DIFF, m_strDiff);
		m_strVolume = pick(data, RTSKEY_VOL, m_strVolume);
		m_strStart = pick(data, RTSKEY_OPEN, m_strStart);
		m_strHigh = pick(data, RTSKEY_HIGH, m_strHigh);
		m_strLow = pick(data, RTSKEY_LOW, m_strLow);
		m_strRate = pick(data, RTSKEY_RATE, m_strRate);
		m_strSign = pick(data, RTSKEY_SIGN, m_strSign);
		m_strVariation = pick(data, RTSKEY_VARIATION, m_strVariation);
		m_strValue = pick(data, RTSKEY_VAL, m_strValue);
		m_strPER = pick(data, RTSKEY_PER, m_strPER);
		m_strPBR = pick(data, RTSKEY_PBR, m_strPBR);
	}
}
