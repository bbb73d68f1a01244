/*
 * Shows a terms page. The title and content URL come from intent extras, and a ProgressWebView
 * with JavaScript enabled loads that URL. LoadRuleRunnable runs on a worker thread and reports
 * through handler to RuleMessageHandler. The back key goes through closePage, which blanks the
 * WebView before finishing.
 */
package com.rentato.doctor.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.DownloadHandler;
import com.rentato.doctor.widget.webview.ProgressWebView;

/**
 * 服务条款Activity
 */
public class RuleActivity extends Activity {

    String titleText, contentUrl, ruleText;
    TextView titleTxt, contentTxt;
    ProgressWebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom title must be requested before setContentView, and setFeatureInt only after
        // it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.activity_me_rule);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        // 定位一些活动组件
        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        contentTxt = (TextView) findViewById(R.id.txt);
        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // 初始化对象
        Bundle extras = getIntent().getExtras();
        // A missing extra leaves its field null. Because containsKey is checked first, getString's
        // default is used only when the key is present but holds null.
        if (extras != null) {
            if (extras.containsKey("title")) {
                titleText = extras.getString("title", getString(R.string.app_name));
            }
            if (extras.containsKey("content")) {
                contentUrl = extras.getString("content", "");
            }
        }

        // handler already exists at this point because field initializers run before onCreate, so
        // the worker can post to it right away.
        new Thread(loadTask).start();

        if (webView != null) {
            // The client and the download listener are attached before loadUrl, so the first load
            // already goes through them.
            webView.setWebViewClient(new RuleWebViewClient(this));
            webView.setDownloadListener(new DownloadHandler(this)); // 设置下载监听
            webView.loadUrl(contentUrl);
            // The title shows a loading text and the title-bar progress bar is made visible while
            // the page loads.
            titleTxt.setText("加载中，请稍后...");
            progressBar.setVisibility(View.VISIBLE);
            webView.reload();
        }

        findViewById(R.id.leftBtn).setOnClickListener(new RuleClickListener(this));
    }

    Runnable loadTask = new LoadRuleRunnable(this);

    /**
     * 消息响应
     */
    Handler handler = new Handler(new RuleMessageHandler(this));

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through closePage; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }

        return false;
    }

    final void closePage() {
        // Loading about:blank replaces the current page, so its content stops before the activity
        // finishes.
        webView.loadUrl("about:blank");
        finish();
    }
}
