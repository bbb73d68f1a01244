/*
 * Runs on the handler's thread after SubmitRunnable finishes, and turns the withdrawal reply in
 * PayStep2Activity.responseJson into the next screen or a toast. Status "1" opens PayStep3Activity
 * and closes step 2; any other status shows the server's statusMessage.
 */
package com.rentato.doctor.activity.me.elb;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.LogUtil;

class PayResultHandler implements Handler.Callback {

	final PayStep2Activity activity;

	PayResultHandler(PayStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Cleared first, in every branch, so a failed or rejected request lets the user press
			// the button again.
			activity.submitting = false;
			LogUtil.log("insertDrawCoinJson:" + activity.responseJson);
			if (!TextUtils.isEmpty(activity.responseJson)) {
				try {
					JSONObject response = new JSONObject(activity.responseJson);

					if (response.optString("status").equals("1")) {
						activity.startActivity(new Intent(activity.context,
								PayStep3Activity.class));
						activity.finish();
					} else {
						Toast.makeText(activity.context,
								response.optString("statusMessage"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(activity.context,
							"服务端返回信息异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			} else {
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
