package com.nortaro.cr7wallpapers;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per app: keeps decoded thumbnails in memory, keyed by asset path, and starts an
 * ImageLoadTask for those it doesn't hold.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // an eighth of the memory the app may use
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new ImageLoader(activityManager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    // Returns the cached drawable, or starts the task, which sets the view later, and returns null.
    public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void cacheDrawable(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
