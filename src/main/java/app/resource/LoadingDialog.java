/*
 * Builds a full-screen, transparent, non-cancelable dialog that shows a loading indicator. The
 * layout is made in code: a FrameLayout holds an optional progress.png image from the assets
 * images folder and, above it, a ProgressBar, both centered.
 */
package app.resource;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context, android.R.style.Theme_Translucent);
		// With cancelable false, the back key does not dismiss it, so callers must dismiss it
		// themselves.
		this.setCancelable(false);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		FrameLayout parent = new FrameLayout(getContext());
		FrameLayout.LayoutParams parentlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
		
		ProgressBar pb = new ProgressBar(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		lp.gravity = Gravity.CENTER;
		pb.setLayoutParams(lp);
		
		try {
			// If the asset cannot be opened, the IOException is caught and only the progress bar
			// is shown.
			InputStream st = context.getResources().getAssets().open(ResourcePaths.pathIMAGES+"/progress.png");
			
			if( st != null ) {
				Drawable d = Drawable.createFromStream(st, "progress.png");
				ImageView iv = new ImageView(getContext());
				
				iv.setBackgroundDrawable(d);
				
				// The image is added before the progress bar so the bar is drawn on top; both use
				// the same centered lp.
				parent.addView(iv, lp);
				st.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		pb.setIndeterminate(false);
		
		// A zero style id gives the window no custom enter or exit animation.
		this.getWindow().setWindowAnimations(0);
		
		parent.setLayoutParams(parentlp);
		parent.addView(pb);
		
		this.setContentView(parent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
