/*
 * Shows one web page under a custom title bar. onCreate reads a title and a URL from the launching
 * intent's extras, shows a loading text and spinner, and loads the URL into a ProgressWebView with
 * JavaScript on and a DownloadHandler attached. TitleWebViewClient puts the stored title in and
 * hides the spinner when the page finishes. Both the hardware back key and the on-screen back
 * button end in exitWebView.
 */
package com.rentato.doctor.widget.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.DownloadHandler;

public class WebViewActivity extends Activity {
    private ProgressWebView webView;
    ProgressBar titleProgressBar;
    TextView titleText;
    String title;

    /**
     * The URL.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature has to be requested before setContentView, and the title layout
        // is installed only afterwards, so the title views can be looked up only after both steps.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_webview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProbar);
        titleText = (TextView) findViewById(R.id.titleTxt);

        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // Both title and url stay null when the extras lack these keys; because containsKey is
            // checked first, the getString defaults apply only when a key is present but maps to
            // null.
            if (bundle.containsKey("title")) {
                title = bundle.getString("title", getString(R.string.app_name));
            }

            if (bundle.containsKey("content")) {
                url = bundle.getString("content", "");
            }

        }

        if (webView != null) {
            webView.setWebViewClient(new TitleWebViewClient(this));
            webView.setDownloadListener(new DownloadHandler(this));
            webView.loadUrl(url);

            titleText.setText("加载中，请稍后...");
            titleProgressBar.setVisibility(View.VISIBLE);
            webView.reload();
        }

        // 返回按钮
        findViewById(R.id.leftBtn).setOnClickListener(
                new BackButtonListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the back key and the back button go through exitWebView, so they leave the page the
        // same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWebView();
        }

        return false;
    }

    /**
     * 退出webview
     */
    final void exitWebView() {
        webView.loadUrl("about:blank");
        finish();

    }

}
