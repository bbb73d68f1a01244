/*
 * Click listener that dismisses the LayoutDialog it was constructed with whenever the view it is
 * attached to is clicked.
 */
package com.rentato.doctor;

import android.view.View;

import com.rentato.doctor.widget.dialog.LayoutDialog;

class DialogDismissListener implements View.OnClickListener {

    final private LayoutDialog dialog;

    final MainActivity activity;

    DialogDismissListener(MainActivity activity, LayoutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
