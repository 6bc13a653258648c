package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.widget.GridView;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.core.view.FormFile;
import axis.core.view.axForm;
import axis.form.customs.list.AxGridAdapter;
import axis.form.customs.list.AxListCell;
import axis.form.customs.list.AxListItemMng;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseForm;
import ui.maploadview.MapLoadView;

/**
 * A list of sub-form cells: columns of cells, odd and even rows from their own forms, filled from
 * tab-separated rows ('\n' between rows). Each cell gets its data through its script lc_setData.
 */
public class AxList extends axBaseForm {
    private final AxListItemMng m_itemMng;
    private final AxGridAdapter m_adapter;

    public AxList(Context context, fmProperties.foLayoutProperties prop, Rect rect, int columns, String oddCell, String evenCell, String childCell) {
        super(context, prop, rect);
        m_itemMng = new AxListItemMng(Math.max(1, columns), false, false, oddCell, evenCell == null ? oddCell : evenCell, childCell);
        m_adapter = new AxGridAdapter(context, this, m_itemMng);
        GridView grid = new GridView(context);
        grid.setNumColumns(m_itemMng.m_nColCnt);
        grid.setAdapter(m_adapter);
        attachView(grid);
        axis.form.objects.base.axBaseView.place(grid, rect);
    }

    /**
     * A cell view for the form (or AxListCell class) named: a MapLoadView of that form's size that
     * the owning form fills, or a new instance of the named AxListCell subclass.
     */
    public static Object createCustomCell(Context context, String formName, int type, AxisForm form) {
        if (formName != null && formName.indexOf('.') > 0) {
            try {
                Class<?> c = Class.forName(formName);
                if (AxListCell.class.isAssignableFrom(c))
                    return c.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                // not a cell class: a form name
            }
        }
        // the cell takes its form's size (the form holding the list loads it)
        FormFile cell = form != null && form.getOnObjectEventListener() instanceof axForm
                ? ((axForm) form.getOnObjectEventListener()).loadForm(formName) : null;
        AxisLayout l = AxisLayout.sharedLayout();
        Rect rect = cell == null ? new Rect(0, 0, 0, 0)
                : new Rect(0, 0, (int) l.convertToWidth(cell.width), (int) l.convertToHeight(cell.height));
        return new MapLoadView(context, form, rect, formName, type);
    }

    @Override
    public void setData(String data, boolean bRedraw) {
        m_itemMng.clear();
        insert(1, data);
    }

    /** Rows inserted from 1-based row pos on. */
    @Override
    public void insert(int pos, String data) {
        m_sData = data == null ? "" : data;
        int row = Math.max(1, pos);
        for (String line : m_sData.split("\n")) {
            if (line.length() == 0)
                continue;
            String[] cells = line.split("\t", -1);
            for (int c = 0; c < m_itemMng.m_nColCnt && c < cells.length; c++)
                m_itemMng.insertData(row, c + 1, cells[c]);
            row++;
        }
        m_adapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        m_adapter.clear();
    }

    @Override
    public void free() {
        m_adapter.free();
        super.free();
    }

    @Override
    public int getRowCount() {
        return m_itemMng.getRows();
    }
}
