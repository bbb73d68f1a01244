/*
 * Handles message 1025 on the UI thread once the owner lookup ends. If the stored reply parses and
 * has status "1", the name from userBasicInfo replaces adminText. Otherwise the text set earlier
 * stays.
 */
package com.rentato.doctor.activity.friend;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentato.doctor.model.DoctorInfo;

class GroupDetailHandler implements Handler.Callback {
    final GroupSimpleDetailActivity activity;

    GroupDetailHandler(GroupSimpleDetailActivity activity){
        this.activity  = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1025:
                //获取群主信息完成
                try {
                    JSONObject obj = new JSONObject(activity.ownerInfoJson);
                    if (obj.optString("status").equals("1")) {
                        DoctorInfo adminTmp = DoctorInfo.parseDoctor(obj.optString("userBasicInfo"));
                        activity.adminText.setText(adminTmp.getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        // Returning false leaves the message for the Handler's own handleMessage as well.
        return false;
    }
}
