package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Posts cancelShuoShuoGoodCommentUrl off the UI thread. The reply text goes to cancelPraiseJson for the
 * 0x1303 case.
 */
class LoadDynamicExtraTask implements Runnable {

	final DetailsDynamicActivity activity;

	LoadDynamicExtraTask(DetailsDynamicActivity activity) {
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
			activity.cancelPraiseJson = HttpUtil.postFormForJson(
					ServerUrls.deleteShuoShuoGoodCommentUrl, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when the request throws. cancelPraiseJson then keeps its previous value.
		activity.handler.sendEmptyMessage(0x1303);
	}
}
