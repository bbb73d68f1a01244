/*
 * Opens the consultation detail activity for a category-list row, passing that row's item as a
 * Serializable extra under "ItemEntityObj".
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentato.doctor.activity.me.DetailsZiXunActivity;

import java.io.Serializable;

class ConsultationListClickListener implements View.OnClickListener {
	final ConsultationListAdapter adapter;
	private final int position;

	ConsultationListClickListener(ConsultationListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, DetailsZiXunActivity.class);
		Bundle bundle = new Bundle();
		// The item is fetched from the adapter's list when the click happens. The list must still
		// contain this position, and its element must be Serializable.
		bundle.putSerializable("ItemEntityObj",
				(Serializable) adapter.items.get(position));
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
