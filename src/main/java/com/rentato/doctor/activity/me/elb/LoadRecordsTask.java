/*
 * Worker-thread job that posts the user's id and a 0 to 1000 range to the coin-record URL, stores
 * the reply text in the activity, then signals its handler.
 */
package com.rentato.doctor.activity.me.elb;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class LoadRecordsTask implements Runnable {

	final ELBActivity activity;

	LoadRecordsTask(ELBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ypId", activity.user.getYpId()));
			params.add(new BasicNameValuePair("from", "0"));
			params.add(new BasicNameValuePair("to", "1000"));
			activity.responseJson = HttpUtil
					.postFormForJson(ServerUrls.selCoinRecordUrl, params)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after an exception, so RecordsHandler always runs and can report the failure.
		activity.handler.sendEmptyMessage(0);

	}
}
