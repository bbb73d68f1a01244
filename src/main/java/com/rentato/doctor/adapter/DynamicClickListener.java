/*
 * Opens DetailsDynamicActivity for the post at the position captured when the row was bound,
 * passing it as a Serializable extra under "ItemEntityObj".
 */
package com.rentato.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentato.doctor.activity.me.DetailsDynamicActivity;

import java.io.Serializable;

class DynamicClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	private final int position;

	DynamicClickListener(DynamicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent();
		localIntent.setClass(adapter.context, DetailsDynamicActivity.class);
		Bundle localBundle = new Bundle();
		// The list element must be Serializable and adapter.context must be an Activity, or these
		// casts throw ClassCastException.
		localBundle.putSerializable("ItemEntityObj",
				(Serializable) adapter.items.get(this.position));
		localIntent.putExtras(localBundle);
		((Activity) adapter.context).startActivity(localIntent);
	}
}
