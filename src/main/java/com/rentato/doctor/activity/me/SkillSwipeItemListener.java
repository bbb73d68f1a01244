/*
 * Deletes a skill when the first swipe-menu button (index 0) is pressed. The entry is removed from
 * skillList by row position and the adapter is notified; the change reaches the server only when
 * the list is later saved.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.widget.swipemenu_listview.SwipeMenu;
import com.rentato.doctor.widget.swipemenu_listview.SwipeMenuItemClickListener;

class SkillSwipeItemListener implements SwipeMenuItemClickListener {
    final SkillActivity activity;

    SkillSwipeItemListener(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                this.activity.skillList.remove(position);
                this.activity.adapter.notifyDataSetChanged();
                return false;
            default:
                return false;
        }
    }
}
