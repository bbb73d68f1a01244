/*
 * Guest search screen, opened from the login screen's visitor mode after the saved credentials
 * have been cleared. initView sets the layout, shows the close button and makes the search panel a
 * square sized from the screen width. onViewClick checks the network before every action, the
 * close button included, then opens doctor search, patient search or the scanner.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.search.SearchDoctorActivity;
import com.rentato.doctor.activity.search.SearchEditActivity;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.qrcode.scan.CaptureActivity;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * Description:游客模式
 */

public class VisitorModeActivity extends BaseActivity{

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_search_new);
        this.context = this;

        View searchColse = findViewById(R.id.searchColse);
        //在游客模式下显示“关闭”按钮
        searchColse.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The value comes from the width, not the height. A 1080-pixel-wide screen gives a 980 by
        // 980 panel.
        int height = metrics.widthPixels - 100;

        View view = this.findViewById(R.id.searchLayout);

        // The panel's existing layout params are changed in place, setting width and height to the
        // same value.
        view.getLayoutParams().width = height;
        view.getLayoutParams().height = height;
    }

    @Override
    public void onViewClick(View v) {

        //检查网络是否可用
        if (!CommonUtils.isNetworkAvailable(context)) {
            Toast.makeText(context,R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            switch (v.getId()) {
                case R.id.searchDocImg:
                case R.id.searchDocTitleTxt:// 搜索医生
                    startActivity(new Intent(context, SearchDoctorActivity.class));
                    break;
                case R.id.searchPatImg:
                case R.id.searchPatTitleTxt:// 搜索病人

                    Intent intent_searchPatient = new Intent(context, SearchEditActivity.class);
                    // 2 is the SearchType_key value passed for a patient search.
                    intent_searchPatient.putExtra("SearchType_key", 2);
                    startActivity(intent_searchPatient);
                    break;
                case R.id.scanLayout:// 扫一扫
                    Intent intent_scan = new Intent(context, CaptureActivity.class);
                    startActivity(intent_scan);
                    break;
                //点击关闭按钮关闭页面
                case R.id.searchColse:
                    finish();
                    break;
            }
        }

    }
}
