package com.rentato.doctor.activity.common;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 查询用户详细资料任务
 */
class HzInfoTask implements Runnable {
    final DetailsHzActivity activity;

    HzInfoTask(DetailsHzActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on a worker thread. userInfoJson keeps its old value if the request throws. 0x0102 is sent
     * either way and must match the case in HzMessageHandler.
     */
    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", activity.userId));
            activity.userInfoJson = HttpUtil.postFormForJson(ServerUrls.selectUserDetailInfoUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(0x0102);
    }
}
