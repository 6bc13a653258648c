package axis.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * The app font and font sizes. Sizes are given in points of the design grid and scale with the
 * layout height like the forms do. Font files are looked up by name in the resource folder's
 * fonts/ and then in the assets' fonts/; "" names the app font.
 */
public class AxisFont {
	public static final String DEFAULT_FONT = "NanumSquareR.ttf";
	private static final int STYLE_BOLD = 3;

	private static AxisFont instance = null;

	private final Context m_context;
	private final String m_resPath;
	private final HashMap<String, Typeface> m_fonts = new HashMap<String, Typeface>();
	private int m_baseSize = 0;

	private AxisFont(Context context, String resPath) {
		m_context = context;
		m_resPath = resPath;
	}

	public static AxisFont getInstance(Context context, String resPath) {
		instance = new AxisFont(context, resPath);
		return instance;
	}

	public static AxisFont getInstance() {
		if (instance == null) instance = new AxisFont(null, null);
		return instance;
	}

	/** Points added to every size before scaling. */
	public void setFontBaseSize(int size) {
		m_baseSize = size;
	}

	public int getFontSizePixelsFromPoints(int points) {
		return Math.round((points + m_baseSize) * AxisLayout.sharedLayout().getHeightRatio());
	}

	/** The named font (or the app font for ""), bold for style 3. */
	public Typeface getFont(String name, int style, int boldWeight) {
		Typeface face = load(name == null || name.length() == 0 ? DEFAULT_FONT : name);
		if (face == null && name != null && name.length() > 0) face = load(DEFAULT_FONT);
		if (face == null) face = Typeface.DEFAULT;
		return style == STYLE_BOLD ? Typeface.create(face, Typeface.BOLD) : face;
	}

	private Typeface load(String name) {
		if (m_fonts.containsKey(name)) return m_fonts.get(name);
		Typeface face = null;
		if (m_resPath != null) {
			File file = new File(m_resPath.startsWith("/") ? m_resPath
					: Environment.getExternalStorageDirectory().getPath() + "/" + m_resPath, "fonts/" + name);
			if (file.isFile()) face = Typeface.createFromFile(file);
		}
		if (face == null && m_context != null) {
			try {
				face = Typeface.createFromAsset(m_context.getAssets(), "fonts/" + name);
			} catch (RuntimeException e) {
				face = null;
			}
		}
		m_fonts.put(name, face);
		return face;
	}
}
