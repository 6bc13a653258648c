/*
 * Gives the form object axGrid a grid that adds nothing to AxBaseGrid; its constructor only passes
 * its arguments up.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;

/**
 * The plain grid (the form object axGrid).
 */
public class AxGrid extends AxBaseGrid {

    public AxGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect, String columns, int rowHeight) {
        super(context, prop, rect, columns, rowHeight);
    }
}
