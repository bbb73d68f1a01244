/*
 * Background login for MeActivity. It reads the saved name, password and location from preferences
 * and posts them with the app version and a fixed positionId to ServerUrls.loginGoUrl. The
 * response text is stored in goJson and in preferences under "goJson", where
 * AuthCheckClickListener and SearchActivity read isAuthed. Message 10247 is sent after the
 * attempt, success or not, so MeMessageHandler parses goJson next.
 */
package com.rentato.doctor.activity;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class UserLoginTask implements Runnable {
	final MeActivity activity;

	/** 联网多线程运行 **/
	UserLoginTask(MeActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		try {
			String name = activity.prefsHelper.getString(
					"LoginUser", ""),

					password = activity.prefsHelper.getString(
							"LoginPwd", ""),

					jwdData = activity.prefsHelper.getString(
							"jingWeiDu", "0.0,0.0"),

					version = CommonUtils.getAppVersionName(activity.context);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("name", name));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("version", version));
			nameValuePairs.add(new BasicNameValuePair("positionId",
					"100091"));
			nameValuePairs.add(new BasicNameValuePair("jingWeiDu", jwdData));
			activity.goJson = HttpUtil.postFormForJson(
					ServerUrls.loginGoUrl, nameValuePairs).toString();
			// Skipped when the request throws, so the stored goJson keeps its previous value.
			activity.prefsHelper.putString2("goJson", activity.goJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.messageHandler.sendEmptyMessage(10247);
	}
}
