/*
 * Supplies grid cells to an Android adapter view from pools of prebuilt views instead of
 * convertView. On the first request for a cell kind, getViewOf measures one template cell, and
 * createNewView fills a pool big enough for the parent's height plus spare rows. Later positions
 * reuse pool entries by position modulo pool size. getView and getChildView then push the slot's
 * text from AxListItemMng into the cell, and clear and free close the pooled MapLoadViews.
 */
package axis.form.customs.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import axis.form.customs.AxList;
import axis.form.define.AxisForm;
import ui.maploadview.MapLoadView;

import java.util.ArrayList;

public class AxGridAdapter extends BaseAdapter{
	public static enum VIEW_TYPE{
		ODD_CELL,EVEN_CELL,CHILD_CELL
	};
	/**
	 * Pools per cell kind. They grow only through createNewView and are emptied only in clear, and
	 * their sizes decide how positions wrap.
	 */
	private ArrayList<View> m_arrOddCell,m_arrEvenCell,m_arrChild;
	private AxListItemMng m_itemMng;
	private int m_nLastGetViewPos;
	private Context m_context;
	private AxisForm m_axisForm;

	public AxGridAdapter(Context context,AxisForm form, AxListItemMng itemMng){
		m_arrOddCell = new ArrayList<View>();
		m_arrEvenCell = new ArrayList<View>();
		m_arrChild = new ArrayList<View>();
		m_nLastGetViewPos = -1;

		m_context = context;
		m_axisForm = form;
		m_itemMng = itemMng;
	}

	/**
	 * The view is created before the form is attached. Callers run this only when getViewKey() is
	 * not positive, so a MapLoadView that is already built is not rebuilt.
	 */
	private void createAndAttach(MapLoadView mv){
		mv.createView();
		mv.attachForm();
	}

	private View getViewOf(VIEW_TYPE viewType, ViewGroup parent, int position){
		int nPos = position;
		switch(viewType){
		case ODD_CELL:{											//<< ODD_CELL의 경우
			if(m_arrOddCell.size() == 0){
				int nPosOffset = 3;
				View v = createNewView(viewType, parent, position);
				int nParentHeight = parent.getHeight(), nViewHeight;
				if(v instanceof MapLoadView){
					MapLoadView mv = (MapLoadView)v;
					if(mv.getViewKey() <= 0) createAndAttach(mv);
				}
				// The cell is measured at the parent's exact width with free height. That height
				// becomes the minimum height of every pooled cell, so rows line up.
				v.measure(
						View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				nViewHeight = v.getMeasuredHeight();
				v.setMinimumHeight(nViewHeight);

				// With a parent 800 px high and 100 px cells this gives 8 + 3 = 11 rows. With 2
				// columns the loop adds 21 cells to the measured one, 22 in all, and position 25
				// then maps to entry 3.
				nPosOffset = (int)Math.ceil(nParentHeight/nViewHeight) + 3;
				for(int i=0; i<m_itemMng.m_nColCnt*nPosOffset-1; i++){
					View cell = createNewView(viewType, parent, position);
					if(cell instanceof MapLoadView){
						MapLoadView mv = (MapLoadView)cell;
						if(mv.getViewKey() <= 0) createAndAttach(mv);
					}
					cell.setMinimumHeight(nViewHeight);
				}
			}
			nPos = position % m_arrOddCell.size();
			return m_arrOddCell.get(nPos);
		}
		case EVEN_CELL:{											//<< EVEN_CELL의 경우
			if(m_arrEvenCell.size() == 0){
				int nPosOffset = 4;
				View v = createNewView(viewType, parent, position);
				int nParentHeight = parent.getHeight(), nViewHeight;
				if(v instanceof MapLoadView){
					MapLoadView mv = (MapLoadView)v;
					if(mv.getViewKey() <= 0) createAndAttach(mv);
				}
				v.measure(
						View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				nViewHeight = v.getMeasuredHeight();
				v.setMinimumHeight(nViewHeight);

				// Same sizing as ODD_CELL, but with four spare rows.
				nPosOffset = (int)Math.ceil(nParentHeight/nViewHeight) + 4;
				for(int i=0; i<m_itemMng.m_nColCnt*nPosOffset-1; i++){
					View cell = createNewView(viewType, parent, position);
					if(cell instanceof MapLoadView){
						MapLoadView mv = (MapLoadView)cell;
						if(mv.getViewKey() <= 0) createAndAttach(mv);
					}
					cell.setMinimumHeight(nViewHeight);
				}
			}
			nPos = position % m_arrEvenCell.size();
			return m_arrEvenCell.get(nPos);
		}
		case CHILD_CELL:{										//<< CHILD_CELL의 경우
			if(m_arrChild.size() == 0){
				int nPosOffset = 3;
				View v = createNewView(viewType, parent, position);
				int nParentHeight = parent.getHeight(), nViewHeight;
				// The child template is wrapped, so the inner cell at index 0 is the one built and
				// measured.
				View vCell = ((FullWidthFixedViewLayout)v).getChildAt(0);
				if(vCell instanceof MapLoadView){
					MapLoadView mv = (MapLoadView)vCell;
					if(mv.getViewKey() <= 0) createAndAttach(mv);
				}
				vCell.measure(
						View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				nViewHeight = vCell.getMeasuredHeight();
				vCell.setMinimumHeight(nViewHeight);

				nPosOffset = (int)Math.ceil(nParentHeight/nViewHeight) + 3;
				for(int i=0; i<m_itemMng.m_nColCnt*nPosOffset-1; i++){
					// Positions advance with the loop, so each column-0 slot gets a wrapped cell
					// and the other slots get placeholders, which keeps the pool aligned with the
					// columns.
					View cell = createNewView(viewType, parent, position+i+1);
					if(cell instanceof FullWidthFixedViewLayout){
						View v2 = ((FullWidthFixedViewLayout)cell).getChildAt(0);
						if(v2 instanceof MapLoadView){
							MapLoadView mv = (MapLoadView)v2;
							if(mv.getViewKey() <= 0) createAndAttach(mv);
						}
					}
					cell.setMinimumHeight(nViewHeight);
				}
			}
			nPos = position % m_arrChild.size();
			return m_arrChild.get(nPos);
		}
		}
		return null;
	}

	/**
	 * Pooled views are closed while the lists still hold them. Emptying the pools makes the next
	 * getViewOf rebuild them at the current parent size.
	 */
	public void clear(){
		m_itemMng.clear();
		free();
		m_arrOddCell.clear();
		m_arrEvenCell.clear();
		m_arrChild.clear();
		notifyDataSetChanged();
	}

	public View createNewView(VIEW_TYPE viewType,ViewGroup parent, int position){
		switch(viewType){
		case ODD_CELL:{
			View cell = (View)AxList.createCustomCell(m_context, m_itemMng.m_strOddCell, MapLoadView.MAPLOADVIEW_TYPE_LISTCELL, m_axisForm);
			m_arrOddCell.add(cell);
			return cell;
		}
		case EVEN_CELL:{
			View cell = (View)AxList.createCustomCell(m_context, m_itemMng.m_strEvenCell, MapLoadView.MAPLOADVIEW_TYPE_LISTCELL, m_axisForm);
			m_arrEvenCell.add(cell);
			return cell;
		}
		case CHILD_CELL:{
			// Only column 0 of a child row gets a real cell. Other columns get an invisible plain
			// View so the grid keeps its column count. With 3 columns, positions 0 and 3 get
			// cells, while 1, 2, 4 and 5 get placeholders.
			if(position % m_itemMng.m_nColCnt == 0){
				View cell = (View)AxList.createCustomCell(m_context, m_itemMng.m_strChildCell, MapLoadView.MAPLOADVIEW_TYPE_NORMAL, m_axisForm);
				ViewGroup fl = new FullWidthFixedViewLayout(m_context, parent);
				fl.addView(cell);
				fl.setTag(VIEW_TYPE.CHILD_CELL);
				m_arrChild.add(fl);
				return fl;
			}else{
				View v = new View(parent.getContext());
				v.setVisibility(View.INVISIBLE);
				m_arrChild.add(v);
				return v;
			}
		}
		}
		return null;
	}

	/**
	 * Child entries are unwrapped to reach the inner cell. Placeholders are skipped, and the pools
	 * stay filled.
	 */
	public void free(){
		for(View v : m_arrOddCell){
			if(v instanceof MapLoadView) ((MapLoadView)v).closeView();
		}
		for(View v : m_arrEvenCell){
			if(v instanceof MapLoadView) ((MapLoadView)v).closeView();
		}
		for(View v : m_arrChild){
			if(v instanceof FullWidthFixedViewLayout){
				View vCell = ((FullWidthFixedViewLayout)v).getChildAt(0);
				if(vCell instanceof MapLoadView) ((MapLoadView)vCell).closeView();
			}
		}
	}

	/**
	 * The pool slot comes from childPosition, but the text comes from the item at groupPosition
	 * and col. AxListCell gets the text prefixed with "Child of : ", and MapLoadView gets it
	 * through the lc_setData script.
	 */
	public View getChildView(int childPosition,View convertView, ViewGroup parent,int groupPosition, int col){
		View returnView = (View)getViewOf(VIEW_TYPE.CHILD_CELL, parent, childPosition);

		if(returnView instanceof FullWidthFixedViewLayout){
			View vCell = ((FullWidthFixedViewLayout)returnView).getChildAt(0);
			if(vCell instanceof AxListCell)((AxListCell)((FullWidthFixedViewLayout)returnView).getChildAt(0)).setData("Child of : "+ m_itemMng.getItemInfo(groupPosition, col).m_sData);
			else if(vCell instanceof MapLoadView){
				MapLoadView mv = ((MapLoadView)vCell);
				mv.getView();
				if(mv.getViewKey() <= 0) createAndAttach(mv);

				mv.runScript("lc_setData", m_itemMng.getItemInfo(groupPosition, col).m_sData);
			}
		}
		return returnView;
	}

	@Override
	public int getCount() {
		// Counts every slot up to the highest row given to insertData, so 5 rows of 3 columns give
		// 15 positions, filled or not.
		return (m_itemMng.getRows()*m_itemMng.m_nColCnt);
	}

	public AxListItemMng getItemManager(){
		return m_itemMng;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows count from 1 and shift by one under a header. With 3 columns, position 4 is row 2
		// and an EVEN_CELL, or row 3 and an ODD_CELL with a header.
		int nCellRow = (position / m_itemMng.m_nColCnt) + 1;
		if(m_itemMng.m_bHeaderUse) nCellRow++;		//< header 사용시 한칸 밀림
		VIEW_TYPE viewType;
		if(nCellRow%2 == 0){
			viewType = VIEW_TYPE.EVEN_CELL;
		}else{
			viewType = VIEW_TYPE.ODD_CELL;
		}

		View returnView = (View)getViewOf(viewType, parent, position);
		AxListItemInfo itemInfo = m_itemMng.getItemInfo(position);
		// Empty slots get no data and are hidden.
		returnView.setVisibility(itemInfo != null ? View.VISIBLE : View.INVISIBLE);
		if (itemInfo != null) {
			if(returnView instanceof AxListCell)((AxListCell)returnView).setData(itemInfo.m_sData);
			else if(returnView instanceof MapLoadView) ((MapLoadView)returnView).runScript("lc_setData", itemInfo.m_sData);
		}

		m_nLastGetViewPos = position;

		return returnView;
	}

}
