/*
 * The cancel button of the delete prompt on DetailsHzActivity. It only dismisses updateDialog, so
 * the friend is left untouched.
 */
package com.rentato.doctor.activity.common;

import android.view.View;

/**
 * 取消删除
 */
class HzCancelClick implements View.OnClickListener {
    final DetailsHzActivity activity;

    HzCancelClick(DetailsHzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
    }
}
