/*
 * Keeps a title view and a value view for one row owned by CaseInfoAdapter.
 */
package com.rentato.doctor.adapter;

import android.widget.TextView;

class TextPairHolder {

	TextView titleTxt;
	TextView valueTxt;

	final CaseInfoAdapter owner;

	TextPairHolder(final CaseInfoAdapter owner1) {
		this.owner = owner1;
	}

}
