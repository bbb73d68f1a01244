/*
 * Entry screen for the shake quiz. onCreate sets up the title bar and attaches a ShakeDetector
 * with ShakeListener, which onDestroy stops. vibrate plays a short two-pulse pattern. Clicks open
 * the wrong-subject list, or the rule page with a server URL built from ServerUrls.serverUrl.
 */
package com.rentato.doctor.activity.me.shake;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.common.RuleActivity;
import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.activity.BaseActivity;

public class ShakeActivity extends BaseActivity {

    private Vibrator vibrator;
    private ShakeDetector detector = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_shake_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        context = this;

        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText("摇医摇");
        View leftBtn = findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        detector = new ShakeDetector(this);
        detector.setOnShakeListener(new ShakeListener(this));
    }

    //手机震动
    public void vibrate() {
        // Same pattern as QAActivity: a 500 ms wait, 200 ms on, 500 ms off, 200 ms on, played
        // once.
        long[] pattern = {500,200,500,200};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running before onCreate created the detector.
        if (detector!=null) detector.stop();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickView(View v) {
        String url = "";
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.errorBtn:
                Intent error = new Intent(context, ErrorSubjectsActivity.class);
                // This screen is not finished, so back from the wrong-subject list returns here.
                startActivity(error);
                break;
            case R.id.ruleBtn:
                // RuleActivity receives the server address of the shakeRule setting under
                // "content", not the rule text itself.
                url = ServerUrls.serverUrl+"/ypBackend/common/getSettingValue?key=shakeRule";
                Intent rule = new Intent(context, RuleActivity.class);
                rule.putExtra("title", "摇医摇规则");
                rule.putExtra("content", url);
                startActivity(rule);
                break;
            default:
                break;
        }
    }


}
