/*
 * Feeds a sticky-header list with two sections: rows before a boundary set by setStockCount, and
 * the rows after it. Row views come prebuilt from SafeMomenturmItemInfo, while header views are
 * FormItem forms created on demand and configured by sending event messages through the form
 * interface. setStockCount must run before any header or section query, and updateList before the
 * first header is built, since both arrays start null.
 */
package axis.custom.list.base;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.list.FormItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AxSafeMomenturmAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private final int FORM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540f);
	
    private List<SafeMomenturmItemInfo> m_itemList = null;
    
    private Context m_pContext = null;
    
    private AxisFormInterface	m_pFormInterface = null;
    
    private ArrayList<FormItem> m_aryHeaderForm = null;
    
    /**
     * Section start positions: index 0 is always 0, and index 1 is the first row of the second
     * section.
     */
    private int[]				mSectionIndices;
    
    private String				m_strStartDate	= null;
    private String				m_strEndDate	= null;
    /**
     * "Safe" selects one header form id, and any other value selects the other.
     */
    private String				m_strType		= null;

    public AxSafeMomenturmAdapter(Context context, AxisFormInterface pFormInterface, String strType) {
        m_pContext = context;
        m_pFormInterface	= pFormInterface;
        m_strType			= strType;
    }
    
    public void clear() {
        if(m_itemList != null && m_itemList.size() > 0) {
           m_itemList.clear();
        }
    }
    
    /**
     * Releases every header form created so far, but the item list is kept.
     */
    public void free() {
    	if(m_aryHeaderForm == null)
    		return;
    	
    	for(int i=0; i< m_aryHeaderForm.size(); i++) {
    		m_aryHeaderForm.get(i).free();
    	}
    }
    
    @Override
    public int getCount() {
        if(m_itemList == null)
            return 0;
        
        return m_itemList.size();
    }
    
    
    @Override
	public long getHeaderId(int position) {
    	// There are only two header ids, so the sticky list shows one header per section; with a
    	// boundary of 5, rows 0-4 get 0 and rows from 5 on get 1.
    	if(position >= mSectionIndices[1] && position != 0){
    		return 1;
    	}

        return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		FormItem viewHeader;
		
		// Only newly built headers are recorded for free(), and a recycled one is reused as it is.
		if (convertView == null) {
			if(m_strType.equals("Safe")) {
				viewHeader = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, "TR032006", FORM_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(101f));
			}
			else {
				viewHeader = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, "TR033006", FORM_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(101f));
			}
			
			m_aryHeaderForm.add(viewHeader);
		}
		else {
			viewHeader = (FormItem) convertView;
		}
		
		// The first section gets height 86 with the sub form hidden and the second gets 101 with
		// it shown; both are reset on every call because a recycled header may come from the other
		// section.
		if(position < mSectionIndices[1]) {
			viewHeader.setFormSize(FORM_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(86f));
			triggerToForm(viewHeader.getViewKey(), "subFormVisible", "0");
		}
		else {
			viewHeader.setFormSize(FORM_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(101f));
			triggerToForm(viewHeader.getViewKey(), "subFormVisible", "1");
		}
		// Start and end dates are joined with no separator into one parameter.
		triggerToForm(viewHeader.getViewKey(), "setDate", m_strStartDate+m_strEndDate);
		
		return viewHeader;
	}
	
    @Override
    public Object getItem(int position) {
        if(m_itemList == null || m_itemList.size() <= position)
            return null;
        
        return m_itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public List<SafeMomenturmItemInfo> getList() {
        return m_itemList;
    }
    
    @Override
	public int getPositionForSection(int section) {
    	if (mSectionIndices.length == 0) {
			return 0;
		}
    	
		// Out-of-range sections are clamped to the first or last start.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		 // Returns the section before the first start above position; with starts [0,5], position
		 // 3 gives 0 and position 7 falls through to 1.
		 for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		 return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if(m_itemList == null || m_itemList.size() <= position)
            return null;

        return m_itemList.get(position).getView();
    }

    public void setStockCount(int count) {
    	// A count of 0 becomes 1 so the boundary never equals the first start, and row 0 then
    	// forms the first section alone.
    	mSectionIndices = new int[2];
    	mSectionIndices[0] = 0;
    	mSectionIndices[1] = (count == 0)?1:count; 
    }
    
    public void setTradeDate(String strStart, String strEnd) {
    	m_strStartDate 	= strStart;
    	m_strEndDate	= strEnd;
    }
    
    /**
     * Packs key, event name and parameter into a three-slot evArgs and passes it as message code
     * 135 directly to the form interface's OnMessage.
     */
    public void triggerToForm(int nKey, String strEvent, String strParams) {
		Message	msg = new Message();
		AxisEvents.evArgs	arg = new AxisEvents.evArgs();

		arg.m_countObj	= 3;
		arg.m_obj		 = new Object[arg.m_countObj];
		arg.m_obj[0] = nKey;
		arg.m_obj[1] = strEvent;
		arg.m_obj[2] = strParams;

		msg.what	= 135;
		msg.obj = arg;

		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}
    
    public void updateList(List<SafeMomenturmItemInfo> list) {        
        
        m_itemList = null;
        m_itemList = list;
        
        // Created here lazily, which is why getHeaderView depends on an earlier updateList.
        if(m_aryHeaderForm == null)
        	m_aryHeaderForm = new ArrayList<FormItem>();
        
        notifyDataSetChanged();
    }

}
