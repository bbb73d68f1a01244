/*
 * Posts a first-page query for one consultation category and passes the raw JSON text to a
 * fragment's handler as message 0x1502. run supplies the 医学人文 category and Fragment04Medical's
 * handler. The static fetchNewest is shared with the other fragments' load tasks, which pass their
 * own category and handler. Parsing and storing happen later, on the handler's side.
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Fetches the newest consultations of the category 医学人文 for Fragment04Medical.
 */
class LoadDataTask implements Runnable {
    final Fragment04Medical fragment;

    LoadDataTask(Fragment04Medical fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fetchNewest("医学人文", fragment.handler);
    }

    /**
     * Fetches the newest consultations of the category ("" for all) and hands the raw reply to the
     * fragment's handler as message 0x1502. The message is sent even when the request fails.
     */
    static void fetchNewest(String category, Handler handler) {
        String json = "";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The window is fixed at from 0 to 10, so this method only ever asks for the newest
            // rows.
            params.add(new BasicNameValuePair("from", "0"));
            params.add(new BasicNameValuePair("to", "10"));
            params.add(new BasicNameValuePair("category", category));
            params.add(new BasicNameValuePair("ypId", "1"));
            // If the reply is null or any step throws, json keeps its initial value and the
            // message below is still sent, so the handler must cope with that text.
            JSONObject reply = HttpUtil.postFormForJson(ServerUrls.selectShuoShuoByFriendsLimitWebUrl, params);
            if (reply != null) {
                json = reply.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(0x1502, json);
        handler.sendMessage(msg);
    }
}
