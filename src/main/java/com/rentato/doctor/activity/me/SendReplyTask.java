/*
 * Sends the reply node built by the send click listener to the insert-comment URL, stores the
 * reply text on the activity and signals 0x1304, whose case runs bindData.
 */
package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class SendReplyTask implements Runnable {

	final CommentPopup2 popup;

	SendReplyTask(CommentPopup2 popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			// Node fields map back to request fields: type to parentId, code to ypId, sort to
			// shuoshuoId and level to the comment text.
			params.add(new BasicNameValuePair("parentId", String
					.valueOf(popup.comment.getType())));
			params.add(new BasicNameValuePair("ypId", String
					.valueOf(popup.comment.getCode())));
			params.add(new BasicNameValuePair("byYpId", String
					.valueOf(popup.activity.currentUser.getYpId())));
			params.add(new BasicNameValuePair("shuoshuoId", String
					.valueOf(popup.comment.getSort())));
			params.add(new BasicNameValuePair("comment", String
					.valueOf(popup.comment.getLevel())));
			popup.activity.addCommentJson = HttpUtil.postFormForJson(
					ServerUrls.insertCommentUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even on failure, so the 0x1304 case still runs bindData.
		popup.activity.handler.sendEmptyMessage(0x1304);
	}
}
