/*
 * The content view is set in the constructor, so findViewById works as soon as the dialog is
 * built, before show is called.
 */
package com.rentato.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose whole content is the layout given, in the theme given. Callers look up and bind
 * the layout's views themselves through findViewById.
 */
public class LayoutDialog extends Dialog {

    public LayoutDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
