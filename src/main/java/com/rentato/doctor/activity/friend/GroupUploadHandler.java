/*
 * Closes the shared static progress dialog when the header upload reports message 12801. Returning
 * false lets the Handler's own handleMessage run too.
 */
package com.rentato.doctor.activity.friend;

import android.os.Handler;
import android.os.Message;

class GroupUploadHandler implements Handler.Callback {
    final GroupsActivity activity;

    GroupUploadHandler(GroupsActivity activity){
        this.activity  = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12801:
                GroupsActivity.progressDialog.dismiss();
        }
        return false;
    }
}
