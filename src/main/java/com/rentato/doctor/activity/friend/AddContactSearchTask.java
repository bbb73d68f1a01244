package com.rentato.doctor.activity.friend;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Looks up the user whose id is typed in noteEdt and stores the raw JSON text in userInfoJson.
 */
class AddContactSearchTask implements Runnable {
    final AddContactActivity activity;

    AddContactSearchTask(AddContactActivity activity){
        this.activity  = activity;
    }

    @Override
    public void run() {
        ArrayList<NameValuePair> params;
        try{
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(
                    "ypId", activity.noteEdt.getText().toString()));
            activity.userInfoJson = HttpUtil.postFormForJson(
                    ServerUrls.selectUserBasicInfoUrl, params).toString();
        }catch (Exception e){
            e.printStackTrace();
            activity.userInfoJson = "";
        }
        // Sent even when the request fails, in which case userInfoJson is cleared and the
        // handler reports the reply as unreadable.
        activity.handler.sendEmptyMessage(1025);
    }
}
