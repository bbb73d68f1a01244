/*
 * Thin static forwards to CommonUtils for network state, version name and null text, plus a quiet
 * close; each returns CommonUtils' result unchanged, so a change of behaviour belongs there.
 */
package com.rentato.doctor.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/**
 * App helpers under the names some screens use; the work is CommonUtils'.
 */
public class AppUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /**
     * The versionName of the installed app, or "".
     */
    public static String getVersionName(Context context) {
        return CommonUtils.getAppVersionName(context);
    }

    /**
     * null and the text "null" become "".
     */
    public static String emptyIfNull(String value) {
        return CommonUtils.nullToEmpty(value);
    }

    /**
     * Closes the stream if there is one, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null stream is allowed, so a finally block can pass a stream that never opened, as
        // ImageUtils.saveBitmapToDefaultDir does.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more to do with a stream that will not close
        }
    }
}
