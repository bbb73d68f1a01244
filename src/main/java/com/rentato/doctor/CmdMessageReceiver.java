/*
 * Receiver for command messages. It reads the EMMessage from the intent and routes it by the
 * action string in its command body to the matching MainActivity handler. Unknown actions are
 * ignored.
 */
package com.rentato.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;

class CmdMessageReceiver extends BroadcastReceiver {

    final MainActivity activity;

    CmdMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Aborting the ordered broadcast keeps lower-priority receivers from handling the same
        // command.
        this.abortBroadcast();
        intent.getStringExtra("msgid");
        EMMessage message = intent.getParcelableExtra("message");
        // The message must carry a CmdMessageBody for this cast to succeed.
        String action = ((CmdMessageBody) message.getBody()).action;
        if (action.equals("reason"))
            this.activity.showRecommendDialog(message);
        else if (action.equals("praise"))
            this.activity.handleLikeMessage(message);
        else if (action.equals("comment"))
            this.activity.handleCommentMessage(message);
        else if (action.equals("dynamic"))
            this.activity.handleDynamicMessage(message);
    }
}
