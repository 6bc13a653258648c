/*
 * Pairs a prebuilt row view with its string data and a MyStockCellInfo, which
 * PossessionListAdapter reads back.
 */
package axis.custom.list.base;

import android.view.View;

import axis.custom.interest.MyStockCellInfo;

public class PossessionItemInfo {
	private View 		m_view;
	private String[] 	m_data;
	
	public MyStockCellInfo		m_cellInfo;
    
    public String[] getData() {
        return m_data;
    }
    public View getView() {
        return m_view;
    }
    
    public void setData(String[] data) {
        m_data = data;
    }
    public void setView(View view) {
    	m_view = view;
    }
    
    @Override
    public String toString() {
        // Needs data with two or more entries, or this throws.
        return "view [" + m_view + "] data [" + m_data[0] + ";" + m_data[1] + "]";
    }
}
