/*
 * initPicker does nothing, and each list method returns a new, empty ArrayList on every call.
 */
package com.rentato.doctor.widget.camerasdk.utils;

import android.content.Context;

import java.util.ArrayList;

public class PickerDefaults {
    public static void initPicker(Context context) {
    }

    public static ArrayList newSelectedList() {
        ArrayList list = new ArrayList();
        return list;
    }

    public static ArrayList newTempList() {
        return new ArrayList<>();
    }
}
