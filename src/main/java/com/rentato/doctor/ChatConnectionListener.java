/*
 * Chat connection callbacks that pass each connect or disconnect event to the UI thread as a
 * runnable, along with the disconnect error code.
 */
package com.rentato.doctor;

import com.easemob.EMConnectionListener;

class ChatConnectionListener implements EMConnectionListener {
    final MainActivity activity;

    ChatConnectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        this.activity.runOnUiThread(new ConnectedBroadcastRunnable(this));
    }

    @Override
    public void onDisconnected(int error) {
        this.activity.runOnUiThread(new DisconnectBroadcastRunnable(this, error));
    }
}
