package com.rentato.doctor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package, showing the progress on the caller's dialog.
 */
public class ApkDownloader {

    /**
     * Fetches url into the app's download folder, under the last part of the url as its name,
     * moving the dialog's bar in kilobytes. Any failure, a status other than 200 included, is
     * thrown.
     */
    public static File downloadApk(String url, ProgressDialog dialog) throws IOException {
        Context context = dialog.getContext();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        File file = new File(dir, name.length() == 0 ? "update.apk" : name);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(15000);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            int length = conn.getContentLength();
            if (length > 0) {
                dialog.setMax(length / 1024);
            }
            dialog.setProgressNumberFormat("%1d KB / %2d KB");
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long total = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                total += count;
                dialog.setProgress((int) (total / 1024));
            }
            out.flush();
            return file;
        } finally {
            AppUtils.closeQuietly(in);
            AppUtils.closeQuietly(out);
            conn.disconnect();
        }
    }
}
