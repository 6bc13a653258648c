package axis.custom.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.custom.define.piAxisForm;

/**
 * A list row or header that shows a sub-form of the form formInterface belongs to: it makes a
 * view through that form and attaches formName to it.
 */
public class FormItem extends FrameLayout
{
	private piAxisForm m_formInterface;
	private final String m_formName;
	private int m_viewKey = -1;

	public FormItem(Context context, piAxisForm formInterface, String formName, int width, int height)
	{
		super(context);
		m_formInterface = formInterface;
		m_formName = formName;
		setBackgroundColor(Color.TRANSPARENT);
		setLayoutParams(new AbsListView.LayoutParams(width, height));
		m_viewKey = m_formInterface.createView(new Rect(0, 0, width, height), this);
		m_formInterface.attachForm(m_viewKey, m_formName);
	}

	public int getViewKey()
	{
		return m_viewKey;
	}

	public String getFormName()
	{
		return m_formName;
	}

	public void setFormSize(int width, int height)
	{
		setLayoutParams(new AbsListView.LayoutParams(width, height));
	}

	/** Closes the sub-form; a second call does nothing. */
	public void free()
	{
		if (m_viewKey > 0 && m_formInterface != null)
			m_formInterface.closeView(m_viewKey, this);
		m_viewKey = -1;
		m_formInterface = null;
	}
}
