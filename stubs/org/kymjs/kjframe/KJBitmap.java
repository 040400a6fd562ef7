// Stand-in for KJFrame's org.kymjs.kjframe.KJBitmap: loads an image (http url or file path) into an ImageView off the main thread.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import org.kymjs.kjframe.http.DiskCache;
import org.kymjs.kjframe.http.HttpConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class KJBitmap {

    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** the url each view was last asked to show, so a late image never lands on a reused view */
    private static final Map<ImageView, String> SHOWN =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static class Builder {
        private HttpConfig config = new HttpConfig();
        private ImageView view;
        private String url;
        private int width;
        private int height;

        public Builder httpConfig(HttpConfig config) {
            this.config = config;
            return this;
        }

        public Builder view(ImageView view) {
            this.view = view;
            return this;
        }

        public Builder imageUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /** Shows the image at url in the view, decoded to about width x height (0: full size). */
        public void display() {
            final ImageView view = this.view;
            final String url = this.url;
            final int width = this.width;
            final int height = this.height;
            final HttpConfig config = this.config;
            if (view == null) {
                return;
            }
            SHOWN.put(view, url);
            if (url == null || url.length() == 0) {
                return;
            }
            final String key = url + "#" + width + "x" + height;
            Bitmap cached = MEMORY.get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            KJHttp.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = load(url, width, height, config);
                    if (bitmap == null) {
                        return;
                    }
                    MEMORY.put(key, bitmap);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(SHOWN.get(view))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    // Reads the image (through the disk cache when config.cacheTime > 0) and decodes it; null on failure.
    private static Bitmap load(String url, int width, int height, HttpConfig config) {
        byte[] data;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                DiskCache cache = config.cacheTime > 0 ? HttpConfig.getCache() : null;
                data = cache == null ? null : cache.get(url, config.cacheTime);
                if (data == null) {
                    data = KJHttp.fetch(url);
                    if (cache != null) {
                        cache.put(url, data);
                    }
                }
            } else {
                String path = url.startsWith("file://") ? url.substring(7) : url;
                data = Files.readAllBytes(new File(path).toPath());
            }
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
