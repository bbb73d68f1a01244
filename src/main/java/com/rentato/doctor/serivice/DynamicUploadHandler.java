/*
 * Handles DynamicUploadTask's reply on the service's handler: a non-empty reply is parsed, and
 * when its status is "1" the server id is stored on the current record, the local row is updated
 * and a refreshdynamic broadcast is sent. An empty or null reply, a JSON error or any other status
 * skips this, but in every case needsInit is set back to true.
 */
package com.rentato.doctor.serivice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DynamicUploadHandler implements Handler.Callback {
	final DataBus dataBus;

	DynamicUploadHandler(DataBus bus) {dataBus = bus;}

	@Override
	public boolean handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case 0:
			if (!TextUtils.isEmpty(dataBus.responseJson)) 
			{
				try {
					JSONObject response = new JSONObject(dataBus.responseJson);
					// Only status "1" stores the server id. needsInit is re-armed below for
					// every outcome, so onStartCommand can start further uploads.
					if (response.optString("status").equals("1")) 
					{
						dataBus.currentRecord.setId(Integer
								.valueOf(response.optString("id")));
						dataBus.currentRecord.setCommentCount(0);
						dataBus.dbManager.updateDynamicState(dataBus.currentRecord);
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction("android.intent.action.refreshdynamic");
						dataBus.sendBroadcast(broadcastIntent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			dataBus.needsInit=true;
			break;
		}
		return false;
	}
}
