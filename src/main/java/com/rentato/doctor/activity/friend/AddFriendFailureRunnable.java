/*
 * UI-thread callback for a failed AddFriendRunnable request. Unlike the contact variant, it builds
 * its toast from the application context.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

/**
 * Closes the progress dialog and shows the exception message.
 */
class AddFriendFailureRunnable implements Runnable {
    final AddFriendRunnable parent;
	private final Exception exception;
    
    AddFriendFailureRunnable(AddFriendRunnable parent, Exception exception) {
        this.parent = parent;
        this.exception = exception;
    }
    
    @Override
	public void run() {
        parent.activity.progressDialog.dismiss();
        // The toast is the fixed prefix plus exception.getMessage(), which string concatenation
        // renders as "null" when the exception carries no message.
        Toast.makeText(parent.activity.getApplicationContext(), "请求添加好友失败:" + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
