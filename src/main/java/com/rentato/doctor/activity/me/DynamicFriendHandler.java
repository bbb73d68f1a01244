/*
 * msg.obj carries one page of dynamics as an ArrayList. 5378 makes that page the whole list with a
 * new DynamicAdapter and sets pageOffset to its size. 5379 appends the page and advances
 * pageOffset, so 20 followed by a page of 10 gives 30. Both hide the progress bar and stop
 * loading; other codes, or a 5379 that arrives before any 5378, change nothing.
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentato.doctor.adapter.DynamicAdapter;

import java.util.ArrayList;

/**
 * Shows the fetched dynamics: 5378 replaces the list, 5379 appends to it.
 */
class DynamicFriendHandler implements Handler.Callback {
    final DynamicFriendActivity activity;

    DynamicFriendHandler(DynamicFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast happens before the switch for every code, and page.size() below needs a
        // non-null list.
        ArrayList page = (ArrayList) msg.obj;
        switch (msg.what) {
            case 5378:
                activity.dynamics = page;
                activity.pageOffset = page.size();
                activity.adapter = new DynamicAdapter(activity.context, activity.dynamics, true);
                activity.listView.setAdapter(activity.adapter);
                break;
            case 5379:
                if (activity.dynamics == null) {
                    return false;
                }
                activity.dynamics.addAll(page);
                activity.pageOffset += page.size();
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                return false;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.stopLoading();
        return false;
    }
}
