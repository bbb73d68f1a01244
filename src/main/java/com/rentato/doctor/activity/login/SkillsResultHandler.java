/*
 * Reacts to the two skill requests on FirstDoctor2Activity's handler. 8449 parses skillListJson
 * into items and binds an IdNameSimpleAdapter for levels 0 and 1, or a SelectableContactAdapter
 * for other levels, then hides the progress bar. 8450 reads the skill update reply and, on status
 * "1", finishes the screen.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.adapter.IdNameSimpleAdapter;
import com.rentato.doctor.adapter.SelectableContactAdapter;
import com.rentato.doctor.model.SkillNode;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SkillsResultHandler implements Handler.Callback{
	final FirstDoctor2Activity activity;

	SkillsResultHandler(FirstDoctor2Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
		case 8449://技能列表加载结束
			// LoadSkillsRunnable leaves skillListJson unchanged when its request fails, so this
			// may parse an older list again.
			activity.items = SkillNode.parseSkillList(activity.skillListJson);
			if (activity.level == 0 || activity.level == 1){
				activity.expertAdapter = new IdNameSimpleAdapter(activity.context, activity.items);
				activity.listView.setAdapter(activity.expertAdapter);
			}else{
				// Only a null parse result is replaced by a one-item list holding secondLevelItem;
				// an empty list is kept as it is.
				if (activity.items == null) {
					activity.items = new ArrayList<>();
					activity.items.add(activity.secondLevelItem);
				}
				activity.listAdapter = new SelectableContactAdapter(activity.context, activity.items);
				activity.listView.setAdapter(activity.listAdapter);				
			}	
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 8450://技能提交结束
			activity.progressBar.setVisibility(View.GONE);			
			if (!TextUtils.isEmpty(activity.updateSkillsJson)) {
				try {
					JSONObject json = new JSONObject(activity.updateSkillsJson);          
					Toast.makeText(activity.context, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
					if (json.optString("status").equals("1")){						
						// With isUpdate set the screen just closes after saving; otherwise
						// FirstDoctor3Activity is opened first.
						if (!activity.isUpdate){
							Intent intent = new Intent(activity.context, FirstDoctor3Activity.class);
							activity.startActivity(intent);
						}
						activity.finish();
					}
				} catch (JSONException e) {
					Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u8fd4\u56de\u4fe1\u606f\u5f02\u5e38\uff1a" + e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u672a\u54cd\u5e94", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
