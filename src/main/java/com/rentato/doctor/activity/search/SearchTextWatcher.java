/*
 * Reacts to every edit of the search box. It stores the text in activity.searchText, updates the
 * progress bar, search button and list, and starts activity.loadTask on a new thread.
 */
package com.rentato.doctor.activity.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final SearchEditActivity activity;

	SearchTextWatcher(SearchEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable input) {
		activity.searchText = input.toString();

		// Non-empty text shows the progress bar in place of the search button.
		if (input.length() > 0) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.GONE);
		} else {
			activity.searchButton.setVisibility(View.VISIBLE);
			// Emptying the box clears the old results at once, and a thread is still started below
			// for the empty text.
			if (activity.doctorResults != null) {
				activity.doctorResults.clear();
			}
			activity.resultList.setAdapter(null);
		}
		new Thread(activity.loadTask).start();
	}
}
