/*
 * Writes a 1-based page number and the adapter's page count into the indicator each time the pager
 * selects a page, through a format string resource with two arguments. The scroll callbacks do
 * nothing.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rentato.doctor.R;

/**
 * Shows "current/total" in the pager's indicator whenever a page is selected. Reads the indicator
 * and the pager when built, so the activity must have set both first.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final Context context;
	final TextView indicator;
	final ViewPager viewPager;

	PageChangeListener(ImagePagerActivity activity) {
		// Reads the activity's indicator and viewPager fields at this moment, so a later
		// reassignment of those fields is not seen.
		this(activity, activity.indicator, activity.viewPager);
	}

	PageChangeListener(Context context, TextView indicator, ViewPager viewPager) {
		this.context = context;
		this.indicator = indicator;
		this.viewPager = viewPager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based: selecting page 0 of 4 passes 1 and 4 to the format. The count
		// comes from the current adapter at each selection.
		CharSequence text = context.getString(R.string.viewpager_indicator, position + 1,
				viewPager.getAdapter().getCount());
		indicator.setText(text);
	}
}
