/*
 * Shows or hides one of three tip views on MsgActivity when a broadcast arrives. The "type" extra
 * picks the view and the "isShow" extra picks its state.
 */
package com.rentato.doctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MsgActivity$NewMsgReceiver extends BroadcastReceiver {

    final MsgActivity activity;
    
    public MsgActivity$NewMsgReceiver(MsgActivity msgActivity)
    {
        super();
        activity = msgActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        String type = bundle.getString("type");
        // getBoolean returns false when "isShow" is absent, so a broadcast without it hides the
        // tip.
        Boolean isShow = Boolean.valueOf(bundle.getBoolean("isShow"));
        // Type "2" drives groupTip, "1" drives doctorTip and "0" drives patientTip; any other type
        // changes nothing.
        if(type.equals("2"))
        {
            MsgActivity msgActivity = activity;
            byte visibility;
            if(isShow.booleanValue())
                visibility = 0;
            else
                visibility = 4;
            msgActivity.groupTip.setVisibility(visibility);
        } else
        if(type.equals("1"))
        {
            MsgActivity msgActivity = activity;
            byte visibility;
            if(isShow.booleanValue())
                visibility = 0;
            else
                visibility = 4;
            msgActivity.doctorTip.setVisibility(visibility);
        } else
        if(type.equals("0"))
        {
            MsgActivity msgActivity = activity;
            byte visibility;
            if(isShow.booleanValue())
                visibility = 0;
            else
                visibility = 4;
            msgActivity.patientTip.setVisibility(visibility);
        }
    }
}
