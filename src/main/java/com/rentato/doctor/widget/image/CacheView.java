/*
 * ImageView that fills itself from a URL: setImageUrl first checks a memory cache shared by every
 * instance, and on a miss shows the placeholder resource and starts BitmapLoadTask with the URL.
 * downloadBitmap fetches and decodes the image through HttpHelper and puts non-null results in the
 * shared cache. Placeholder bitmaps are decoded once per resource id and kept behind soft
 * references in a second shared map. clearCache empties both caches and recycles placeholders;
 * later calls rebuild them lazily, and onDraw swaps in the placeholder whenever the current bitmap
 * is missing or recycled.
 */
package com.rentato.doctor.widget.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentato.doctor.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class CacheView extends ImageView {
    /**
     * Both caches are static, so all CacheView instances share them; init creates each only when
     * it is still null.
     */
    private static BitmapCache memoryCache = null;
    private static HashMap resourceCache = null;
    private static final int NO_RESOURCE = 0;
    private Context context;
    private int resId = 0;

    public CacheView(Context context) {
        super(context);
        init(context);
    }

    public CacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CacheView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context2) {
        this.context = context2;
        if (memoryCache == null) {
            final int cacheSize = computeCacheSize(context2);
            memoryCache = new BitmapLruCache(this, cacheSize);
        }
        if (resourceCache == null) {
            resourceCache = new HashMap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap, such as a placeholder recycled by clearCache, throws, so the
        // placeholder is decoded again first.
        BitmapDrawable localBitmapDrawable = (BitmapDrawable) getDrawable();
        if (localBitmapDrawable == null) {
            showPlaceholder();
        } else if ((localBitmapDrawable.getBitmap() == null)
                || (localBitmapDrawable.getBitmap().isRecycled())) {
            showPlaceholder();
        }
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // don't handle any exception.
        }
    }

    public void setImageUrl(String url, int res) {
        // The tag records the URL most recently requested for this view.
        setTag(url);
        Bitmap cached = getCachedBitmap(url);
        if ((cached != null) && (!cached.isRecycled())) {
            setImageBitmap(cached);
            return;
        }
        // resId is stored before showPlaceholder because that method reads it; 0 means no
        // placeholder is shown.
        this.resId = res;
        showPlaceholder();
        // If the executor rejects the task, the view keeps the placeholder.
        try {
            new BitmapLoadTask(this).execute(new String[] { url });
        } catch (RejectedExecutionException rejectedExecutionException) {
        }
    }

    private void showPlaceholder() {
        if (this.resId != 0) {
            setImageBitmap(loadResourceBitmap(this.context));
        }
    }

    private Bitmap loadResourceBitmap(Context context) {
        if (resourceCache == null) {
            resourceCache = new HashMap();
        }
        // resId autoboxes to an Integer, matching the Integer.valueOf key used by put. The bitmap
        // is decoded again when there is no entry, the soft reference was cleared, or the bitmap
        // was recycled.
        SoftReference cache = (SoftReference) resourceCache.get(resId);
        if ((cache == null) || (cache.get() == null)
                || (((Bitmap) cache.get()).isRecycled())) {
            cache = new SoftReference(BitmapFactory.decodeResource(
                    context.getResources(), resId));
            resourceCache.put(Integer.valueOf(resId), cache);
        }
        return (Bitmap) cache.get();
    }

    Bitmap downloadBitmap(String url) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = HttpHelper.execute(context, get);
            // Only a 200 response is decoded; any other status aborts the request and returns
            // null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                try {
                    bitmap = decodeStream(is,url);
                } catch (OutOfMemoryError err) {
                    // On OutOfMemoryError it requests garbage collection and decodes once more
                    // from the same stream; a second error is not caught.
                    Runtime.getRuntime().gc();
                    bitmap = decodeStream(is,url);
                }
                cacheBitmap(url, bitmap);
            } else {
                get.abort();
            }
        } catch (IOException e) {
            // a failed download returns null
        } finally {
            AppUtils.closeQuietly(is);
        }
        return bitmap;
    }
    private final Bitmap decodeStream(InputStream is, String url){
        Options opts = new Options();
        // Purgeable, input-shareable bitmaps let the system free the decoded pixels and decode
        // them again from the kept input when needed.
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return BitmapFactory.decodeStream(new SafeInputStream(is), null, opts);
    }
    private final void cacheBitmap(String url, Bitmap bitmap) {
        // Null results are not cached, so a failed decode is tried again on the next request.
        if (bitmap != null) {
            memoryCache.put(url, bitmap);
            Runtime.getRuntime().gc();
        }
    }

    private final Bitmap getCachedBitmap(String url) {
        // clearCache may have set memoryCache to null, so it is rebuilt here on demand.
        if (memoryCache == null) {
            memoryCache = new BitmapLruCache(this, computeCacheSize(context));
        }
        return (Bitmap) memoryCache.get(url);
    }

    private int computeCacheSize(Context context) {
        // The memory class is in megabytes, and larger heaps get a larger share. For example 32 MB
        // is 33554432 bytes, in the 36 MB tier, giving 33554432 / 18 = 1864135; 64 MB reaches the
        // last tier, and shifting right by 3 gives 8388608.
        final int memoryClassBytes = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * 1024 * 1024;
        final int cacheSize;
        if (memoryClassBytes <= 24 * 1024 * 1024) {
            cacheSize = memoryClassBytes / 24;
        } else if (memoryClassBytes <= 36 * 1024 * 1024) {
            cacheSize = memoryClassBytes / 18;
        } else if (memoryClassBytes <= 48 * 1024 * 1024) {
            cacheSize = memoryClassBytes / 12;
        } else {
            cacheSize = memoryClassBytes >> 3;
        }
        System.out.println("cacheSize == " + cacheSize);
        return cacheSize;
    }

    public static void clearCache() {
        // An empty memory cache is left in place; a non-empty one is evicted and dropped for
        // getCachedBitmap to recreate.
        if ((memoryCache != null) && (!memoryCache.isEmpty())) {
            memoryCache.evictAll();
            memoryCache = null;
        }
        if (resourceCache != null) {
            Iterator iterator = resourceCache.values().iterator();
            while (iterator.hasNext()) {
                Bitmap bitmap = (Bitmap) ((SoftReference) iterator.next())
                        .get();
                // Each placeholder still held is recycled, so views showing one redraw through
                // onDraw and decode it again.
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    bitmap.recycle();
                }
            }
            resourceCache = null;
        }
    }
}
