/*
 * Receives the start and end of swipes on skill rows but reacts to neither, so swiping alone
 * changes no activity state.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.widget.swipemenu_listview.SwipeMenuStateListener;

class SkillSwipeStateListener implements SwipeMenuStateListener {
    final SkillActivity activity;

    SkillSwipeStateListener(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
