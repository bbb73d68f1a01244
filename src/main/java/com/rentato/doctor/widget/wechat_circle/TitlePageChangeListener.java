/*
 * Same indicator behaviour as PageChangeListener, with the indicator and pager taken from the
 * captioned pager activity.
 */
package com.rentato.doctor.widget.wechat_circle;

/**
 * PageChangeListener for the captioned pager.
 */
class TitlePageChangeListener extends PageChangeListener {

	TitlePageChangeListener(ImageTitlePagerActivity activity) {
		super(activity, activity.indicator, activity.viewPager);
	}
}
