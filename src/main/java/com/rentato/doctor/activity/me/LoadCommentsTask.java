package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Loads comments and praise state for the item. The raw reply goes to commentsJson for the 0x1301
 * case.
 */
class LoadCommentsTask implements Runnable {

	final DetailsDynamicActivity activity;

	LoadCommentsTask(DetailsDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("shuoshuoId", String
					.valueOf(activity.item.getId())));
			params.add(new BasicNameValuePair("byYpId", activity.currentUser
					.getYpId()));
			activity.commentsJson = HttpUtil.postFormForJson(
					ServerUrls.selectCommentsAndGoodUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even on failure. 0x1301 then parses whatever commentsJson still holds, or skips
		// parsing if it is empty.
		activity.handler.sendEmptyMessage(0x1301);
	}
}
