/*
 * Marks the intro pages as seen for the current app version, then leaves them through the pager
 * adapter's goHome.
 */
package com.rentato.doctor.adapter;

import android.view.View;

import com.rentato.doctor.utils.CommonUtils;

class FirstInClickListener implements View.OnClickListener {

	final ViewPagerAdapter adapter;
	
	FirstInClickListener(final ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) 
	{
		// The key carries the version name, so version name 2.1 gives isFirstIn_2.1; false is
		// stored before goHome runs.
		String key = "isFirstIn_" + CommonUtils.getAppVersionName(this.adapter.context);
		this.adapter.libHelper.putBoolean(key, false);
		this.adapter.goHome();
	}

}
