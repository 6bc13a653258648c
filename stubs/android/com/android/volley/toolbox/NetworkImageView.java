/*
 * Stand-in for Volley's NetworkImageView: the served Volley has only setImageUrl(String, ImageLoader),
 * while the app calls setImageUrl(String). This view loads the address through the shared
 * VolleySingleton image loader and shows the bitmap when it arrives.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;

public class NetworkImageView extends ImageView {
    private String url;
    private ImageLoader.ImageContainer request;

    public NetworkImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        if (request != null) {
            request.cancelRequest();
            request = null;
        }
        this.url = url;
        setImageBitmap(null);
        ImageLoader loader = VolleySingleton.getImageLoader();
        if (url == null || url.length() == 0 || loader == null) return;
        request = loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null && response.getRequestUrl().equals(NetworkImageView.this.url)) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
