/*
 * Once the rule page finishes loading in the WebView, shows the activity's stored title and hides
 * the loading progress bar. Until then neither changes.
 */
package com.rentato.doctor.activity.common;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RuleWebViewClient extends WebViewClient {
	final RuleActivity activity;
	RuleWebViewClient(RuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.titleTxt.setText(activity.titleText);
		activity.progressBar.setVisibility(View.GONE);
	}
}
