/*
 * A worker-thread job started from the addBtn click. It posts the friend's ypId, with the viewer's
 * own ypId as byYpId, to insertGoodCommentsUrl, and stores the reply text in relationJson. It
 * always sends 0x0202, the value of relationMsgWhat. friendInfo must already be set when it runs;
 * any exception, including a null friendInfo, is printed and relationJson keeps its earlier value.
 */
package com.rentato.doctor.activity.common;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 新增医生&病人关系
 */
class YsRelationTask implements Runnable {
    final DetailsYsActivity activity;

    YsRelationTask(DetailsYsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", activity.friendInfo.getFriendYpId()));
            params.add(new BasicNameValuePair("byYpId", activity.selfInfo.getYpId()));
            activity.relationJson = HttpUtil.postFormForJson(ServerUrls.insertGoodCommentsUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(0x0202);
    }
}
