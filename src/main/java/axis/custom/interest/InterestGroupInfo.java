package axis.custom.interest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Group row for the main grid. The lists and maps stay null until filled elsewhere.
 */
public class InterestGroupInfo
{
	//메인 그리드에서 사용하는 변수들
	public String m_strGroupCode = "";					//(String)	 그룹코드	
	public String m_strSeqn = "";						//(String)	 순서
	public String m_strGroupName = "";					//(String)	 그룹명
	/**
	 * Stored separately and not derived from m_arrCodeList in this class.
	 */
	public int m_nCodeCount = 0;						//(int)		 종목코드 갯수

	//Cell Control 용 변수들
	public ArrayList<String> m_arrCodeList = null;
	public ArrayList<String> m_arrRTSCodeList = null;
	public HashMap<String, InterestCellInfo> m_hashCellData = null;
	public HashMap<String, MyStockCellInfo> m_hashCellData1 = null;


	@Override
	public String toString()
	{
		return "InterestGroupInfo GroupCode [" + m_strGroupCode + "] GroupName [" + m_strGroupName + "] CodeCount [" + m_nCodeCount + "]";
	}

}
