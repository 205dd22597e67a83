/*
 * Bitmap memory cache for Volley's ImageLoader, keyed by URL, that evicts the least recently used
 * entries once the byte budget is exceeded.
 */
package com.velverio.iqdii.module.news.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存,上限为可用内存的1/8
 */
public class NewsBitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> mCache;

    public NewsBitmapCache() {
        // The budget is in bytes, to match sizeOf. Example: a 256 MB heap limit gives 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times the number of rows gives the pixel buffer size. Example:
                // 100x100 ARGB_8888 is 400 × 100 = 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
