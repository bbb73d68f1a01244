/*
 * Opens a detail screen for a conversation's user. It chooses DetailsYsActivity when the adapter's
 * chatType is "1" and DetailsHzActivity otherwise, and passes the user name as the "userId" extra.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.rentato.doctor.activity.common.DetailsHzActivity;
import com.rentato.doctor.activity.common.DetailsYsActivity;

class ContactClickListener implements android.view.View.OnClickListener {
	final ConversationAdapter adapter;
	private final String username;

	ContactClickListener(ConversationAdapter adapter, String username) {
		this.adapter = adapter;
		this.username = username;
	}

	public void onClick(View v) {
		// chatType must be non-null, because equals is called on it, and the adapter's context
		// must be able to start activities.
		if (adapter.chatType.equals("1"))
			adapter.context.startActivity(new Intent(adapter.context,
					DetailsYsActivity.class).putExtra("userId", username));
		else
			adapter.context.startActivity(new Intent(adapter.context,
					DetailsHzActivity.class).putExtra("userId", username));
	}
}
