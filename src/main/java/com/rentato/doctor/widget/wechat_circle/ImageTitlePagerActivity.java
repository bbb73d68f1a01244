/*
 * Image gallery with a caption per page. It reads the URL list, the title list and a start index
 * from the intent, and passes both lists to an ImageTitlePagerAdapter on a HackyViewPager. A
 * position indicator is shown and TitlePageChangeListener keeps it current. The current page is
 * saved across recreation under STATE_POSITION_KEY and then replaces the intent's index.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.rentato.doctor.R;

import java.util.ArrayList;

public class ImageTitlePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_TITLES = "image_titles";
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

		ArrayList<String> titleList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_TITLES);

		viewPager = (HackyViewPager) findViewById(R.id.pager);
		ImageTitlePagerAdapter mAdapter = new ImageTitlePagerAdapter(this,getSupportFragmentManager(),fileList,titleList);
		viewPager.setAdapter(mAdapter);

		indicator = (TextView) findViewById(R.id.indicator);

		// Starts at page 1 with the adapter's count. The listener is registered before
		// setCurrentItem so that jumping to a different start index, e.g. 3 of 8, can refresh the
		// indicator.
		CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
		indicator.setText(text);

		// 更新下标
		viewPager.setOnPageChangeListener(new TitlePageChangeListener(this));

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
