/*
 * Draws a line chart from the list given to the constructor or to setData, which it keeps without
 * copying. The caller sets the base through setPreData, then calls calculateMaxMin, then drawLine
 * and drawChart. xOf and yOf read m_dMax and m_dMin from the latest calculateMaxMin, so it must
 * run again after the data changes. The colour of the series depends on where the last value sits
 * against the base.
 */
package axis.form.customs.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import axis.common.AxisColor;

/**
 * A line chart of a value series in a clip rect: dataSize slots across, the value range from
 * calculateMaxMin, a base line at the previous value, and date labels under the chart.
 */
public class ChartLine {
    private final Rect m_rcChart;
    private ArrayList<Double> m_arrData;
    private ArrayList<String> m_arrDate = null;
    private final boolean m_bFill;
    private final boolean m_bShowGrid;
    private final int m_nLineWidth;
    private int m_nDataSize;
    private double m_dMax = 0, m_dMin = 0;
    private double m_dPre = 0;
    private boolean m_bPreFromFirst = true;
    private int m_nUpColor = 5, m_nDownColor = 6, m_nLineColor = 9, m_nAreaColor = 5, m_nGridColor = 1, m_nTextColor = 1, m_nBaseColor = 6;
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartLine(Rect rcChart, ArrayList<Double> data, boolean bFill, boolean bShowGrid, int lineWidth, int dataSize, boolean bReserved) {
        // The rect is copied, so later changes to the caller's Rect do not move the chart.
        m_rcChart = new Rect(rcChart);
        m_arrData = data;
        m_bFill = bFill;
        m_bShowGrid = bShowGrid;
        m_nLineWidth = lineWidth;
        m_nDataSize = dataSize;
    }

    public void setDataSize(int size) {
        m_nDataSize = size;
    }

    public void setData(ArrayList<Double> data) {
        m_arrData = data;
    }

    public void setDate(ArrayList<String> dates) {
        m_arrDate = dates;
    }

    /** Palette indices: up, down, line, area, grid, text and base line. */
    public void setChartColor(int up, int down, int line, int area, int grid, int text, int base) {
        m_nUpColor = up;
        m_nDownColor = down;
        m_nLineColor = line;
        m_nAreaColor = area;
        m_nGridColor = grid;
        m_nTextColor = text;
        m_nBaseColor = base;
    }

    /** The previous value the chart is compared with; bFromFirst: take the first data value instead when it is 0. */
    public void setPreData(double pre, boolean bFromFirst, int reserved1, int reserved2, boolean reserved3) {
        m_dPre = pre;
        m_bPreFromFirst = bFromFirst;
    }

    /**
     * With data [10,12], pre 0 and bFromFirst set, the base is 10. With bFromFirst cleared it
     * stays 0.
     */
    private double base() {
        if (m_dPre == 0 && m_bPreFromFirst && m_arrData != null && !m_arrData.isEmpty())
            return m_arrData.get(0);
        return m_dPre;
    }

    public void calculateMaxMin() {
        if (m_arrData == null || m_arrData.isEmpty())
            return;
        // The range starts at the base, so the base line always lies inside the chart. For data
        // [10,12,9] with base 10 the range is 9..12.
        m_dMax = m_dMin = base();
        for (Double d : m_arrData) {
            m_dMax = Math.max(m_dMax, d);
            m_dMin = Math.min(m_dMin, d);
        }
        // A flat series such as [5,5] with base 5 is widened to 4..6. This keeps yOf's divisor
        // non-zero and puts the line at mid-height.
        if (m_dMax == m_dMin) {
            m_dMax += 1;
            m_dMin -= 1;
        }
    }

    float xOf(int index) {
        // At least 2 slots keeps the divisor non-zero for a single point. With left 2, width 96
        // and 5 slots, index 2 falls at 2 + 96*2/4 = 50.
        int slots = Math.max(2, Math.max(m_nDataSize, m_arrData.size()));
        return m_rcChart.left + m_rcChart.width() * index / (float) (slots - 1);
    }

    float yOf(double value) {
        // The maximum maps to the top and the minimum to the bottom. With top 2, bottom 38 and
        // range 9..12, the value 10.5 lands at 38 - 0.5*36 = 20.
        return (float) (m_rcChart.bottom - (value - m_dMin) / (m_dMax - m_dMin) * m_rcChart.height());
    }

    /** The frame: grid lines, the base line and the date labels under the chart (rect = whole control). */
    public void drawLine(Canvas canvas, Rect rect) {
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(1);
        if (m_bShowGrid) {
            m_paint.setColor((int) AxisColor.getColor(m_nGridColor));
            // Three grid lines, at a quarter, a half and three quarters of the chart height.
            for (int i = 1; i < 4; i++) {
                float y = m_rcChart.top + m_rcChart.height() * i / 4f;
                canvas.drawLine(m_rcChart.left, y, m_rcChart.right, y, m_paint);
            }
        }
        if (m_arrData != null && !m_arrData.isEmpty()) {
            m_paint.setColor((int) AxisColor.getColor(m_nBaseColor));
            float y = yOf(base());
            canvas.drawLine(m_rcChart.left, y, m_rcChart.right, y, m_paint);
        }
        if (m_arrDate != null && !m_arrDate.isEmpty()) {
            m_paint.setStyle(Paint.Style.FILL);
            m_paint.setColor((int) AxisColor.getColor(m_nTextColor));
            m_paint.setTextAlign(Paint.Align.CENTER);
            // Labels sit in the strip between the chart bottom and the control bottom. The text
            // size is half that strip, but never below 8.
            m_paint.setTextSize(Math.max(8, (rect.bottom - m_rcChart.bottom) / 2f));
            float y = m_rcChart.bottom + (rect.bottom - m_rcChart.bottom) * 0.7f;
            for (int i = 0; i < m_arrDate.size(); i++)
                canvas.drawText(m_arrDate.get(i), rect.left + rect.width() * (i + 1) / (float) (m_arrDate.size() + 1), y, m_paint);
        }
    }

    /** The series: one segment between neighbouring points, coloured up or down against the base. */
    public void drawChart(Canvas canvas) {
        if (m_arrData == null || m_arrData.isEmpty())
            return;
        double last = m_arrData.get(m_arrData.size() - 1);
        // One colour is chosen for the whole series. A last value equal to the base gets the line
        // colour.
        int color = (int) AxisColor.getColor(last > base() ? m_nUpColor : last < base() ? m_nDownColor : m_nLineColor);
        if (m_bFill) {
            m_paint.setStyle(Paint.Style.FILL);
            // The fill keeps the series RGB but replaces its alpha with 0x30.
            m_paint.setColor((color & 0x00FFFFFF) | 0x30000000);
            android.graphics.Path area = new android.graphics.Path();
            // The area path starts and ends on the chart bottom, under the first and last points,
            // so close() shuts it along the bottom edge.
            area.moveTo(xOf(0), m_rcChart.bottom);
            for (int i = 0; i < m_arrData.size(); i++)
                area.lineTo(xOf(i), yOf(m_arrData.get(i)));
            area.lineTo(xOf(m_arrData.size() - 1), m_rcChart.bottom);
            area.close();
            canvas.drawPath(area, m_paint);
        }
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(m_nLineWidth);
        m_paint.setColor(color);
        for (int i = 1; i < m_arrData.size(); i++)
            canvas.drawLine(xOf(i - 1), yOf(m_arrData.get(i - 1)), xOf(i), yOf(m_arrData.get(i)), m_paint);
    }
}
