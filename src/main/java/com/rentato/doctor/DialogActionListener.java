/*
 * Closes the LayoutDialog before calling MainActivity.showDownloadProgress, so the upgrade prompt
 * is gone when the progress view appears.
 */
package com.rentato.doctor;

import android.view.View;

import com.rentato.doctor.widget.dialog.LayoutDialog;

/**
 * 升级对话框的更新按钮：关闭对话框并开始下载新版本
 */
class DialogActionListener implements View.OnClickListener {

    final private LayoutDialog dialog;

    final MainActivity activity;

    DialogActionListener(MainActivity activity, LayoutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showDownloadProgress();
    }
}
