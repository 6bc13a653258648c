/*
 * Lays out and draws one grid row as a FrameLayout placed by its top margin inside a grid
 * container, reading sizes, column counts and row data directly from the shared AxBaseGrid fields.
 * A VERTICAL row is as wide as m_nHorScrollStartX and holds the fixed columns, while a HORIZONTAL
 * row is as wide as m_nHorScrollContainerWidth and holds the scrolling columns. setRow must run
 * whenever the row index or grid metrics change: it rebuilds the layout params and the column
 * range, and for AxGridEx it attaches custom cell views or applies cell colors. Drawing is gated
 * to rows that are fixed or inside the grid's current draw window. drawRow and drawRowDragColumn
 * are empty hooks that subclasses fill in.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.form.util.ObjectUtils;

class AxGridRow extends FrameLayout {
    protected AxGridValue.DataType m_type = AxGridValue.DataType.VERTICAL;
    protected int m_nRow = 0;
    /**
     * Half-open column range [m_nStartColumn, m_nEndColumn) for this row, assigned in setRow only
     * when the grid is not an AxGridEx.
     */
    protected int m_nStartColumn = 0;
    protected int m_nEndColumn = 0;
    protected boolean m_bSendCancelEvent = false;
    protected boolean m_bTouchCancelCalled = false;
    /**
     * These three values are read by AxGridScrollView to remap forwarded touch Y coordinates into
     * this row's space.
     */
    float m_fScrollPosYBeforeCancel;
    float m_fTouchBeforeCancelY;
    float m_fTouchCancelY;
    private AxBaseGrid m_pGrid = null;

    /**
     * Calling setRow here gives the row layout params and a column range before it is first
     * measured or drawn.
     */
    public AxGridRow(Context context, AxBaseGrid grid, int row, AxGridValue.DataType type) {
        super(context);
        m_type = type;
        m_nRow = row;
        m_pGrid = grid;
        setRow(row);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // The row draws if its index is at most m_nFixedRow or lies inside [m_nDrawStartIndex,
            // m_nDrawEndIndex], and it must also be inside both row lists. For example, with 2
            // fixed rows and a window of 10..40, rows 1 and 20 draw but row 5 does not.
            if (((m_nRow <= m_pGrid.m_nFixedRow
                            || (m_nRow <= m_pGrid.m_nDrawEndIndex && m_nRow >= m_pGrid.m_nDrawStartIndex))
                            && m_nRow < m_pGrid.m_arrGridInfo.size() && m_nRow < m_pGrid.m_arrRowMain.size()
            )
            ) {
                drawRow(canvas);
                if (m_pGrid instanceof AxGridEx && ((AxGridEx) m_pGrid).m_bColumnDragged) {
                    drawRowDragColumn(canvas);
                }
            } else {
                // rows outside the drawn range skip child drawing as well
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception in the row drawing still reaches this call, so children draw after and on
        // top of the row's own drawing.
        super.dispatchDraw(canvas);
    }

    protected void drawRow(Canvas canvas) {
    }

    protected void drawRowDragColumn(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (((m_nRow <= m_pGrid.m_nFixedRow
                            || (m_nRow <= m_pGrid.m_nDrawEndIndex && m_nRow >= m_pGrid.m_nDrawStartIndex))
                            && m_nRow < m_pGrid.m_arrGridInfo.size() && m_nRow < m_pGrid.m_arrRowMain.size()
            )
            ) {
                drawRow(canvas);
                if (m_pGrid instanceof AxGridEx && ((AxGridEx) m_pGrid).m_bColumnDragged) {
                    drawRowDragColumn(canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored for the row's own size: its width is the fixed-column
        // area or the scroll container width, and its height is always one row.
        switch (m_type) {
            case VERTICAL:
                setMeasuredDimension(m_pGrid.m_nHorScrollStartX, m_pGrid.m_nRowTotalHeight);
                break;

            case HORIZONTAL:
                setMeasuredDimension(m_pGrid.m_nHorScrollContainerWidth, m_pGrid.m_nRowTotalHeight);
                break;
        }

        // Children are measured with the parent's specs, and children marked GONE are skipped.
        for (int p2 = 0; p2 < getChildCount(); ++p2) {
            View localView = getChildAt(p2);
            if (localView.getVisibility() != View.GONE)
                measureChild(localView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRow(int row) {
        try {
            boolean isEx = m_pGrid instanceof AxGridEx;
            m_nRow = row;

            FrameLayout.LayoutParams frameParam = null;

            switch (m_type) {
                case VERTICAL:
                    frameParam = new FrameLayout.LayoutParams(m_pGrid.m_nHorScrollStartX, m_pGrid.m_nRowTotalHeight, Gravity.TOP | Gravity.LEFT);

                    if (!isEx) {
                        m_nStartColumn = 0;
                        // With horizontal scrolling, the VERTICAL part covers only the fixed
                        // columns. Otherwise it covers every column. With 3 fixed columns out of
                        // 10, VERTICAL spans 0..3 and HORIZONTAL spans 3..10.
                        m_nEndColumn = m_pGrid.m_bHorScroll ? m_pGrid.m_nFixedColumn : m_pGrid.m_nColumnCount;
                    }
                    break;

                case HORIZONTAL:
                    frameParam = new FrameLayout.LayoutParams(m_pGrid.m_nHorScrollContainerWidth, m_pGrid.m_nRowTotalHeight, Gravity.TOP | Gravity.LEFT);

                    if (!isEx) {
                        m_nStartColumn = m_pGrid.m_nFixedColumn;
                        m_nEndColumn = m_pGrid.m_nColumnCount;
                    }
                    break;
            }

            // Fixed rows sit below the header, so with a header of 40 and a row height of 30, row
            // 1 gets 40 + 30 = 70. Scrolling rows start at 0 after the fixed rows are subtracted:
            // with 2 fixed rows, row 5 gets 3 * 30 = 90, plus m_nAppendViewHeight when AxGridEx is
            // appending and the row is at or past m_nAppendRow.
            if (m_nRow < m_pGrid.m_nFixedRow) {
                frameParam.topMargin = m_pGrid.m_nHeadTotalHeight + (m_nRow * m_pGrid.m_nRowTotalHeight);
            } else {
                if (isEx && ((AxGridEx) m_pGrid).m_bAppend && m_nRow >= ((AxGridEx) m_pGrid).m_nAppendRow)
                    frameParam.topMargin = ((m_nRow - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight) + ((AxGridEx) m_pGrid).m_nAppendViewHeight;
                else
                    frameParam.topMargin = (m_nRow - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight;
            }

            setLayoutParams(frameParam);

            this.setBackgroundColor(Color.TRANSPARENT);

            // For AxGridEx the column span comes only from the row type and m_nFixedColumn,
            // whatever the value of m_bHorScroll.
            if (isEx) {
                int realStart = 0;
                int realEnd = 0;

                switch (m_type) {
                    case VERTICAL:
                        realEnd = m_pGrid.m_nFixedColumn;
                        break;

                    case HORIZONTAL:
                        realStart = m_pGrid.m_nFixedColumn;
                        realEnd = m_pGrid.m_nColumnCount;

                        break;
                }

                // A row index beyond the cell data returns after the layout is set and before any
                // cells are processed.
                if (m_pGrid.m_arrGridInfo.size() <= m_nRow) return;

                // 해당 ROW에 모두 Color를 적용한다.
                for (int i = realStart; i < realEnd; i++) {
                    // Missing row arrays and null cells are skipped.
                    if (m_pGrid.m_arrGridInfo.get(m_nRow) != null && m_pGrid.m_arrGridInfo.get(m_nRow)[i] != null) {

                        if (m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem != null) {
                            m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem.setRow(m_nRow);
                            m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem.setColumn(i);
                            AxGridExItem pItem = m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem;
                            // The custom view is first detached from any previous row, because
                            // Android's addView throws if a view already has a parent.
                            ObjectUtils.removeFromParent(pItem.getView());
                            addView(pItem.getView());
                        } else {
                            // Plain cells have no view of their own, so the grid applies their
                            // color for this row and column.
                            m_pGrid.setItemColor(m_pGrid.m_arrGridInfo.get(m_nRow)[i], m_nRow, i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
