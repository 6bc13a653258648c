/*
 * Pairs a code with its type string and turns it into one tab-separated, newline-terminated line.
 * The name, base code and other fields come from the shared CodeList reached through
 * MainActivity.getConfigure().
 */
package app.session.model;

import axis.form.util.ObjectUtils;

import kr.co.cyvero.tradingroom.main.MainActivity;

public class CodeRecord
{
	public String	strCode;			// 종목코드
	public String	strType;			// 종목코드 구분

	public CodeRecord(String strCode, String strType)
	{
		this.strCode = "";
		this.strType = "";
		
		if("".trim().length() > 1)
			return;
		
		this.strCode = strCode;
		this.strType = strType;
	}

	// 한종목의 정보를 문자열로 얻기
	// bDetail : 자세한 정보를 얻을지의 여부
	// return : [종목코드][TAB][종목구분][TAB][기초자산코드] 혹은
	//          [종목코드][TAB][종목구분][TAB][종목명][TAB][기초자산코드][TAB][strGubn][TAB][strSubGubn][TAB][strNewKey]
	public String getInfoString(boolean bDetail)
	{
		// A record of type "8" is rewritten in place to the type getCodeType finds. If no table
		// holds the code, strType becomes "-1", getCodeInfo returns null and the method returns
		// "".
		if (strType.equals(String.valueOf(8)))
			strType = String.valueOf(MainActivity.getConfigure().getCodeList().getCodeType(strCode));
		
		// strType must parse as an int here, or Integer.parseInt throws NumberFormatException.
		CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(Integer.parseInt(strType), strCode);
		
		if (codeInfo == null)
			return "";

		String codeName = codeInfo.strCodeName;
		String baseCode = codeInfo.strBaseCode;
		String code = ObjectUtils.convertStringToNString(strCode.trim(), 12, true);

		if (bDetail)
			return String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\n", code, strType, codeName, baseCode, codeInfo.strGubn, codeInfo.strSubGubn, codeInfo.strNewKey);

		return String.format("%s\t%s\t%s\n", code, strType, baseCode);
	}
}
