/*
 * Fetches the group's blocked users, sorts them and builds the adapter off the UI thread, then
 * posts ShowBlacklistRunnable to attach it.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

class LoadBlacklistRunnable implements Runnable{
	final GroupBlacklistActivity activity;
	
	LoadBlacklistRunnable(GroupBlacklistActivity activity){
	    this.activity = activity;
	}
	
	@Override
	public void run(){
	    try {
            List<String> blocked = EMGroupManager.getInstance().getBlockedUsers(activity.groupId);
            // A null list posts nothing, so neither the show runnable nor the failure runnable
            // runs.
            if(blocked != null){
                // Sorts in place in natural String order; for example, ["u2","a1"] becomes
                // ["a1","u2"].
                Collections.sort(blocked);
                activity.blacklistAdapter = new BlacklistAdapter(activity, activity, 1, blocked);
                activity.runOnUiThread(new ShowBlacklistRunnable(this));
            }
        } catch (EaseMobException e) {
            // Only EaseMobException is caught here; other exceptions escape run().
            activity.runOnUiThread(new BlacklistLoadFailureRunnable(this));
        }
	}
}
