/*
 * Page-load callback that, once a page finishes, replaces the activity's loading text with the
 * stored title and hides the title-bar spinner, writing straight into the activity's
 * package-private fields.
 */
package com.rentato.doctor.widget.webview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TitleWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    TitleWebViewClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.titleText.setText(activity.title);
        activity.titleProgressBar.setVisibility(View.GONE);
    }

}
