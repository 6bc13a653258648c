/*
 * A tab bar control whose titles come from '|'-separated data and whose selection is an index into
 * them, optionally mapped to external ids. A tap is turned into an index by dividing the width
 * evenly among the tabs. The inner view draws every title in its equal slot, dims the unselected
 * ones and underlines the selected slot. The arrow settings are static and so shared by every tab
 * bar.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

/**
 * A tab bar: its items side by side, the selected one (id, from 0) underlined. A tap on another
 * tab selects it and reports 101.
 */
public class axTab extends axBaseForm {
    static String s_strArrowPrev = null;
    static String s_strArrowNext = null;
    static int s_nArrowWidth = 0;
    static int s_nArrowHeight = 0;
    static int s_nArrowMargin = 0;

    private final ArrayList<String> m_arrItems = new ArrayList<>();
    /** Selected tab index. */
    private int m_nId = 0;
    /** The id of each tab (form key ids=); none: the index. */
    private int[] m_arrIds = null;

    public axTab(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        // Runs before attachView, so m_view is still null and setItems skips the repaint;
        // attachView then draws the first state.
        setItems(m_sData);
        attachView(new TabView(context, m_prop, rect));
    }

    /** Arrow images shown when tabs overflow; set once for every tab bar. */
    public static void setArrowImage(String prev, String next, int width, int height, int margin) {
        s_strArrowPrev = prev;
        s_strArrowNext = next;
        s_nArrowWidth = width;
        s_nArrowHeight = height;
        s_nArrowMargin = margin;
    }

    /** Tab titles separated by '|'. */
    public void setItems(String items) {
        m_arrItems.clear();
        // split drops trailing empty titles, so "A|B||" gives two tabs.
        if (items != null && items.length() > 0)
            m_arrItems.addAll(Arrays.asList(items.split("\\|")));
        if (m_view != null)
            m_view.invalidate();
    }

    @Override
    public void setData(String data, boolean bRedraw) {
        m_sData = data == null ? "" : data;
        setItems(m_sData);
    }

    @Override
    protected String displayText() {
        return m_nId >= 0 && m_nId < m_arrItems.size() ? m_arrItems.get(m_nId) : "";
    }

    /** Tab ids separated by '|', e.g. "1|2|3|4". */
    public void setIds(String ids) {
        String[] parts = ids.split("\\|");
        m_arrIds = new int[parts.length];
        // Each part must be an integer; spaces around it are allowed.
        for (int i = 0; i < parts.length; i++)
            m_arrIds[i] = Integer.parseInt(parts[i].trim());
    }

    /** The id of the selected tab. */
    public long lu_getid() {
        // Without ids, or with fewer ids than tabs, the index itself is the id.
        return m_arrIds != null && m_nId < m_arrIds.length ? m_arrIds[m_nId] : m_nId;
    }

    /** Selects the tab with this id, without an event. */
    public void lu_setid(int id) {
        int index = id;
        // An id that matches no tab is used as an index; when ids repeat, the last matching tab is
        // chosen.
        if (m_arrIds != null)
            for (int i = 0; i < m_arrIds.length; i++)
                if (m_arrIds[i] == id)
                    index = i;
        m_nId = index;
        updateView();
    }

    @Override
    protected void onViewClick(float x, float y) {
        if (m_arrItems.isEmpty() || m_view.getWidth() == 0)
            return;
        // The slots are equal, so width 300 with 3 tabs and a tap at x 250 gives 250*3/300 = 2;
        // min keeps a tap at the very right edge on the last tab.
        int id = Math.min(m_arrItems.size() - 1, (int) (x * m_arrItems.size() / m_view.getWidth()));
        // Tapping the selected tab does nothing and reports nothing.
        if (id == m_nId)
            return;
        m_nId = id;
        updateView();
        // arg1 carries the index, not the mapped id.
        fireEvent(101, id, 0);
    }

    private class TabView extends axBaseView {
        private final Paint m_linePaint = new Paint();

        TabView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
            super(context, prop, rect);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!isVisible())
                return;
            if (getBackARGB() != Color.TRANSPARENT)
                canvas.drawColor(getBackARGB());
            int n = m_arrItems.size();
            if (n == 0)
                return;
            float w = getWidth() / (float) n;
            int text = (int) AxisColor.getColor(m_lTextColor);
            for (int i = 0; i < n; i++) {
                // Unselected titles keep their colour but get alpha 0x80, about half transparent.
                m_textPaint.setColor(i == m_nId ? text : (text & 0x00FFFFFF) | 0x80000000);
                ObjectUtils.drawText(canvas, m_textPaint, m_arrItems.get(i), i * w, 0, w, getHeight(), 0, 0, m_baseProp.m_fontStyle, true);
            }
            m_linePaint.setColor(text);
            // A 4-pixel bar along the bottom of the selected slot.
            canvas.drawRect(m_nId * w, getHeight() - 4, (m_nId + 1) * w, getHeight(), m_linePaint);
        }
    }
}
