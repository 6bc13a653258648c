package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGrid;

/**
 * The form object axGrid: the grid package's AxGrid under the name forms and scripts use.
 */
public class axGrid extends AxGrid {

    public axGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect, String columns, int rowHeight) {
        super(context, prop, rect, columns, rowHeight);
    }
}
