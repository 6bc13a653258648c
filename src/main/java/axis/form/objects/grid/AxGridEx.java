package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;

/**
 * The grid with check cells and custom cell views (the form object axGridEx). A column whose spec
 * ends in ":check" holds a check box that a tap toggles.
 */
public class AxGridEx extends AxBaseGrid {
    boolean m_bColumnDragged = false;
    boolean m_bRowDragged = false;
    boolean m_bAppend = false;
    int m_nAppendRow = 0;
    int m_nAppendViewHeight = 0;

    public AxGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect, String columns, int rowHeight) {
        super(context, prop, rect, columns, rowHeight);
    }

    /** Moves row from (0-based) to index to, with its cells' states; the selection follows it. */
    public void moveRow(int from, int to) {
        if (from < 0 || from >= m_arrGridInfo.size() || to < 0 || to >= m_arrGridInfo.size())
            return;
        m_arrGridInfo.add(to, m_arrGridInfo.remove(from));
        m_nSelectedRow = to;
        refresh();
    }

    public boolean lu_isCellChecked(long row, long col) {
        int r = (int) row - 1, c = (int) col - 1;
        if (r < 0 || r >= m_arrGridInfo.size() || c < 0 || c >= m_arrGridInfo.get(r).length)
            return false;
        AxGridCellInfo ci = m_arrGridInfo.get(r)[c];
        return ci != null && ci.m_bChecked;
    }
}
