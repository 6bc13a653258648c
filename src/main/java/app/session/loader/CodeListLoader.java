/*
 * Builds, once in the constructor, a map from code type to a code-keyed table of CodeInfo by
 * reading the code master line by line, and getCodeList hands out that same map. Each table in
 * TYPES exists even when the file is missing or unreadable, so looking up any of those types never
 * gives null.
 */
package app.session.loader;

import android.content.Context;

import app.session.model.CodeInfo;
import app.session.model.VoiceCodeStore;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * The code master: reads tab/codemaster.cod (MS949, tab separated, '#' comments), one code a line:
 * type, code, name, base (full) code, initials, market, gubn, sub gubn, new key.
 * Stocks (1) and ETFs (3) also go into the total-stock table (8); stocks also into the KOSPI (10)
 * or KOSDAQ (11) table by their market.
 */
public class CodeListLoader {
	private static final String fileName = "codemaster.cod";
	private static final String folderName = "tab";
	private static final String charsetName = "MS949";
	/**
	 * A line whose type is not listed here is skipped; the types of CodeInfo.TypeTotalStock,
	 * TypeKOSPI and TypeKOSDAQ must stay listed because lines are copied into those tables without
	 * a null check.
	 */
	private static final int[] TYPES = {1, 2, 3, 4, 5, 7, 8, 10, 11};

	private HashMap<Integer, HashMap<String, CodeInfo>> codeList = new HashMap<Integer, HashMap<String, CodeInfo>>();

	public CodeListLoader(Context context) {
		for (int type : TYPES)
			codeList.put(type, new HashMap<String, CodeInfo>());
		try {
			BufferedReader reader = VoiceCodeStore.readFile(context, DeviceUuidStore.getResourcePath(context), folderName, fileName, charsetName);
			if (reader == null)
				return;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#"))
					continue;
				// The -1 limit keeps trailing empty fields, so a line whose last two columns are
				// empty still splits into 9 parts instead of 7 and is not skipped.
				String[] spl = line.split("\t", -1);
				if (spl.length < 9)
					continue;
				// A non-numeric type column throws NumberFormatException, which the IOException
				// handler does not catch.
				int type = Integer.parseInt(spl[0].trim());
				HashMap<String, CodeInfo> table = codeList.get(type);
				if (table == null)
					continue;
				CodeInfo info = new CodeInfo();
				info.strCode = spl[1];
				info.strCodeName = spl[2];
				info.strBaseCode = spl[3];
				info.strInitial = spl[4];
				info.strMarketGubn = spl[5];
				info.strGubn = spl[6];
				info.strSubGubn = spl[7];
				info.strNewKey = spl[8];
				// A code repeated within one type replaces the earlier line's entry.
				table.put(info.strCode, info);

				// The same CodeInfo object goes into each table, so a change made through one
				// table shows in the others.
				if (type == CodeInfo.TypeStock || type == CodeInfo.TypeETF)
					codeList.get(CodeInfo.TypeTotalStock).put(info.strCode, info);
				// The market column is compared as text with the constant's decimal form, so a
				// column "01" does not match a constant of 1.
				if (type == CodeInfo.TypeStock && info.strMarketGubn.equals(String.valueOf(CodeInfo.MarketTypeKospi)))
					codeList.get(CodeInfo.TypeKOSPI).put(info.strCode, info);
				if (type == CodeInfo.TypeStock && info.strMarketGubn.equals(String.valueOf(CodeInfo.MarketTypeKosdaq)))
					codeList.get(CodeInfo.TypeKOSDAQ).put(info.strCode, info);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public HashMap<Integer, HashMap<String, CodeInfo>> getCodeList() {
		return codeList;
	}
}
