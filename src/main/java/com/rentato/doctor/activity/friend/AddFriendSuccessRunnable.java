package com.rentato.doctor.activity.friend;

import android.widget.Toast;

/**
 * Closes the progress dialog and reports that the request is pending.
 */
class AddFriendSuccessRunnable implements Runnable {
    final AddFriendRunnable parent;
    
    AddFriendSuccessRunnable(AddFriendRunnable parent) {
        this.parent = parent;
    }
    
    @Override
	public void run() {
        parent.activity.progressDialog.dismiss();
        Toast.makeText(parent.activity.getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
    }
}
