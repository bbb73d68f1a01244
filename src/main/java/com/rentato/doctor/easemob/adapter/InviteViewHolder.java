/*
 * Per-row cache of the invite row's views, created at inflation and kept in the view's tag so
 * getView can rebind recycled rows without lookups.
 */
package com.rentato.doctor.easemob.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class InviteViewHolder {
    ImageView avatar;
    TextView nameView;
    TextView roleView;
    TextView messageView;
    Button acceptButton;
    Button refuseButton;
    LinearLayout groupLayout;
    TextView groupNameView;
}
