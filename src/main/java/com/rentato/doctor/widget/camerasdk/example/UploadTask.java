/*
 * Background job for MainActivity's text-only post. It sends the user id, title, content, update
 * time and share label as a form to the insert endpoint and stores the JSON response text in
 * activity.responseText. It then signals activity.handler with message 0.
 */
package com.rentato.doctor.widget.camerasdk.example;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

// 上传说说
class UploadTask implements Runnable {
    final MainActivity activity;

    UploadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            LogUtil.d("\u542f\u52a8\u4e0a\u4f20\u8bf4\u8bf4\u63a5\u53e3");
            // 加载参数
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The id comes from user, which is the same value uploadDynamic copied into
            // uploadRequest.
            params.add(new BasicNameValuePair("ypId", String
                    .valueOf(activity.user.getYpId())));
            params.add(new BasicNameValuePair("title", String
                    .valueOf(activity.uploadRequest.getTitle())));
            params.add(new BasicNameValuePair("content", String
                    .valueOf(activity.uploadRequest.getContent())));
            params.add(new BasicNameValuePair("updateTime", activity.uploadRequest
                    .getUpdateTime()));
            params.add(new BasicNameValuePair("isShare", String
                    .valueOf(activity.uploadRequest.getLabel())));
            activity.responseText = HttpUtil.postFormForJson(
                    ServerUrls.insertShuoShuoUrl, params).toString();
        } catch (Exception e) {
            // On failure responseText keeps its previous value, which is "" the first time.
            e.printStackTrace();
        }
        // The message is sent on success and on failure, after responseText is written.
        activity.handler.sendEmptyMessage(0);
    }
}
