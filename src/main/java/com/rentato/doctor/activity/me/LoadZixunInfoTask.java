package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Posts insertShuoShuoGoodCommentUrl for the zixun screen. Here the reply goes to praiseJson and
 * the code is 0x1402.
 */
class LoadZixunInfoTask implements Runnable {

	final DetailsZiXunActivity activity;

	LoadZixunInfoTask(DetailsZiXunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("shuoshuoId", String
					.valueOf(activity.item.getId())));
			params.add(new BasicNameValuePair("ypId", activity.item.getYpId()));
			params.add(new BasicNameValuePair("byYpId", activity.currentUser
					.getYpId()));
			activity.praiseJson = HttpUtil.postFormForJson(
					ServerUrls.insertShuoShuoGoodCommentUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when the request throws. praiseJson then keeps its previous value.
		activity.handler.sendEmptyMessage(0x1402);
	}
}
