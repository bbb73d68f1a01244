/*
 * Click listener that only dismisses the LayoutDialog it was built with; the AboutActivity
 * reference it keeps is not read in onClick.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.widget.dialog.LayoutDialog;

class AboutDialogDismissListener implements View.OnClickListener {
    final AboutActivity activity;
    private final LayoutDialog layoutDialog;

    AboutDialogDismissListener(AboutActivity activity, LayoutDialog layoutDialog) {
        this.activity = activity;
        this.layoutDialog = layoutDialog;
    }

    @Override
    public void onClick(View v) {
        this.layoutDialog.dismiss();
    }
}
