/*
 * Filters the public group list as the search text changes, and shows the clear button only while
 * the box holds text.
 */
package com.rentato.doctor.activity.friend;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final PublicGroupsPopulate populate;

    SearchTextWatcher(PublicGroupsPopulate p){
        populate  = p;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering goes through the adapter's Filter, which publishes its results asynchronously.
        populate.loader.activity.adapter.getFilter().filter(s);
        if (s.length() > 0) {
            populate.loader.activity.backButton.setVisibility(View.VISIBLE);
        } else {
            populate.loader.activity.backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The before and after callbacks are empty; all work happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
