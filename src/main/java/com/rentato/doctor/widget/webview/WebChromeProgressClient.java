/*
 * Maps WebView load progress onto the ProgressWebView's bar: at 100 the bar is hidden, and any
 * lower value shows it and sets it to that percentage.
 */
package com.rentato.doctor.widget.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeProgressClient extends WebChromeClient {
    final ProgressWebView webView;

    public WebChromeProgressClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            webView.progressBar.setVisibility(View.GONE);
        } else {
            // A new load after a finished one, e.g. 100 and then 10, shows the bar again after the
            // 100 case hid it.
            if (webView.progressBar.getVisibility() == View.GONE) {
                webView.progressBar.setVisibility(View.VISIBLE);
            }
            webView.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
