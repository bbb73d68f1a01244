/*
 * Background job that fetches all comments for the current video, keyed by mediaBean.getType(). It
 * stores the raw JSON in commentsJson and sends message 0 so the handler parses it.
 */
package com.rentato.doctor.activity.vedio;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

class LoadCommentsTask implements Runnable {
    final DetailsVedioActivity activity;
    LoadCommentsTask(DetailsVedioActivity Activity) {
        activity = Activity;
    }
    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mediaId", activity.mediaBean.getType() + ""));
            activity.commentsJson = HttpUtil.postFormForJson(ServerUrls.selectMediaCommentsUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when the request throws; the handler then parses whatever commentsJson already
        // held.
        activity.handler.sendEmptyMessage(0);
    }
}
