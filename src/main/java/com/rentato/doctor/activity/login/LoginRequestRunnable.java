package com.rentato.doctor.activity.login;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Sends the login form off the UI thread. The raw reply goes to loginJson and is also cached under
 * "goJson". 8705 is posted whether or not the request succeeded.
 */
class LoginRequestRunnable implements Runnable{
	final FirstDoctor3Activity activity;

	LoginRequestRunnable(FirstDoctor3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params;
			// Falls back to "0.0,0.0" when no location has been saved.
			String jingWeidu = activity.prefs.getString("jingWeiDu", "0.0,0.0");
			String version = AppUtils.getVersionName(activity.context);//获取版本号
			//登录请求
			params = new ArrayList<NameValuePair>();		
			params.add(new BasicNameValuePair("name", activity.tempUser));
			params.add(new BasicNameValuePair("password", activity.tempPwd));
			params.add(new BasicNameValuePair("version", version));
			// positionId is always sent as an empty value.
			params.add(new BasicNameValuePair("positionId", ""));
			params.add(new BasicNameValuePair("jingWeiDu", jingWeidu));
			//发送登录请求
			Object result = HttpUtil.postFormForJson(ServerUrls.loginGoUrl, params);
			activity.loginJson = result.toString();
			activity.prefs.putString("goJson", activity.loginJson);	
		}catch (Exception e){
			e.printStackTrace();
			activity.loginJson = null;
		}
		activity.handler.sendEmptyMessage(8705);
	}

}
