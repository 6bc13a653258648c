package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.session.SessionManager;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;

/**
 * The form engine's code object (one per process, handed to the wizard): it holds the session
 * that knows the stock codes. It has no view.
 */
public class AxCodeObj extends axBaseForm {
    private static AxCodeObj s_instance = null;
    private Object m_configure = null;

    private AxCodeObj(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
    }

    public static synchronized AxCodeObj getInstance(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        if (s_instance == null)
            s_instance = new AxCodeObj(context, prop, rect);
        else if (s_instance.m_context == null)
            s_instance.m_context = context;
        return s_instance;
    }

    /** The code object, made without a context when the wizard has not made it yet. */
    public static synchronized AxCodeObj getInstance() {
        return getInstance(null, null, new Rect());
    }

    /** The session (app.session.SessionManager) whose code lists the engine reads. */
    public void setConfigure(Object configure) {
        m_configure = configure;
    }

    /** The stock code viewed last (the session's history, type 8 "total stock"), or "". */
    public String getLastCode() {
        return m_configure instanceof SessionManager ? ((SessionManager) m_configure).getHistoryList().getHistoryLastCodeType(8) : "";
    }

    @Override
    public View getView() {
        return null;
    }
}
