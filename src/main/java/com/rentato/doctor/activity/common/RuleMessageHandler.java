package com.rentato.doctor.activity.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RuleMessageHandler implements Handler.Callback {

	final RuleActivity activity;
	RuleMessageHandler(RuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Message 0 switches from the web view to plain text.
				activity.webView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(activity.ruleText)) {
					try {
						JSONObject outer = new JSONObject(activity.ruleText);
						// ruleText is overwritten with the display text, and a missing "root" key
						// yields "". Null or empty input shows the no-response text instead.
						activity.ruleText = outer.optString("root");
					} catch (JSONException e) {
						activity.ruleText = "服务端返回信息异常：" + e.getMessage();
						e.printStackTrace();
					}
				} else {
					activity.ruleText = "服务端未响应";
				}
				activity.contentTxt.setText(activity.ruleText);
				break;
		}
		return false;
	}
}
