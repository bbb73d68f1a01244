/*
 * Click handler for an invite row's accept button. It starts the SDK accept through the adapter
 * and, in parallel on another thread, runs the adapter's profile fetch so the new friend is cached
 * locally. It hides the refuse button at once, before either background job has finished.
 */
package com.rentato.doctor.easemob.adapter;

import android.view.View;

import com.rentato.doctor.easemob.db.InviteMessage;

class AcceptClickListener implements View.OnClickListener {
    final InviteMessageAdapter adapter;
    private final InviteViewHolder holder;
    private final InviteMessage invite;

    AcceptClickListener(InviteMessageAdapter adapter, InviteViewHolder holder, InviteMessage invite) {
        this.adapter = adapter;
        this.holder = holder;
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        // 同意环信好友请求
        adapter.acceptInvite(holder.acceptButton, invite);
        // 缓存好友信息至本地
        new Thread(adapter.fetchTask).start();
        holder.refuseButton.setVisibility(View.GONE);
    }
}
