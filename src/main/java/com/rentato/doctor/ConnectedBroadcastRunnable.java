/*
 * Runs on the UI thread after a connect and broadcasts the hxError action with an empty errorStr,
 * the same action used to report connection errors.
 */
package com.rentato.doctor;

import android.content.Intent;

class ConnectedBroadcastRunnable implements Runnable {
    final ChatConnectionListener listener;

    ConnectedBroadcastRunnable(ChatConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.hxError");
        intent.putExtra("errorStr", "");
        this.listener.activity.sendBroadcast(intent);
    }
}
