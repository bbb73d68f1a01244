/*
 * WebView that draws its own thin horizontal progress bar as a child view and installs a
 * WebChromeProgressClient to drive it. Scrolling moves the bar by the scroll offset, so it stays
 * at the top edge of the visible area.
 */
package com.rentato.doctor.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView
{
	ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// In AbsoluteLayout terms, -1 is MATCH_PARENT width, the height is 5 px, and the bar
		// starts at x=0, y=0 inside the WebView.
		AbsoluteLayout.LayoutParams progressBarParams = new AbsoluteLayout.LayoutParams(
				-1, 5, 0, 0);
		progressBar.setLayoutParams(progressBarParams);
		addView(progressBar);
		setWebChromeClient(new WebChromeProgressClient(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		// WebView is an AbsoluteLayout, so its children are positioned in content coordinates;
		// copying the scroll offset keeps the bar on screen, e.g. after scrolling to t=800 the bar
		// moves to y=800.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
