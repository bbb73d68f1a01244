/*
 * Counts each entry as row bytes times height, so maxBytes caps memory rather than entries. For
 * example, a 100×100 ARGB_8888 bitmap has 400-byte rows and costs 40000.
 */
package com.rentato.doctor.widget.image;

import android.graphics.Bitmap;

/**
 * The CacheViews' shared BitmapCache, sized in bytes of bitmap pixels.
 */
class BitmapLruCache extends BitmapCache {

    /**
     * view is the CacheView that first needed the cache; the cache serves all of them.
     */
    BitmapLruCache(CacheView view, int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
