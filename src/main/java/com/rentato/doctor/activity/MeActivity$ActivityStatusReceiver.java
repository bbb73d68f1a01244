/*
 * Toggles the shake icon on the profile screen from broadcasts: a true "Status" extra shows it,
 * and a false or missing one hides it with INVISIBLE, so its layout space stays reserved.
 */
package com.rentato.doctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MeActivity$ActivityStatusReceiver extends BroadcastReceiver
{
  final MeActivity activity;

  public MeActivity$ActivityStatusReceiver(MeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle bundle = intent.getExtras();
    if (bundle.getBoolean("Status"))
    {
      this.activity.shakeImg.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.shakeImg.setVisibility(View.INVISIBLE);
  }
}
