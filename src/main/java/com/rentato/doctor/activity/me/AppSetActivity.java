/*
 * Builds the settings screen as a list of six rows, each tagged with its own integer id, and sends
 * row taps to SettingItemClickListener and button taps to onViewClick. Logout and app update are
 * both confirmed through full-width custom dialogs, whose buttons are handled by separate listener
 * classes that are given this activity. The update path runs through shared fields. updateInfoJson
 * must hold the server's JSON before showUpdateDialog reads it. startDownload stores
 * progressDialog before starting DownloadThread, which can then stream the package with
 * downloadApk and open it with installApk.
 */
package com.rentato.doctor.activity.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.SettingListAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.CurrentUser;
import com.rentato.doctor.model.SettingItem;
import com.rentato.doctor.utils.AppUtils;
import com.rentato.doctor.widget.dialog.CustomDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.http.HttpHelper;

public class AppSetActivity extends BaseActivity {
    /**
     * Row ids passed into each SettingItem so the rows can be told apart; each value must stay
     * unique among the six.
     */
    private final int loginId = 0x1101;
    private final int versionId = 0x1102;
    private final int changePasswordId = 0x1103;
    private final int clearCacheId = 0x1104;
    private final int restId = 0x1105;
    private final int aboutId = 0x1106;
    private static final int requestCode = 0x1107;
    private static final int resultCode = 0x1108;

    private SettingListAdapter settingAdapter;
    private ListView listView;
    List items;
    DatabaseDao dbHelper;
    HttpHelper helper;
    /**
     * Starts empty, and JSONObject rejects an empty string, so showUpdateDialog only fills in its
     * texts after the update response has been stored here.
     */
    String updateInfoJson = "";
    ProgressDialog progressDialog;
    CurrentUser user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws. The custom
        // title layout can only be applied after the content view is set, as the next lines do.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_me_setting);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        ((TextView) findViewById(R.id.titleTxt)).setText("设置");
        findViewById(R.id.leftBtn).setOnClickListener(this);

        context = this;
        helper = HttpHelper.getInstance(context);
        dbHelper = new DatabaseDao(context);
        // The current user is rebuilt from the locally stored user record, so the account row
        // shows whatever the database holds when the screen opens.
        user = new CurrentUser(dbHelper.getUserInfo());

        items = new ArrayList();
        // Rows appear in the order they are added, so moving an add call reorders the screen.
        SettingItem sItem = new SettingItem(loginId, null, "登录账户", false);
        // Appending an empty string turns the id into text, whatever type getUserId returns.
        sItem.setValue(user.getUserId() + "");
        items.add(sItem);
        sItem = new SettingItem(changePasswordId, null, "修改密码", true);
        items.add(sItem);
        sItem = new SettingItem(versionId, null, "版本更新", false);
        sItem.setValue("V " + AppUtils.getVersionName(context));
        items.add(sItem);
        sItem = new SettingItem(clearCacheId, null, "清理缓存", false);
        items.add(sItem);
        sItem = new SettingItem(restId, null, "休息一下", true);
        items.add(sItem);
        sItem = new SettingItem(aboutId, null, "关于医邻", true);
        items.add(sItem);

        settingAdapter = new SettingListAdapter(context, items);
        listView = (ListView) findViewById(R.id.setListView);
        listView.setAdapter(settingAdapter);

        // Row clicks go to a separate class that is handed this activity, so any member of this
        // class it calls must stay visible outside the class.
        listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {
        // Only the back button and the logout button are handled; any other click falls through
        // with no action.
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.logoutBtn:
                // The logout layout reuses the updateBtn id for its confirm button, so the lookup
                // below depends on that id existing in this layout.
                final CustomDialog dialog = new CustomDialog(context, R.style.customDialog, R.layout.layout_dialog_logout);
                // Not cancelable, so Back and outside taps are ignored and only the two buttons
                // can close the dialog.
                dialog.setCancelable(false);
                dialog.show();
                Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // The attributes are changed after show(), which stretches the dialog to the full
                // screen width; the height keeps the layout's value.
                android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取dialog当前的布局参数
                lp.width = width;
                dialog.getWindow().setAttributes(lp); //设置生效

                Button updateBtn = (Button) dialog.findViewById(R.id.updateBtn);
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
                updateBtn.setOnClickListener(new LogoutConfirmListener(this, dialog));
                cancelBtn.setOnClickListener(new LogoutCancelListener(this, dialog));

                break;
        }
    }

    /**
     * Shows a progress dialog that outside taps cannot close, then hands it and this activity to
     * LogoutCallback while the application object performs the logout.
     */
    void logout() {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在退出登录..");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DFApplication.getInstance().logout(new LogoutCallback(this, dialog));
    }

    Runnable versionCheckTask = new DownloadTask(this);

    /**
     * The callback runs on the looper of the thread that constructs the activity, which is
     * normally the main thread.
     */
    Handler handler = new Handler(new UpdateHandler(this));

    /**
     * Builds the update prompt from updateInfoJson, sized to the full screen width and three
     * quarters of the screen height.
     */
    final void showUpdateDialog() {
        CustomDialog dialog = new CustomDialog(context, R.style.customDialog, R.layout.layout_dialog_update);
        dialog.setCancelable(false);
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取dialog当前的布局参数
        lp.width = width;
        // Integer division happens before the multiply. A 1920-pixel screen gives 480 * 3 = 1440,
        // while 1001 gives 250 * 3 = 750.
        lp.height = height / 4 * 3;
        dialog.getWindow().setAttributes(lp); //设置生效

        TextView oldVersionTxt = (TextView) dialog.findViewById(R.id.vernameOldTxt);
        TextView newVersionTxt = (TextView) dialog.findViewById(R.id.vernameNewTxt);
        TextView apkLengthTxt = (TextView) dialog.findViewById(R.id.apklengthTxt);
        TextView contentTxt = (TextView) dialog.findViewById(R.id.contentTxt);
        Button updateBtn = (Button) dialog.findViewById(R.id.updateBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);

        try {
            // If updateInfoJson is empty or malformed, this throws before any text is set, so even
            // the current-version line keeps its layout default; the buttons are still wired
            // below.
            JSONObject jObj = new JSONObject(updateInfoJson);
            oldVersionTxt.setText("当前版本：V " + AppUtils.getVersionName(context));
            // optString returns an empty string for a missing key, so an absent field shows only
            // its label.
            String vername = jObj.optString("vername");
            vername = "最新版本：" + vername;
            String updateTime = jObj.optString("time");
            // The update time is added on a second line only when the server sent a non-empty
            // value.
            if (!TextUtils.isEmpty(updateTime)) {
                updateTime = "更新时间：" + updateTime;
                vername += "\r\n" + updateTime;
            }
            newVersionTxt.setText(vername);
            apkLengthTxt.setText("新版本大小：" + jObj.optString("apklength"));
            contentTxt.setText(jObj.optString("content"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        updateBtn.setOnClickListener(new UpdateConfirmListener(this, dialog));
        cancelBtn.setOnClickListener(new UpdateCancelListener(this, dialog));
    }

    /**
     * progressDialog is stored in a field before the thread starts, because DownloadThread
     * receives only this activity and must reach the dialog through it.
     */
    protected void startDownload() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
        progressDialog.setMessage("正在下载更新");
        progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        progressDialog.show();

        new DownloadThread(this).start();
    }

    /**
     * Opens the file with the package-archive MIME type, which hands it to the system package
     * installer.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Streams the file at strPath to updata.apk on external storage, reporting progress to pd in
     * bytes. Returns null without connecting when external storage is not mounted, and lets any
     * IOException reach the caller.
     */
    public static File downloadApk(String strPath, ProgressDialog pd) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(strPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect step has a 5-second limit.
            conn.setConnectTimeout(5000);
            // getContentLength reports -1 when the length is unknown. Integer division then gives
            // 0, so the total label reads 0.00 MB.
            int leng = conn.getContentLength();
            // Total size in MB, truncated to whole kilobytes. For example, 5,242,880 bytes gives
            // 5120 KB and then 5.0. Math.round receives a number that is already whole, so it
            // changes nothing.
            double unit = Math.round(leng / 1024) / 1024.0;
            pd.setMax(leng);
            // 获取到文件的大小
            InputStream is = conn.getInputStream();
            // The file name is fixed, so each download truncates and overwrites the previous file.
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                // total counts bytes, which matches the byte maximum set on pd above.
                total += len;
                pd.setProgress(total);

                // Same kilobyte-then-megabyte conversion as the total. After 1,572,864 bytes the
                // label reads 1.50 MB.
                int value = Math.round(total / 1024);
                double final_cur = value / 1024.0;
                // 获取当前下载量
                pd.setProgressNumberFormat(String.format("%.2f MB / %.2f MB", final_cur, unit));
            }

            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }
}
