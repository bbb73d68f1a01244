/*
 * Runs off the main thread from SplashTActivity and chooses the next screen. A logged-in chat
 * session loads groups and conversations, then opens MainActivity; otherwise LoginTActivity opens.
 */
package com.rentato.doctor.test;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.easemob.helper.EaseMobHelper;

class SplashLoadTask implements Runnable {
    final SplashTActivity activity;

    SplashLoadTask(SplashTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (EaseMobHelper.getInstance().isLoggedIn()) {
            // auto login mode, make sure all group and conversation is loaded before enter the main
            // screen
            long start = System.currentTimeMillis();
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();

            long costTime = System.currentTimeMillis() - start;
            // wait
            if (1000L - costTime > 0) {
                try {
                    Thread.sleep(1000L - costTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            try {
                // Without a session the wait is a fixed second; an interrupt ends it early.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
            activity.startActivity(new Intent(activity, LoginTActivity.class));
            activity.finish();
        }
    }
}
