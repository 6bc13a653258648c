/*
 * Shows a caller-supplied list of ListItemInfo in an Android list view, where each entry already
 * holds its finished view, so the adapter builds no views and ignores convertView. updateList
 * swaps in the list and notifies observers, and clear empties that same list in place.
 */
package axis.custom.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class AxListAdapter extends BaseAdapter {
	
    /**
     * Null until updateList runs, and the count is 0 until then.
     */
    private List<ListItemInfo> m_itemList = null;
    
    public void clear() {
        if(m_itemList != null && m_itemList.size() > 0) {
           m_itemList.clear();
        }
    }
    
    @Override
    public int getCount() {
        if(m_itemList == null)
            return 0;
        
        return m_itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return (m_itemList == null ? null : m_itemList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public List<ListItemInfo> getList() {
        return m_itemList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A null list or an out-of-range position yields null instead of an exception.
        if(m_itemList == null || m_itemList.size() <= position)
            return null;
        

        m_itemList.get(position).getView();


        return m_itemList.get(position).getView();
    }
    
    public void updateList(List<ListItemInfo> list) {        
        
        m_itemList = null;
        m_itemList = list;
        notifyDataSetChanged();
    }

}
