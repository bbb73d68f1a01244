/*
 * Adds nothing to LayoutDialog; build it with a theme and a layout, then look up the views.
 */
package com.rentato.doctor.widget.dialog;

import android.content.Context;

/**
 * The settings screen's name for a LayoutDialog: the given layout in the given theme.
 */
public class CustomDialog extends LayoutDialog {

    public CustomDialog(Context context, int theme, int layout) {
        super(context, theme, layout);
    }
}
