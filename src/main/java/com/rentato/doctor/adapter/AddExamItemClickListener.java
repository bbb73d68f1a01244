/*
 * Starts ChatActivity from the adapter's context whichever row was clicked; the clicked view and
 * the row position are not used.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.rentato.doctor.activity.msg.ChatActivity;

class AddExamItemClickListener implements View.OnClickListener {
	final AddExamAdapter adapter;
	
	AddExamItemClickListener(AddExamAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View arg0) {
		adapter.context.startActivity(new Intent(adapter.context, ChatActivity.class));
	}
}
