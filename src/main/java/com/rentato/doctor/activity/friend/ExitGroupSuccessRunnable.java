/*
 * After the exit succeeds, closes the progress dialog, finishes this screen with RESULT_OK, and
 * also finishes the chat screen through ChatActivity's static instance.
 */
package com.rentato.doctor.activity.friend;

import android.app.Activity;

import com.rentato.doctor.activity.msg.ChatActivity;

class ExitGroupSuccessRunnable implements Runnable {
    final ExitGroupRunnable parent;
    ExitGroupSuccessRunnable(ExitGroupRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.activity.progressDialog.dismiss();
        // The result is set before finish so that the calling screen receives RESULT_OK.
        parent.activity.setResult(Activity.RESULT_OK);
        parent.activity.finish();
        ChatActivity.instance.finish();
    }
}
