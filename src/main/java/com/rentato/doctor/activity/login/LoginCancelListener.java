/*
 * Marks the login as abandoned when the progress dialog is cancelled. LoginCallback checks
 * loggingIn and then ignores the later chat-login result.
 */
package com.rentato.doctor.activity.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

    private final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loggingIn = false;
    }
}
