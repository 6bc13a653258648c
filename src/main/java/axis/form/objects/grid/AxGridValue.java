package axis.form.objects.grid;

/**
 * Grid constants.
 */
public class AxGridValue {
    /** Strip of a row: the fixed columns (VERTICAL) or the scrolling columns (HORIZONTAL). */
    public enum DataType { VERTICAL, HORIZONTAL }

    /** Rows drawn beyond the visible ones; the window moves when the view comes this close to its edge. */
    public static int REDRAW_OFFSET_ROWCOUNT = 5;
}
