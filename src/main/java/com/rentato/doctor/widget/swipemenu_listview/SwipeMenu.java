/*
 * The menu buttons for one row, which a SwipeMenuCreator adds in order. Only this package can
 * create a menu or read its items.
 */
package com.rentato.doctor.widget.swipemenu_listview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one row, in order from left to right. A SwipeMenuCreator fills it.
 */
public class SwipeMenu {
    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    /**
     * Package-private, so every menu comes from SwipeMenuAdapter, one per row view it creates.
     */
    SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    Context getContext() {
        return context;
    }

    /**
     * Returns the list itself, not a copy.
     */
    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
