/*
 * Click handler for the web viewer's back button; each click calls the activity's exitWebView,
 * which blanks the page and finishes the activity.
 */
package com.rentato.doctor.widget.webview;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final WebViewActivity activity;

    BackButtonListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.exitWebView();
    }
}
