/*
 * Reloads the zixun card on each broadcast by having the activity re-parse the stored "goJson"
 * preference; the intent's contents are ignored.
 */
package com.rentato.doctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeActivity$RefreshDynamicReceiver extends BroadcastReceiver
{
  final MeActivity activity;

  public MeActivity$RefreshDynamicReceiver(MeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.activity.loadZixun();
  }
}
