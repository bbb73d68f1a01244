/*
 * Runs off the UI thread: it posts the shown item's id and the current user's ypId to
 * ServerUrls.selectCommentsAndGoodUrl, stores the JSON reply as text in
 * DetailsZiXunActivity.commentsJson, then signals that activity's handler.
 */
package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class DetailsLoadTask implements Runnable {
	final DetailsZiXunActivity activity;

	DetailsLoadTask(DetailsZiXunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("shuoshuoId", String
					.valueOf(activity.item.getId())));
			params.add(new BasicNameValuePair("byYpId", activity.currentUser
					.getYpId()));
			activity.commentsJson = HttpUtil.postFormForJson(
					ServerUrls.selectCommentsAndGoodUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when the request failed, so the handler may find commentsJson unchanged.
		activity.handler.sendEmptyMessage(5121);
	}
}
