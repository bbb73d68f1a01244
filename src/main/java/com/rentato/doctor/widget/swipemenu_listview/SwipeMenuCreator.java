/*
 * Called by SwipeMenuAdapter once for each new row layout, to add that row's buttons.
 */
package com.rentato.doctor.widget.swipemenu_listview;

/**
 * Fills the menu of each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
