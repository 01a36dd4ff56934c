// Stand-in for the image loader library: fetches a URL off the main thread, decodes it, and hands
// the image or the failure to the callback on the main thread.
package com.imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Exception e);
    }

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public <T> void load(final String url, final Class<T> type, final Callback<T> callback) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                Object image;
                try (InputStream in = connection.getInputStream()) {
                    image = BitmapFactory.decodeStream(in);
                }
                if (image == null) {
                    throw new IOException("Not an image: " + url);
                }
                T result = type.cast(image);
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(e));
            }
        });
    }
}
