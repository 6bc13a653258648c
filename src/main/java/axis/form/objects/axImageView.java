package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;

/**
 * An image object: shows the image named in its properties; a tap is reported as 101.
 */
public class axImageView extends axBaseForm {

    public axImageView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        attachView(new axBaseView(context, m_prop, rect));
    }
}
