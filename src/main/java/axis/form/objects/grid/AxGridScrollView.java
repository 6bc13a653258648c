/*
 * Scrolls the grid's rows vertically and turns scroll positions into grid events. When the scroll
 * reaches the bottom or top edge, it raises event 101 with m_nHitPos set to 2 or 1. A second edge
 * hit within 300 ms of the last one returns early and skips all later work. When the visible rows
 * come near the edges of the drawn window, it asks the grid to drawRows, and then it reports the
 * position with event 105. In pull-to-refresh or bounce mode, overscroll of up to 100 dp is
 * allowed and springs back on release. Otherwise, each touch is also forwarded to the grid's
 * touched row with a remapped Y.
 */
package axis.form.objects.grid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.ScrollView;

import axis.form.util.ObjectUtils;

import java.util.Calendar;

class AxGridScrollView extends ScrollView {
    /**
     * Given in dp and scaled by display density in the constructor, so a density of 2 gives 200
     * px.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
    /**
     * Root와의 스크롤 이벤트를 조절한다.
     */
    private boolean m_bScrollEnable = true;
    private int m_nMaxYOverscroll = 0;
    /**
     * Time of the last top or bottom edge event, shared by both edges for the 300 ms debounce.
     */
    private long m_lLineEndTime = 0;
    private AxBaseGrid m_pGrid = null;

    /**
     * Re-armed by touch-driven overscroll and cleared once the pull event has fired, so each pull
     * fires at most one event.
     */
    private boolean m_bPullEnable = true;
    /**
     * Set when the pull event fires. For AxGridEx the next edge hit is then skipped and clears it.
     */
    private boolean m_bIsPulling = false;

    /**
     * Last vertical delta from overScrollBy, and its sign picks the snap-back direction on
     * ACTION_UP.
     */
    private int m_nDeltaY = 0;

    @TargetApi(9)
    public AxGridScrollView(Context context, AxBaseGrid grid) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            this.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        }
        m_pGrid = grid;
        final float density = context.getResources().getDisplayMetrics().density;

        // A value of 0 allows no vertical overscroll past the content bounds.
        m_nMaxYOverscroll = ((m_pGrid.m_bPullToRefresh || m_pGrid.m_bScrollBounceEffect) ? (int) (MAX_Y_OVERSCROLL_DISTANCE * density) : 0);
    }

    public int getDisplayBottomRowIndex() {
        // Subtracts the header and fixed rows from the visible height. For example, scrollY 300,
        // height 500, header 40 and 2 fixed rows of 30 give (300 + 500 - 100) / 30 = 23.33, which
        // truncates to 23.
        return (int) ((getScrollY() + m_pGrid.m_nHeight - (m_pGrid.m_nHeadTotalHeight + (m_pGrid.m_nFixedRow * m_pGrid.m_nRowTotalHeight))) / (float) m_pGrid.m_nRowTotalHeight);
    }

    public int getDisplayTopRowIndex() {
        // For example, scrollY 300 with a row height of 30 gives 10.
        return (int) ((float) getScrollY() / (float) m_pGrid.m_nRowTotalHeight);
    }

    public boolean isScrollEnable() {
        return m_bScrollEnable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll clears the press coordinates and, unless an AxGridEx row is being dragged,
        // clears the selected row.
        m_pGrid.m_bVerScrolling = true;

        m_pGrid.setPressed(false);
        m_pGrid.m_nPressX = -1;
        m_pGrid.m_nPressY = -1;
        if (m_pGrid instanceof AxGrid || !((AxGridEx) m_pGrid).m_bRowDragged)
            m_pGrid.m_nSelectedRow = -1;

        float s = getScrollY();
        // d is the maximum scroll offset, so s == d means the view is at the bottom.
        float d = m_pGrid.m_pContainerMain.getHeight() - getHeight();

        boolean isSkipEvent = false;

        if (m_pGrid instanceof AxGridEx && (((AxGridEx) m_pGrid).m_bRowDragged || m_bIsPulling)) {
            isSkipEvent = true;
            // skip events
        }

        if (s == d) {
            long m_lCurrentTime = Calendar.getInstance()
                    .getTimeInMillis();

            // 입력 제한 시간
            long timeout = 300;

            // A repeated edge hit within 300 ms refreshes the timestamp and returns before
            // drawRows and event 105 run.
            if (m_lCurrentTime - m_lLineEndTime < timeout) {
                m_lLineEndTime = Calendar.getInstance()
                        .getTimeInMillis();
                m_pGrid.m_bVerScrolling = false;
                return;
            }
            m_lLineEndTime = Calendar.getInstance()
                    .getTimeInMillis();

            if (!isSkipEvent) {
                // A long press consumes the bottom hit. When data has ended and scrolling is not
                // always enabled, m_nHitPos is reset to 0 and no event fires.
                m_pGrid.m_nHitPos = 2;

                if (m_pGrid.isLongPressed()) {
                    m_pGrid.setLongPressed(false);
                } else if (!m_pGrid.m_bScrollAlwaysEnable && m_pGrid.m_bDataBottomEnd) {
                    m_pGrid.m_nHitPos = 0;
                } else {
                    m_pGrid.m_nHeaderKey = 4;

                    ObjectUtils.eventCall(m_pGrid, 101);
                }
            } else {
                if (m_bIsPulling)
                    m_bIsPulling = false;
            }
        }

        if (s == 0) {
            long m_lCurrentTime = Calendar.getInstance()
                    .getTimeInMillis();

            // 입력 제한 시간
            long timeout = 300;

            if (m_lCurrentTime - m_lLineEndTime < timeout) {
                m_lLineEndTime = Calendar.getInstance()
                        .getTimeInMillis();
                m_pGrid.m_bVerScrolling = false;
                return;
            }
            m_lLineEndTime = Calendar.getInstance()
                    .getTimeInMillis();

            if (!isSkipEvent) {
                m_pGrid.m_nHitPos = 1;
                if (m_pGrid.isLongPressed()) {
                    m_pGrid.setLongPressed(false);
                } else if ((!m_pGrid.m_bScrollAlwaysEnable && m_pGrid.m_bDataTopEnd) || (m_pGrid.getValidRowCount() <= 0)) {
                    m_pGrid.m_nHitPos = 0;
                } else {
                    m_pGrid.m_nHeaderKey = 3;

                    ObjectUtils.eventCall(m_pGrid, 101);
                }
            } else {
                if (m_bIsPulling)
                    m_bIsPulling = false;
            }
        }

        // Redraws when the bottom visible row comes within REDRAW_OFFSET_ROWCOUNT of
        // m_nDrawEndIndex and more rows remain, or when the top comes near m_nDrawStartIndex while
        // rows above it are still undrawn.
        if (getDisplayBottomRowIndex() >= (m_pGrid.m_nDrawEndIndex - AxGridValue.REDRAW_OFFSET_ROWCOUNT) &&
                m_pGrid.m_nDrawEndIndex < (m_pGrid.getValidRowCount() - 1)) {
            // 아래를 기준으로한다.
            m_pGrid.drawRows();
        } else if (getDisplayTopRowIndex() <= (m_pGrid.m_nDrawStartIndex + AxGridValue.REDRAW_OFFSET_ROWCOUNT) && m_pGrid.m_nDrawStartIndex > m_pGrid.m_nFixedRow) {
            // 위를 기준으로한다.
            m_pGrid.drawRows();
        }

        m_pGrid.m_bVerScrolling = false;
        m_pGrid.m_bPressed = false;

        if (m_pGrid.getValidRowCount() > 0) {
            // Event 105 carries the horizontal scroll and the new top offset t, and it is sent
            // only when rows exist.
            ObjectUtils.eventCallWithArguments(m_pGrid, 105, m_pGrid.lu_getscrollX(), t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (m_pGrid.m_bPullToRefresh || m_pGrid.m_bScrollBounceEffect) {
            if (ev.getAction() == MotionEvent.ACTION_UP && m_bPullEnable) {
                // On release, the view snaps back to 0 if dragged above the top, or to the maximum
                // offset if dragged past the bottom.
                if (m_nDeltaY < 0 && getScrollY() < 0)
                    smoothScrollTo(getScrollX(), 0);
                else if (m_nDeltaY > 0 && getScrollY() > getChildAt(0).getHeight() - getHeight())
                    smoothScrollTo(getScrollX(), getChildAt(0).getHeight() - getHeight());
            }
            return super.onTouchEvent(ev);
        } else {
            boolean b = false;
            if (m_bScrollEnable) {
                // ScrollView handles the event only while scrolling is enabled, and
                // m_bVerScrolling stays true while the row handles the event.
                b = super.onTouchEvent(ev);
                m_pGrid.m_bVerScrolling = true;
            }
            AxGridRow row = m_pGrid.m_pTouchedRow;
            if (row != null) {
                // super has already seen the original coordinates, and ev is changed in place for
                // the row. For example, y 200, cancelY 180, beforeCancelY 150,
                // scrollPosBeforeCancel 100 and scrollY 120 give 190.
                ev.setLocation(ev.getX(), ev.getY() - row.m_fTouchCancelY + row.m_fTouchBeforeCancelY - row.m_fScrollPosYBeforeCancel + getScrollY());
                row.onTouchEvent(ev);
            }

            if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                ObjectUtils.eventCall(m_pGrid, 109);
            }

            m_pGrid.m_bVerScrolling = false;
            return b;
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        m_nDeltaY = deltaY;
        if (m_pGrid.m_bPullToRefresh) {
            if (isTouchEvent) {
                m_bPullEnable = true;
            } else if (m_bPullEnable && !isTouchEvent && deltaY != 0 && m_pGrid.m_bPullToRefresh && deltaY > 0 && scrollY < 0) {

                m_pGrid.m_nHitPos = 11;
                ObjectUtils.eventCall(m_pGrid, 101);

                m_bPullEnable = false;
                m_bIsPulling = true;
            }

        }


        // The maximum Y overscroll is replaced by m_nMaxYOverscroll, so it is 0 unless
        // pull-to-refresh or the bounce effect is on.
        return super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                m_nMaxYOverscroll,
                isTouchEvent);
    }

    /**
     * Affects only touch handling outside pull-to-refresh and bounce mode.
     */
    public void setScrollEnable(boolean b) {
        m_bScrollEnable = b;
    }
}
