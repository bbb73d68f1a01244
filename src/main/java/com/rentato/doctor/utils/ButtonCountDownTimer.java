/*
 * Subclass of Android's CountDownTimer that drives one button: each tick disables it and writes
 * the whole seconds left, and the finish enables it again.
 */
package com.rentato.doctor.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The resend countdown of the verification code button: the button is disabled and shows the
 * seconds left, then comes back enabled.
 */
public class ButtonCountDownTimer extends CountDownTimer {

    private final Button button;

    public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division rounds down: 59,400 ms left shows 59.
        button.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取验证码");
    }
}
