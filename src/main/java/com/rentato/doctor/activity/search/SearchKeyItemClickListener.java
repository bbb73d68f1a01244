package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Opens ListViewPage for the tapped keyword and passes the search type on. The String cast expects
 * keyword rows like those built from keywordResults.
 */
final class SearchKeyItemClickListener implements AdapterView.OnItemClickListener {

	final SearchEditActivity activity;

	SearchKeyItemClickListener(SearchEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
		Intent intent = new Intent(activity.context, ListViewPage.class);
		String keyword = (String) ((ListView) parent)
				.getItemAtPosition(position);
		intent.putExtra("key", keyword);
		intent.putExtra("SearchType_key", activity.searchType);
		activity.startActivity(intent);
	}
}
