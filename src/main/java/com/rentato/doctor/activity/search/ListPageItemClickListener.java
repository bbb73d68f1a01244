/*
 * Opens the details screen for a tapped row of ListViewPage's results. The chosen entry is passed
 * as a Serializable extra under the key UserBasicInfoObj.
 */
package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.view.View;

import com.rentato.doctor.activity.common.DetailsSearchActivity;

import java.io.Serializable;

class ListPageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ListViewPage page;

	ListPageItemClickListener(ListViewPage listViewPage) {
		page = listViewPage;
	}

	@Override
	public void onItemClick(android.widget.AdapterView parent, View view,
			int position, long id) {
		// position indexes page.results, which is the same list the current adapter was built
		// from, so the tapped row and the entry sent match.
		page.startActivity((new Intent(page.context,
				DetailsSearchActivity.class)).putExtra("UserBasicInfoObj",
				(Serializable) page.results.get(position)));
	}

}
