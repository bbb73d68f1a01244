/*
 * Receiver for offline message notices. It only prints each sender user and group name from the
 * fromuser and fromgroup string arrays to standard output. Either array may be absent and is then
 * skipped. Unlike the other receivers, it does not abort the broadcast.
 */
package com.rentato.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfflineMessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    OfflineMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] fromUsers = intent.getStringArrayExtra("fromuser");
        String[] fromGroups = intent.getStringArrayExtra("fromgroup");
        if (fromUsers != null) {
            for (String user : fromUsers) {
                System.out.println(new StringBuilder("收到user离线消息：").append(user).toString());
            }
        }
        if (fromGroups != null)
            for (String group : fromGroups)
                System.out.println(new StringBuilder("收到group离线消息：").append(group).toString());
    }
}
