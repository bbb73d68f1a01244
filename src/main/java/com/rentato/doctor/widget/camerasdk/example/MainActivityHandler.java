/*
 * Handles message 0 on the main activity once its post request has finished, turning the server's
 * JSON reply into a saved post and a finished screen. A reply with status "1" gives the post its
 * server id and zero comments, stores it locally under "DynamicOwn", broadcasts a refresh and
 * returns the post to the caller as the activity result.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.model.Moment;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivityHandler implements Handler.Callback
{
	final MainActivity activity;
	
	MainActivityHandler(MainActivity mainactivity)
	{
		super();
		this.activity = mainactivity;
	}

    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            // Every path returns false, which lets Handler also pass the message to its own
            // handleMessage.
            return false;

        case 0:
            activity.progressDialog.dismiss();
            String responseJson = activity.responseText;
            // An empty reply leaves the screen open with the dialog already dismissed.
            if(TextUtils.isEmpty(responseJson)) return false;
            try
        	{
            	JSONObject jsonObject = new JSONObject(responseJson);
            	if(jsonObject.optString("status").equals("1"))
            	{
		            activity.uploadRequest.setId(Integer.valueOf(jsonObject.optString("id")));
					activity.uploadRequest.setCommentCount(0);
		            activity.accountHelper.saveDynamics(Collections.<Moment>singletonList(activity.uploadRequest), "DynamicOwn");
		            Intent intent = new Intent();
		            intent.setAction("android.intent.action.refreshdynamic");
		            activity.sendBroadcast(intent);
		            	
		            intent = new Intent();
		            intent.putExtra("Result", true);
		            intent.putExtra("DynamicObj", activity.uploadRequest);
					// DynamicListActivity reads the saved post under "DynamicObj" only with its
					// RESULT_DYNAMIC_CHANGED.
					activity.setResult(DynamicListActivity.RESULT_DYNAMIC_CHANGED, intent);
		            activity.finish();
            	}
            }catch (JSONException e)
			{
				e.printStackTrace();
			}
            break;
        }
        return false;
    }
}
