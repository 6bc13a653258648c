/*
 * Gives a simple control one string value and one view, and implements the whole AxisForm contract
 * around them, mostly as no-ops or zeros for grid-style calls. A subclass builds its view and
 * passes it to attachView. From then on every data or colour change goes through updateView, which
 * pulls displayText and textARGB, so subclasses change what is shown by overriding those two
 * rather than the setters. Views other than axBaseView are handled only through plain View calls
 * and are not refreshed by updateView.
 */
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * What the simple controls share: one value (m_sData) shown by one view, plain colours, the
 * enable/visible state and the script-style accessors. Controls override what differs.
 */
public abstract class axBaseForm extends AxisForm {
    protected View m_view = null;
    protected String m_sData = "";
    protected long m_lTextColor = 0;

    public axBaseForm(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        // The text colour starts from the properties and can later change without touching them.
        m_lTextColor = m_prop.m_textColor;
        if (m_prop.m_data != null)
            m_sData = m_prop.m_data;
    }

    /** Binds the view that shows this control; an axBaseView hands its taps to onViewClick. */
    protected void attachView(View view) {
        m_view = view;
        // This back-reference is what routes a tap on the view to onViewClick.
        if (view instanceof axBaseView)
            ((axBaseView) view).m_owner = this;
        // Draws the initial value at once, so a subclass needs its display state ready before
        // calling this.
        updateView();
    }

    /** The text the view shows for the current data. */
    protected String displayText() {
        return m_sData;
    }

    /** The text colour (ARGB) for the current data. */
    protected int textARGB() {
        return (int) AxisColor.getColor(m_lTextColor);
    }

    protected void updateView() {
        // Other view types are left untouched here.
        if (m_view instanceof axBaseView)
            ((axBaseView) m_view).setText(displayText(), textARGB());
    }

    /** A tap on the view: report 101 with this control as the object. */
    protected void onViewClick(float x, float y) {
        fireEvent(101, 0, 0);
    }

    @Override public void clear() { setData("", true); }

    @Override
    public void free() {
        // Detaches the view from its parent and drops the listener, so later events from this
        // control go nowhere and return null.
        if (m_view != null && m_view.getParent() instanceof ViewGroup)
            ((ViewGroup) m_view.getParent()).removeView(m_view);
        m_listener = null;
    }

    /**
     * The live colour from the view when it is an axBaseView; otherwise the colour read from the
     * form line.
     */
    @Override public long getBackColor() { return m_view instanceof axBaseView ? ((axBaseView) m_view).getBackColor() : m_prop.m_paintColor; }
    @Override public int getColCount() { return 0; }
    @Override public String getData() { return m_sData; }
    @Override public String getGridHeader() { return ""; }
    @Override public int getGridHeaderLength() { return 0; }
    @Override public String getItemData(int row, int col) { return null; }
    /**
     * A copy, so callers cannot move the control by editing the result; bAbsolute is not used.
     */
    @Override public Rect getRect(boolean bAbsolute) { return new Rect(m_rect); }
    @Override public int getRowCount() { return 0; }

    /** The colour the text is drawn in now (ARGB). */
    @Override public long getTextColor() { return textARGB(); }

    @Override public int getValidRowCount() { return 0; }
    @Override public View getView() { return m_view; }
    /**
     * On a single-value control an insert replaces the whole value; pos is ignored.
     */
    @Override public void insert(int pos, String data) { setData(data, true); }
    /**
     * Reported as enabled while no view is attached, yet as not visible.
     */
    @Override public boolean isEnable() { return m_view == null || m_view.isEnabled(); }

    @Override
    public boolean isVisible() {
        return m_view != null && m_view.getVisibility() == View.VISIBLE;
    }

    @Override public void pushData(String data) { setData(data, true); }
    @Override public void pushItemData(String data, int row, int col) { }
    @Override public void pushObject(String key, ArrayList<AxisPush> list, AxisPush push) { }

    @Override
    public void refresh() {
        // Recomputes the text and colour before asking for a repaint.
        updateView();
        if (m_view != null)
            m_view.invalidate();
    }

    @Override public void reload() { refresh(); }
    @Override public void remove(int row) { }
    @Override public void setAllData(String data) { setData(data, true); }

    @Override
    public void setBackColor(long color) {
        if (m_view instanceof axBaseView)
            ((axBaseView) m_view).setBackColor(color);
    }

    @Override
    public void setData(String data, boolean bRedraw) {
        m_sData = data == null ? "" : data;
        updateView();
    }

    /** A TR reply: the body is MS949 text. */
    @Override
    public void setData(byte[] data, int length, int key) {
        try {
            // Decodes at most length bytes and never past the array end, so length 10 on an 8-byte
            // array reads 8.
            setData(new String(data, 0, Math.min(length, data.length), "MS949"), true);
        } catch (UnsupportedEncodingException e) {
            // When MS949 is unavailable, the same bytes are decoded with the platform default
            // charset.
            setData(new String(data, 0, Math.min(length, data.length)), true);
        }
    }

    @Override public void setDomino() { }

    @Override
    public void setEnable(boolean enable) {
        if (m_view instanceof axBaseView)
            ((axBaseView) m_view).setEnable(enable);
        else if (m_view != null)
            m_view.setEnabled(enable);
    }

    @Override
    public void setFocus() {
        if (m_view != null)
            m_view.requestFocus();
    }

    @Override public void setGridHeader(String header) { }
    @Override public void setItemData(String data, int row, int col, boolean bRedraw) { }
    @Override public void setLayout(Rect rect, boolean bRedraw) { setRect(rect); }

    @Override
    public void setRect(Rect rect) {
        // Stores a copy, so later edits to the caller's rect leave the control unchanged.
        m_rect = new Rect(rect);
        if (m_view instanceof axBaseView)
            ((axBaseView) m_view).setRect(rect);
        else if (m_view != null)
            axBaseView.place(m_view, rect);
    }

    @Override
    public void setTextColor(long color) {
        m_lTextColor = color;
        updateView();
    }

    @Override
    public void setVisible(boolean visible) {
        if (m_view instanceof axBaseView)
            ((axBaseView) m_view).setVisible(visible);
        else if (m_view != null)
            m_view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override public void timeout(int key) { }

    public boolean lu_getvisible() { return isVisible(); }
    public void lu_setvisible(boolean visible) { setVisible(visible); }
    public boolean lu_getenable() { return isEnable(); }
    public void lu_setenable(boolean enable) { setEnable(enable); }
    /**
     * The shown text, which differs from lu_getdata when a subclass formats its value, as axOutput
     * does.
     */
    public String lu_gettext() { return displayText(); }
    public void lu_settext(String text) { setData(text, true); }
    public String lu_getdata() { return getData(); }
    public void lu_setdata(String data) { setData(data, true); }
    public void lu_refresh() { refresh(); }
}
