/*
 * Shows a static table screen under a custom title bar whose left button closes the activity;
 * initData loads nothing.
 */
package com.rentato.doctor.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentato.doctor.R;

import sun.geoffery.libaray.activity.BaseActivity;

public class TableActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and setFeatureInt can
        // only apply the title layout after it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_table);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);

        TextView tv = (TextView) findViewById(R.id.titleTxt);
        tv.setText("我的门诊表");

        findViewById(R.id.leftBtn).setOnClickListener(this);
        this.activity = this;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
        }
    }
}
