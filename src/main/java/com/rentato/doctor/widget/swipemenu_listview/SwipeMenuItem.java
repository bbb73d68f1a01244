/*
 * Settings of one menu button, read by the package when it builds the menu view. The width is in
 * pixels and is 0 until set. The icon stays null until setIcon is called.
 */
package com.rentato.doctor.widget.swipemenu_listview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a background, a width in pixels and an icon.
 */
public class SwipeMenuItem {
    private Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        // Loads the drawable at once from the context given to the constructor.
        this.icon = context.getResources().getDrawable(resId);
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    int getWidth() {
        return width;
    }
}
