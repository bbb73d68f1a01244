/*
 * Opens the detail screen for a tapped nearby row, using the list that NearbyResultHandler builds.
 */
package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.activity.common.DetailsSearchActivity;

import java.io.Serializable;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {

	final NearbyActivity activity;

	NearbyItemClickListener(NearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position indexes activity.results, the same list the handler wrapped in the adapter, so
		// rows and entries line up.
		activity.startActivity(new Intent(activity.context, DetailsSearchActivity.class).putExtra("UserBasicInfoObj", (Serializable) (activity.results.get(position))));
	}
}
