/*
 * Callbacks of PopupMenu. onPopupDismiss may be left out and is called on every close, including
 * the close that follows a pick.
 */
package com.rentato.doctor.widget.popup;

/**
 * Told which row of a PopupMenu was picked, and when the menu closes.
 */
public interface OnPopupItemListener {

    void onPopupItemClick(int position);

    default void onPopupDismiss() {
    }
}
