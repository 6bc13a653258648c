package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGridEx;

/**
 * The form object axGridEx: the grid package's AxGridEx under the name forms and scripts use.
 */
public class axGridEx extends AxGridEx {

    public axGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect, String columns, int rowHeight) {
        super(context, prop, rect, columns, rowHeight);
    }
}
