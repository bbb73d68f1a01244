/*
 * Fetches one post from the server off the UI thread, sending the selected message's summary as
 * shuoshuoId and its title as byYpId. The JSON reply is kept in responseJson, and message 0 is
 * then sent so DynamicDetailHandler can handle it.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class FetchDynamicRunnable implements Runnable {
    final NewMsgActivity activity;

    FetchDynamicRunnable(NewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("shuoshuoId", this.activity.selectedArticle.getSummary()));
            params.add(new BasicNameValuePair("byYpId", this.activity.selectedArticle.getTitle()));
            this.activity.responseJson = HttpUtil.postFormForJson(ServerUrls.selectOneShuoShuoByIdUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when the request throws, in which case responseJson keeps its previous value.
        this.activity.handler.sendEmptyMessage(0);
    }
}
