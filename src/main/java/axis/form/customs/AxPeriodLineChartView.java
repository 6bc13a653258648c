/*
 * lu_setChartLineData parses the text into m_arrData, and the ChartLine built in the constructor
 * keeps that same list rather than a copy. Parsing therefore has to finish before invalidate. The
 * inner view's onDraw then has ChartLine work out its value range from the list and draw the frame
 * and the series.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;

import axis.common.fmProperties;
import axis.form.customs.chart.ChartLine;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;

/**
 * A small line chart of a period's values ('\t'-separated, oldest first), red when the last is
 * above the first, blue when below.
 */
public class AxPeriodLineChartView extends axBaseForm {
    private final ArrayList<Double> m_arrData = new ArrayList<>();
    private final ChartLine m_line;

    public AxPeriodLineChartView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        m_sData = "";
        // The chart rect is inset 2 px on each side; a 100x40 control gives (2,2,98,38). Math.max
        // keeps right and bottom at 2 or more for a tiny control, and the data size starts at 0
        // until data arrives.
        m_line = new ChartLine(new Rect(2, 2, Math.max(2, rect.width() - 2), Math.max(2, rect.height() - 2)), m_arrData, false, false, 2, 0, false);
        m_line.setChartColor(5, 6, 1, 5, 7, 1, 7);
        attachView(new LineView(context, m_prop, rect));
    }

    /** The view draws the data, not its text. */
    @Override
    protected String displayText() {
        return "";
    }

    public void lu_setChartLineData(String data) {
        m_sData = data == null ? "" : data;
        m_arrData.clear();
        for (String v : m_sData.split("\t")) {
            try {
                if (v.trim().length() > 0)
                    m_arrData.add(Math.abs(Double.parseDouble(v.trim().replace(",", ""))));
            } catch (NumberFormatException e) {
                // not a value
            }
        }
        // Matches the slot count to the value count, so the points spread across the whole chart
        // width.
        m_line.setDataSize(m_arrData.size());
        m_view.invalidate();
    }

    @Override
    public void setData(String data, boolean bRedraw) {
        lu_setChartLineData(data);
    }

    private class LineView extends axBaseView {
        LineView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
            super(context, prop, rect);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With fewer than two values there is no segment to draw, so only the base drawing
            // from super remains.
            if (!isVisible() || m_arrData.size() < 2)
                return;
            // A previous value of 0 with bFromFirst set makes the first data value the base, so
            // the colour compares the last value with the first.
            m_line.setPreData(0.0, true, 0, 2, false);
            m_line.calculateMaxMin();
            m_line.drawLine(canvas, new Rect(0, 0, getWidth(), getHeight()));
            m_line.drawChart(canvas);
        }
    }
}
