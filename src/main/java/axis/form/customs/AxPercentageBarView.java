package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;

/**
 * A horizontal bar filled to a percentage. m_data "Type=SignIntensity:" colours it up (at or over
 * 100) or down; "Type=TradeVariation:" in one colour. Blank data leaves the bar empty.
 */
public class AxPercentageBarView extends axBaseForm {
    private static final int COLOR_UP = 5, COLOR_DOWN = 6, COLOR_VARIATION = 102, COLOR_TRACK = 7;
    private final boolean m_bIntensity;
    private double m_dPercent = -1;

    public AxPercentageBarView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        m_bIntensity = m_prop.m_data != null && m_prop.m_data.contains("Type=SignIntensity");
        m_sData = "";
        attachView(new BarView(context, m_prop, rect));
    }

    /** The view draws the data, not its text. */
    @Override
    protected String displayText() {
        return "";
    }

    /** A numeric percent string; "" (or text that is no number) clears the bar. */
    public void lu_setBarData(String data) {
        m_sData = data == null ? "" : data.trim();
        try {
            m_dPercent = m_sData.length() == 0 ? -1 : Double.parseDouble(m_sData.replace("%", "").replace("+", ""));
        } catch (NumberFormatException e) {
            m_dPercent = -1;
        }
        m_view.invalidate();
    }

    @Override
    public void setData(String data, boolean bRedraw) {
        lu_setBarData(data);
    }

    private class BarView extends axBaseView {
        private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BarView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
            super(context, prop, rect);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!isVisible())
                return;
            float top = getHeight() / 3f, bottom = getHeight() * 2 / 3f;
            m_paint.setColor((int) AxisColor.getColor(COLOR_TRACK));
            canvas.drawRect(0, top, getWidth(), bottom, m_paint);
            if (m_dPercent < 0)
                return;
            int color = !m_bIntensity ? COLOR_VARIATION : m_dPercent >= 100 ? COLOR_UP : COLOR_DOWN;
            m_paint.setColor((int) AxisColor.getColor(color));
            canvas.drawRect(0, top, (float) (getWidth() * Math.min(100, m_dPercent) / 100), bottom, m_paint);
        }
    }
}
