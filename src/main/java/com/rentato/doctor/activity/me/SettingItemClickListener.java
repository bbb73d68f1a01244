/*
 * Dispatches taps in AppSetActivity's settings list by row position, opening screens, starting the
 * version check or clearing stored data.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rentato.doctor.activity.login.ForgetPwdActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.widget.webview.WebViewActivity;

/**
 * The rows in the order AppSetActivity adds them: 0 登录账户, 1 修改密码, 2 版本更新, 3 清理缓存,
 * 4 休息一下, 5 关于 (about).
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final AppSetActivity activity;

    SettingItemClickListener(AppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0, or any position above 5, matches no case, so tapping that row does nothing.
        switch (position) {
            case 1:
                activity.startActivity(new Intent(activity.context, ForgetPwdActivity.class).putExtra("title", "修改密码"));
                break;
            case 2:
                Toast.makeText(activity.context, "正在检测新版本，请稍候...", Toast.LENGTH_LONG).show();
                // The toast comes first so there is feedback while versionCheckTask runs off the
                // UI thread.
                new Thread(activity.versionCheckTask).start();
                break;
            case 3:
                // clearAll runs synchronously on the UI thread, and the success toast follows
                // regardless of what it cleared.
                activity.dbHelper.clearAll();
                Toast.makeText(activity.context, "清理成功", Toast.LENGTH_LONG).show();
                break;
            case 4:
                activity.startActivity(new Intent(activity.context, WebViewActivity.class)
                        .putExtra("title", "休息一下")
                        .putExtra("content", ServerUrls.serverUrl + "/game/SickerInjection?id=" + activity.user.getUserId()));
                break;
            case 5:
                activity.startActivity(new Intent(activity.context, AboutActivity.class));
                break;
        }
    }
}
