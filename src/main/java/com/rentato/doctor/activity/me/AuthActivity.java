/*
 * Lists the certification levels. onCreate loads the doctor's stored info from the local database.
 * Tapping a level button opens AuthUploadActivity with an int "type" extra of 0, 1 or 2. The
 * highest level is refused with a Toast while the stored authLv is "0" or "9".
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 我的认证
 */
public class AuthActivity extends BaseActivity {
    private DoctorInfo userInfo = null;
    private DatabaseDao userInfoManager;//详细信息数据库访问对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_auth);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        // 设置标题栏
        ((TextView) findViewById(R.id.titleTxt)).setText("我的认证");
        findViewById(R.id.leftBtn).setOnClickListener(this);
        context = this;//初始化activity界面容器
        // 读取用户信息数据
        userInfoManager = new DatabaseDao(context);
        // Read once, in onCreate. The authLv check below uses this snapshot for the life of the
        // activity.
        userInfo = userInfoManager.getUserInfo();
        
    }

    @Override
    public void init() {

    }


    @Override
    public void onViewClick(View v) {
        // Any clicked view other than the two mapped buttons keeps type 0, the basic level.
        // itemAuthBtn2 gives 1 and itemAuthBtn3 gives 2.
        int i = 0;
        if (v.getId() == R.id.leftBtn) {
            finish();
        } else {
            Intent intent = new Intent(context, AuthUploadActivity.class);
            switch (v.getId()) {
                case R.id.itemAuthBtn2:
                    i = 1;
                    break;
                case R.id.itemAuthBtn3:
                    // equals is called on getAuthLv(), so userInfo and its authLv must be
                    // non-null. For example, authLv "1" passes and type becomes 2, while "0" or
                    // "9" shows the Toast and opens nothing.
                    if (userInfo.getAuthLv().equals("0") || userInfo.getAuthLv().equals("9")) {
                        Toast.makeText(context, "您当前为初级认证，请认证中级再来认证高级", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    i = 2;
                    break;
                default:
                    break;
            }
            intent.putExtra("type", i);
            startActivity(intent);
        }
    }
}
