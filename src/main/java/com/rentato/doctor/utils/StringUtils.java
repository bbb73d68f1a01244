/*
 * One static formatter that turns a profile value into text safe to place in HTML, with a fixed
 * placeholder for missing values.
 */
package com.rentato.doctor.utils;

import android.text.TextUtils;

/**
 * Text helpers for the profile pages.
 */
public class StringUtils {

    /**
     * A profile value for the HTML of a details page: "暂无" when it is null, empty or "null",
     * else the value with its HTML characters escaped so it shows as typed.
     */
    public static String toDisplayText(String value) {
        // A value of only blanks also shows "暂无".
        if (value == null || value.trim().length() == 0 || value.equals("null")) {
            return "暂无";
        }
        // htmlEncode escapes <, >, &, and quotes: "a<b" becomes "a&lt;b".
        return TextUtils.htmlEncode(value);
    }
}
