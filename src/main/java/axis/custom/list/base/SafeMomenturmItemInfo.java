/*
 * Describes one row for AxSafeMomenturmAdapter: a prebuilt view, its string data, a row kind
 * (MyStock or TradeList), an action-bar flag and a MyStockCellInfo.
 */
package axis.custom.list.base;

import android.view.View;

import axis.custom.interest.MyStockCellInfo;

public class SafeMomenturmItemInfo {

    public enum ItemType {
        MyStock, TradeList
    };

    public ItemType type;

    public boolean 	bActionBar = false;

    private View m_view;
    private String[] m_data;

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
        // Reading data[0] and data[1] needs at least two entries, or this throws.
        return "type [" + type + "] view [" + m_view + "] data [" + m_data[0] + ";" + m_data[1] + "]";
    }
}
