/*
 * Click handler on the conflict dialog. It dismisses the dialog and nulls the activity's reference
 * to it, sets the isFirstIn preference to true, then starts LoginActivity from the activity's
 * context.
 */
package com.rentato.doctor;

import android.content.Intent;
import android.view.View;

import com.rentato.doctor.activity.login.LoginActivity;

class LoginRedirectListener implements View.OnClickListener {
    final MainActivity activity;

    LoginRedirectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.conflictDialog.dismiss();
        this.activity.conflictDialog = null;
        this.activity.prefs.putBoolean("isFirstIn", true);
        this.activity.startActivity(new Intent(this.activity.context, LoginActivity.class));
    }
}
