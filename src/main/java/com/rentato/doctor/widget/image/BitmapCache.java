/*
 * Without a sizeOf override each entry counts as one, so maxSize here is an entry count;
 * subclasses change that unit.
 */
package com.rentato.doctor.widget.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of downloaded bitmaps by url, dropping the least recently used past its size.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    public boolean isEmpty() {
        return size() == 0;
    }
}
