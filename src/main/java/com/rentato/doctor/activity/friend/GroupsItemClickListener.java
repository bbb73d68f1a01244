/*
 * Routes taps on the groups list. The first three rows are fixed entries, and every later row is a
 * group from the adapter.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMGroup;
import com.rentato.doctor.activity.msg.ChatActivity;

class GroupsItemClickListener implements AdapterView.OnItemClickListener {
    final GroupsActivity activity;

    GroupsItemClickListener(GroupsActivity activity){
        this.activity  = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 opens group creation for a result, position 1 opens public groups, and
        // position 2 does nothing.
        if (position == 0) {
            // 建群
            activity.startActivityForResult(
                    new Intent(activity, NewGroupActivity.class), 0);
        } else if (position == 1) {
            // 添加公开群
            activity.startActivity(new Intent(GroupsActivity.activityContext, PublicGroupsActivity.class));
        }else if (position == 2) {
        } else {
            // 普通群item点击，跳转到chat页面，进行聊天
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("chatType", 2);
            // Adapter items start after the three fixed rows, so row 3 maps to item 0; for
            // example, row 5 opens item 2.
            intent.putExtra("groupId", ((EMGroup) activity.adapter.getItem(position - 3)).getGroupId());
            activity.startActivityForResult(intent, 0);
            // The groups screen finishes right after launching the chat.
            activity.finish();
        }
    }
}
