/*
 * Defines the contract every form control implements, plus the plumbing they share. A control
 * keeps its layout properties, rect and name, and forwards events and view requests to the
 * listener that holds it. The static create entry lower-cases the line's keys and has
 * FormObjectFactory build the control. It then names the control, places its view at the rect, and
 * applies visible=false and enable=false last, so those override whatever the constructor set.
 * While no listener is set, each listener call returns a neutral value (null, false or -1) or does
 * nothing.
 */
package axis.form.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import axis.common.AxisPush;
import axis.common.fmProperties;

/**
 * Base of every form object (control). A control reports touches and changes to its
 * OnObjectEventListener (the form that holds it) with itself as the object.
 */
public abstract class AxisForm {

    /**
     * Implemented by whoever holds a control: the engine's form, or a row view that builds controls.
     */
    public interface OnObjectEventListener {
        Object getObject(String name);

        Message OnObject(Message msg, Object obj);

        boolean attachForm(int viewKey, String formName);

        void closeView(int viewKey, ViewGroup view);

        int createView(Rect rect, ViewGroup view);

        boolean getWait();
    }

    protected Context m_context = null;
    protected fmProperties.foLayoutProperties m_prop = null;
    protected Rect m_rect = null;
    protected String m_strName = "";
    protected OnObjectEventListener m_listener = null;

    public AxisForm(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        m_context = context;
        // No null is left behind: a missing prop becomes empty properties, and the rect is copied,
        // so later changes to the caller's Rect do not move this control.
        m_prop = prop != null ? prop : new fmProperties.foLayoutProperties();
        m_rect = rect != null ? new Rect(rect) : new Rect();
        // The properties get this rect only when they carry none, so a rect already in the
        // properties wins for anyone reading m_prop.
        if (m_prop.m_rect == null)
            m_prop.m_rect = new Rect(m_rect);
    }

    public abstract void clear();
    public abstract void free();
    public abstract long getBackColor();
    public abstract int getColCount();
    public abstract String getData();
    public abstract String getGridHeader();
    public abstract int getGridHeaderLength();
    public abstract String getItemData(int row, int col);
    public abstract Rect getRect(boolean bAbsolute);
    public abstract int getRowCount();
    public abstract long getTextColor();
    public abstract int getValidRowCount();
    public abstract View getView();
    public abstract void insert(int pos, String data);
    public abstract boolean isEnable();
    public abstract boolean isVisible();
    public abstract void pushData(String data);
    public abstract void pushItemData(String data, int row, int col);
    public abstract void pushObject(String key, ArrayList<AxisPush> list, AxisPush push);
    public abstract void refresh();
    public abstract void reload();
    public abstract void remove(int row);
    public abstract void setAllData(String data);
    public abstract void setBackColor(long color);
    public abstract void setData(String data, boolean bRedraw);
    public abstract void setData(byte[] data, int length, int key);
    public abstract void setDomino();
    public abstract void setEnable(boolean enable);
    public abstract void setFocus();
    public abstract void setGridHeader(String header);
    public abstract void setItemData(String data, int row, int col, boolean bRedraw);
    public abstract void setLayout(Rect rect, boolean bRedraw);
    public abstract void setRect(Rect rect);
    public abstract void setTextColor(long color);
    public abstract void setVisible(boolean visible);
    public abstract void timeout(int key);

    public String getName() {
        return m_strName;
    }

    public void setName(String name) {
        // A null name is stored as the empty string, so getName never returns null.
        m_strName = name == null ? "" : name;
    }

    public void setOnObjectEventListener(OnObjectEventListener listener) {
        m_listener = listener;
    }

    public OnObjectEventListener getOnObjectEventListener() {
        return m_listener;
    }

    /**
     * Hands an event to the listener; answers (133 lookup) come back in the returned message or in msg.obj.
     */
    public Message OnObjectEvent(Message msg, AxisForm form) {
        if (m_listener == null)
            return null;
        return m_listener.OnObject(msg, form);
    }

    /**
     * False both when no listener is set and when the listener refuses the attach.
     */
    public boolean attachForm(int viewKey, String formName) {
        return m_listener != null && m_listener.attachForm(viewKey, formName);
    }

    public void closeView(int viewKey, ViewGroup view) {
        if (m_listener != null)
            m_listener.closeView(viewKey, view);
    }

    public int createView(Rect rect, ViewGroup view) {
        // -1 signals that there is no listener to create the view.
        return m_listener == null ? -1 : m_listener.createView(rect, view);
    }

    /** Reports event {@code what} with this control as the object. */
    protected Message fireEvent(int what, int arg1, int arg2) {
        // Taken from the platform's message pool rather than allocated; the result is whatever the
        // listener returns, or null without a listener.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return OnObjectEvent(msg, this);
    }

    /**
     * The engine's one entry for building a control from a form line: type, object name, rect in
     * pixels and the line's key=value pairs. Returns null for a type that is not a control here.
     */
    public static AxisForm create(Context ctx, String type, String name, Rect rect, Map<String, String> keys) {
        // Keys are copied in lower case so that Visible=false and visible=false both match the
        // lookups below and in the factory; when two keys differ only in case, the one met later
        // in iteration order wins.
        Map<String, String> k = new HashMap<>();
        if (keys != null)
            for (Map.Entry<String, String> e : keys.entrySet())
                k.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        AxisForm form = FormObjectFactory.build(ctx, type, rect, k);
        // An unknown type yields no control, and nothing is named or placed.
        if (form == null)
            return null;
        form.setName(name);
        View v = form.getView();
        if (v != null)
            axis.form.objects.base.axBaseView.place(v, rect);
        // Applied after the view is placed, so the control starts hidden; any value other than
        // false (case ignored) leaves the default.
        if ("false".equalsIgnoreCase(k.get("visible")))
            form.setVisible(false);
        if ("false".equalsIgnoreCase(k.get("enable")))
            form.setEnable(false);
        return form;
    }
}
