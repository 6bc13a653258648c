/*
 * Translates a form line's lower-cased key=value pairs into a layout-properties object, then into
 * the control named by the type. It adds per-type extras such as combo and tab items, tab ids,
 * grid columns and list form names. Missing or unreadable values fall back to defaults rather than
 * failing.
 */
package axis.form.define;

import android.content.Context;
import android.graphics.Rect;

import java.util.Map;

import axis.common.fmProperties;
import axis.form.customs.AxDoubleDate;
import axis.form.customs.AxList;
import axis.form.customs.AxPercentageBarView;
import axis.form.customs.AxPeriodLineChartView;
import axis.form.customs.axChartLine;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.objects.axTab;

/**
 * Builds a control of AxisForm.create from a form line's key=value pairs (keys lower case).
 */
final class FormObjectFactory {
    private FormObjectFactory() {
    }

    /** "#AARRGGBB", "#RRGGBB" (opaque) or a palette index; 0 when absent or unreadable. */
    static long color(String v) {
        if (v == null || v.trim().length() == 0)
            return 0;
        v = v.trim();
        try {
            if (v.startsWith("#")) {
                long c = Long.parseLong(v.substring(1), 16);
                // A "#RRGGBB" string has length 7 and gets full alpha, so "#FF0000" gives
                // 0xFFFF0000, while "#80FF0000" keeps its own alpha 0x80. A string without '#' is
                // read as a decimal palette index.
                return v.length() == 7 ? (c | 0xFF000000L) : c;
            }
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int number(String v, int def) {
        try {
            // Null or non-numeric text such as "12px" returns def; surrounding spaces are allowed.
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static fmProperties.foLayoutProperties properties(Rect rect, Map<String, String> k) {
        fmProperties.foLayoutProperties p = new fmProperties.foLayoutProperties();
        p.m_rect = new Rect(rect);
        // Data falls back to text= and then to the empty string, so m_data is never null here.
        p.m_data = k.containsKey("data") ? k.get("data") : k.containsKey("text") ? k.get("text") : "";
        // An absent fgcolor gives opaque black; a present but unreadable one gives 0.
        p.m_textColor = k.containsKey("fgcolor") ? color(k.get("fgcolor")) : 0xFF000000L;
        p.m_paintColor = color(k.get("bgcolor"));
        p.m_upColor = color(k.get("upcolor"));
        p.m_downColor = color(k.get("downcolor"));
        p.m_fontSize = number(k.get("fontsize"), 12);
        p.m_fontName = k.containsKey("fontname") ? k.get("fontname") : "";
        p.m_fontStyle = "true".equalsIgnoreCase(k.get("bold")) ? 3 : 1;
        String align = k.get("align");
        // left gives 1, right gives 2, and any other or absent value gives 0, which axEdit draws
        // centred.
        p.m_dataAlignment = "left".equalsIgnoreCase(align) ? 1 : "right".equalsIgnoreCase(align) ? 2 : 0;
        p.m_editFormat = k.get("format");
        p.m_backImage = k.get("image");
        // Either sign colour turns on the bit axOutput checks before colouring a value by its
        // sign.
        if (p.m_upColor != 0 || p.m_downColor != 0)
            p.m_properties |= 0x800L;
        if ("true".equalsIgnoreCase(k.get("comma")))
            p.m_attribute |= axOutput.ATTR_COMMA;
        if ("hide".equalsIgnoreCase(k.get("sign")))
            p.m_subAttribute |= axOutput.SUB_NO_SIGN;
        else if ("mark".equalsIgnoreCase(k.get("sign")))
            p.m_subAttribute |= axOutput.SUB_SIGN_MARK;
        return p;
    }

    /** The grid's column spec, with the columns named by checkcols= ("0|3") made check columns. */
    static String columns(Map<String, String> k) {
        String spec = k.get("columns");
        // Without columns= there is nothing to change, and without checkcols= the spec passes
        // through unchanged.
        if (spec == null || !k.containsKey("checkcols"))
            return spec;
        // The -1 limit keeps empty trailing columns, so the joined spec has as many columns as the
        // original.
        String[] cols = spec.split("\\|", -1);
        for (String c : k.get("checkcols").split("\\|")) {
            int i = number(c, -1);
            if (i >= 0 && i < cols.length) {
                String[] p = cols[i].split(":", -1);
                // Keeps the first two fields, defaulting the second to 1, and makes the third
                // check. With columns=a:80|b|c and checkcols=0|2 the result is
                // a:80:check|b|c:1:check. Indices that are out of range or not numbers are
                // skipped, and fields past the second are dropped.
                cols[i] = p[0] + ":" + (p.length > 1 ? p[1] : "1") + ":check";
            }
        }
        return android.text.TextUtils.join("|", cols);
    }

    static AxisForm build(Context ctx, String type, Rect rect, Map<String, String> k) {
        fmProperties.foLayoutProperties p = properties(rect, k);
        // The type is matched exactly, case included, unlike the keys; an unmatched type returns
        // null.
        switch (type) {
            case "axLabel":
                return new axLabel(ctx, p, rect);
            case "axButton":
                return new axButton(ctx, p, rect);
            case "axOutput":
                return new axOutput(ctx, p, rect);
            case "axEdit":
                return new axEdit(ctx, p, rect);
            case "axCheck":
                return new axCheck(ctx, p, rect);
            case "axImageView":
                return new axImageView(ctx, p, rect);
            case "axCombo":
                // items= replaces the data or text value as the entry list.
                if (k.containsKey("items"))
                    p.m_data = k.get("items");
                return new axCombo(ctx, p, rect);
            case "axTab":
                if (k.containsKey("items"))
                    p.m_data = k.get("items");
                axTab tab = new axTab(ctx, p, rect);
                if (k.containsKey("ids"))
                    tab.setIds(k.get("ids"));
                return tab;
            case "axGrid":
                return new axGrid(ctx, p, rect, columns(k), number(k.get("rows"), 0));
            case "axGridEx":
                return new axGridEx(ctx, p, rect, columns(k), number(k.get("rows"), 0));
            case "AxDoubleDate":
                return new AxDoubleDate(ctx, p, rect);
            case "axChartLine":
                return new axChartLine(ctx, p, rect);
            case "AxPercentageBarView":
                return new AxPercentageBarView(ctx, p, rect);
            case "AxPeriodLineChartView":
                return new AxPeriodLineChartView(ctx, p, rect);
            case "AxList":
                // cols= defaults to 1; the three form names are null when their keys are absent.
                return new AxList(ctx, p, rect, number(k.get("cols"), 1), k.get("form"), k.get("evenform"), k.get("childform"));
            default:
                return null;
        }
    }
}
