/*
 * Expands or collapses a row's detail layout on each header click and swaps the arrow icon to
 * match.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.rentato.doctor.R;

class ErrorToggleListener implements View.OnClickListener {
	final ErrorListAdapter adapter;
	private final View detailLayout;
	private final ImageView arrowImage;

	ErrorToggleListener(ErrorListAdapter adapter, View detailLayout, ImageView img) {
		this.adapter = adapter;
		this.detailLayout = detailLayout;
		this.arrowImage = img;
	}

	@Override
	public void onClick(View view) {
		// The state is read from the view itself, so any visibility other than GONE, including
		// INVISIBLE, is treated as shown and collapses.
		if (detailLayout.getVisibility() == View.GONE) {
			detailLayout.setVisibility(View.VISIBLE);
			arrowImage
					.setImageResource(R.drawable.study_shake_history_selected);
		} else {
			detailLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.study_shake_history);
		}
	}
}
