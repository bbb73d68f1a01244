/*
 * Posts an update to an existing reimbursement from a worker thread. It builds form pairs from the
 * current user, the doctor id, the order id and the uploaded photo URL. The reply string goes into
 * updateMedOrderJson, and message 0 then lets DetailResultHandler read it on the handler's thread.
 */
package com.rentato.doctor.activity.me.reimburse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

class DetailSubmitTask implements Runnable {
	
	final DetailReimburseActivity activity;
	
	DetailSubmitTask(DetailReimburseActivity ma){
		activity = ma;
	}

	@Override
	public void run() {
		try {
			// 提交报销
			List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
			valuePairs.add(new BasicNameValuePair("ownYpId", activity.currentUser.getYpId()));
			valuePairs.add(new BasicNameValuePair("docYpId", activity.docYpId));
	        valuePairs.add(new BasicNameValuePair("orderId", activity.reimburse.getLicense()));
	        valuePairs.add(new BasicNameValuePair("pic", activity.photoUrl));
	        LogUtil.log("params:" + valuePairs);
	        LogUtil.log("URL:" + ServerUrls.updateMedOrderUrl);
			// On any exception, updateMedOrderJson keeps its previous value.
			activity.updateMedOrderJson = HttpUtil.postFormForJson(ServerUrls.updateMedOrderUrl, valuePairs).toString();
			LogUtil.log("updateMedOrderJson:" + activity.updateMedOrderJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Sent even after an exception, so the handler always runs and parses whatever
        // updateMedOrderJson then holds.
        activity.handler.sendEmptyMessage(0);
	}
}
