/*
 * Shows the About screen: a WebView with the bundled disclaimer, the app name with the installed
 * versionName, and a title-bar log button. onCreate starts one thread running VersionCheckTask,
 * which is given this activity. Pressing the log button while online opens a near-full-screen
 * dialog whose text is the "content" field of whatever aboutJson holds at that moment. If
 * aboutJson is still empty or not valid JSON, parsing fails and the dialog opens with no log text.
 */
package com.rentato.doctor.activity.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    // 控件
    private WebView webView;
    private TextView versionTxt;// 版本号

    // 服务器返回数据的JSON格式

    String aboutJson = "";
    /**
     * Built by the field initialiser before onCreate runs, and started exactly once on a new
     * thread in onCreate.
     */
    Runnable fetchRunnable = new VersionCheckTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setFeatureInt after it, for
        // the custom title layout to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_about);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        // 设置标题栏
        TextView title = (TextView) findViewById(R.id.titleTxt);
        TextView right = (TextView) findViewById(R.id.rightTxt);
        title.setText("关于医邻");
        right.setText("日志");
        right.setOnClickListener(this);

        findViewById(R.id.leftBtn).setOnClickListener(this);
        // Assigned before the thread starts and before any click, since onViewClick and
        // showUpdateDialog pass context to Toasts and the dialog.
        context = this;
        // 请求服务器
        new Thread(fetchRunnable).start();
        // 加载免责声明页面
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/disclaimer.txt");
        // 设置版本号
        versionTxt = (TextView) findViewById(R.id.versionTxt);
        // For example, app_name "X" with versionName "1.2.0" shows "X V 1.2.0". If the package
        // lookup fails, the text ends in "0.0.0".
        versionTxt.setText(this.getString(R.string.app_name) + " V " + getVersionName());
    }

    @Override
    public void init() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.rightTxt:
                // Without a network the log dialog is not opened at all, even if aboutJson was
                // already filled.
                if (!CommonUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    break;
                }
                // 弹出升级日志对话框
                showUpdateDialog();
                break;
            default:
                break;
        }
    }

    // 升级日志对话框
    private void showUpdateDialog() {
        LayoutDialog updateDg = new LayoutDialog(context, R.style.customDialog, R.layout.layout_dialog_update);
        updateDg.show();
        Display display = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        WindowManager.LayoutParams params = updateDg.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = width; // 宽度为屏幕的宽度
        // The division happens first in integers: a 1920-pixel-tall screen gives 1920/4*3 = 1440.
        // A height of 1001 gives 250*3 = 750, dropping the remainder.
        params.height = height / 4 * 3; // 高度为屏幕的四分之三
        updateDg.getWindow().setAttributes(params); // 设置生效

        // 初始化控件
        // 提示
        TextView vernameOldTxt = (TextView) updateDg.findViewById(R.id.vernameOldTxt);// 手机版本
        TextView vernameNewTxt = (TextView) updateDg.findViewById(R.id.vernameNewTxt);// 最新版本
        TextView apklengthTxt = (TextView) updateDg.findViewById(R.id.apklengthTxt);// 安装包大小
        TextView tipsTxt = (TextView) updateDg.findViewById(R.id.tipsTxt);// 温馨提示
        TextView contentTxt = (TextView) updateDg.findViewById(R.id.contentTxt);// 升级日志
        TextView dialogTitle = (TextView) updateDg.findViewById(R.id.dialogTitle);
        dialogTitle.setText("升级日志");
        // 按钮
        Button updateBtn = (Button) updateDg.findViewById(R.id.updateBtn);
        // The update layout is reused here. Its update button is relabelled to close, and the
        // cancel button and the version, size and tip rows are hidden, leaving only the title and
        // log text.
        updateBtn.setText("关闭");
        Button cancelBtn = (Button) updateDg.findViewById(R.id.cancelBtn);
        cancelBtn.setVisibility(View.GONE);
        // 隐藏控件
        vernameOldTxt.setVisibility(View.GONE);
        vernameNewTxt.setVisibility(View.GONE);
        apklengthTxt.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.GONE);

        try {
            // An empty aboutJson throws JSONException here; it is caught, so the dialog still
            // shows with the content text unchanged. optString returns "" when the key is missing.
            JSONObject json = new JSONObject(aboutJson);
            contentTxt.setText(json.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 点击关闭
        updateBtn.setOnClickListener(new AboutDialogDismissListener(this, updateDg));
    }

    // 获取版本名称信息
    private String getVersionName() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        try {
            // Flags of 0 ask only for basic package info, which includes versionName.
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0.0.0";
        }
        return pi.versionName;
    }

}
