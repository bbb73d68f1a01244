/*
 * Caches one set of image loader display options per placeholder drawable id, building it on the
 * first request through the overridable build and reusing it afterwards. builder sets the shared
 * parts: the placeholder for loading, empty URI and failure, memory and disk caching, and exact
 * scaling. build then adds RGB_565 decoding and a 100 ms fade-in.
 */
package com.rentato.doctor.widget.vediogrid;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Image Loader options for the grid and list pictures: the drawable given stands in while the
 * picture loads, and when it is missing or fails; pictures are kept in memory and on disk and fade
 * in. One set of options is built per drawable and reused.
 */
public class GridImageOptions {
    private static GridImageOptions instance;
    /**
     * Keyed by drawable resource id; filled lazily by getOptions and never cleared.
     */
    private final SparseArray<DisplayImageOptions> optionsByRes = new SparseArray<DisplayImageOptions>();

    /**
     * Package-private, so the subclass in this package can call it; getInstance still hands out
     * one shared object.
     */
    GridImageOptions() {
    }

    public static synchronized GridImageOptions getInstance() {
        if (instance == null) {
            instance = new GridImageOptions();
        }
        return instance;
    }

    /**
     * Synchronized because the get-then-put on the sparse array is not atomic; two callers asking
     * for the same id get the same options object.
     */
    public synchronized DisplayImageOptions getOptions(int resId) {
        DisplayImageOptions options = optionsByRes.get(resId);
        if (options == null) {
            options = build(resId);
            optionsByRes.put(resId, options);
        }
        return options;
    }

    /**
     * RGB_565 takes two bytes per pixel instead of the four of ARGB_8888, but has no alpha.
     */
    DisplayImageOptions build(int resId) {
        return builder(resId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * Static, so subclasses start from the same placeholders, caching and scaling and add only
     * decoding and display.
     */
    static DisplayImageOptions.Builder builder(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY);
    }
}
