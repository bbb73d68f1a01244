/*
 * Builds its content in the constructor, so the message is fixed at creation and the caller only
 * shows and dismisses the dialog.
 */
package com.rentato.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rentato.doctor.R;

/**
 * Small spinner dialog with one line of text under it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loadingTxt)).setText(msg);
    }
}
