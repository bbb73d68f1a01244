/*
 * Runs off the UI thread once the image upload has succeeded. It posts the uploaded image URL and
 * the user's ypId as a form to one of two auth endpoints, chosen by the activity's uploadType. The
 * reply is stored as a string in submitResponse, and message 4612 is then sent so
 * AuthUploadHandler can read it on the UI thread.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class AuthSubmitRunnable implements Runnable {
    final AuthUploadActivity activity;

    AuthSubmitRunnable(AuthUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("ypId", this.activity.userInfo.getYpId()));
            params.add(new BasicNameValuePair("del", String.valueOf("0")));
            // Type 0 posts to uploadAuthUrl with the image under workCardImage. Types 1 and 2 post
            // to uploadProAuthUrl with the image under imagePath and authLv 1 or 2, and type 2
            // also sends descText as name. Any other type sends nothing and leaves submitResponse
            // unchanged.
            switch (this.activity.uploadType) {
                case 0 :
                    params.add(new BasicNameValuePair("workCardImage", this.activity.uploadedImageUrl));
                    this.activity.submitResponse = HttpUtil.postFormForJson(ServerUrls.uploadAuthUrl, params).toString();
                    break;
                case 1 :
                    params.add(new BasicNameValuePair("imagePath", this.activity.uploadedImageUrl));
                    params.add(new BasicNameValuePair("authLv", "1"));
                    params.add(new BasicNameValuePair("del", "0"));
                    this.activity.submitResponse = HttpUtil.postFormForJson(ServerUrls.uploadProAuthUrl, params).toString();
                    break;
                case 2 :
                    params.add(new BasicNameValuePair("imagePath", this.activity.uploadedImageUrl));
                    params.add(new BasicNameValuePair("name", this.activity.descText));
                    params.add(new BasicNameValuePair("authLv", "2"));
                    params.add(new BasicNameValuePair("del", "0"));
                    this.activity.submitResponse = HttpUtil.postFormForJson(ServerUrls.uploadProAuthUrl, params).toString();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even after an exception, so the handler always runs and can dismiss the progress
        // dialog; a failed call leaves submitResponse as it was.
        this.activity.uiHandler.sendEmptyMessage(4612);
    }
}
