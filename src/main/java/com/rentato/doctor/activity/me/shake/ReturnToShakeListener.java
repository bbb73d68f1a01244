/*
 * Dialog button action for a round that ended without every answer right. It dismisses the dialog,
 * opens a fresh ShakeActivity and finishes QAActivity, so back does not reopen the ended round.
 */
package com.rentato.doctor.activity.me.shake;

import android.content.DialogInterface;
import android.content.Intent;

class ReturnToShakeListener implements DialogInterface.OnClickListener {
    final QAResultHandler parent;

    ReturnToShakeListener(QAResultHandler qaResultHandler) {
        parent = qaResultHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent restart = new Intent(parent.activity.context, ShakeActivity.class);
        parent.activity.startActivity(restart);
        parent.activity.finish();
    }
}
