/*
 * Clears the search box. The text watcher then sees empty text, resets the filter and hides this
 * button.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final PublicGroupsPopulate populate;

    SearchClearClickListener(PublicGroupsPopulate p){
        populate  = p;
    }

    @Override
    public void onClick(View v) {
        populate.loader.activity.searchBox.getText().clear();
    }
}
