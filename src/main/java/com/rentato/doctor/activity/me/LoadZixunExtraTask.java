package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Posts cancelShuoShuoGoodCommentUrl for the zixun screen. The reply goes to cancelPraiseJson for the
 * 0x1403 case.
 */
class LoadZixunExtraTask implements Runnable {

	final DetailsZiXunActivity activity;

	LoadZixunExtraTask(DetailsZiXunActivity activity) {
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
		activity.handler.sendEmptyMessage(0x1403);
	}
}
