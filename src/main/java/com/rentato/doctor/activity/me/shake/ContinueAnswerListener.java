/*
 * Continue button of QAActivity's back-press dialog. It only dismisses the dialog, so the quiz
 * state and the activity are left as they were.
 */
package com.rentato.doctor.activity.me.shake;

import android.content.DialogInterface;

/**
 * 答题中按返回：只关闭提示，继续作答。
 */
class ContinueAnswerListener implements DialogInterface.OnClickListener {
    final QAActivity activity;

    ContinueAnswerListener(QAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
