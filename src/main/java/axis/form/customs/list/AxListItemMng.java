/*
 * Holds grid cell data keyed by 1-based row and column as a "row:col" string, along with the
 * template names and column count the grid adapter reads. insertData records data and tracks the
 * highest row seen, which sets the adapter's row count. insertChildData adds child text without
 * changing that count. The header and footer flags each keep a marker item outside the map.
 */
package axis.form.customs.list;

import java.util.HashMap;

public class AxListItemMng {
// Vriable ================================
	public boolean m_bHeaderUse,m_bFooterUse;
	public int m_nColCnt;
	public String m_strOddCell, m_strEvenCell, m_strChildCell;
	
	private HashMap<String, AxListItemInfo> m_hItems = null;
	private AxListItemInfo m_infoHeader = null;
	private AxListItemInfo m_infoFooter = null;
	/**
	 * Highest row given to insertData, reset to 0 by clear. Rows are 1-based, so 0 means empty.
	 */
	public int m_nRow = 0;
	
	public static final String SEPERATOR = ":";
	
// Constructor ============================
	public AxListItemMng(int nColCnt,boolean bHeaderUsed, boolean bFooterUse,String sOddCell, String sEvenCell, String sChildCell){
		m_nColCnt = nColCnt;
		m_strOddCell = sOddCell;
		m_strEvenCell = sEvenCell;
		m_strChildCell = sChildCell;
		m_hItems = new HashMap<String, AxListItemInfo>();
		setHeaderUse(bHeaderUsed);
		setFooterUse(bFooterUse);
	}

// Method ================================
	private String getKey(int nRow, int nCol){
		return String.valueOf(nRow) + SEPERATOR + String.valueOf(nCol);
	}
	
	public void clear(){
		m_hItems.clear();
		m_nRow = 0;
	}
	
	public AxListItemInfo getItemInfo(int nPosition){
		// Converts a 0-based grid position to a 1-based row and column. With 3 columns, position 4
		// becomes row 2, column 2, key "2:2".
		int nRow = nPosition / m_nColCnt + 1;
		int nCol = nPosition % m_nColCnt + 1;
		
		return getItemInfo(nRow, nCol);
	}
	
	public AxListItemInfo getItemInfo(int nRow, int nCol){
		AxListItemInfo info = null;
		String strKey = getKey(nRow, nCol);

		// Returns null for a slot that was never inserted, which getView shows as a hidden cell.
		if (m_hItems != null && m_hItems.containsKey(strKey)) {
			info = (AxListItemInfo) m_hItems.get(strKey);
		}
		
		return info;
	}
	
	public int getRows(){
		return m_nRow;
	}
	
	/**
	 * Creates the item if needed but leaves m_nRow and m_sData alone, so a child entry by itself
	 * adds no rows.
	 */
	public void insertChildData(int nRow, int nCol, String sChildData){
		if(m_hItems == null) m_hItems = new HashMap<String, AxListItemInfo>();
		AxListItemInfo info = null;
		
		info = getItemInfo(nRow, nCol);
		
		if(info == null){
			info = new AxListItemInfo();
			
			info.m_nRow = nRow;
			info.m_nCol = nCol;
			
			m_hItems.put(getKey(nRow, nCol), info);
		}
		
		info.m_sChildData = sChildData;
	}
	
	public void insertData(int nRow, int nCol, String sData){
		if(m_hItems == null) m_hItems = new HashMap<String, AxListItemInfo>();
		if(nRow > m_nRow) m_nRow = nRow;
		AxListItemInfo info = null;
		
		info = getItemInfo(nRow, nCol);
		
		// A repeat insert at the same row and column reuses the item and overwrites only its data.
		if (info == null) {
			info = new AxListItemInfo();

			info.m_nRow = nRow;
			info.m_nCol = nCol;

			m_hItems.put(getKey(nRow, nCol), info);
		}

		info.m_sData = sData;
	}
	
	public void setFooterUse(boolean bFooterUse){
		m_bFooterUse = bFooterUse;
		if(bFooterUse){
			m_infoFooter = new AxListItemInfo();
			m_infoFooter.m_nRow = -1;
			m_infoFooter.m_nCol = 1;
			m_infoFooter.m_bFooter = true;
		}else{
			m_infoFooter = null;
		}
	}
	
	public void setHeaderUse(boolean bHeaderUsed){
		m_bHeaderUse = bHeaderUsed;
		if(bHeaderUsed){
			m_infoHeader = new AxListItemInfo();
			m_infoHeader.m_nRow = 0;
			m_infoHeader.m_nCol = 1;
			m_infoHeader.m_bHeader = true;
		}else{
			m_infoHeader = null;
		}
	}
}
