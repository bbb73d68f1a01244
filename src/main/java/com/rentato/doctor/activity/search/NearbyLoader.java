/*
 * Background task for NearbyActivity. It posts the nearby search form to findFriendNearByUrl,
 * stores the JSON reply as text in the activity's responseJson, and then sends message 2305 to its
 * handler. The message goes out after the try block, so it is sent even when the request fails.
 */
package com.rentato.doctor.activity.search;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;

import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class NearbyLoader implements Runnable {
	final NearbyActivity activity;

	NearbyLoader(NearbyActivity nearbyActivity) {
		this.activity = nearbyActivity;
	}

	@Override
	public void run() {
		try {
			// Falls back to 0.0,0.0 when no location has been saved under jingWeiDu.
			String jingweidu = this.activity.prefs.getString("jingWeiDu", "0.0,0.0");
			List pairs = new ArrayList();
			if (this.activity.currentUser != null) {
				pairs.add(new BasicNameValuePair("ypId",
						this.activity.currentUser.getYpId()));
			}
			pairs.add(new BasicNameValuePair("jingWeiDu", jingweidu));
			// roleType carries the activity's userType, which is the value of the UserType_key
			// extra.
			pairs.add(new BasicNameValuePair("roleType",
					new StringBuilder(String.valueOf(this.activity.userType))
							.toString()));
			// A fixed range from 0 to 300 is requested in a single call.
			pairs.add(new BasicNameValuePair("from", String.valueOf(0)));
			pairs.add(new BasicNameValuePair("to", String.valueOf(300)));

			this.activity.responseJson = HttpUtil
					.postFormForJson(ServerUrls.findFriendNearByUrl, pairs)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.activity.handler.sendEmptyMessage(2305);
	}
}
