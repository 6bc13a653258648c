package axis.common;

import android.graphics.Rect;

/** Form object properties. */
public class fmProperties {
	/** The layout properties of one form object, as a form file or a custom view sets them. */
	public static class foLayoutProperties {
		/** Property bits (0x800: private object, 2: visible). */
		public long m_properties = 0;
		public long m_attribute = 0;
		public long m_subAttribute = 0;
		public int m_blinkStyle = 0;
		public long m_bPaintColor = 0;
		public Rect m_rect = new Rect();
		/** Font size in points. */
		public int m_fontSize = 0;
		/** 3 is bold. */
		public int m_fontStyle = 0;
		public String m_fontName = "";
		/** Edit mask, e.g. "D-9999", "0%". */
		public String m_editFormat = null;
		/** 0 centre, 1 left, 2 right. */
		public int m_dataAlignment = 0;
		/** Colours: palette index or ARGB (see AxisColor). */
		public long m_textColor = 1;
		public long m_upColor = 5;
		public long m_downColor = 6;
		public long m_paintColor = 0;
		/** "left,top,right,bottom" margins. */
		public String m_Margin = null;
		public String m_backImage = null;
		public String m_data = "";
		/** Opacity 0..100. */
		public int m_alpha = 100;
		/** Folder images are looked up in. */
		public String m_sdHome = null;

		public foLayoutProperties() {
		}
	}
}
