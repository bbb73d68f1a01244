/*
 * Turns a tap on a comment's function icon into a broadcast asking for that comment to be deleted;
 * whatever receives the updateComment action does the actual work.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.rentato.doctor.model.MessageInfo;

class DeleteCommentListener implements View.OnClickListener {
	private final MessageInfo comment;
	final VideoCommentAdapter owner;
	
	DeleteCommentListener(final VideoCommentAdapter owner,final MessageInfo comment) {
		this.owner = owner;
		this.comment = comment;
	}
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		intent.putExtra("VedioCommentObj",this.comment);
		// Always "0" here, whereas the reply listener sends the comment's status.
		intent.putExtra("parentId","0");
		intent.putExtra("action","deleteMediaComment");		
		intent.setAction("android.intent.action.updateComment");
		this.owner.context.sendBroadcast(intent);
	}
}
