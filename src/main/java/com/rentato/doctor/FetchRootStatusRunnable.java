package com.rentato.doctor;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class FetchRootStatusRunnable implements Runnable {

    final MainActivity activity;

    FetchRootStatusRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the raw reply in rootStatusJson. Code 2 is sent even when the fetch throws.
     */
    @Override
    public void run() {
        try {
            this.activity.rootStatusJson = HttpUtil.fetchUrl(ServerUrls.getActivityStatusUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.messageHandler.sendEmptyMessage(2);
    }
}
