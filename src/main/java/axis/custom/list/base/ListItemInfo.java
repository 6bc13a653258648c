/*
 * Holds one list row: a prebuilt view, its string data, a row kind and an action-bar flag, all set
 * by the caller and read back by AxListAdapter.
 */
package axis.custom.list.base;

import android.view.View;

public class ListItemInfo {
    
    public enum ItemType {
        ItemTiles, Sise, Banner, InterestNews, InterestHead, Form, News, InvestStrategy, VOD, InfoNote, TradeStrategy, NetInfoNote, Footer, Famous, No
    };
    
    public ItemType type;
    
    public boolean 	bActionBar = false;
    
    private View m_view;
    private String[] m_data;
    
    public String[] getData() {
        return m_data;
    }
    public View getView() {
        return m_view;
    }

    public void setData(String[] data) {
        this.m_data = data;
    }
    public void setView(View view) {
        this.m_view = view;
    }

    @Override
    public String toString() {
        // Needs data with at least two entries; null or shorter data throws here.
        return "type [" + type + "] view [" + m_view + "] data [" + m_data[0] + ";" + m_data[1] + "]";
    }
}
