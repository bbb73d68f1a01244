/*
 * Handler callback for Fragment03Originality. It receives the raw JSON text that
 * LoadDataTask.fetchNewest posts as 0x1502 for the 原创投稿 category.
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Stores the fetched consultations, then rebuilds the list from the first page and stops the
 * refresh indicators.
 */
class OriginalityLoadHandler implements Handler.Callback {
    final Fragment03Originality fragment;

    OriginalityLoadHandler(Fragment03Originality fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x1502:
                ArrayList items = fragment.parseItems((String) msg.obj);
                fragment.dbHelper.saveDynamics(items, "DynamicZixun");
                // refreshData and queryTotal come after saveDynamics, so the rebuilt list and
                // totalCount reflect the page just stored.
                fragment.refreshData();
                fragment.totalCount = fragment.queryTotal();
                fragment.finishRefresh();
                fragment.host.onIndexSelected(1);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well. Other message codes
        // pass through untouched.
        return false;
    }
}
