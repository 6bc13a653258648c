package axis.form.objects.grid;

import android.view.View;

/**
 * A view placed in one cell of an AxGridEx instead of its text; the row attaches it when it binds.
 */
public class AxGridExItem {
    private final View m_view;
    private int m_nRow = 0;
    private int m_nColumn = 0;

    public AxGridExItem(View view) {
        m_view = view;
    }

    public void setRow(int row) {
        m_nRow = row;
    }

    public void setColumn(int column) {
        m_nColumn = column;
    }

    public View getView() {
        return m_view;
    }
}
