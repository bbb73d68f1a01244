/*
 * Per-row cache of the contact row's views, created at inflation and stored as the view's tag so
 * recycled rows skip the lookups.
 */
package com.rentato.doctor.easemob.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    ImageView avatar;
    TextView unreadCount;
    TextView nameView;
    TextView headerView;
    TextView signatureView;

    final ContactAdapter adapter;

    ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
