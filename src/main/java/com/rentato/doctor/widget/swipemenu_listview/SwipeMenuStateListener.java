/*
 * Callback pair reporting, by list position, when a row's horizontal swipe starts and ends.
 */
package com.rentato.doctor.widget.swipemenu_listview;

/**
 * Told when a horizontal swipe on a row begins and ends.
 */
public interface SwipeMenuStateListener {

    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
