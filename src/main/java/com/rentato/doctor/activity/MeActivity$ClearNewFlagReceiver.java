/*
 * Hides one new-content flag on the profile screen per broadcast, chosen by the int "type" extra:
 * 1 hides the doctor flag, 2 the patient flag and 3 the zixun flag. A missing extra reads as 0
 * and, like any other value, changes nothing.
 */
package com.rentato.doctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MeActivity$ClearNewFlagReceiver extends BroadcastReceiver
{
  final MeActivity activity;

  public MeActivity$ClearNewFlagReceiver(MeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle bundle = intent.getExtras();
    switch (bundle.getInt("type"))
    {
    case 1:
      this.activity.doctorNewFlag.setVisibility(View.GONE);
      return;
    case 2:
      this.activity.patientNewFlag.setVisibility(View.GONE);
      return;
    case 3:
      this.activity.zixunNewFlag.setVisibility(View.GONE);
      return;
    default:
      return;
    }
  }
}
