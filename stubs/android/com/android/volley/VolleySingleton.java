/*
 * Stand-in: the app's shared Volley holder, which the served Volley library does not have.
 * It keeps one request queue and one image loader (with a small memory cache) for the app.
 */
package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VolleySingleton {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static synchronized void initVolley(Context context) {
        if (requestQueue != null) return;
        // Volley.newRequestQueue and BasicNetwork link the Apache HTTP classes, which current Android lacks.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new UrlNetwork());
        requestQueue.start();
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

    /** GET over HttpURLConnection. */
    private static final class UrlNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; )
                    data.write(buffer, 0, n);
                connection.disconnect();
                NetworkResponse response = new NetworkResponse(code, data.toByteArray(), false, 0, new ArrayList<Header>());
                if (code < 200 || code > 299)
                    throw new ServerError(response);
                return response;
            } catch (IOException e) {
                // Volley's BasicNetwork retries timeouts under the request's retry policy; here
                // any IOException fails at once.
                throw new NoConnectionError(e);
            }
        }
    }
}
