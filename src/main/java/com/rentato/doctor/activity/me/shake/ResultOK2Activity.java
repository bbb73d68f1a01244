/*
 * Second success screen. onCreate reads the stored user, sets up the title bar and countView, then
 * runs CountLoader on a new thread. handler wraps CountHandler, and because the Handler is built
 * while the activity is constructed on the main thread, its messages are handled on the UI thread.
 */
package com.rentato.doctor.activity.me.shake;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import sun.geoffery.libaray.activity.BaseActivity;

public class ResultOK2Activity extends BaseActivity {

    TextView countView;

    DoctorInfo user = null;

    private DatabaseDao database;

    String responseJson = "";

    Runnable loader = new CountLoader(this);

    Handler handler = new Handler(new CountHandler(this));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_shake_ok2);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        context = this;

        // The user comes from the local DatabaseDao store, not from the previous screen's Intent.
        database = new DatabaseDao(context);
        user = database.getUserInfo();

        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText("摇医摇");
        View leftBtn = findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

        countView = (TextView) findViewById(R.id.countTxt);

        // The thread starts at the end of onCreate, once user and countView have been assigned.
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
