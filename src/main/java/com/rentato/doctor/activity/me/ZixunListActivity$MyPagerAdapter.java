/*
 * Supplies the three tab fragments of ZixunListActivity, creating each on first request and
 * storing it in the activity's fields so later calls reuse the same instance.
 */
package com.rentato.doctor.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ZixunListActivity$MyPagerAdapter extends FragmentPagerAdapter {
	final ZixunListActivity activity;

	public ZixunListActivity$MyPagerAdapter(ZixunListActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions outside 0 to 2 return null; getCount keeps the pager within range because
		// titles holds three entries.
		switch (position) {
		case 0:
			if (activity.officialFragment == null) {
				activity.officialFragment = new Fragment02Official();
			}
			fragment = activity.officialFragment;
			break;
		case 1:
			if (activity.originalityFragment == null) {
				activity.originalityFragment = new Fragment03Originality();
			}
			fragment = activity.originalityFragment;
			break;
		case 2:
			if (activity.medicalFragment == null) {
				activity.medicalFragment = new Fragment04Medical();
			}
			fragment = activity.medicalFragment;
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles and page count come from the same array, so adding a tab means adding a title
		// here and a case in getItem.
		return activity.titles[position];
	}

	@Override
	public int getCount() {
		return activity.titles.length;
	}
}
