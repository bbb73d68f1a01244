/*
 * Cancel handler for the logout dialog. It only dismisses the dialog and never calls logout. The
 * activity reference is stored but not used here.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.widget.dialog.CustomDialog;

/**
 * Closes the logout dialog; nothing else happens.
 */
class LogoutCancelListener implements View.OnClickListener {
    private final CustomDialog dialog;
    final AppSetActivity activity;

    LogoutCancelListener(AppSetActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
