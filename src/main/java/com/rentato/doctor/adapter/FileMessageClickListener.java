/*
 * On click, opens the message's file from its local path when the file exists, and otherwise shows
 * ShowNormalFileActivity with the message body. For a received message that is not yet
 * acknowledged, it then sends a read receipt.
 */
package com.rentato.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;
import com.rentato.doctor.activity.msg.ShowNormalFileActivity;

import java.io.File;

class FileMessageClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final String path;
	private final NormalFileMessageBody body;
	private final EMMessage message;
	
	FileMessageClickListener( MessageAdapter adapter, String path, NormalFileMessageBody body, EMMessage message) {
		this.adapter = adapter;
		this.path = path;
		this.body = body;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		File localFile = new File(this.path);
		// The context is cast to Activity for FileUtils.openFile.
		if ((localFile != null) && (localFile.exists()))
			FileUtils.openFile(localFile, (Activity) adapter.context);
		else {
			adapter.context
					.startActivity(new Intent( adapter.context,
							ShowNormalFileActivity.class)
							.putExtra("msgbody", this.body));
		}
		// Sent messages and messages already acknowledged skip the read receipt.
		if ((this.message.direct != EMMessage.Direct.RECEIVE)
				|| (this.message.isAcked))
			return;
		try {
			EMChatManager.getInstance().ackMessageRead(this.message.getFrom(),
					this.message.getMsgId());
			// isAcked is set only after ackMessageRead returns, so a failed receipt leaves it
			// false and the next click tries again.
			this.message.isAcked = true;
		} catch (EaseMobException localEaseMobException) {
			localEaseMobException.printStackTrace();
		}
	}
}
