/*
 * Opens ApplyActivity for the tapped contact, passing that User's username as the "docYpId" extra.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.easemob.domain.User;

class ReimburseItemClickListener implements AdapterView.OnItemClickListener {
	
	final ReimburseActivity activity;
	
	ReimburseItemClickListener(ReimburseActivity ma){
		activity = ma;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes activity.contacts by position, so that list must be in the same order as the
		// rows shown.
		activity.startActivity(
				new Intent(activity.context, ApplyActivity.class)
				.putExtra("docYpId", ((User) activity.contacts.get(position)).getUsername()));
	}
}
