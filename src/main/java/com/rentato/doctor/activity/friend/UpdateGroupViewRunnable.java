/*
 * Refreshes the group details screen on the UI thread after LoadGroupRunnable succeeds, reading
 * everything from activity.group. It updates the member count and member list, which action bar is
 * shown, and the message-blocked icon.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

import com.easemob.chat.EMChatManager;

class UpdateGroupViewRunnable implements Runnable {
    final LoadGroupRunnable parent;
    UpdateGroupViewRunnable(LoadGroupRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        // Shown as members over capacity; for example, 12 of 200 gives "12/200".
        parent.activity.memberCountText.setText(parent.activity.group.getAffiliationsCount() + "/"
                + parent.activity.group.getMaxUsers());
        parent.activity.loadingView.setVisibility(View.GONE);
        parent.activity.memberAdapter.notifyDataSetChanged();
        // 群主显示解散按钮
        if (EMChatManager.getInstance().getCurrentUser().equals(parent.activity.group.getOwner())) {
            // Only one action bar is visible at a time: the owner gets ownerActions, and everyone
            // else gets memberActions.
            parent.activity.memberActions.setVisibility(View.GONE);
            parent.activity.ownerActions.setVisibility(View.VISIBLE);
        } else {// 普通成员显示退出按钮
            parent.activity.memberActions.setVisibility(View.VISIBLE);
            parent.activity.ownerActions.setVisibility(View.GONE);
        }
        System.out.println("group msg is blocked:" + parent.activity.group.getMsgBlocked());
        // The two icons are toggled as a pair with INVISIBLE rather than GONE, so the row keeps
        // its space in either state.
        if (parent.activity.group.getMsgBlocked()) { // 群消息屏蔽中
            parent.activity.blockedIcon.setVisibility(View.VISIBLE);
            parent.activity.unblockedIcon.setVisibility(View.INVISIBLE);
        } else {
            parent.activity.blockedIcon.setVisibility(View.INVISIBLE);
            parent.activity.unblockedIcon.setVisibility(View.VISIBLE);
        }
    }
}
