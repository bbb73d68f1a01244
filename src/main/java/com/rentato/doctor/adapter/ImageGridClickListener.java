/*
 * Forwards a tap on an image grid cell to DynamicAdapter.openImagePager with the tapped index and
 * the URL list captured at bind time, so the pager opens on that image.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImageGridClickListener implements AdapterView.OnItemClickListener {
	final DynamicAdapter adapter;
	private final ArrayList imageUrls;

	ImageGridClickListener(DynamicAdapter adapter, ArrayList images2) {
		this.adapter = adapter;
		this.imageUrls = images2;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		adapter.openImagePager(position, imageUrls);
	}
}
