package axis.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Loads images by name from the resource folder's images/, then from the assets' images/. */
public class AxisImageManager {
	public AxisImageManager() {
	}

	/** homeDir is the resource folder (null: AxisEnvironments.sdHomePath); null when not found. */
	public Drawable getImage(Context context, String homeDir, String name) {
		if (name == null || name.length() == 0) return null;
		String home = homeDir != null ? homeDir : AxisEnvironments.sdHomePath;
		Bitmap bitmap = null;
		File file = new File(home, "images/" + name);
		if (home != null && home.length() > 0 && file.isFile()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		if (bitmap == null) {
			InputStream in = null;
			try {
				in = context.getAssets().open("images/" + name);
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return null;
			} finally {
				if (in != null) try { in.close(); } catch (IOException e) { }
			}
		}
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
