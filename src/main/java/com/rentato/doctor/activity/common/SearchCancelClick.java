/*
 * The cancel button of the add-friend dialog on DetailsSearchActivity. It only dismisses
 * addFriendDialog, so no request is sent.
 */
package com.rentato.doctor.activity.common;

import android.view.View;

class SearchCancelClick implements View.OnClickListener {
    final DetailsSearchActivity activity;

    SearchCancelClick(DetailsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addFriendDialog.dismiss();
    }
}
