/*
 * Handles on the UI thread the results of SkillLoadRunnable (6401) and SkillSaveRunnable (6402),
 * both of which leave a reply string on SkillActivity. A load rebuilds the adapter over skillList
 * and hides the progress bar. A save closes the screen when the server reports status "1".
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.adapter.IdNameAdapter;
import com.rentato.doctor.model.SkillNode;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SkillMessageHandler implements Handler.Callback {
    final SkillActivity activity;

    SkillMessageHandler(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6401:
                // A null result from parseSkillTree is replaced with an empty list. This keeps
                // skillList non-null for the adapter, for swipe deletes and for the later save.
                this.activity.skillList = SkillNode.parseSkillTree(this.activity.loadResponse);
                if (this.activity.skillList == null) {
                    this.activity.skillList = new ArrayList();
                }
                this.activity.adapter = new IdNameAdapter(this.activity.context, this.activity.skillList);
                this.activity.listView.setAdapter(this.activity.adapter);
                this.activity.progressBar.setVisibility(View.GONE);
                break;
            case 6402:
                this.activity.progressBar.setVisibility(View.GONE);
                // Only a non-empty reply is parsed, and every branch inside breaks out. The "no
                // response" toast below is therefore shown only when the reply was empty.
                if (!TextUtils.isEmpty(this.activity.saveResponse)) {
                    try {
                        JSONObject json = new JSONObject(this.activity.saveResponse);
                        if (!json.optString("status").equals("1")) {
                            Toast.makeText(this.activity.context, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            this.activity.finish();
                            break;
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this.activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        break;
                    }
                }
                Toast.makeText(this.activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }
}
