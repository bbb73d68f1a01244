/*
 * Asks for resend confirmation by starting the AlertDialog activity for a result, with the confirm
 * message, the resend title, a cancel flag and the row position as extras.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.rentato.doctor.R;
import com.rentato.doctor.widget.dialog.AlertDialog;

class ResendClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final int position;
	private final EMMessage message;

	ResendClickListener(MessageAdapter adapter, int position,
			EMMessage message) {
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		// The dialog is an activity, so its answer comes back through the host activity's
		// onActivityResult.
		Intent localIntent = new Intent(adapter.activity, AlertDialog.class);
		localIntent.putExtra("msg", adapter.activity.getString(R.string.confirm_resend));
		localIntent.putExtra("title", adapter.activity.getString(R.string.resend));
		localIntent.putExtra("cancel", true);
		localIntent.putExtra("position", this.position);
		// The request code tells the result handler the message type: TXT 5, VOICE 6, IMAGE 7,
		// LOCATION 8, FILE 10 and VIDEO 14. Any other type starts no dialog.
		if (this.message.getType() == EMMessage.Type.TXT) {
			adapter.activity.startActivityForResult(localIntent, 5);
		} else if (this.message.getType() == EMMessage.Type.VOICE) {
			adapter.activity.startActivityForResult(localIntent, 6);
		} else if (this.message.getType() == EMMessage.Type.IMAGE) {
			adapter.activity.startActivityForResult(localIntent, 7);
		} else if (this.message.getType() == EMMessage.Type.LOCATION) {
			adapter.activity.startActivityForResult(localIntent, 8);
		} else if (this.message.getType() == EMMessage.Type.FILE) {
			adapter.activity.startActivityForResult(localIntent, 10);
		} else if (this.message.getType() == EMMessage.Type.VIDEO) {
			adapter.activity.startActivityForResult(localIntent, 14);
		}
	}
}
