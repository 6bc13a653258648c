/*
 * A transparent FrameLayout that hosts a named form through one of two backends, an AxisForm or an
 * AxisFormInterface. createView registers it with the backend and stores the returned viewKey, and
 * attachForm then loads formName into that key. getObject and runScript send Messages tagged with
 * the key, and closeView and free release it.
 */
package ui.maploadview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;

public class MapLoadView extends FrameLayout 
{

	private String  				formName 		= "";
	/**
	 * -1 means no backend view is registered; closeView only closes positive keys.
	 */
	private int						viewKey 		= -1;
	private AxisForm				axisForm 		= null;
	private AxisFormInterface		formInterface 	= null;
	private Rect					rect 			= null;
	private int						viewType 		= 0;

	public static int			MAPLOADVIEW_TYPE_NORMAL 			= 0x01;
	public static int			MAPLOADVIEW_TYPE_LISTCELL 			= 0x02;


	/**
	 * Each constructor sets one backend and leaves the other null.
	 */
	public MapLoadView(Context context, AxisFormInterface mainInterface, Rect rect, String formName, int type) 
	{
		super(context);
		formInterface = mainInterface;
		this.rect = rect;
		this.formName = formName; 
		viewType = type;
		applyLayout();
	}
	public MapLoadView(Context context, AxisForm form, Rect rect, String formName, int type) 
	{
		super(context);
		this.axisForm = form;
		this.rect = rect;
		this.formName = formName; 
		viewType = type;
		applyLayout();
	}

	private void applyLayout()
	{
		ViewGroup.LayoutParams l;
		this.setBackgroundColor(Color.TRANSPARENT);
		// A list cell gets list layout params with size only; a normal view is placed by margins.
		// For example, rect (10,20,110,70) gives 100x50 at left 10, top 20.
		if (viewType == MAPLOADVIEW_TYPE_LISTCELL)
		{
			l = new AbsListView.LayoutParams(rect.width(), rect.height());
		} else
		{
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
			param.topMargin = rect.top;
			param.leftMargin = rect.left;
			l = param;
		}
		MapLoadView.this.setLayoutParams(l);
	}
	
	
	/**
	 * Needs createView first for a valid viewKey; if both backends are set, the interface's result
	 * is returned.
	 */
	public boolean attachForm() 
	{
		boolean ret = false;
		if (axisForm != null) {
			ret = axisForm.attachForm(viewKey, formName); 
		} 
		if (formInterface != null) {
			ret = formInterface.m_FormInterface.attachForm(viewKey, formName);
		}	
		return ret;
	}
	
	
	public void closeView() 
	{
		if (viewKey > 0) 
		{
			if (axisForm != null) 
				axisForm.closeView(viewKey, this);
			if (formInterface != null) 
				formInterface.m_FormInterface.closeView(viewKey, this);
		}
		// Reset even when nothing was closed.
		viewKey = -1;
	}

	public void createView() 
	{
		// Keeps the size but moves the rect to the origin, so (10,20,110,70) becomes (0,0,100,50);
		// layout margins set earlier stay as they were.
		Rect r = new Rect(0, 0, rect.width(), rect.height());
		rect = r;

		if (axisForm != null) 
			viewKey = axisForm.createView(r, this);
		// If both backends exist, this key overwrites the first one.
		if (formInterface != null) 
			viewKey = formInterface.m_FormInterface.createView(r, this);
	}

	/**
	 * After this the view has no backend, so it cannot be attached again.
	 */
	public void free() 
	{
		closeView();
		this.formName = "";
		axisForm = null;
		formInterface = null;
		rect = null;
		viewType = 0;
	}


	public String getFormName() 
	{
		return formName;
	}

	public Object getObject(String name)
	{
		Message msg = new Message();
		// object lookup event
		msg.what = 133;
		msg.obj = name;
		msg.arg1 = viewKey;

		if (this.axisForm != null)
			axisForm.OnObjectEvent(msg, axisForm);
		if (this.formInterface != null)
			formInterface.m_FormInterface.OnMessage(msg);
		// The handler is expected to replace msg.obj; if the name string is left there, or the
		// result is not an AxisForm, null is returned.
		if (msg.obj != null && msg.obj instanceof AxisForm) 
			return msg.obj; 
		return null;
	}

	public Rect getRect() 
	{
		return rect;
	}
	public MapLoadView getView() 
	{
		return this;
	}
	public int getViewKey() 
	{
		return this.viewKey;
	}
  
	public void runScript(String scriptName, String args) 
	{
		Message msg = new Message();
		// script command event
		msg.what = 135;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 3;
		ev.m_obj = new Object[3];
		ev.m_obj[0] = viewKey;
		ev.m_obj[1] = scriptName;
		ev.m_obj[2] = args;
		msg.obj = ev;

		// Unlike the other methods, only one backend is used here, with the AxisForm taking
		// priority.
		if (this.axisForm != null) 
			axisForm.OnObjectEvent(msg, axisForm);
		else if (this.formInterface != null) 
			formInterface.m_FormInterface.OnMessage(msg);
	}
}
