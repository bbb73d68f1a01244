/*
 * Shows the news screen: a custom title bar with a spinner, and a ViewPager of three fragments
 * supplied by ZixunListActivity$MyPagerAdapter, with a PagerSlidingTabStrip for switching between
 * them. onCreate wires the pager to the strip and then styles the strip, and the left title button
 * finishes the activity.
 */
package com.rentato.doctor.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.slidingtab.PagerSlidingTabStrip;

import java.lang.reflect.Field;

/**
 * Hosts the three news tabs. As IndexCallback, it lets a tab fragment hide the title spinner.
 */
public class ZixunListActivity extends FragmentActivity implements
		View.OnClickListener, IndexCallback {
	private ProgressBar progressBar;

	private PagerSlidingTabStrip tabStrip;
	private DisplayMetrics metrics;
	Fragment02Official officialFragment;
	Fragment03Originality originalityFragment;
	Fragment04Medical medicalFragment;
	/**
	 * Tab order here matches the fragment order in the pager adapter; the third title is also the
	 * category string Fragment04Medical queries.
	 */
	final String[] titles = new String[] { "医邻官方", "原创投稿", "医学人文" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_zixun);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		progressBar = (ProgressBar) findViewById(R.id.titleProbar);
		// Stays visible until a fragment calls onIndexSelected.
		progressBar.setVisibility(View.VISIBLE);

		TextView title = (TextView) findViewById(R.id.titleTxt);
		title.setText("行业资讯");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		disableMenuKey();

		metrics = getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager.setAdapter(new ZixunListActivity$MyPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(pager);
		configureTabs();
	}

	/**
	 * Sizes are converted from dp or sp to whole pixels, truncating; for example the 4 dp
	 * indicator becomes 8 px at density 2.0. Divider colour 0 is fully transparent.
	 */
	private void configureTabs() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(0);
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				metrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				metrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				metrics));
		tabStrip.setIndicatorColor(Color.parseColor("#00B66E"));
		tabStrip.setSelectedTextColor(Color.parseColor("#00B66E"));
		tabStrip.setTabBackground(0);
	}

	// Forces the overflow menu to show on devices with a hardware menu key
	private void disableMenuKey() {
		try {
			ViewConfiguration conf = ViewConfiguration.get(this);
			// Reflection on the private field of the current ViewConfiguration instance; if the
			// field is absent or inaccessible the exception is printed and the setting stays
			// unchanged.
			Field field = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			field.setAccessible(true);
			field.setBoolean(conf, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		}
	}

	@Override
	public void onIndexSelected(int type) {
		progressBar.setVisibility(View.GONE);
	}
}
