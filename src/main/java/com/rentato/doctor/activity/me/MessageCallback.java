/*
 * Handler callback for Fragment04Medical. It receives the raw JSON text that
 * LoadDataTask.fetchNewest posts as message 0x1502 and runs on the handler's thread.
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Stores the fetched consultations, then rebuilds the list from the first page and stops the
 * refresh indicators.
 */
class MessageCallback implements Handler.Callback {
    final Fragment04Medical fragment;

    MessageCallback(Fragment04Medical fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x1502:
                ArrayList list = fragment.parseList((String) msg.obj);
                fragment.dataManager.saveDynamics(list, "DynamicZixun");
                // The reload and the count come after the save, so they reflect the page just
                // stored.
                fragment.reloadList();
                fragment.totalCount = fragment.getTotalCount();
                fragment.stopLoading();
                fragment.host.onIndexSelected(1);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback. Other
        // message codes pass through untouched.
        return false;
    }
}
