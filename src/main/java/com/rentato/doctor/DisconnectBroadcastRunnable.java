/*
 * Runs on the UI thread after the chat connection drops and chooses a reaction from the SDK error
 * code.
 */
package com.rentato.doctor;

import android.content.Intent;

import com.easemob.util.NetUtils;

class DisconnectBroadcastRunnable implements Runnable {
    final ChatConnectionListener listener;

    private final int errorCode;

    DisconnectBroadcastRunnable(ChatConnectionListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Error -1023 shows conflict dialog type 1 and -1014 shows type 2. Any other code
        // broadcasts hxError instead, with text chosen by network state.
        if (this.errorCode == -1023) {
            this.listener.activity.showConflictDialog(1);
        } else if (this.errorCode == -1014) {
            this.listener.activity.showConflictDialog(2);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.hxError");
            // With a network present, errorStr is the Less_than_chat_server_connection string;
            // otherwise it is the_current_network.
            if (NetUtils.hasNetwork(this.listener.activity))
                intent.putExtra("errorStr", this.listener.activity.getResources().getString(R.string.Less_than_chat_server_connection));
            else
                intent.putExtra("errorStr", this.listener.activity.getResources().getString(R.string.the_current_network));
            this.listener.activity.sendBroadcast(intent);
        }
    }
}
