/*
 * Routes taps on the contact list by the tapped row's username: the new-friends entry, the groups
 * entry, or an ordinary contact whose detail screen opens.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.activity.common.DetailsYsActivity;
import com.rentato.doctor.easemob.domain.User;

class HXContactYsItemClickListener implements AdapterView.OnItemClickListener {
    final HXContactYs contacts;

    HXContactYsItemClickListener(HXContactYs contactsTmp){
        contacts  = contactsTmp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String item = contacts.contactAdapter.getUser(position).getUsername();
        if ("item_new_friends".equals(item)) {
            // Flags the list for refresh and zeroes the entry's unread count before opening the
            // requests screen. Request code 1793 marks the result that comes back.
            contacts.needsRefresh = true;
            //进入申请与通知页面
            User user = (User) DFApplication.getInstance().getUserInfoMap().get("item_new_friends");
            user.setUnreadMsgCount(0);
            Intent intent = new Intent(contacts.context, NewFriendsMsgActivity.class);
            contacts.startActivityForResult(intent, 1793);
        } else if ("item_groups".equals(item)) {
            //进入群聊列表页面
            contacts.startActivity(new Intent(contacts.context, GroupsActivity.class));
        } else {
            //进入用户详情页
            contacts.startActivity(
                    new Intent(contacts.context, DetailsYsActivity.class)
                            .putExtra("userId", contacts.contactAdapter.getUser(position).getUsername()));
        }
    }
}
