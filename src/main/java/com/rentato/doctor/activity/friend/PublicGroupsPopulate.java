/*
 * Shows the downloaded public groups on the UI thread. It builds the adapter and wires row taps,
 * then finds the search box and its clear button and hooks them up to filtering and clearing.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.easemob.chat.EMGroupInfo;
import com.rentato.doctor.R;

import java.util.List;

class PublicGroupsPopulate implements Runnable {
    final PublicGroupsLoader loader;
    private final List<EMGroupInfo> groups;

    PublicGroupsPopulate(PublicGroupsLoader l, List<EMGroupInfo> groups){
        loader  = l;
        this.groups = groups;
    }

    @Override
    public void run() {
        loader.activity.titleProgress.setVisibility(View.GONE);
        // A new adapter replaces any earlier one, and the tap and search listeners read it through
        // the activity.
        loader.activity.adapter = new PublicGroupAdapter(loader.activity, loader.activity, 1, groups);
        loader.activity.listView.setAdapter(loader.activity.adapter);
        loader.activity.listView.setOnItemClickListener(new PublicGroupsItemClickListener(this));
        // The search views are looked up only here, after the adapter exists, because the search
        // watcher filters through that adapter.
        loader.activity.searchBox = (EditText) loader.activity.findViewById(R.id.query);
        loader.activity.backButton = (ImageButton) loader.activity.findViewById(R.id.search_clear);
        //搜索
        loader.activity.searchBox.addTextChangedListener(new SearchTextWatcher(this));
        //清空搜索
        loader.activity.backButton.setOnClickListener(new SearchClearClickListener(this));
    }
}
