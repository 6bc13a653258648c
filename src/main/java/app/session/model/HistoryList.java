package app.session.model;

import app.session.SessionManager;

import kr.co.cyvero.tradingroom.main.MainActivity;

import java.util.ArrayList;

/**
 * The recent codes, newest first, kept across restarts in the saved data "HISTORY_CODELIST"
 * ("code:type,code:type,..."). A first start (nothing saved yet) takes
 * ServerConfig.DEFUALT_HISTORY_CODELIST; a saved empty list stays empty.
 * Type 8 (total stock) and 0 stand for any table.
 */
public class HistoryList {
	private static final String SAVE_KEY = "HISTORY_CODELIST";
	private static final int MAX_COUNT = 20;

	private SessionManager session;
	private ArrayList<CodeRecord> records = new ArrayList<CodeRecord>();

	public HistoryList(SessionManager session) {
		this.session = session;
		String saved = MainActivity.getMainInterface().getListener().getIntLoadData(SAVE_KEY, null);
		if (saved == null) {
			for (String code : ServerConfig.DEFUALT_HISTORY_CODELIST.split(","))
				records.add(new CodeRecord(code.trim(), "8"));
			return;
		}
		for (String item : saved.split(",")) {
			String[] spl = item.split(":");
			if (spl.length == 2)
				records.add(new CodeRecord(spl[0], spl[1]));
		}
	}

	public void addHistory(String code) {
		addHistory(CodeInfo.TypeTotalStock, code, 0);
	}

	/** Puts the code at index (the end when past it); an earlier entry of the code is dropped. */
	public void addHistory(int type, String code, int index) {
		if (code == null || code.trim().length() == 0)
			return;
		code = code.trim();
		remove(code);
		records.add(Math.min(Math.max(index, 0), records.size()), new CodeRecord(code, String.valueOf(type)));
		while (records.size() > MAX_COUNT)
			records.remove(records.size() - 1);
		save();
	}

	public void clearHistory(int type) {
		for (int i = records.size() - 1; i >= 0; i--) {
			if (type == 0 || find(type, records.get(i)) != null)
				records.remove(i);
		}
		save();
	}

	/** The newest code of the type, or "". */
	public String getHistoryLastCodeType(int type) {
		for (CodeRecord record : records) {
			if (find(type, record) != null)
				return record.strCode;
		}
		return "";
	}

	public ArrayList<CodeInfo> getCodeList(int type) {
		ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
		for (CodeRecord record : records) {
			CodeInfo info = find(type, record);
			if (info != null)
				list.add(info);
		}
		return list;
	}

	private CodeInfo find(int type, CodeRecord record) {
		CodeList codeList = session.getCodeList();
		if (codeList == null)
			return null;
		if (type == 0 || type == CodeInfo.TypeTotalStock) {
			int found = codeList.getCodeType(record.strCode);
			return found < 0 ? null : codeList.getCodeInfo(found, record.strCode);
		}
		return codeList.getCodeInfo(type, record.strCode);
	}

	private void remove(String code) {
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).strCode.equals(code))
				records.remove(i);
		}
	}

	private void save() {
		StringBuilder sb = new StringBuilder();
		for (CodeRecord record : records) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(record.strCode).append(':').append(record.strType);
		}
		MainActivity.getMainInterface().getListener().setIntSaveData(SAVE_KEY, sb.toString());
	}
}
