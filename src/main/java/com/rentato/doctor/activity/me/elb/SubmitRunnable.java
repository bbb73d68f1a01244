/*
 * Worker-thread job for PayStep2Activity that posts the user's id, amount, payout type, account
 * and name as a form to the withdrawal URL and stores the reply text in responseJson.
 */
package com.rentato.doctor.activity.me.elb;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

class SubmitRunnable implements Runnable {

	final PayStep2Activity activity;

	SubmitRunnable(PayStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ypId", activity.user.getYpId()));
			params.add(new BasicNameValuePair("coin", activity.coin));
			params.add(new BasicNameValuePair("accountType",
					activity.accountType));
			params.add(new BasicNameValuePair("account", activity.account));
			params.add(new BasicNameValuePair("name", activity.name));
			LogUtil.log("params:" + params);
			LogUtil.log("URL:" + ServerUrls.insertDrawCoinUrl);
			activity.responseJson = HttpUtil
					.postFormForJson(ServerUrls.insertDrawCoinUrl, params)
					.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Sent even after an exception, which leaves responseJson at its last value, so
		// PayResultHandler always runs and clears submitting.
		activity.handler.sendEmptyMessage(0);

	}
}
