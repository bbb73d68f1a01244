/*
 * Broadcast receiver that GuideActivity registers for its go-home action. Whatever broadcast it is
 * handed, it opens LoginActivity from the guide's context and finishes the guide, which ends the
 * walkthrough.
 */
package com.rentato.doctor.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GoHomeReceiver extends BroadcastReceiver {

    final GuideActivity guideActivity;

    public GoHomeReceiver(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent it = new Intent(guideActivity.context, LoginActivity.class);
        guideActivity.startActivity(it);
        guideActivity.finish();
    }

}
