package com.rentato.doctor.widget;

import android.view.View;

/**
 * The title bar's back button closes the page the same way as the back key.
 */
class BackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeWebView();
    }
}
