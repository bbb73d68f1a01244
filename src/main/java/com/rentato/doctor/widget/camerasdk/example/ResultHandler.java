/*
 * Handles message 0 on the result screen after the post request has run, reading the reply that
 * the request left in activity.insertShuoShuoJson. On status "1" the post gets its server id and
 * zero comments, is saved locally under "DynamicOwn", a refresh broadcast goes out, and the post
 * is returned as the activity result before finishWithBroadcast closes the screen.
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

class ResultHandler implements Handler.Callback
{
	final ResultActivity activity;

    ResultHandler(ResultActivity resultactivity)
    {
        super();
        this.activity = resultactivity;
    }

    public boolean handleMessage(Message message)
    {
        switch(message.what) {
            default:
                return false;

            case 0:
                // The dialog is dismissed before any check, so it closes even when the reply is
                // empty or not accepted.
                activity.progressDialog.dismiss();
                if(TextUtils.isEmpty( activity.insertShuoShuoJson))
                    return false;
                try {
					JSONObject jsonobject =
							new JSONObject( activity.insertShuoShuoJson);
                    if(jsonobject.optString("status").equals("1"))
                    {
						activity.uploadRequest.setId(Integer.valueOf(jsonobject.optString("id")));
						activity.uploadRequest.setCommentCount(0);
                        activity.accountHelper.saveDynamics(Collections.<Moment>singletonList(activity.uploadRequest), "DynamicOwn");
						activity.sendBroadcast((new Intent()).setAction("android.intent.action.refreshdynamic"));
						Intent intent = new Intent();
						intent.putExtra("Result", true);
						intent.putExtra("DynamicObj", activity.uploadRequest);
                        // RESULT_DYNAMIC_CHANGED plus "DynamicObj" carries the saved post back to
                        // DynamicListActivity (MainActivity forwards this screen's result to it).
                        activity.setResult(DynamicListActivity.RESULT_DYNAMIC_CHANGED, intent);
                        activity.finishWithBroadcast();
                    }
                } catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
                // Returns false whether or not the post was accepted, so Handler also runs its own
                // handleMessage.
                return false;
        }
    }
}
