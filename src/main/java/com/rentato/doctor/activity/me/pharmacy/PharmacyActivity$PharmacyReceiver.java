/*
 * Handles the "android.intent.action.PharmacyClick" broadcasts sent for buttons in pharmacy list
 * rows. It reads the button type and the pharmacy object from the extras. Type 1 opens the
 * call-confirmation dialog through PharmacyActivity, and type 2 opens a map view at the pharmacy's
 * coordinates. PharmacyActivity registers it in onResume and unregisters it in onDestroy.
 */
package com.rentato.doctor.activity.me.pharmacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rentato.doctor.model.ServiceItem;

import java.util.regex.Pattern;

import sun.geoffery.libaray.utils.LogUtil;

public class PharmacyActivity$PharmacyReceiver extends BroadcastReceiver {

	final PharmacyActivity activity;

	public PharmacyActivity$PharmacyReceiver(PharmacyActivity pharmacyActivity) {
		super();
		this.activity = pharmacyActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取广播中的按钮类型和药店信息
		Bundle bundle = intent.getExtras();

		// A missing "type" extra reads as 0, and like any value other than 1 or 2 it does nothing.
		int btnType = bundle.getInt("type");
		ServiceItem pharmacy = (ServiceItem) bundle
				.getSerializable("PharmacyObj");

		if (btnType == 1) {// 电话

			PharmacyActivity.requestCallDialog(activity, pharmacy);
		} else if (btnType == 2) {// 导航

			// uri中参数，分别是：纬度，经度，地点名称

			String[] jwdArray = Pattern.compile(",").split(
					pharmacy.getCategory());

			// The category field holds pharmacyJwd as two comma-separated parts, and they are
			// swapped here. For example "113.3,23.1" with the name "A" becomes
			// "geo:0,0?q=23.1,113.3,A".
			String uriStr = "geo:0,0?q=" + jwdArray[1] + "," + jwdArray[0]
					+ "," + pharmacy.getTag();

			LogUtil.log("uri" + uriStr);
			Uri uri = Uri.parse(uriStr);

			Intent it = new Intent(Intent.ACTION_VIEW, uri);

			// 启动该界面
			activity.context.startActivity(it);
		}
	}

}
