/*
 * On a shake, vibrates through the activity, opens QAActivity from the activity's context, then
 * finishes the activity so it leaves the back stack.
 */
package com.rentato.doctor.activity.me.shake;

import android.content.Intent;

/**
 * 摇一摇后开始答题；本界面关闭，答完后由答题界面重新打开。
 */
class ShakeListener implements ShakeDetector.OnShakeListener {
    final ShakeActivity activity;

    ShakeListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        activity.vibrate();
        Intent qa = new Intent(activity.context, QAActivity.class);
        activity.startActivity(qa);
        activity.finish();
    }
}
