/*
 * Stores the tapped message as the activity's selectedArticle, then starts fetchDynamicTask on a
 * new thread. The order matters because that task reads the selection to build its request.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.model.Article;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    final NewMsgActivity activity;

    DynamicItemClickListener(NewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedArticle = (Article) this.activity.msgList.get(position);
        new Thread(this.activity.fetchDynamicTask).start();
    }
}
