/*
 * Wraps a single-line EditText styled from the layout properties and keeps m_sData in step with
 * every text change. User edits report 103. setData raises a guard flag around its own setText, so
 * programmatic changes update m_sData without an event. The keyboard's action key reports 104 with
 * the action id in arg1.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;

/**
 * A text input. A change by the user is reported as 103, the IME action (done/search) as 104.
 */
public class axEdit extends axBaseForm {
    /**
     * True only during setData's own setText, which runs the text watcher before it returns.
     */
    private boolean m_bSetting = false;

    public axEdit(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        final EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setPadding(8, 0, 8, 0);
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(m_prop.m_fontSize));
        edit.setTypeface(AxisFont.getInstance().getFont(m_prop.m_fontName == null ? "" : m_prop.m_fontName, m_prop.m_fontStyle, 0));
        edit.setTextColor((int) AxisColor.getColor(m_lTextColor));
        // A background colour of 0 leaves the field transparent.
        edit.setBackgroundColor(m_prop.m_paintColor == 0 ? Color.TRANSPARENT : (int) AxisColor.getColor(m_prop.m_paintColor, m_prop.m_alpha));
        edit.setGravity(Gravity.CENTER_VERTICAL | (m_prop.m_dataAlignment == 1 ? Gravity.LEFT
                : m_prop.m_dataAlignment == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
        edit.setText(m_sData);
        axBaseView.place(edit, rect);
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated before the event, so a listener reading getData sees the new text.
                m_sData = s.toString();
                if (!m_bSetting)
                    fireEvent(103, 0, 0);
            }
        });
        edit.setOnEditorActionListener((v, actionId, event) -> {
            fireEvent(104, actionId, 0);
            // Returning false lets the platform's default action handling still run after the
            // report.
            return false;
        });
        attachView(edit);
    }

    @Override
    public void setData(String data, boolean bRedraw) {
        m_sData = data == null ? "" : data;
        m_bSetting = true;
        ((EditText) m_view).setText(m_sData);
        m_bSetting = false;
    }

    @Override
    public void setTextColor(long color) {
        // The view is an EditText, not an axBaseView, so the inherited updateView would not
        // recolour it; the colour is applied to the field directly.
        m_lTextColor = color;
        ((EditText) m_view).setTextColor((int) AxisColor.getColor(color));
    }
}
