/*
 * Opens DetailsVedioActivity for the tapped search result and passes that result as the
 * Serializable extra MediaBeanObj.
 */
package com.rentato.doctor.activity.vedio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;

 class SearchItemClickListener implements OnItemClickListener {

	final SearchVedioActivity activity;

	SearchItemClickListener(SearchVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 明细界面
		Intent intent = new Intent(activity.context, DetailsVedioActivity.class);
		// position indexes resultData, the same list SearchResultHandler gives the adapter, so the
		// tapped row and the item match.
		intent.putExtra("MediaBeanObj", (Serializable)activity.resultData.get(position));
		activity.startActivity(intent);
	}

}
