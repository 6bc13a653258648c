/*
 * Base list cell whose constructor sets full-width, content-height list layout params and then
 * calls addComponents. Subclasses override addComponents to build their children and setData to
 * show a row's text; both do nothing here.
 */
package axis.form.customs.list;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public abstract class AxListCell extends FrameLayout {
// Variable =================================
	protected Context m_context;
	
// Constructor ==============================
	public AxListCell(Context context) {
		super(context);
		m_context = context;
		initialize();
		addComponents();
	}

// Method ===================================
	protected void addComponents(){
		
	}
	
	protected void initialize(){
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	}
	
	protected void setData(String strData){
		
	}
}
