package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 加载信息
 */
class MySpaceFetchTask implements Runnable {
    final MySpaceActivity activity;

    MySpaceFetchTask(MySpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // ypId is appended to the query without URL encoding.
            String url = ServerUrls.selectSpaceUrl + "?ypId=" + this.activity.userInfo.getYpId();
            this.activity.spaceJson = HttpUtil.fetchUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Message 0 is posted even after an exception. spaceJson then keeps its previous value.
        this.activity.handler.sendEmptyMessage(0);
    }
}
