/*
 * Formats millisecond timestamps as text in the China locale, and turns a file's last-modified
 * time into a yyyy-MM-dd date.
 */
package com.rentato.doctor.widget.camerasdk.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    public static String formatMillis(long millis, String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.CHINA);
        return fmt.format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return formatMillis(millis, "yyyy-MM-dd");
    }

    public static String getFileDate(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            long millis = file.lastModified();
            return formatDate(millis);
        } else {
            // A missing file gives this fixed string instead of a date.
            return "1970-01-01";
        }
    }
}
