/*
 * Marks the shown item deleted on the server by posting its id and ypId with del set to "0",
 * stores the reply text and signals 0x1306. That case removes the item locally and closes the
 * activity.
 */
package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class DeleteDynamicTask implements Runnable {

	final DetailsDynamicActivity activity;

	DeleteDynamicTask(DetailsDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("id", String
					.valueOf(activity.item.getId())));
			params.add(new BasicNameValuePair("ypId", String.valueOf(activity.item
					.getYpId())));
			params.add(new BasicNameValuePair("del", String.valueOf("0")));
			activity.deleteDynamicJson = HttpUtil.postFormForJson(
					ServerUrls.updateShuoShuoUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even on failure, so the screen still closes after a failed request.
		activity.handler.sendEmptyMessage(0x1306);
	}
}
