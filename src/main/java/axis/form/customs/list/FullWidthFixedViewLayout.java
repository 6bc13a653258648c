/*
 * Lays out one child row across the full inner width of the given parent list, while the holder
 * keeps the width of its own cell, so the child draws past that cell's right edge.
 */
package axis.form.customs.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a child row of a multi-column list: the child spans the whole width of the list (the
 * given parent), not only the first column's cell.
 */
public class FullWidthFixedViewLayout extends ViewGroup {
    private final ViewGroup m_parent;

    public FullWidthFixedViewLayout(Context context, ViewGroup parent) {
        super(context);
        m_parent = parent;
        // Without this, any part of the child wider than this holder would be clipped.
        setClipChildren(false);
    }

    private int fullWidth(int widthMeasureSpec) {
        // A parent 400 wide with padding 10 and 10 gives 380; before the parent is laid out its
        // width is 0, so the width this holder was given is used instead.
        int w = m_parent.getWidth() - m_parent.getPaddingLeft() - m_parent.getPaddingRight();
        return w > 0 ? w : MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = fullWidth(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        // Reports the width it was given rather than the full width, so the row's cell layout is
        // undisturbed; the height follows the child.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
