/*
 * Opens the video player for a tapped video message, passing its local path, secret and remote
 * path. It also sends a read receipt for received one-to-one messages that are not yet
 * acknowledged.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.VideoMessageBody;
import com.rentato.doctor.activity.msg.ShowVideoActivity;

class VideoClickListener implements View.OnClickListener {
	private final EMMessage message;
	final MessageAdapter outer;

	 VideoClickListener(MessageAdapter outer, EMMessage message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the message body to be a VideoMessageBody.
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		System.err.println("video view is on click");
		Intent intent = new Intent(outer.activity, ShowVideoActivity.class);
		intent.putExtra("localpath", videoBody.getLocalUrl());
		intent.putExtra("secret", videoBody.getSecret());
		intent.putExtra("remotepath", videoBody.getRemoteUrl());
		// only received message send ack
		if (message != null && message.direct == EMMessage.Direct.RECEIVE
				&& !message.isAcked && message.getChatType() != ChatType.GroupChat) {
			// The flag is set before the acknowledgement call, so a throwing acknowledgement is
			// not retried on a later tap.
			message.isAcked = true;
			try {
				EMChatManager.getInstance().ackMessageRead(
						message.getFrom(), message.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		outer.activity.startActivity(intent);
	}

}
