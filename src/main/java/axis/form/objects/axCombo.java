package axis.form.objects;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;

/**
 * A combo box: shows the selected entry; a tap opens the list, and a choice selects it and
 * reports 101. Entries are separated by '`' (script data) or '|' (form items).
 */
public class axCombo extends axBaseForm {
    private final ArrayList<String> m_arrItems = new ArrayList<>();
    private int m_nIndex = 0;

    public axCombo(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        attachView(new axBaseView(context, m_prop, rect));
        setData(m_sData, true);
    }

    @Override
    public void setData(String data, boolean bRedraw) {
        m_sData = data == null ? "" : data;
        m_arrItems.clear();
        if (m_sData.length() > 0)
            m_arrItems.addAll(Arrays.asList(m_sData.split(m_sData.indexOf('`') >= 0 ? "`" : "\\|")));
        if (m_nIndex >= m_arrItems.size())
            m_nIndex = 0;
        updateView();
    }

    @Override
    public String getData() {
        return m_nIndex < m_arrItems.size() ? m_arrItems.get(m_nIndex) : "";
    }

    @Override
    protected String displayText() {
        return getData();
    }

    /** Selects an entry and reports the select (101), as a choice from the list does. */
    public void lu_setindex(int index) {
        if (index < 0 || index >= m_arrItems.size())
            return;
        m_nIndex = index;
        updateView();
        fireEvent(101, index, 0);
    }

    @Override
    protected void onViewClick(float x, float y) {
        if (m_arrItems.isEmpty())
            return;
        try {
            new AlertDialog.Builder(m_view.getContext())
                    .setSingleChoiceItems(m_arrItems.toArray(new String[0]), m_nIndex, (dialog, which) -> {
                        dialog.dismiss();
                        lu_setindex(which);
                    }).show();
        } catch (RuntimeException e) {
            // no window to show a dialog in (e.g. a non-activity context)
        }
    }
}
