/*
 * Hides the title progress indicator when loading public groups fails; no message is shown.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

class PublicGroupsLoadFailure implements Runnable {
    final PublicGroupsLoader loader;

    PublicGroupsLoadFailure(PublicGroupsLoader l){
        loader  = l;
    }

    @Override
    public void run() {
        loader.activity.titleProgress.setVisibility(View.GONE);
    }
}
