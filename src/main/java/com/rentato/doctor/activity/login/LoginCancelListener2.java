/*
 * Sets the activity's loggingIn to false when the dialog it is attached to is cancelled, which
 * makes LoginCallback3 ignore any later success or error result.
 */
package com.rentato.doctor.activity.login;

import android.content.DialogInterface;

/**
 * 取消登录
 */
class LoginCancelListener2 implements DialogInterface.OnCancelListener {
    final FirstPatientActivity activity;

    LoginCancelListener2(FirstPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loggingIn = false;
    }
}
