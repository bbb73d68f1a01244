/*
 * Confirm handler for the update dialog. It dismisses the dialog first, then calls
 * AppSetActivity.startDownload() within the same click on the UI thread.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.widget.dialog.CustomDialog;

/**
 * Closes the update dialog and starts downloading the new version.
 */
class UpdateConfirmListener implements View.OnClickListener {
    private final CustomDialog dialog;
    final AppSetActivity activity;

    UpdateConfirmListener(AppSetActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.startDownload();
    }
}
