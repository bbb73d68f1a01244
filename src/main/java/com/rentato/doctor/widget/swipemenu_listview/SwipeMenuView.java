/*
 * Builds one ImageView button per menu item, in item order, and sends every button click back to
 * the list view with that button's index. The index is kept as each button's tag, so onClick can
 * tell which item was tapped without a separate lookup. Whatever the layout field holds at click
 * time is passed along with the menu.
 */
package com.rentato.doctor.widget.swipemenu_listview;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The row of menu buttons laid out behind a list row, one per SwipeMenuItem.
 */
class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private final SwipeMenuListView listView;
    private final SwipeMenu menu;
    /**
     * Assigned from outside after construction; onClick hands it to the list unchanged.
     */
    SwipeMenuLayout layout;

    SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        this.listView = listView;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(getContext());
            // The tag is the item's index in getMenuItems(), read back in onClick.
            button.setTag(Integer.valueOf(i));
            button.setBackgroundDrawable(item.getBackground());
            button.setImageDrawable(item.getIcon());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setOnClickListener(this);
            // Each button is the item's own width and the full height of the menu row.
            LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(button, params);
        }
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClick(layout, menu, ((Integer) v.getTag()).intValue());
    }
}
