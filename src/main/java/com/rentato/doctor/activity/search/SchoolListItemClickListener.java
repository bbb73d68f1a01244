/*
 * Opens the detail screen for a row tapped in the searchType 7 results, which SearchResultHandler
 * shows whenever the response is non-empty, whatever the typed text.
 */
package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.activity.common.DetailsSearchActivity;

import java.io.Serializable;

class SchoolListItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultHandler resultHandler;

	SchoolListItemClickListener(SearchResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position indexes doctorResults at tap time. The Serializable cast requires DoctorInfo to
		// implement Serializable.
		resultHandler.activity
				.startActivity(new Intent(resultHandler.activity.context,
						DetailsSearchActivity.class).putExtra("UserBasicInfoObj",
						(Serializable) (resultHandler.activity.doctorResults.get(position))));
	}
}
