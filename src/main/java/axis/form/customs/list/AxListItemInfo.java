package axis.form.customs.list;

/**
 * One cell of an AxList: its place (1-based row and column; header row 0, footer -1) and data.
 */
public class AxListItemInfo {
    public int m_nRow = 0;
    public int m_nCol = 0;
    public String m_sData = "";
    public String m_sChildData = "";
    public boolean m_bHeader = false;
    public boolean m_bFooter = false;

    public AxListItemInfo() {
    }
}
