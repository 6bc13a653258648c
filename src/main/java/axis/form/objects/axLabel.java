package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;

/**
 * A static text (or image) object of a form; a tap is reported as 101.
 */
public class axLabel extends axBaseForm {

    public axLabel(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        attachView(new axBaseView(context, m_prop, rect));
    }
}
