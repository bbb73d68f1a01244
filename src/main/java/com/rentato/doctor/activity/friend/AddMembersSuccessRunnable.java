/*
 * After members are added, starts the activity's fetchMembersTask on a new thread to reload the
 * members, then closes the progress dialog.
 */
package com.rentato.doctor.activity.friend;

class AddMembersSuccessRunnable implements Runnable {
    final AddGroupMembersRunnable parent;
    AddMembersSuccessRunnable(AddGroupMembersRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        new Thread(parent.activity.fetchMembersTask).start();
        parent.activity.progressDialog.dismiss();
    }
}
