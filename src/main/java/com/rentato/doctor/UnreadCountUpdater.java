/*
 * Shows mTxtfriend while getNewFriendCount is above zero and removes it with GONE at zero; it
 * changes views, so it must run on the UI thread.
 */
package com.rentato.doctor;

import android.view.View;

/**
 * 刷新好友tab上的新朋友红点
 */
class UnreadCountUpdater implements Runnable {
    final MainActivity activity;

    UnreadCountUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getNewFriendCount() > 0)
            activity.mTxtfriend.setVisibility(View.VISIBLE);
        else
            activity.mTxtfriend.setVisibility(View.GONE);
    }
}
