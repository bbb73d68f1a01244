/*
 * Fetches the account's reimbursement history off the main thread, leaves the reply text in
 * responseJson and posts message 0 for HistoryResultHandler.
 */
package com.rentato.doctor.activity.me.reimburse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class HistoryLoadTask implements Runnable {
	
	final ReimburseHisActivity activity;
	
	HistoryLoadTask(ReimburseHisActivity ma){
		activity = ma;
	}

	@Override
	public void run() {
		try {
			List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
			valuePairs.add(new BasicNameValuePair("userYpId", activity.account.getYpId()));
			valuePairs.add(new BasicNameValuePair("from", "0"));
			valuePairs.add(new BasicNameValuePair("to", "100"));
            activity.responseJson = HttpUtil.postFormForJson(ServerUrls.selectMedOrderUrl, valuePairs).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Sent even when the request throws; responseJson then keeps its old value, which is "" on
        // a first load.
        activity.handler.sendEmptyMessage(0);
	}
}
