/*
 * Click handler for a pending row's refuse button. It starts the refusal through the adapter,
 * passing the accept button as the one to relabel, and hides the refuse button at once.
 */
package com.rentato.doctor.easemob.adapter;

import android.view.View;

import com.rentato.doctor.easemob.db.InviteMessage;

class RefuseClickListener implements View.OnClickListener {
    final InviteMessageAdapter adapter;
    private final InviteViewHolder holder;
    private final InviteMessage invite;

    RefuseClickListener(InviteMessageAdapter adapter, InviteViewHolder holder, InviteMessage invite) {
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
