/*
 * Role picker shown before registration. Each button opens RegisterActivity with UserType_key set
 * to "1" for a doctor or "0" for a patient.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rentato.doctor.R;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 角色选择界面
 *
 */
public class RoleActivity extends BaseActivity {

    private Button doctorButton;

    private Button patientButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_role);

        context = this;

        doctorButton = (Button) findViewById(R.id.doctorBtn);
        patientButton = (Button) findViewById(R.id.patientBtn);

        doctorButton.setOnClickListener(this);
        patientButton.setOnClickListener(this);

    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewClick(View v) {

        // The intent is built before the switch. A click on any other view would still open
        // RegisterActivity, with no extra, leaving its userType empty.
        Intent it = new Intent();
        it.setClass(context, RegisterActivity.class);

        switch (v.getId()) {

            case R.id.doctorBtn:// 医生

                // The value is a string, which matches RegisterActivity reading the extra with
                // getString.
                it.putExtra("UserType_key", "1"); // 用户类型：1-医生；0-病人

                break;

            case R.id.patientBtn:// 病人

                it.putExtra("UserType_key", "0");

                break;
        }

        startActivity(it);

    }

}
