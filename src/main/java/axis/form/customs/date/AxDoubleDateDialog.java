/*
 * Hosts a DoubleDatePickerView in a translucent, titleless dialog and relays its result. The view
 * calls back onClickClose, which forwards the two dates to the OnDateChangeListener only when the
 * user applied them, then dismisses in both cases. setDate hands initial dates straight to the
 * view, which exists from construction onward.
 */
package axis.form.customs.date;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import axis.form.customs.AxDoubleDate;

import androidx.annotation.NonNull;

public class AxDoubleDateDialog extends Dialog implements DoubleDatePickerView.OnClickCloseListener{
	public interface OnDateChangeListener{
		public void OnDateChanged(int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay);
	}
	
	private Context m_context = null;
	private DoubleDatePickerView 	m_pView = null;
	private OnDateChangeListener	m_dateChangeListener = null;
	private AxDoubleDate.TYPE 		m_type = null;
	private int[] 					m_arrStartDate = { 0, 0, 0 };
	private int[]					m_arrEndDate = { 0, 0, 0 };
	
	public AxDoubleDateDialog(@NonNull Context context, AxDoubleDate.TYPE type, OnDateChangeListener dateChangeListener , int nColorID, final String strFontFile){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		
		m_context = context;
		m_type = type;
		m_dateChangeListener = dateChangeListener;
		// Passes this dialog as the view's close listener, so the view's OK and close buttons both
		// end up in onClickClose.
		m_pView = new DoubleDatePickerView(context, type, this, nColorID, strFontFile);
		setContentView(m_pView);
	}
	
	@Override
	public void onClickClose(boolean isApply, int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay) {
		// A cancel arrives with isApply false and all dates zero; those zeros are never forwarded
		// to the listener.
		if(isApply == true){
			m_dateChangeListener.OnDateChanged(nStartYear, nStartMonth, nStartDay, nEndYear, nEndMonth, nEndDay);
		}
		
		dismiss();
	}
	
	public void setDate(int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay){
		m_pView.setDefaultDate(nStartYear, nStartMonth, nStartDay, nEndYear, nEndMonth, nEndDay);
	}
}
