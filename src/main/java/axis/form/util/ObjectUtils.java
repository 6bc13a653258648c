package axis.form.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.nio.charset.Charset;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

/** Helpers shared by the forms, their objects and the custom views. */
public class ObjectUtils {
	private static final Charset MS949 = Charset.forName("MS949");
	private static final int ALIGN_LEFT = 1;
	private static final int ALIGN_RIGHT = 2;
	private static final int STYLE_BOLD = 3;

	/**
	 * Pads or cuts text to a fixed width of MS949 bytes (the server's field widths). A double-byte
	 * character that would be split is left out. bLeft pads on the right (else on the left).
	 */
	public static String convertStringToNString(String text, int width, boolean bLeft) {
		if (text == null) text = "";
		StringBuilder sb = new StringBuilder();
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			String ch = text.substring(i, i + 1);
			int n = ch.getBytes(MS949).length;
			if (bytes + n > width) break;
			sb.append(ch);
			bytes += n;
		}
		StringBuilder pad = new StringBuilder();
		for (; bytes < width; bytes++) pad.append(' ');
		return bLeft ? sb.append(pad).toString() : pad.append(sb).toString();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isStringExist(String text) {
		return !isEmpty(text);
	}

	/** True when Float.parseFloat reads the text as a plain decimal number. */
	public static boolean isFloat(String text) {
		return text != null && text.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
	}

	/** Thousands separators in the integer part: "-1234567.5" gives "-1,234,567.5". */
	public static String makeCommaFormat(String text) {
		if (text == null) return "";
		int start = 0;
		while (start < text.length() && (text.charAt(start) == '+' || text.charAt(start) == '-')) start++;
		int end = start;
		while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
		StringBuilder digits = new StringBuilder(text.substring(start, end));
		for (int i = digits.length() - 3; i > 0; i -= 3) digits.insert(i, ',');
		return text.substring(0, start) + digits + text.substring(end);
	}

	/**
	 * Applies an edit mask. '9' is a digit slot filled from the value in turn; literals are kept
	 * while value remains ("D-9999" with "12" gives "D-12", "9999/99/99" with "20240105" gives
	 * "2024/01/05"). A mask without '9' has its first run of '0' replaced by the value
	 * ("0%" with "12.5" gives "12.5%").
	 */
	public static String stringWithFormat(String mask, String value) {
		if (mask == null || mask.length() == 0) return value;
		if (value == null) value = "";
		if (mask.indexOf('9') < 0) {
			int at = mask.indexOf('0');
			if (at < 0) return mask + value;
			int end = at;
			while (end < mask.length() && mask.charAt(end) == '0') end++;
			return mask.substring(0, at) + value + mask.substring(end);
		}
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		for (int i = 0; i < mask.length(); i++) {
			char c = mask.charAt(i);
			if (c == '9') {
				if (pos < value.length()) sb.append(value.charAt(pos++));
			} else if (pos == 0 || pos < value.length() || mask.indexOf('9', i) < 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Reports event id of the object to its form. */
	public static void eventCall(AxisForm form, int id) {
		eventCallWithArguments(form, id, 0, 0);
	}

	public static void eventCallWithArguments(AxisForm form, int id, int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.what = id;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		form.OnObjectEvent(msg, form);
	}

	public static void removeFromParent(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
	}

	public static void drawText(Canvas canvas, Paint paint, String text, float x, float y, float w, float h,
			float padding, int hAlign, boolean vCenter) {
		drawText(canvas, paint, text, x, y, w, h, padding, hAlign, 0, vCenter);
	}

	/**
	 * Draws text in the box (x, y, w, h), clipped to it, with padding on the aligned side(s); a line
	 * wider than that room, or lines taller than the box, are drawn in a smaller size, so that the
	 * whole of them shows.
	 * hAlign: 0 centre, 1 left, 2 right. vCenter centres the lines vertically, else they start at
	 * the top. Lines are split at "\n". fontStyle 3 draws bold.
	 */
	public static void drawText(Canvas canvas, Paint paint, String text, float x, float y, float w, float h,
			float padding, int hAlign, int fontStyle, boolean vCenter) {
		if (text == null || text.length() == 0) return;
		Paint.Align oldAlign = paint.getTextAlign();
		boolean oldBold = paint.isFakeBoldText();
		paint.setTextAlign(Paint.Align.LEFT);
		if (fontStyle == STYLE_BOLD && (paint.getTypeface() == null || !paint.getTypeface().isBold()))
			paint.setFakeBoldText(true);
		String[] lines = text.split("\n");
		float oldSize = paint.getTextSize();
		float room = hAlign == ALIGN_LEFT || hAlign == ALIGN_RIGHT ? w - padding : w;
		float widest = widest(paint, lines);
		for (int i = 0; i < 3 && widest > room && room > 0; i++, widest = widest(paint, lines))
			paint.setTextSize(paint.getTextSize() * room / widest);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		if (h > 0 && lineHeight * lines.length > h) {
			paint.setTextSize(paint.getTextSize() * h / (lineHeight * lines.length));
			fm = paint.getFontMetrics();
			lineHeight = fm.descent - fm.ascent;
		}
		float top = vCenter ? y + (h - lineHeight * lines.length) / 2 : y;
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		for (int i = 0; i < lines.length; i++) {
			float tw = paint.measureText(lines[i]);
			float left;
			if (hAlign == ALIGN_LEFT) left = x + padding;
			else if (hAlign == ALIGN_RIGHT) left = x + w - padding - tw;
			else left = x + (w - tw) / 2;
			canvas.drawText(lines[i], left, top + lineHeight * i - fm.ascent, paint);
		}
		canvas.restore();
		paint.setTextAlign(oldAlign);
		paint.setFakeBoldText(oldBold);
		paint.setTextSize(oldSize);
	}

	private static float widest(Paint paint, String[] lines) {
		float widest = 0;
		for (String line : lines) widest = Math.max(widest, paint.measureText(line));
		return widest;
	}

	/** drawText in the box less the inset's four sides. */
	public static void drawTextWithInset(Canvas canvas, Paint paint, String text, int x, int y, int w, int h,
			Rect inset, int hAlign, int fontStyle, boolean vCenter) {
		drawText(canvas, paint, text, x + inset.left, y + inset.top, w - inset.left - inset.right,
				h - inset.top - inset.bottom, 0, hAlign, fontStyle, vCenter);
	}

	/** Width kept for a sign mark beside a value: none for an empty value. */
	public static float getSignWidth(Context context, String value, float textSize, String homePath) {
		if (isEmpty(value)) return 0;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return paint.measureText("▲");
	}

	/**
	 * Draws the mark of a sign code (AxisEnvironments' sign map) at the left of rect plus padding,
	 * centred vertically: up codes ("1", "2", "+") in prop.m_upColor, down codes ("4", "5", "-") in
	 * prop.m_downColor. A flat code draws nothing.
	 */
	public static void drawSign(Context context, Canvas canvas, String signCode, String prevSignCode, boolean bBlink,
			Paint paint, Rect rect, float padding, float textSize, fmProperties.foLayoutProperties prop) {
		if (isEmpty(signCode)) return;
		String code = signCode.trim().substring(0, 1);
		long color;
		if ("12+".contains(code)) color = prop.m_upColor;
		else if ("45-".contains(code)) color = prop.m_downColor;
		else return;
		String mark = AxisEnvironments.getSignMark(code);
		if (isEmpty(mark)) return;
		Paint p = new Paint(paint);
		p.setTextSize(textSize);
		p.setTextAlign(Paint.Align.LEFT);
		p.setColor((int) AxisColor.getColor(color));
		Paint.FontMetrics fm = p.getFontMetrics();
		float baseline = rect.top + (rect.height() - (fm.descent - fm.ascent)) / 2 - fm.ascent;
		canvas.drawText(mark, rect.left + padding, baseline, p);
	}
}
