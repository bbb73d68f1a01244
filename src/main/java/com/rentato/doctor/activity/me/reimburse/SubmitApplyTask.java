/*
 * Submits a new reimbursement application from a worker thread with the user's id, the doctor's id
 * and the uploaded photo URL. The reply is left in insertMedOrderJson for ApplyResultHandler.
 */
package com.rentato.doctor.activity.me.reimburse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class SubmitApplyTask implements Runnable {
	
	final ApplyActivity activity;
	
	SubmitApplyTask(ApplyActivity ma){
		activity = ma;
	}

	@Override
	public void run() {
		try {
			// 提交报销
			List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
			valuePairs.add(new BasicNameValuePair("ownYpId", activity.currentUser.getYpId()));
			valuePairs.add(new BasicNameValuePair("docYpId", activity.docYpId));
	        valuePairs.add(new BasicNameValuePair("pic", activity.photoUrl));
			// On any exception, insertMedOrderJson keeps its previous value, and the handler parses that
			// value instead.
			activity.insertMedOrderJson = HttpUtil.postFormForJson(ServerUrls.insertMedOrderUrl, valuePairs).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Message 0 goes out whether or not the post succeeded, so the handler always runs after a
        // submit.
        activity.handler.sendEmptyMessage(0);
	}
}
