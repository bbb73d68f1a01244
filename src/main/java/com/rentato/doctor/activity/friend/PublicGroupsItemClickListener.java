/*
 * Opens the simple group detail screen for the tapped public group. The adapter item at that
 * position is passed as the groupinfo extra, and the Serializable cast fails at runtime for an
 * item that is not Serializable.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PublicGroupsItemClickListener implements AdapterView.OnItemClickListener {
    final PublicGroupsPopulate populate;

    PublicGroupsItemClickListener(PublicGroupsPopulate p){
        populate  = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        populate.loader.activity.startActivity(new Intent(populate.loader.activity, GroupSimpleDetailActivity.class).putExtra(
                "groupinfo", (Serializable) populate.loader.activity.adapter.getItem(position))); }
}
