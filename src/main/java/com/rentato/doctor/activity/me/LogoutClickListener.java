/*
 * Dismisses its dialog and then calls the activity's logout, so the confirmation dialog is closed
 * before logout runs.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.widget.dialog.LayoutDialog;

class LogoutClickListener implements View.OnClickListener {
    private final LayoutDialog dialog;
    final SetInActivity activity;

    LogoutClickListener(SetInActivity activity, LayoutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.logout();
    }
}
