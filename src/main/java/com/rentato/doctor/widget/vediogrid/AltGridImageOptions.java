/*
 * Variant of the grid options singleton whose built options decode in ARGB_8888 and draw with
 * rounded corners of radius 10 instead of fading in. The placeholders and caching still come from
 * the shared builder.
 */
package com.rentato.doctor.widget.vediogrid;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The same options for the avatars in lists, in full colour and with rounded corners.
 */
public class AltGridImageOptions extends GridImageOptions {
    /**
     * Separate from the parent's instance, so this object keeps its own per-drawable cache.
     */
    private static AltGridImageOptions instance;

    private AltGridImageOptions() {
    }

    public static synchronized AltGridImageOptions getInstance() {
        if (instance == null) {
            instance = new AltGridImageOptions();
        }
        return instance;
    }

    /**
     * The inherited getOptions calls this only on the first request for a drawable and caches the
     * result.
     */
    @Override
    DisplayImageOptions build(int resId) {
        return builder(resId)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }
}
