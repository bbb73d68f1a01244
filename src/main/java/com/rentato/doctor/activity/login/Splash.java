/*
 * Launch screen that picks the next screen once per instance. navigateNext reads a per-version
 * isFirstIn flag, and when the stored flag is false, it either runs SplashCheckTask on a new
 * thread or, offline, goes straight to LoginActivity. Otherwise it posts MSG_GO_HOME to handler
 * after 2000 ms, and SplashHandler handles that message. goToLogin opens the login screen and
 * finishes with a zoom transition.
 */
package com.rentato.doctor.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.rentato.doctor.R;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.LocationHelper;

import sun.geoffery.libaray.utils.PrefsHelper;

public class Splash extends Activity {

    Context context;

    PrefsHelper preferences; // 参数存储类

    private static final int MSG_GO_HOME = 0x03E9;
    private static final int MSG_DELAY_CODE = 0x2703;

    String tokenCheckJson = "";
    private boolean navigationStarted;

    /**
     * 创建事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_splash);

        context = this;
        preferences = PrefsHelper.getDefault(context);
        // Built only for its constructor's effect; the instance is not kept.
        new LocationHelper(context);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again whenever the activity returns to the foreground; the flag keeps
        // navigation from starting twice.
        if (!navigationStarted) {
            navigationStarted = true;
            navigateNext();
        }
    }

    // 登陆账号异步线程
    Runnable autoLoginRunnable = new SplashCheckTask(this);

    // 异步任务Handler
    Handler handler = new Handler(new SplashHandler(this));

    /**
     * 选择下一步要跳转的界面
     */
    private void navigateNext() {

        String cacheKey = "isFirstIn_" + CommonUtils.getAppVersionName(context);
        boolean isFirstIn = preferences.getBoolean(cacheKey, true);
        // isFirstRun is the inverse of the stored flag. On a fresh install the key is missing, so
        // isFirstIn defaults to true, isFirstRun becomes false, and the delayed message path is
        // taken.
        boolean isFirstRun = !isFirstIn;

        // This version name always takes the delayed message path, whatever is stored.
        if (CommonUtils.getAppVersionName(context).equals("100146")) {
            isFirstRun = false;
        }

        if (isFirstRun) {
            boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(context);

            if (isNetworkAvailable) {
                new Thread(autoLoginRunnable).start();

            } else {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }

        } else {
            // Handled by SplashHandler on the main thread two seconds later.
            handler.sendEmptyMessageDelayed(MSG_GO_HOME, 2000);
        }

    }

    /**
     * 转入登陆界面
     */
    final void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        finishWithAnimation();
    }

    /**
     * 结束界面
     */
    final void finishWithAnimation() {
        finish();
        // Called right after finish, so the zoom animations apply to the transition away from this
        // screen.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

}
