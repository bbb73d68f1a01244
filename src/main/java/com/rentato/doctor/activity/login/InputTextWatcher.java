/*
 * Watches the account field on the login screen. Whenever the field becomes empty, it clears the
 * password field and blanks the stored "templateJson" preference, so a cleared account leaves no
 * password behind.
 */
package com.rentato.doctor.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

//输入框清空时同时清空密码
class InputTextWatcher implements TextWatcher {

    private final LoginActivity activity;

    InputTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a fully empty field triggers this; deleting part of the account keeps the password.
        if (s.length() == 0) {
            activity.passwordEdit.setText("");
            activity.preferences.putString("templateJson", "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
