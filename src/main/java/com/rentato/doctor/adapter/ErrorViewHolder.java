/*
 * Holds only a reference to its ErrorListAdapter.
 */
package com.rentato.doctor.adapter;

class ErrorViewHolder {
		final ErrorListAdapter adapter;

		ErrorViewHolder(ErrorListAdapter adapter) {
			this.adapter = adapter;
		}

}
