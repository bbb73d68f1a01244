/*
 * Click handler for rows whose sender has no profile. The accept button, relabelled 拒绝 on these
 * rows, starts a refusal through the adapter, and the refuse button is hidden at once.
 */
package com.rentato.doctor.easemob.adapter;

import android.view.View;

import com.rentato.doctor.easemob.db.InviteMessage;

class InvalidUserRefuseListener implements View.OnClickListener {
    final InviteMessageAdapter adapter;
    private final InviteViewHolder holder;
    private final InviteMessage invite;

    InvalidUserRefuseListener(InviteMessageAdapter adapter, InviteViewHolder holder, InviteMessage invite) {
        this.adapter = adapter;
        this.holder = holder;
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        adapter.refuseInvite(holder.acceptButton, invite);
        holder.refuseButton.setVisibility(View.GONE);
    }
}
