package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseForm;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

/**
 * A data output: shows its value through the edit format (or thousands separators), coloured by
 * the value's sign when the properties ask for it (0x800) and drawn without the sign when the
 * sub-attribute has 0x20; with 0x40000 the value starts with a sign code (1 2 + up, 3 flat, 4 5 -
 * down), drawn as its mark (AxisEnvironments) before the number.
 */
public class axOutput extends axBaseForm {
    /** m_properties bit: colour the value with the up/down colour of its sign. */
    static final long PROP_SIGN_COLOR = 0x800L;
    /** m_attribute bit: thousands separators. */
    public static final long ATTR_COMMA = 0x1L;
    /** m_subAttribute bit: draw without the sign. */
    public static final long SUB_NO_SIGN = 0x20L;
    /** m_subAttribute bit: the value starts with a sign code, drawn as its mark. */
    public static final long SUB_SIGN_MARK = 0x40000L;
    private static final long BLINK_MS = 300;
    private Runnable m_blinkEnd = null;

    public axOutput(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        attachView(new axBaseView(context, m_prop, rect));
    }

    /** A real-time value: shown, and with a blink style the background flashes m_bPaintColor. */
    @Override
    public void pushData(String data) {
        setData(data, true);
        if (m_prop.m_blinkStyle == 0 || m_prop.m_bPaintColor == 0 || !(m_view instanceof axBaseView))
            return;
        final axBaseView view = (axBaseView) m_view;
        if (m_blinkEnd == null) {
            final long back = view.getBackColor();
            m_blinkEnd = () -> {
                view.setBackColor(back);
                m_blinkEnd = null;
            };
            view.setBackColor(m_prop.m_bPaintColor);
        } else {
            view.removeCallbacks(m_blinkEnd);
        }
        view.postDelayed(m_blinkEnd, BLINK_MS);
    }

    private char sign() {
        String v = m_sData.trim();
        char c = v.length() > 0 ? v.charAt(0) : 0;
        if (signCode() && (c == '1' || c == '2'))
            return '+';
        if (signCode() && (c == '4' || c == '5'))
            return '-';
        return c == '+' || c == '-' ? c : 0;
    }

    /** True when the value starts with a sign code that is drawn as its mark. */
    private boolean signCode() {
        String v = m_sData.trim();
        return (m_prop.m_subAttribute & SUB_SIGN_MARK) != 0 && v.length() > 1 && "12345+-".indexOf(v.charAt(0)) >= 0;
    }

    @Override
    protected String displayText() {
        String v = m_sData.trim();
        if (v.length() == 0)
            return "";
        char s = sign();
        String body = s != 0 || signCode() ? v.substring(1) : v;
        if (m_prop.m_editFormat != null && m_prop.m_editFormat.trim().length() > 0)
            body = ObjectUtils.stringWithFormat(m_prop.m_editFormat, body);
        else if ((m_prop.m_attribute & ATTR_COMMA) != 0)
            body = ObjectUtils.makeCommaFormat(body);
        if (signCode())
            return AxisEnvironments.getSignMark(v.substring(0, 1)) + body;
        if (s == 0 || (m_prop.m_subAttribute & SUB_NO_SIGN) != 0)
            return body;
        return s + body;
    }

    @Override
    protected int textARGB() {
        char s = sign();
        if ((m_prop.m_properties & PROP_SIGN_COLOR) != 0 && s != 0) {
            long c = s == '+' ? m_prop.m_upColor : m_prop.m_downColor;
            if (c != 0)
                return (int) AxisColor.getColor(c);
        }
        return super.textARGB();
    }
}
