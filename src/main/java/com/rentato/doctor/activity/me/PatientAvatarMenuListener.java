/*
 * Closes the avatar popup, then delegates the tapped button to AvatarMenuListener.pick with this
 * activity's own request codes 5890 and 5889.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

/**
 * The avatar picker's buttons, as AvatarMenuListener: EditPatientActivity reads the shot back.
 */
class PatientAvatarMenuListener implements View.OnClickListener {
    final EditPatientActivity activity;

    PatientAvatarMenuListener(EditPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.avatarPopup.dismiss();
        AvatarMenuListener.pick(this.activity, v, 5890, 5889);
    }
}
