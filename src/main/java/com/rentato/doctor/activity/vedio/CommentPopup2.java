package com.rentato.doctor.activity.vedio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CommentPopup2 implements AdapterView.OnItemClickListener {
	final VedioGridActivity activity;

	 CommentPopup2(VedioGridActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the detail screen for the tapped row. Position indexes activity.mediaList directly,
	 * so that list must be in the same order as the grid.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent i = new Intent(activity.context,DetailsVedioActivity.class);
		i.putExtra("MediaBeanObj", (Serializable)activity.mediaList.get(position));
		activity.startActivity(i);
	}

}
