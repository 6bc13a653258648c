/*
 * Keeps the checked flag in the control and draws it through an inner view that reads the same
 * flag. A tap flips the flag, repaints, then reports 101 with arg1 1 for checked and 0 for
 * unchecked.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;

/**
 * A check box: a box (filled when checked) and its text. A tap toggles it and reports 101.
 */
public class axCheck extends axBaseForm {
    private boolean m_bChecked = false;

    public axCheck(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        attachView(new CheckView(context, m_prop, rect));
    }

    public boolean lu_getchecked() {
        return m_bChecked;
    }

    public void lu_setchecked(boolean checked) {
        m_bChecked = checked;
        // The flag is set either way; a repaint is requested only once a view is attached.
        if (m_view != null)
            m_view.invalidate();
    }

    @Override
    protected void onViewClick(float x, float y) {
        lu_setchecked(!m_bChecked);
        fireEvent(101, m_bChecked ? 1 : 0, 0);
    }

    private class CheckView extends axBaseView {
        private final Paint m_boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CheckView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
            super(context, prop, rect);
            m_boxPaint.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The box is two thirds of the smaller side, so a view 100 wide and 30 high gets a
            // 20-pixel box at top 5.
            int box = Math.min(getHeight(), getWidth()) * 2 / 3;
            int top = (getHeight() - box) / 2;
            int save = m_inset.left;
            // Pushes the base text 8 pixels past the box for the inherited draw, then restores the
            // inset so other code sees the original value.
            m_inset.left = save + box + 8;
            super.onDraw(canvas);
            m_inset.left = save;
            if (!isVisible())
                return;
            m_boxPaint.setColor(getTextARGB());
            m_boxPaint.setStyle(m_bChecked ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRect(save + 2, top, save + 2 + box, top + box, m_boxPaint);
        }
    }
}
