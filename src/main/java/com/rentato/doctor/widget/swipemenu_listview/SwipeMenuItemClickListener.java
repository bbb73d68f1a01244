/*
 * Called through SwipeMenuListView.onMenuItemClick. When no listener is set, the menu always
 * closes.
 */
package com.rentato.doctor.widget.swipemenu_listview;

/**
 * Told which button (index) of which row's (position) menu was tapped. Returning false closes
 * the menu, true leaves it open.
 */
public interface SwipeMenuItemClickListener {

    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
