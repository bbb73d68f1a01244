/*
 * Background job that posts the adapter's currentYpId as the ypId form field to the
 * simple-user-info endpoint and stores the JSON reply on the adapter as a string. It signals the
 * adapter's handler with message 0 even when the request throws; in that case userInfoJson keeps
 * its previous value.
 */
package com.rentato.doctor.easemob.adapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class InfoFetchTask implements Runnable {
    final InviteMessageAdapter adapter;

    InfoFetchTask(InviteMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> list = new ArrayList<>();
            NameValuePair pair0 = new BasicNameValuePair("ypId", adapter.currentYpId);
            list.add(pair0);
            adapter.userInfoJson = HttpUtil.postFormForJson(ServerUrls.selectUserSimpleInfoUrl, list).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.resultHandler.sendEmptyMessage(0);
    }
}
