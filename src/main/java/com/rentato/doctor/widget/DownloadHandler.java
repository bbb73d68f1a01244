/*
 * Registered on a WebView, it sends each download the page starts to the system as a view intent
 * for the URL and does nothing else.
 */
package com.rentato.doctor.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A link to a file (not a page) is handed to the system, which downloads or opens it
 * (WebViewActivity, RuleActivity).
 */
public class DownloadHandler implements DownloadListener {
    final Activity activity;

    public DownloadHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Every argument but the URL is ignored; type and size are left to whichever app handles
        // the intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
