/*
 * Stand-in: the app's shared Volley holder, which the served Volley library does not have.
 * It keeps one request queue and one image loader (with a small memory cache) for the app.
 */
package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static synchronized void initVolley(Context context) {
        if (requestQueue != null) return;
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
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

    public static synchronized ImageLoader getImageLoader() {
        return imageLoader;
    }
}
