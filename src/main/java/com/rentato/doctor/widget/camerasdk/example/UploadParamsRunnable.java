/*
 * Sends the post's fields to the server as a form post and hands the JSON reply to the activity's
 * handler. It reads ypId from the current user, and title, content, image path, update time and
 * share flag from activity.uploadRequest, then posts them to the insert URL.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

	class UploadParamsRunnable implements Runnable
	{
		final ResultActivity activity;

        UploadParamsRunnable(ResultActivity resultactivity)
        {
            super();
            this.activity = resultactivity;
        }

        public void run()
        {
            try
            {
                LogUtil.info("启动上传说说接口");
                List params = new ArrayList();
                params.add(new BasicNameValuePair("ypId", String.valueOf(activity.user.getYpId())));
                // String.valueOf turns a null title or content into the text "null" rather than
                // throwing.
                params.add(new BasicNameValuePair("title", String.valueOf(activity.uploadRequest.getTitle())));
                params.add(new BasicNameValuePair("content", String.valueOf(activity.uploadRequest.getContent())));
                activity.uploadPaths = activity.uploadRequest.getImagePath();
                if(activity.uploadPaths != null || TextUtils.isEmpty(activity.uploadPaths))
                {
                    params.add(new BasicNameValuePair("imagePath", activity.uploadPaths));
					// uploadPaths is cleared once it is sent, so a later upload run starts its
					// join from empty.
					activity.uploadPaths = "";
                }
                params.add(new BasicNameValuePair("updateTime",  activity.uploadRequest.getUpdateTime()));
                params.add(new BasicNameValuePair("isShare", String.valueOf( activity.uploadRequest.getIsShare())));
                LogUtil.debug((new StringBuilder("params：")).append(params).toString());
                // The reply reaches the handler through insertShuoShuoJson; if the request throws, insertShuoShuoJson
                // keeps its earlier value.
                activity.insertShuoShuoJson = HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, params).toString();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            // Sent outside the try so the handler runs even when the request fails; it ignores an
            // empty insertShuoShuoJson.
            activity.handler.sendEmptyMessage(0);
        }
    }
