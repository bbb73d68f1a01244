/*
 * Runs on the UI thread once the group exists. It closes the progress dialog and broadcasts the
 * new group id under action android.intent.action.newGroup. Then it sets RESULT_OK and finishes
 * the screen.
 */
package com.rentato.doctor.activity.friend;

import android.app.Activity;
import android.content.Intent;

class GroupCreateSuccess implements Runnable {
    final GroupCreateTask task;

    GroupCreateSuccess(GroupCreateTask t){
        task  = t;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        Intent data = new Intent();
        data.putExtra("GroupId", task.activity.createdGroup.getGroupId());
        data.setAction("android.intent.action.newGroup");
        task.activity.sendBroadcast(data);
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
