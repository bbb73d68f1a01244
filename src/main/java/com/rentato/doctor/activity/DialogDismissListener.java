/*
 * Dismisses the dialog when its button is pressed; it is the positive button of MeMessageHandler's
 * upgrade dialog.
 */
package com.rentato.doctor.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final MeMessageHandler parent;
	
	DialogDismissListener(MeMessageHandler parent){
		this.parent = parent;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
