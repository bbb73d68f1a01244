/*
 * Callback a grid adapter can hold, taking a removed item's position.
 */
package com.rentato.doctor.widget.camerasdk.example.adapter;

public interface OnItemRemovedListener {
	void onItemRemoved(int position);

}
