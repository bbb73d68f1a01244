/*
 * Shows the user's earlier wrong subjects in a list. onCreate reads the stored user, builds the
 * title bar and an empty-list hint, then starts ErrorSubjectsLoader on a new thread. The loader
 * fills responseJson and signals handler, whose ErrorSubjectsHandler callback parses the text into
 * subjects and installs an ErrorListAdapter on listView.
 */
package com.rentato.doctor.activity.me.shake;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.ErrorListAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Appointment;
import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class ErrorSubjectsActivity extends BaseActivity {

    /**
     * These fields are package-visible because ErrorSubjectsLoader and ErrorSubjectsHandler read
     * and write them directly.
     */
    ErrorListAdapter adapter;

    DoctorInfo user = null;

    private DatabaseDao database;

    String responseJson = "";

    List<Appointment> subjects;

    ListView listView;

    Runnable loader = new ErrorSubjectsLoader(this);

    /**
     * The Handler is built while the activity is constructed on the main thread, so the loader
     * thread's message is handled on the UI thread.
     */
    Handler handler = new Handler(new ErrorSubjectsHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_shake_error);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        context = this;

        database = new DatabaseDao(context);
        user = database.getUserInfo();

        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText("历史错题库");
        View leftBtn = findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.mList);

        // The hint is built in code and added to the list's parent so that ListView.setEmptyView
        // can switch it. It starts GONE, and after that the list decides whether it shows, based
        // on the adapter's contents.
        TextView emptyView = new TextView(context);
        emptyView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText("快去摇医摇答题获取医邻币吧！");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(18);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        // The load starts last, after user and listView are assigned, because the loader reads
        // user and the handler writes to listView.
        Thread loadThread = new Thread(loader);
        loadThread.start();
    }


    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }
}
