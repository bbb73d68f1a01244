/*
 * Deletes the comment at the activity's index on the server from a worker thread, stores the reply
 * text and then signals 0x1305 so the handler removes that row.
 */
package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.TreeNode;

import sun.geoffery.libaray.utils.HttpUtil;

class DeleteCommentTask implements Runnable {

	final DetailsDynamicActivity activity;

	DeleteCommentTask(DetailsDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			TreeNode comment = (TreeNode) activity.items.get(activity.index);
			List params = new ArrayList();
			params.add(new BasicNameValuePair("id", comment.getId() + ""));
			// type carries the parent id and sort carries the item id, as set by the comments
			// parsing.
			params.add(new BasicNameValuePair("parendId", comment.getType()
					+ ""));
			params.add(new BasicNameValuePair("shuoshuoId", comment.getSort()
					+ ""));
			activity.deleteCommentJson = HttpUtil.postFormForJson(
					ServerUrls.deleteCommentUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when the request throws, so the row is still removed locally.
		activity.handler.sendEmptyMessage(0x1305);
	}
}
