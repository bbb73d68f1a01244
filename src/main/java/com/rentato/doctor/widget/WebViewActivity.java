/*
 * Loads the address from the "content" extra into a ProgressWebView with JavaScript enabled,
 * setting a loading message and showing the title spinner right after the load starts. The back
 * key leaves through closeWebView.
 */
package com.rentato.doctor.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;

public class WebViewActivity extends Activity {
    private ProgressWebView webView;
    String title;
    private String url;
    ProgressBar progressBar;
    TextView titleView;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_webview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);

        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        titleView = (TextView) findViewById(R.id.titleTxt);

        this.webView = ((ProgressWebView) findViewById(R.id.webView));
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Without extras, or without a given key, title and url stay null; getString's default
        // applies only when the key exists but maps to null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                this.title = bundle.getString("title",
                        getString(R.string.app_name));
            }
            if (bundle.containsKey("content")) {
                this.url = bundle.getString("content", "");
            }
        }
        if (webView != null) {
            webView.setWebViewClient(new WebPageClient(this));
            webView.setDownloadListener(new DownloadHandler(this));
            webView.loadUrl(url);

            titleView.setText("加载中，请稍后...");
            progressBar.setVisibility(View.VISIBLE);

            // reload runs straight after loadUrl, so the same address is requested again.
            webView.reload();
        }

        findViewById(R.id.leftBtn).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWebView();
        }
        return false;
    }

    /**
     * Loads about:blank to replace the current page before the activity finishes.
     */
    final void closeWebView() {
        webView.loadUrl("about:blank");
        finish();
    }

}
