/*
 * Switches the friend screen between its patient and doctor tabs when a broadcast arrives, reading
 * the "UserType" extra and moving both the TabHost and the matching radio button of the owning
 * FriendActivity.
 */
package com.rentato.doctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentato.doctor.R;

public class FriendActivity$TabReceiver extends BroadcastReceiver {

    final FriendActivity activity;
    
    public FriendActivity$TabReceiver(FriendActivity friendActivity)
    {
        super();
        activity = friendActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String userType = intent.getExtras().getString("UserType");
        // Only "1" and "0" are handled; any other value leaves the current tab unchanged.
        if(userType.equals("1"))
        {
            activity.tabHost.setCurrentTabByTag("doctor");
            activity.tabGroup.check(R.id.doctorRbtn);
        } else
        if(userType.equals("0"))
        {
            activity.tabHost.setCurrentTabByTag("patient");
            activity.tabGroup.check(R.id.patientRbtn);
        }
    }
}
