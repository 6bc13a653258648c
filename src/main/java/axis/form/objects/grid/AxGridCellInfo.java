package axis.form.objects.grid;

/**
 * One cell of a grid: its text and the colours and states set on it.
 */
public class AxGridCellInfo {
    public String m_strData = "";
    /** Colours as set (palette index or ARGB); 0 = the grid's own. */
    public long m_lTextColor = 0;
    public long m_lBackColor = 0;
    /** Colours resolved by AxBaseGrid.setItemColor for drawing. */
    int m_nTextARGB = 0;
    int m_nBackARGB = 0;
    public boolean m_bChecked = false;
    public boolean m_bEnable = true;
    public AxGridExItem customGridItem = null;
}
