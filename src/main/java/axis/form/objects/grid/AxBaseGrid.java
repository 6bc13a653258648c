/*
 * Keeps grid data as a list of cell arrays and shows it as a header view over a vertical scroller,
 * which holds one row view per data row. The data calls edit m_arrGridInfo, keep the selected
 * index aligned with the rows, and call refresh. refresh matches the row views and container
 * height to the data, then drawRows sets the window of rows to draw. Row views share the grid's
 * Paint and Path and read cells on draw. A release in a row maps x to a column through columnAt,
 * toggles a check cell and goes through onCellClick. Column widths and header height are fixed by
 * setColumns inside the constructor, before the views are built.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.util.ObjectUtils;

/**
 * A grid: a header line and rows of tab-separated cells under a vertical AxGridScrollView. Rows
 * and columns are 0-based in the Java calls and 1-based in the lu_* (script) calls. A tap on a
 * row selects it and reports 101 with hitPos 3; the scroller reports 101 at the edges, 105 on
 * scrolling and 109 when a touch is cancelled.
 */
public abstract class AxBaseGrid extends axBaseForm {
    /** hitPos of a tap on a row. */
    public static final int HIT_ROW = 3;

    /**
     * Static, so setArrowImage changes these for every grid at once.
     */
    static String s_strArrowLeft = null, s_strArrowRight = null;
    static int s_nArrowWidth = 0, s_nArrowHeight = 0, s_nArrowMargin = 0;

    // layout (pixels)
    int m_nFixedRow = 0;
    int m_nFixedColumn = 0;
    int m_nColumnCount = 0;
    int m_nDrawStartIndex = 0;
    int m_nDrawEndIndex = 0;
    int m_nHorScrollStartX = 0;
    int m_nHorScrollContainerWidth = 0;
    /**
     * Pixel height of every row, and also of the header when any title is non-blank.
     */
    int m_nRowTotalHeight = 0;
    int m_nHeadTotalHeight = 0;
    int m_nHeight = 0;
    boolean m_bHorScroll = false;
    // touch and scroll state
    int m_nPressX = -1, m_nPressY = -1;
    /**
     * 0-based with -1 for none; lu_getrow adds one, so none reads as 0.
     */
    int m_nSelectedRow = -1;
    int m_nHitPos = 0;
    int m_nHeaderKey = 0;
    boolean m_bPullToRefresh = false;
    boolean m_bScrollBounceEffect = false;
    boolean m_bVerScrolling = false;
    boolean m_bScrollAlwaysEnable = false;
    boolean m_bDataBottomEnd = false;
    boolean m_bDataTopEnd = false;
    boolean m_bPressed = false;
    private boolean m_bLongPressed = false;
    AxGridRow m_pTouchedRow = null;

    /**
     * One array per data row; null entries are empty cells. An array may be shorter than the
     * column count (cell widens it) or longer (parseRow keeps extra values).
     */
    final List<AxGridCellInfo[]> m_arrGridInfo = new ArrayList<>();
    /**
     * After refresh, row view i shows data row i.
     */
    final List<AxGridRow> m_arrRowMain = new ArrayList<>();
    View m_pContainerMain = null;

    protected final ArrayList<String> m_arrTitle = new ArrayList<>();
    protected int[] m_arrColWidth = new int[0];
    protected int[] m_arrColAlign = new int[0];
    protected boolean[] m_arrColCheck = new boolean[0];
    /** Columns whose spec ends in ":move": each row's cell shows an up mark (a tap there moves the row up). */
    protected boolean[] m_arrColMove = new boolean[0];
    /**
     * Reused for every move mark: drawRow rewinds it before each use.
     */
    private final Path m_pathMove = new Path();

    private final FrameLayout m_pRoot;
    private final HeaderView m_pHeader;
    private final AxGridScrollView m_pScroll;
    private final FrameLayout m_pContainer;
    /**
     * Shared by the header and all rows. drawRow sets colour and style per cell and puts the style
     * back to FILL after a check box.
     */
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * columns: "title:width[:left|center|right|check]|..." (width in design units, scaled to the
     * rect); rowHeight in design units (0 = 40).
     */
    public AxBaseGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect, String columns, int rowHeight) {
        super(context, prop, rect);
        m_paint.setTextSize(axis.common.AxisFont.getInstance().getFontSizePixelsFromPoints(m_prop.m_fontSize));
        m_paint.setTypeface(axis.common.AxisFont.getInstance().getFont(m_prop.m_fontName == null ? "" : m_prop.m_fontName, m_prop.m_fontStyle, 0));
        // A rowHeight of 0 or less means 40 design units, converted to pixels and kept at least 1.
        m_nRowTotalHeight = Math.max(1, (int) AxisLayout.sharedLayout().convertToHeight(rowHeight > 0 ? rowHeight : 40));
        m_nHeight = m_rect.height();
        // Must run before the views below, because it sets m_nHeadTotalHeight, which their layout
        // params use.
        setColumns(columns);

        m_pRoot = new FrameLayout(context);
        m_pHeader = new HeaderView(context);
        m_pRoot.addView(m_pHeader, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, m_nHeadTotalHeight, Gravity.TOP));
        m_pScroll = new AxGridScrollView(context, this);
        m_pScroll.setVerticalScrollBarEnabled(true);
        // The scroller fills the space under the header: height 400 with a 40 header gives 360,
        // starting at top margin 40.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.max(0, m_nHeight - m_nHeadTotalHeight), Gravity.TOP);
        lp.topMargin = m_nHeadTotalHeight;
        m_pRoot.addView(m_pScroll, lp);
        m_pContainer = new FrameLayout(context);
        m_pContainerMain = m_pContainer;
        // Height starts at 0; refresh sets it to rows times row height, which gives the scroller
        // its range.
        m_pScroll.addView(m_pContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        // Palette index 0 leaves the root without a background.
        if (m_prop.m_paintColor != 0)
            m_pRoot.setBackgroundColor((int) AxisColor.getColor(m_prop.m_paintColor, m_prop.m_alpha));
        attachView(m_pRoot);
        axis.form.objects.base.axBaseView.place(m_pRoot, rect);
    }

    /** Arrow images shown when the columns scroll sideways; set once for every grid. */
    public static void setArrowImage(String left, String right, int width, int height, int margin) {
        s_strArrowLeft = left;
        s_strArrowRight = right;
        s_nArrowWidth = width;
        s_nArrowHeight = height;
        s_nArrowMargin = margin;
    }

    private void setColumns(String columns) {
        m_arrTitle.clear();
        // Columns split on '|', then parts on ':'. With "Name:2|Qty:1:right" and width 300, the
        // total is 3: Name gets 2*300/3=200 and Qty, being last, gets the remaining 100, aligned
        // right.
        String[] cols = columns == null || columns.length() == 0 ? new String[0] : columns.split("\\|");
        m_nColumnCount = cols.length;
        m_arrColWidth = new int[cols.length];
        m_arrColAlign = new int[cols.length];
        m_arrColCheck = new boolean[cols.length];
        m_arrColMove = new boolean[cols.length];
        int total = 0;
        boolean anyTitle = false;
        for (int i = 0; i < cols.length; i++) {
            String[] p = cols[i].split(":");
            m_arrTitle.add(p[0]);
            anyTitle |= p[0].trim().length() > 0;
            int w = 1;
            try {
                // A missing or unparsable width counts as 1; a negative one counts as 0.
                w = p.length > 1 ? Math.max(0, Integer.parseInt(p[1].trim())) : 1;
            } catch (NumberFormatException e) {
                w = 1;
            }
            m_arrColWidth[i] = w;
            total += w;
            String a = p.length > 2 ? p[2].trim() : "";
            // Alignment codes are left 1, right 2, and 0 for anything else, including center,
            // check, move or blank.
            m_arrColAlign[i] = a.equals("left") ? 1 : a.equals("right") ? 2 : 0;
            m_arrColCheck[i] = a.equals("check");
            m_arrColMove[i] = a.equals("move");
        }
        // widths share the rect's width in proportion
        int width = m_rect.width(), x = 0;
        for (int i = 0; i < cols.length; i++) {
            // The last column takes the remainder, so the widths sum to the rect width despite
            // integer division.
            m_arrColWidth[i] = i == cols.length - 1 ? width - x : m_arrColWidth[i] * width / Math.max(1, total);
            x += m_arrColWidth[i];
        }
        // All columns are fixed and the sideways scroll region has zero width, so every column
        // fits in the rect.
        m_nFixedColumn = m_nColumnCount;
        m_nHorScrollStartX = width;
        m_nHorScrollContainerWidth = 0;
        // With no non-blank title the header has height 0 and the scroller takes the whole rect.
        m_nHeadTotalHeight = anyTitle ? m_nRowTotalHeight : 0;
    }

    /**
     * Walks cumulative widths. With widths 200 and 100, x=250 gives 1; x past the end also gives
     * the last column, and a negative x gives 0. With no columns it returns -1, so callers check
     * the column count first.
     */
    private int columnAt(float x) {
        int left = 0;
        for (int i = 0; i < m_arrColWidth.length; i++) {
            left += m_arrColWidth[i];
            if (x < left)
                return i;
        }
        return m_arrColWidth.length - 1;
    }

    /**
     * In read mode any missing row, column or cell gives null. In create mode, rows are added up
     * to row, a short array is widened, and an empty cell is made. For example, cell(4,1,true) on
     * two rows adds rows 2, 3 and 4. Negative indices give null in both modes.
     */
    private AxGridCellInfo cell(int row, int col, boolean create) {
        if (row < 0 || col < 0)
            return null;
        while (create && m_arrGridInfo.size() <= row)
            m_arrGridInfo.add(new AxGridCellInfo[Math.max(m_nColumnCount, col + 1)]);
        if (row >= m_arrGridInfo.size())
            return null;
        AxGridCellInfo[] cells = m_arrGridInfo.get(row);
        if (col >= cells.length) {
            if (!create)
                return null;
            AxGridCellInfo[] grown = new AxGridCellInfo[col + 1];
            System.arraycopy(cells, 0, grown, 0, cells.length);
            m_arrGridInfo.set(row, grown);
            cells = grown;
        }
        if (cells[col] == null && create)
            cells[col] = new AxGridCellInfo();
        return cells[col];
    }

    private AxGridCellInfo[] parseRow(String line) {
        // The limit -1 keeps trailing empty cells: "a\t\t" gives three values, "a", "" and "".
        String[] values = line.split("\t", -1);
        // At least column count wide; extra values past the last column are kept.
        AxGridCellInfo[] cells = new AxGridCellInfo[Math.max(m_nColumnCount, values.length)];
        for (int i = 0; i < values.length; i++) {
            cells[i] = new AxGridCellInfo();
            cells[i].m_strData = values[i];
        }
        return cells;
    }

    // ---- data (0-based rows and columns)

    /** Rows separated by '\n', cells by '\t', inserted before row pos (past the end: appended). */
    @Override
    public void insert(int pos, String data) {
        ArrayList<AxGridCellInfo[]> rows = new ArrayList<>();
        if (data != null)
            for (String line : data.split("\n"))
                if (line.length() > 0)
                    rows.add(parseRow(line));
        // Empty lines are skipped, and pos is clamped to 0..size, so a negative pos inserts at the
        // front.
        int at = Math.max(0, Math.min(pos, m_arrGridInfo.size()));
        m_arrGridInfo.addAll(at, rows);
        // The selection moves with its row: selected 3, inserting 2 rows at 1 gives 5. A selection
        // at the insert point also shifts, since that row moves down.
        if (m_nSelectedRow >= at)
            m_nSelectedRow += rows.size();
        refresh();
    }

    @Override
    public void setAllData(String data) {
        setData(data, true);
    }

    /** Replaces every row. */
    @Override
    public void setData(String data, boolean bRedraw) {
        m_arrGridInfo.clear();
        m_nSelectedRow = -1;
        // The refresh happens inside insert.
        insert(0, data);
    }

    @Override
    public String getData() {
        // Every row gives exactly column count cells, each ending with '\n'; cells past the last
        // column are left out, and an empty grid gives "".
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < m_arrGridInfo.size(); r++) {
            for (int c = 0; c < m_nColumnCount; c++) {
                if (c > 0)
                    sb.append('\t');
                AxGridCellInfo ci = cell(r, c, false);
                sb.append(ci == null ? "" : ci.m_strData);
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    @Override
    public String getItemData(int row, int col) {
        AxGridCellInfo ci = cell(row, col, false);
        return ci == null ? "" : ci.m_strData;
    }

    @Override
    public void setItemData(String data, int row, int col, boolean bRedraw) {
        // Creates rows as needed: writing row 5 on a two-row grid adds empty rows 2 to 4, but the
        // views only follow after a refresh.
        cell(row, col, true).m_strData = data == null ? "" : data;
        if (bRedraw)
            refresh();
    }

    @Override
    public void pushItemData(String data, int row, int col) {
        setItemData(data, row, col, true);
    }

    @Override
    public void remove(int row) {
        // Out-of-range rows are ignored. A removed selection is cleared, and a selection after the
        // removed row moves up one.
        if (row < 0 || row >= m_arrGridInfo.size())
            return;
        m_arrGridInfo.remove(row);
        if (m_nSelectedRow == row)
            m_nSelectedRow = -1;
        else if (m_nSelectedRow > row)
            m_nSelectedRow--;
        refresh();
    }

    @Override
    public void clear() {
        m_arrGridInfo.clear();
        m_nSelectedRow = -1;
        refresh();
        // Scrolls back to the top after the rows are gone.
        m_pScroll.scrollTo(0, 0);
    }

    @Override public int getRowCount() { return m_arrGridInfo.size(); }
    @Override public int getValidRowCount() { return m_arrGridInfo.size(); }
    @Override public int getColCount() { return m_nColumnCount; }

    @Override
    public String getGridHeader() {
        return android.text.TextUtils.join("\t", m_arrTitle);
    }

    @Override
    public int getGridHeaderLength() {
        return m_arrTitle.size();
    }

    @Override
    public void setGridHeader(String header) {
        String[] t = header == null ? new String[0] : header.split("\t", -1);
        // Replaces titles by position only; extra values are ignored and missing ones leave the
        // old titles.
        for (int i = 0; i < t.length && i < m_arrTitle.size(); i++)
            m_arrTitle.set(i, t[i]);
        m_pHeader.invalidate();
    }

    @Override
    public void setRect(Rect rect) {
        m_rect = new Rect(rect);
        m_nHeight = rect.height();
        axis.form.objects.base.axBaseView.place(m_pRoot, rect);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) m_pScroll.getLayoutParams();
        // The scroller gets the new height under the unchanged header.
        lp.height = Math.max(0, m_nHeight - m_nHeadTotalHeight);
        m_pScroll.setLayoutParams(lp);
        drawRows();
    }

    /** Binds one row view per data row and lays the rows out again. */
    @Override
    public void refresh() {
        int rows = m_arrGridInfo.size();
        // Surplus views are taken from the end; the remaining views are rebound to their index
        // with setRow, and new ones are added after them.
        while (m_arrRowMain.size() > rows) {
            AxGridRow r = m_arrRowMain.remove(m_arrRowMain.size() - 1);
            m_pContainer.removeView(r);
        }
        for (int i = 0; i < rows; i++) {
            if (i < m_arrRowMain.size()) {
                m_arrRowMain.get(i).setRow(i);
            } else {
                GridRow row = new GridRow(m_context, i);
                m_arrRowMain.add(row);
                m_pContainer.addView(row);
            }
        }
        android.view.ViewGroup.LayoutParams lp = m_pContainer.getLayoutParams();
        // For example, 25 rows of 40 px make the container 1000 px tall.
        lp.height = rows * m_nRowTotalHeight;
        m_pContainer.setLayoutParams(lp);
        drawRows();
        m_pHeader.invalidate();
    }

    /** Sets the window of rows that draw from what the scroller shows. */
    void drawRows() {
        int top = m_pScroll.getDisplayTopRowIndex();
        int bottom = m_nRowTotalHeight > 0 ? m_pScroll.getDisplayBottomRowIndex() : 0;
        // Extends the visible range by REDRAW_OFFSET_ROWCOUNT rows on each side. For an offset k,
        // top 10 and bottom 18 give 10-k..18+k. The start is clamped at 0, and the end may pass
        // the last row.
        m_nDrawStartIndex = Math.max(0, top - AxGridValue.REDRAW_OFFSET_ROWCOUNT);
        m_nDrawEndIndex = Math.max(bottom, top) + AxGridValue.REDRAW_OFFSET_ROWCOUNT;
        for (AxGridRow r : m_arrRowMain)
            r.invalidate();
    }

    /** Resolves a cell's colours (its own, else the grid's) for drawing. */
    void setItemColor(AxGridCellInfo cell, int row, int col) {
        // A cell's palette index 0 falls back to the grid's text colour for text, and to
        // transparent for background, which drawRow then skips filling.
        cell.m_nTextARGB = (int) AxisColor.getColor(cell.m_lTextColor != 0 ? cell.m_lTextColor : m_lTextColor);
        cell.m_nBackARGB = cell.m_lBackColor != 0 ? (int) AxisColor.getColor(cell.m_lBackColor) : Color.TRANSPARENT;
    }

    void setPressed(boolean pressed) {
        m_bPressed = pressed;
        // Only the row that received ACTION_DOWN is redrawn.
        if (m_pTouchedRow != null)
            m_pTouchedRow.invalidate();
    }

    boolean isLongPressed() {
        return m_bLongPressed;
    }

    void setLongPressed(boolean longPressed) {
        m_bLongPressed = longPressed;
    }

    /** A tap on a cell: select the row and report it. */
    protected void onCellClick(int row, int col) {
        // All rows redraw so the old selection loses its highlight. The event carries 1-based
        // values: row 0, column 2 reports 1 and 3.
        m_nSelectedRow = row;
        m_nHitPos = HIT_ROW;
        for (AxGridRow r : m_arrRowMain)
            r.invalidate();
        fireEvent(101, row + 1, col + 1);
    }

    // ---- script calls (1-based rows and columns)

    public long lu_getrow() { return m_nSelectedRow + 1; }
    public long lu_gethitPos() { return m_nHitPos; }
    public long lu_getrows() { return m_arrGridInfo.size(); }
    public int lu_getscrollX() { return 0; }

    /**
     * Row 1, column 1 reads cell (0,0); a row or column of 0 or less reads "".
     */
    public String lu_getGridData(long row, long col) {
        return getItemData((int) row - 1, (int) col - 1);
    }

    public void lu_setTextColor(long row, long col, long color) {
        // Creates the cell if missing; its colour then takes precedence over the grid's in
        // setItemColor.
        AxGridCellInfo ci = cell((int) row - 1, (int) col - 1, true);
        ci.m_lTextColor = color;
        refresh();
    }

    @Override
    public void lu_setdata(String data) {
        setData(data, true);
    }

    /** One strip per row, drawing its cells. */
    private class GridRow extends AxGridRow {
        GridRow(Context context, int row) {
            super(context, AxBaseGrid.this, row, AxGridValue.DataType.VERTICAL);
        }

        @Override
        protected void drawRow(Canvas canvas) {
            // refresh keeps one view per data row, so m_nRow indexes an existing row.
            AxGridCellInfo[] cells = m_arrGridInfo.get(m_nRow);
            // The selection shade is drawn first, so a cell's own background paints over it.
            if (m_nRow == m_nSelectedRow) {
                m_paint.setColor(0x30000000);
                canvas.drawRect(0, 0, getWidth(), getHeight(), m_paint);
            }
            int x = 0;
            for (int c = 0; c < m_nColumnCount; c++) {
                int w = m_arrColWidth[c];
                AxGridCellInfo ci = c < cells.length ? cells[c] : null;
                if (ci == null && (m_arrColCheck[c] || m_arrColMove[c]))
                    ci = cell(m_nRow, c, true); // a check or move column shows its mark in every row
                // Cells with a customGridItem are not drawn here.
                if (ci != null && ci.customGridItem == null) {
                    setItemColor(ci, m_nRow, c);
                    if (ci.m_nBackARGB != Color.TRANSPARENT) {
                        m_paint.setColor(ci.m_nBackARGB);
                        canvas.drawRect(x, 0, x + w, getHeight(), m_paint);
                    }
                    m_paint.setColor(ci.m_bEnable ? ci.m_nTextARGB : (ci.m_nTextARGB & 0x00FFFFFF) | 0x80000000);
                    if (m_arrColCheck[c]) {
                        // The box side is half the row height, centred in the cell: h=40, w=100,
                        // x=0 gives (40,10)-(60,30). It is filled when checked and outlined
                        // otherwise.
                        int box = getHeight() / 2;
                        m_paint.setStyle(ci.m_bChecked ? Paint.Style.FILL : Paint.Style.STROKE);
                        canvas.drawRect(x + (w - box) / 2, box / 2, x + (w + box) / 2, box / 2 + box, m_paint);
                        m_paint.setStyle(Paint.Style.FILL);
                    } else if (m_arrColMove[c]) {
                        // An up triangle with apex at (centre, h/3) and base at 2h/3, h/3 wide:
                        // h=42 gives apex y 14 and base y 28 from centre-7 to centre+7.
                        int box = getHeight() / 3;
                        Path up = m_pathMove;
                        up.rewind();
                        up.moveTo(x + w / 2f, box);
                        up.lineTo(x + (w + box) / 2f, box * 2);
                        up.lineTo(x + (w - box) / 2f, box * 2);
                        up.close();
                        canvas.drawPath(up, m_paint);
                    } else {
                        ObjectUtils.drawText(canvas, m_paint, ci.m_strData, x, 0, w, getHeight(), 6, m_arrColAlign[c], m_prop.m_fontStyle, true);
                    }
                }
                x += w;
            }
            // A 1 px line along the bottom separates rows.
            m_paint.setColor(0xFFDDDDDD);
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), m_paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers this row, so setPressed redraws it and ACTION_UP can check the
                    // touch began here.
                    m_pTouchedRow = this;
                    m_bTouchCancelCalled = false;
                    m_nPressX = (int) ev.getX();
                    m_nPressY = (int) ev.getY();
                    setPressed(true);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // the scroller took the touch: keep what it needs to map later events here
                    m_bTouchCancelCalled = true;
                    m_fTouchBeforeCancelY = ev.getY();
                    m_fScrollPosYBeforeCancel = m_pScroll.getScrollY();
                    // Maps to the scroller's visible area: row top plus touch y, minus the scroll
                    // offset. Top 400, y 15 and scroll 300 give 115.
                    m_fTouchCancelY = ev.getY() + getTop() - m_fScrollPosYBeforeCancel;
                    setPressed(false);
                    return true;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    // A tap counts only if it began on this row, was not cancelled, no vertical
                    // scroll is running, the row still exists and there are columns.
                    if (m_pTouchedRow == this && !m_bTouchCancelCalled && !m_bVerScrolling && m_nRow < m_arrGridInfo.size() && m_nColumnCount > 0) {
                        int col = columnAt(ev.getX());
                        AxGridCellInfo ci = cell(m_nRow, col, true);
                        // A disabled check cell is not toggled, but the tap still selects and
                        // reports.
                        if (m_arrColCheck[col] && ci.m_bEnable)
                            ci.m_bChecked = !ci.m_bChecked;
                        onCellClick(m_nRow, col);
                    }
                    // Cleared on every release, whether or not it counted as a tap.
                    m_pTouchedRow = null;
                    return true;
                default:
                    return true;
            }
        }
    }

    /** The column titles over the rows. */
    private class HeaderView extends View {
        HeaderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int x = 0;
            m_paint.setColor(0xFFF2F2F2);
            canvas.drawRect(0, 0, getWidth(), getHeight(), m_paint);
            // Titles use the grid's text colour and alignment code 0, the code setColumns gives
            // "center".
            m_paint.setColor((int) AxisColor.getColor(m_lTextColor));
            for (int c = 0; c < m_nColumnCount; c++) {
                ObjectUtils.drawText(canvas, m_paint, m_arrTitle.get(c), x, 0, m_arrColWidth[c], getHeight(), 6, 0, m_prop.m_fontStyle, true);
                x += m_arrColWidth[c];
            }
        }
    }
}
