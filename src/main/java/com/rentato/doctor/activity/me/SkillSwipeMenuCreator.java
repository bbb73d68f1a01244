/*
 * Builds the swipe menu for each skill row with a single delete button, which is why
 * SkillSwipeItemListener only acts on index 0. The button gets a solid colour background, the
 * delete icon, and a width of 90 dp converted to pixels by the activity.
 */
package com.rentato.doctor.activity.me;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.swipemenu_listview.SwipeMenu;
import com.rentato.doctor.widget.swipemenu_listview.SwipeMenuCreator;
import com.rentato.doctor.widget.swipemenu_listview.SwipeMenuItem;

class SkillSwipeMenuCreator implements SwipeMenuCreator {
    final SkillActivity activity;

    SkillSwipeMenuCreator(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity.context);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        deleteItem.setWidth(this.activity.dpToPx(90));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
