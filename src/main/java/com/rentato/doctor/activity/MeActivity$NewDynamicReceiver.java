/*
 * Turns new-content broadcasts into notifications and visible flags on the profile screen. The
 * choice rests on the int "DynamicType" extra and on the role type of the activity's current
 * userInfo. The number passed to showNotification becomes the "type" extra of the notification's
 * DynamicListActivity intent.
 */
package com.rentato.doctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MeActivity$NewDynamicReceiver extends BroadcastReceiver
{
  final MeActivity activity;

  public MeActivity$NewDynamicReceiver(MeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String userType = this.activity.userInfo.getRoleType();
    Bundle bundle = intent.getExtras();
    // A missing extra reads as 0, so it takes the zixun path, with a null title if "shuoshuoTitle"
    // is also absent.
    int type = bundle.getInt("DynamicType");
    if (type == 0)
    {
      String title = bundle.getString("shuoshuoTitle");
      this.activity.zixunNewFlag.setVisibility(View.VISIBLE);
      this.activity.showNotification("官方发布最新资讯", title, 3);
      return;
    }
    switch (type)
    {
    case 1:
      if (userType.equals("1"))
      {
        this.activity.showNotification("新消息提醒", "你的医师圈和患友圈有新消息", 1);
      }
      else
      {
        this.activity.showNotification("新消息提醒", "你的患友圈有新消息", 2);
      }
      this.activity.doctorNewFlag.setVisibility(View.VISIBLE);
      this.activity.patientNewFlag.setVisibility(View.VISIBLE);
      return;
    case 2:
      // Only role "1" gets a notification here, but the doctor flag is set for every role.
      if (userType.equals("1"))
      {
        String message = "你的医师圈有新消息";
        this.activity.showNotification("新消息提醒", message, 1);
      }
      this.activity.doctorNewFlag.setVisibility(View.VISIBLE);
      return;
    case 3:
      this.activity.showNotification("新消息提醒", "你的患友圈有新消息", 2);
      this.activity.patientNewFlag.setVisibility(View.VISIBLE);
      return;
    default:
      return;
    }
  }
}
