/*
 * Each check returns false after showing its own toast, so a form can stop at the first failing
 * field.
 */
package com.rentato.doctor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Input checks of the forms: each one tells the user what is wrong in a toast and returns false.
 */
public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. */
    private static final String MOBILE_PATTERN = "1[3-9]\\d{9}";

    /**
     * True for a mobile number; otherwise a toast says it is missing or malformed.
     */
    public static boolean validatePhone(Context context, String phone) {
        // isEmpty covers null and ""; the trim covers a value of only blanks.
        if (TextUtils.isEmpty(phone) || phone.trim().length() == 0) {
            Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The trimmed value is matched whole, so surrounding spaces pass but the caller's raw
        // value keeps them; a number of 12 digits, or one whose second digit is 2, fails.
        if (!phone.trim().matches(MOBILE_PATTERN)) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * True when the value holds more than blanks; otherwise the given message is shown.
     */
    public static boolean checkNotEmpty(Context context, String value, String message) {
        if (TextUtils.isEmpty(value) || value.trim().length() == 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
