/*
 * Runs on a background thread. It posts the user's stored coordinates and fixed "from" and "to"
 * values to the pharmacy endpoint and keeps the JSON reply as text in the activity's responseJson.
 * It always ends by sending message 0 to the activity's handler, which is the only signal
 * PharmacyResultHandler gets.
 */
package com.rentato.doctor.activity.me.pharmacy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 药店数据获取线程
 */
class PharmacyFetchTask implements Runnable { 
	final PharmacyActivity activity;

	PharmacyFetchTask(PharmacyActivity pharmacyActivity) {
		this.activity = pharmacyActivity;
	}

	@Override
	public void run() {

		try {

			// 设置要传入的参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// 去sharePerfence中，获取用户坐标
			String jingWeiDu = activity.prefsHelper.getString("jingWeiDu",
					"0.0,0.0");

			// 添加键值对
			BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair(
					"pharmacyJwd", jingWeiDu);
			params.add(basicNameValuePair1);

			BasicNameValuePair basicNameValuePair2 = new BasicNameValuePair(
					"from", "0");
			params.add(basicNameValuePair2);

			BasicNameValuePair basicNameValuePair3 = new BasicNameValuePair(
					"to", "100");
			params.add(basicNameValuePair3);

			// 与服务端交互，获取附近药店信息
			activity.responseJson = HttpUtil.postFormForJson(
					ServerUrls.getPharmacyInfoUrl, params).toString();

		} catch (Exception e) {
			// On any failure responseJson keeps its old value. On the first run that is empty, so
			// the handler shows its no-response toast.
			e.printStackTrace();
		}

		// 给主线程发送消息通知
		activity.handler.sendEmptyMessage(0);
	}
}
