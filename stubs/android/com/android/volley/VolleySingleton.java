// Stand-in: the app's shared Volley request queue and image loader under the library's package
// (no class of the Volley library). MainActivity sets it up at start; network images load through it.
package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static RequestQueue requestQueue = null;
    private static ImageLoader imageLoader = null;

    public static void initVolley(Context context) {
        if (requestQueue != null)
            return;
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /** The shared loader for network images; null before initVolley. */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
