/*
 * Opens the full-size image viewer for a tapped image message and sends a read acknowledgement
 * where one applies. The intent carries a file URI when the local copy exists. Otherwise it
 * carries the secret and remote path so the viewer can download the image.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.rentato.doctor.activity.msg.ShowBigImage;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
	final MessageAdapter outer;
	private final EMMessage message;
	private final String localPath;
	private final String remotePath;

	 ImageClickListener(MessageAdapter outer, String localPath,
			EMMessage message, String remotePath) {
		this.outer = outer;
		this.localPath = localPath;
		this.message = message;
		this.remotePath = remotePath;
	}

	@Override
	public void onClick(View v) {
		System.err.println("image view on click");
		Intent intent = new Intent(outer.activity, ShowBigImage.class);
		// Whether the local file exists decides which extras the viewer receives.
		File file = new File(localPath);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
			System.err.println("here need to check why download everytime");
		} else {
			// The local full size pic does not exist yet.
			// ShowBigImage needs to download it from the server
			// first
			intent.putExtra("secret",
					((ImageMessageBody) message.getBody()).getSecret());
			intent.putExtra("remotepath", remotePath);
		}

		// Read receipts go only to received messages that are not yet acknowledged and are not
		// group chats.
		if (message != null && message.direct == EMMessage.Direct.RECEIVE
				&& !message.isAcked && message.getChatType() != ChatType.GroupChat) {
			try {
				EMChatManager.getInstance().ackMessageRead(
						message.getFrom(), message.getMsgId());
				// The flag is set only after the call returns, so a throwing acknowledgement
				// leaves it false and the next tap tries again.
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The viewer starts whether or not the acknowledgement succeeded.
		outer.activity.startActivity(intent);

	}

}
