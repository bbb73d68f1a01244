/*
 * Success screen opened after a round with every answer right and times remaining. It sets up the
 * custom title bar. The back button closes it, and packet1, packet2 or packet3 opens
 * ResultOK2Activity.
 */
package com.rentato.doctor.activity.me.shake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentato.doctor.R;

import sun.geoffery.libaray.activity.BaseActivity;

public class ResultOK1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_shake_ok);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        context = this;

        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText("摇医摇");
        View leftBtn = findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.packet1:
            case R.id.packet2:
            case R.id.packet3:
                // All three packet ids lead to the same ResultOK2Activity. Finishing here means
                // back from that screen does not return to this choice.
                Intent error = new Intent(context, ResultOK2Activity.class);
                startActivity(error);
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
