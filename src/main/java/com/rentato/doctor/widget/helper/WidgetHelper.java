/*
 * The constructor inflates the layout with no parent, so its root's layout params are dropped and
 * the window's full-width, wrap-height sizes apply. It then walks the view tree once to wire every
 * button; buttons added later get no listener. The popup is focusable, and callers place and show
 * it themselves.
 */
package com.rentato.doctor.widget.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rentato.doctor.R;

/**
 * Full-width popup of buttons that slides up from the bottom. Every Button of the layout reports
 * to the one click listener, which tells them apart by id. Back or a touch outside closes it.
 */
public class WidgetHelper extends PopupWindow {

    public WidgetHelper(Context context, int layout, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bindButtons(getContentView(), listener);
        setAnimationStyle(R.style.PopupAnimation);
        // A background is what lets the window see touches outside it and the back key.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * Depth-first: a Button is wired and not searched further, a group is searched child by child,
     * and any other view is skipped.
     */
    private static void bindButtons(View view, View.OnClickListener listener) {
        if (view instanceof Button) {
            view.setOnClickListener(listener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i), listener);
            }
        }
    }
}
