/*
 * Runs on the UI thread after a send result to tidy the row and redraw the list.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.rentato.doctor.R;

class MessageRefreshRunnable implements Runnable {
	final MessageAdapter outer;
	private final EMMessage message;
	private final ChatViewHolder holder;

	MessageRefreshRunnable(MessageAdapter outer, EMMessage message, ChatViewHolder holder) {
		this.outer = outer;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		// Video rows hide their percent text.
		if(message.getType()==Type.VIDEO){
			holder.progressText.setVisibility(View.GONE);
		}
		// A failed message shows the send-failure toast before the refresh.
		if (message.status == EMMessage.Status.FAIL) {
			 Toast.makeText(outer.activity, outer.activity.getString(R.string.send_fail) + outer.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
		}

		// The whole list is rebound so the row reflects the message's new state.
		outer.notifyDataSetChanged();
	}
}
