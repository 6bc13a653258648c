/*
 * Shows a caller-supplied ArrayList of PossessionItemInfo in an Android list, returning each
 * entry's prebuilt view and ignoring convertView. updateList keeps the caller's list reference
 * rather than a copy, so clear empties the caller's list too, and outside changes show up after
 * notifyDataSetChanged.
 */
package axis.custom.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PossessionListAdapter extends BaseAdapter {
	private ArrayList<PossessionItemInfo> m_itemList = null;
    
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
        if(m_itemList == null || m_itemList.size() <= position)
            return null;
        
        return m_itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }
    
    public List<PossessionItemInfo> getList() {
        return m_itemList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A null list or an out-of-range position returns null.
        if(m_itemList == null || m_itemList.size() <= position)
            return null;
        

        m_itemList.get(position).getView();


        return m_itemList.get(position).getView();
    }
    
    public void updateList(ArrayList<PossessionItemInfo> list) {        
        
        m_itemList = null;
        m_itemList = list;
        notifyDataSetChanged();
    }

}
