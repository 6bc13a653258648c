package axis.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales form design units to pixels. Forms are drawn on a base of 540x923 (portrait) or 865x540
 * (landscape) units; the layout holds the pixel size of the area they fill and the two ratios.
 */
public class AxisLayout {
	private static AxisLayout instance = new AxisLayout();

	private int m_width = 540;
	private int m_height = 923;
	private float m_widthRatio = 1.0f;
	private float m_heightRatio = 1.0f;

	public static AxisLayout sharedLayout() {
		return instance;
	}

	/** Fills the context's display with a base of baseWidth x baseHeight units. */
	public static void initializeLayout(Context context, int baseWidth, int baseHeight) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		initializeLayout(dm.widthPixels, dm.heightPixels, baseWidth, baseHeight);
	}

	/** Fills a viewWidth x viewHeight pixel area with a base of baseWidth x baseHeight units. */
	public static void initializeLayout(int viewWidth, int viewHeight, int baseWidth, int baseHeight) {
		AxisLayout layout = new AxisLayout();
		layout.m_width = viewWidth;
		layout.m_height = viewHeight;
		layout.m_widthRatio = (float) viewWidth / baseWidth;
		layout.m_heightRatio = (float) viewHeight / baseHeight;
		instance = layout;
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	public float getWidthRatio() {
		return m_widthRatio;
	}

	public float getHeightRatio() {
		return m_heightRatio;
	}

	public float convertToWidth(float units) {
		return units * m_widthRatio;
	}

	public float convertToHeight(float units) {
		return units * m_heightRatio;
	}
}
