/*
 * Background sender for CommentPopup. It maps the TreeNode fields filled by SendReplyClickListener
 * back to the form keys parentId, ypId, shuoshuoId and comment, and posts them to
 * insertCommentUrl.
 */
package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Posts the popup's comment; the reply goes to addCommentJson and 0x1404 follows, even on failure.
 */
class SendReplyRunnable implements Runnable {

	final CommentPopup popup;

	SendReplyRunnable(CommentPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("parentId", String.valueOf(popup.comment.getType())));
			// ypId is the node's code, which for a reply holds the tapped comment's code. byYpId
			// always comes from the current user.
			params.add(new BasicNameValuePair("ypId", String.valueOf(popup.comment.getCode())));
			params.add(new BasicNameValuePair("byYpId", String.valueOf(popup.activity.currentUser.getYpId())));
			params.add(new BasicNameValuePair("shuoshuoId", String.valueOf(popup.comment.getSort())));
			params.add(new BasicNameValuePair("comment", String.valueOf(popup.comment.getLevel())));
			// addCommentJson is assigned only when a reply comes back. Otherwise it keeps its
			// previous value.
			popup.activity.addCommentJson = HttpUtil.postFormForJson(ServerUrls.insertCommentUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent outside the try, so the activity's handler is told even when the post throws.
		popup.activity.handler.sendEmptyMessage(0x1404);
	}
}
