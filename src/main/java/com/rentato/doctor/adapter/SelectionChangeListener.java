/*
 * Mirrors one row's checkbox into the adapter's selectedPositions. Checking adds the position with
 * the value true; unchecking removes the position, so the map holds only checked rows.
 */
package com.rentato.doctor.adapter;

import android.widget.CompoundButton;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {

	final SelectableContactAdapter adapter;
	private final int position;

	SelectionChangeListener(SelectableContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			this.adapter.selectedPositions.put(position, isChecked);
		else
			this.adapter.selectedPositions.remove(position);
	}

}
