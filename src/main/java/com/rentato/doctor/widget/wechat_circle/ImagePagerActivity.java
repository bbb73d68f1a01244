/*
 * Image gallery that can be swiped. It reads a list of URLs and a start index from the intent,
 * gives the URLs to an ImagePagerAdapter on a HackyViewPager, and shows a position indicator that
 * PageChangeListener updates. The current page is saved under STATE_POSITION_KEY and, after the
 * activity is recreated, takes the place of the intent's index.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.rentato.doctor.R;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	private int currentIndex;
	TextView indicator;
	HackyViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> fileList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(this,getSupportFragmentManager(),fileList);
		viewPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// The indicator starts at page 1. The page-change listener is attached before
		// setCurrentItem, so moving to another start index, e.g. 2 of 5, can update it.
		CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt(STATE_POSITION_KEY);
		}
		viewPager.setCurrentItem(currentIndex);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
	}
}
