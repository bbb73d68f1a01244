/*
 * Runs off the UI thread and posts the comment's id, its type as parendId and its sort as
 * shuoshuoId to deleteCommentUrl. Because 0x1405 is sent even after an exception, the handler
 * removes the item at index whether or not the server deleted it.
 */
package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.TreeNode;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Deletes the comment at index; the reply goes to deleteCommentJson and 0x1405 follows, even on failure.
 */
class DeleteCommentRunnable implements Runnable {

	final DetailsZiXunActivity activity;

	DeleteCommentRunnable(DetailsZiXunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			TreeNode comment = (TreeNode) activity.items.get(activity.index);
			List params = new ArrayList();
			// String concatenation turns a null field into the text "null" rather than throwing.
			params.add(new BasicNameValuePair("id", comment.getId() + ""));
			params.add(new BasicNameValuePair("parendId", comment.getType() + ""));
			params.add(new BasicNameValuePair("shuoshuoId", comment.getSort() + ""));
			activity.deleteCommentJson = HttpUtil.postFormForJson(ServerUrls.deleteCommentUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0x1405);
	}
}
