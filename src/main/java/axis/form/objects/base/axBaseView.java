/*
 * Draws a form object's background, which is an image if one is set or else a palette colour
 * unless that colour is index 0, and then its text inside margins parsed from the properties. It
 * also forwards a release inside the view to its owner form. The constructor and setProperties
 * both go through applyProperties, which caches the colours, font, image and margins and then
 * invalidates. onDraw reads those cached fields together with the current properties' alignment
 * and font style. Visibility and enablement are kept in private flags alongside the View's own
 * state.
 */
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

/**
 * The view of a form object: draws its background (colour or image) and its text with the font,
 * colour, alignment and margins of its foLayoutProperties, and hands a tap to its control.
 */
public class axBaseView extends View {
    protected fmProperties.foLayoutProperties m_baseProp = null;
    protected Rect m_baseRect = null;
    protected axBaseForm m_owner = null;
    protected String m_strText = "";
    protected int m_nTextARGB = Color.BLACK;
    protected Drawable m_baseImage = null;
    protected final Paint m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint m_backPaint = new Paint();
    protected final Rect m_inset = new Rect();
    private long m_lBackColor = 0;
    private boolean m_bVisible = true;
    private boolean m_bEnable = true;

    public axBaseView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context);
        // A null prop is replaced by defaults, so applyProperties and onDraw can always read
        // m_baseProp.
        m_baseProp = prop != null ? prop : new fmProperties.foLayoutProperties();
        applyProperties(m_baseProp);
        place(this, rect);
        // Keeps its own copy, so later edits to the caller's rect do not change the stored bounds.
        m_baseRect = rect == null ? new Rect() : new Rect(rect);
    }

    /** Sets the view's size and place inside a FrameLayout parent from a rect in pixels. */
    public static void place(View view, Rect rect) {
        if (rect == null)
            return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        view.setLayoutParams(lp);
    }

    /**
     * prop must be non-null here: unlike the constructor, there is no default, and applyProperties
     * reads its fields directly.
     */
    public void setProperties(fmProperties.foLayoutProperties prop) {
        m_baseProp = prop;
        applyProperties(prop);
    }

    private void applyProperties(fmProperties.foLayoutProperties prop) {
        m_lBackColor = prop.m_paintColor;
        // The text colour is resolved to ARGB once; setText can override it until the next
        // setProperties.
        m_nTextARGB = (int) AxisColor.getColor(prop.m_textColor);
        AxisFont font = AxisFont.getInstance();
        m_textPaint.setTextSize(font.getFontSizePixelsFromPoints(prop.m_fontSize));
        m_textPaint.setTypeface(font.getFont(prop.m_fontName == null ? "" : prop.m_fontName, prop.m_fontStyle, 0));
        // Cleared first, so properties without an image name (or with a blank one) drop any
        // earlier image.
        m_baseImage = null;
        if (prop.m_backImage != null && prop.m_backImage.trim().length() > 0)
            m_baseImage = new AxisImageManager().getImage(getContext(), prop.m_sdHome, prop.m_backImage.trim());
        // Margin is "left,top,right,bottom" in the order Rect.set takes. For example, "4, 2, 4, 2"
        // gives insets 4, 2, 4, 2. Any count other than four, or any non-integer part, leaves all
        // four at zero.
        m_inset.set(0, 0, 0, 0);
        if (prop.m_Margin != null) {
            String[] parts = prop.m_Margin.split(",");
            if (parts.length == 4) {
                try {
                    m_inset.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                            Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
                } catch (NumberFormatException e) {
                    m_inset.set(0, 0, 0, 0);
                }
            }
        }
        invalidate();
    }

    /** Background colour as ARGB; palette index 0 means no background. */
    public int getBackARGB() {
        if (m_lBackColor == 0)
            return Color.TRANSPARENT;
        // A non-zero palette index is combined with the properties' alpha.
        return (int) AxisColor.getColor(m_lBackColor, m_baseProp.m_alpha);
    }

    public long getBackColor() {
        return m_lBackColor;
    }

    public void setBackColor(long color) {
        m_lBackColor = color;
        invalidate();
    }

    public void setBackImage(Drawable image) {
        m_baseImage = image;
        invalidate();
    }

    public boolean isVisible() {
        return m_bVisible;
    }

    public void setVisible(boolean visible) {
        m_bVisible = visible;
        // GONE also frees the layout space; onDraw checks the flag as well.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isEnable() {
        return m_bEnable;
    }

    public void setEnable(boolean enable) {
        m_bEnable = enable;
        setEnabled(enable);
        // Redraws because disabled text is drawn at half alpha.
        invalidate();
    }

    public void setRect(Rect rect) {
        // Unlike the constructor, rect must be non-null here.
        m_baseRect = new Rect(rect);
        place(this, rect);
    }

    /** The text shown and its colour (ARGB). */
    public void setText(String text, int argb) {
        // Null becomes "", so onDraw's empty-text check never sees null.
        m_strText = text == null ? "" : text;
        m_nTextARGB = argb;
        invalidate();
    }

    public String getText() {
        return m_strText;
    }

    public int getTextARGB() {
        return m_nTextARGB;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isVisible())
            return;
        int w = getWidth(), h = getHeight();
        if (m_baseImage != null) {
            m_baseImage.setBounds(0, 0, w, h);
            m_baseImage.draw(canvas);
        } else if (getBackARGB() != Color.TRANSPARENT) {
            m_backPaint.setColor(getBackARGB());
            canvas.drawRect(0, 0, w, h, m_backPaint);
        }
        if (m_strText.length() == 0)
            return;
        // Disabled text keeps its RGB and gets alpha 0x80, so 0xFF336699 becomes 0x80336699.
        m_textPaint.setColor(m_bEnable ? m_nTextARGB : (m_nTextARGB & 0x00FFFFFF) | 0x80000000);
        // The text box is the view minus the insets. With w=200, h=40 and insets 4,2,4,2, the box
        // starts at (4,2) and is 192x36.
        ObjectUtils.drawText(canvas, m_textPaint, m_strText, m_inset.left, m_inset.top,
                w - m_inset.left - m_inset.right, h - m_inset.top - m_inset.bottom, 4,
                m_baseProp.m_dataAlignment, m_baseProp.m_fontStyle, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!m_bEnable || m_owner == null || m_owner.getOnObjectEventListener() == null)
            return super.onTouchEvent(event); // nothing listens: the touch goes on to the parent
        // ACTION_DOWN must be consumed so that the matching ACTION_UP is delivered to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Only a release within 0..width and 0..height (edges included) reports. Dragging
                // out and releasing still unpresses the view but reports nothing.
                if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= getWidth() && event.getY() <= getHeight())
                    m_owner.onViewClick(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                // Other actions, such as moves, are consumed so the gesture stays with this view.
                return true;
        }
    }
}
