/*
 * Turns a tap on the icon of a comment the user did not write into a broadcast asking to reply to
 * that comment.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.rentato.doctor.model.MessageInfo;

class ReplyCommentListener implements View.OnClickListener {
	private final MessageInfo comment;
	final VideoCommentAdapter owner;
	
	ReplyCommentListener(final VideoCommentAdapter owner,final MessageInfo comment) {
		this.owner = owner;
		this.comment = comment;
	}
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		intent.putExtra("VedioCommentObj",this.comment);
		// The comment's status becomes the parentId string; for example, status 7 gives "7".
		intent.putExtra("parentId",this.comment.getStatus() + "");
		intent.putExtra("action","insertMediaComment");		
		intent.setAction("android.intent.action.updateComment");
		this.owner.context.sendBroadcast(intent);
	}
}
