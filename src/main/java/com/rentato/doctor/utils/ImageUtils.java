/*
 * Every decode goes through the private decode, which reads the image's bounds first and then
 * decodes with a power-of-two sample size against fixed bounds: about 480x800 for uploads and
 * 200x200 for thumbnails. saveBitmapToDefaultDir writes a decoded bitmap as JPEG and returns its
 * path for upload. Failure is reported as null throughout, never as an exception.
 */
package com.rentato.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding of picked photos at a reduced size, and saving them for upload.
 */
public class ImageUtils {

    /** Bounds of a photo prepared for upload. */
    private static final int UPLOAD_WIDTH = 480;
    private static final int UPLOAD_HEIGHT = 800;

    /** Bounds of a thumbnail in an image grid. */
    private static final int THUMB_SIZE = 200;

    /**
     * The photo at path decoded down to about 480x800, or null when it is not an image.
     */
    public static Bitmap decodeSampledBitmap(String path) {
        return decode(path, UPLOAD_WIDTH, UPLOAD_HEIGHT);
    }

    /**
     * The photo at path, compressed for a moment's upload: the same size as decodeSampledBitmap.
     */
    public static Bitmap loadCompressedBitmap(String path) {
        return decodeSampledBitmap(path);
    }

    /**
     * A thumbnail of the photo at path, about 200x200, or null when it is not an image.
     */
    public static Bitmap decodeSmallBitmap(String path) {
        return decode(path, THUMB_SIZE, THUMB_SIZE);
    }

    /**
     * A local path as a file:// URI for the image loader; a path that has a scheme is kept.
     */
    public static String toImageUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * Writes the bitmap as a JPEG named fileName into the app's picture folder (on external
     * storage when mounted, else in internal files) and returns its path; null when there is no
     * bitmap or the write fails.
     */
    public static String saveBitmapToDefaultDir(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null when storage is not ready, which the
            // fallback to internal files below catches.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        // A folder that neither exists nor can be created gives null before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file of the same name is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 80; a false result from compress means nothing usable was written, so
            // no path is returned.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every return path, including the early null after a failed compress.
            AppUtils.closeQuietly(out);
        }
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at or above the
     * requested bounds.
     */
    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, with no pixels; an unreadable file leaves outWidth
        // or outHeight at -1, caught just below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Halving stops before either side would drop under its bound. A 3000x4000 photo for
        // 480x800: 1500x2000 passes (2), 750x1000 passes (4), 375 < 480 stops, so sampleSize 4
        // gives about 750x1000. A photo already under the bounds keeps sampleSize 1.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
