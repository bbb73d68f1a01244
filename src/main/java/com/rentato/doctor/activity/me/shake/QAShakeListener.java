/*
 * Connects ShakeDetector to QAActivity. A shake after the current answer has been submitted
 * restores the option colours, clears the selections, then loads a random question on a new
 * thread.
 */
package com.rentato.doctor.activity.me.shake;

import android.content.res.ColorStateList;
import android.view.View;

/**
 * 答完一题后摇一摇，换下一题：收起提示，恢复选项颜色，重新随机取题。
 */
class QAShakeListener implements ShakeDetector.OnShakeListener {
    final QAActivity activity;

    QAShakeListener(QAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        // 当前题目还没有提交时不换题
        if (!activity.submitting) {
            return;
        }
        activity.vibrate();
        activity.tipsText.setVisibility(View.INVISIBLE);
        // The title's colours serve as the neutral colour for all five options, undoing any colour
        // set while the answer was shown.
        ColorStateList color = activity.titleText.getTextColors();
        activity.optionAText.setTextColor(color);
        activity.optionBText.setTextColor(color);
        activity.optionCText.setTextColor(color);
        activity.optionDText.setTextColor(color);
        activity.optionEText.setTextColor(color);
        activity.clearSelections();
        // A new thread per accepted shake. ShakeDetector's one-second gap limits how often this
        // starts.
        Thread loadThread = new Thread(activity.randomLoader);
        loadThread.start();
    }
}
