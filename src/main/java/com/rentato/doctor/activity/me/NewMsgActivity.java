/*
 * Shows the locally stored new messages in a list and lets the user clear them. onCreate loads the
 * current user and the messages from DatabaseDao and binds them through NewMsgAdapter. Taps go to
 * DynamicItemClickListener; like FetchDynamicRunnable and DynamicDetailHandler, it is handed this
 * activity and can reach its package-private fields. Leaving by the title button or by the back
 * key always goes through finishWithRefresh, which broadcasts a refresh action before closing.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.NewMsgAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Article;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;

import java.util.ArrayList;
import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class NewMsgActivity extends BaseActivity {
    private ListView listView;
    List msgList;
    NewMsgAdapter listAdapter;

    DatabaseDao dataSource;
    DoctorInfo currentUser = null;
    ArrayList imageList;
    Moment moment;
    Article selectedArticle;
    String responseJson = "";
    Runnable fetchDynamicTask = new FetchDynamicRunnable(this);
    /**
     * Handler(Callback) binds to the looper of the thread running the field initializers, so
     * DynamicDetailHandler handles its messages on that thread.
     */
    Handler handler = new Handler(new DynamicDetailHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_newmsg);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);
        titleText = (TextView) findViewById(R.id.titleTxt);
        titleText.setText("新消息");
        findViewById(R.id.leftBtn).setOnClickListener(this);
        TextView rightText = (TextView) findViewById(R.id.rightTxt);
        rightText.setText("清空");
        rightText.setOnClickListener(this);

        context = this;
        dataSource = new DatabaseDao(context);
        currentUser = dataSource.getUserInfo();
        listView = (ListView) findViewById(R.id.mListView);

        msgList = dataSource.getNewMessages();
        listAdapter = new NewMsgAdapter(context, msgList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new DynamicItemClickListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finishWithRefresh();
                break;
            case R.id.rightTxt:
                // Clears the stored messages, then refills the same list object given to the
                // adapter in onCreate from the database. The display then shows whatever remains
                // after clearing, not an assumed empty list.
                dataSource.clearNewMessages();
                msgList.clear();
                msgList.addAll(dataSource.getNewMessages());
                listAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // A repeat count of 0 means only the first event of a held back key finishes the screen;
        // every other key keeps default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            handle = true;
            finishWithRefresh();
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    private void finishWithRefresh() {
        // let listeners refresh their new-message state before closing
        Intent intent = new Intent();
        intent.setAction("android.intent.action.refreshnewmsg");
        this.sendBroadcast(intent);
        finish();
    }
}
