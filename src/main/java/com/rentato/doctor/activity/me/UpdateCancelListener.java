/*
 * Cancel handler for the update dialog. It only dismisses the dialog and never starts a download.
 * The stored activity reference is unused here.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.widget.dialog.CustomDialog;

/**
 * Closes the update dialog; nothing else happens.
 */
class UpdateCancelListener implements View.OnClickListener {
    private final CustomDialog dialog;
    final AppSetActivity activity;

    UpdateCancelListener(AppSetActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
