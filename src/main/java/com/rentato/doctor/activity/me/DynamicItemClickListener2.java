/*
 * Opens the image pager at the tapped position, reading the activity's imageUrls at click time
 * rather than holding its own list.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

class DynamicItemClickListener2 implements AdapterView.OnItemClickListener {

	final DetailsDynamicActivity activity;

	DynamicItemClickListener2(DetailsDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.openImagePager(position, activity.imageUrls);
	}
}
