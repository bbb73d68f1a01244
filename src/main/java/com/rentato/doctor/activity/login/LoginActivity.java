/*
 * Login screen. It prefills the last saved account and password, then, on the login button, checks
 * the network and that both fields are filled. If they pass, it runs LoginTask on a new thread
 * while the button is disabled and a progress bar shows. handler passes its messages to
 * LoginResultHandler. attemptLogin signs in to the EaseMob chat service, and resetLoginState
 * restores the button. The same click handler also opens role selection, password recovery and
 * visitor mode. writeCrashLog appends text to a log file on external storage, and the back key
 * exits the whole app through AppManager.
 */
package com.rentato.doctor.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.rentato.doctor.R;
import com.rentato.doctor.config.AppConstants;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.helper.EaseMobHelper;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.ClearEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import sun.geoffery.libaray.activity.AppManager;
import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;
import sun.geoffery.libaray.utils.PrefsHelper;

public class LoginActivity extends Activity implements OnClickListener {

    /**
     * File name appended to crashDirPath when crash text is written; the file is opened in append
     * mode.
     */
    public static final String CRASH_LOG_FILE = "crash1.log"; // default log
    // file name

    private static String appFolderName = "DoctorFriend"; // default app folder
    // name
    private static String crashFolderName = "Crash1"; // default crash folder
    // name
    private static final String appDirPath = Environment
            .getExternalStorageDirectory() + File.separator + appFolderName
            + File.separator;
    /**
     * Built once at class load from the external storage root plus the app and crash folder names.
     * Each part ends with a separator so a file name can be appended directly.
     */
    public static final String crashDirPath = appDirPath + crashFolderName
            + File.separator;

    private static final int LOGIN_REQUEST_CODE = 9473;

    /**
     * Static, so every LoginActivity instance shares one helper; onCreate initialises it again
     * with the current activity each time.
     */
    public static EaseMobHelper easemobHelper = new EaseMobHelper();

    private TextView versionText;

    ClearEditText usernameEdit;
    EditText passwordEdit;

    private RelativeLayout loginLayout;
    private ProgressBar loginProgress;

    TextView loginButtonInfo;

    // 账号，密码
    String username = "";
    String account = "";
    String password = "";

    /**
     * Starts as a zero coordinate pair written as one comma-separated string.
     */
    String lastLocation = "0.0,0.0";

    // 记录时间
    long startTime;
    long loginRequestTime;
    long parseStartTime;
    long chatLoginStartTime;
    long chatLoginEndTime;
    long nowTime;
    long elapsedTime;
    SimpleDateFormat dateFormat;

    String loginJson = "";

    // 首次进入
    boolean firstIn = false;
    boolean autoLogin = false;
    /**
     * Copied from the launching intent's UserType_key extra in onCreate; it stays empty when that
     * extra is missing.
     */
    String userType = ""; // 用户类型：1-医生；0-病人

    String userNick = "";

    DoctorInfo userInfo;

    // 当前是否正在进行登录
    boolean loggingIn;

    /**
     * Activity创建方法重写
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);

        context = this;
        dbHelper = new DatabaseDao(this);
        preferences = PrefsHelper.getDefault(context);

        easemobHelper.init(this);

        // Formats millisecond timestamps for the log lines, using the device locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());

        // 进入界面时间
        startTime = System.currentTimeMillis();
        // java.sql.Date extends java.util.Date, so the formatter accepts it and prints the full
        // date and time of entry.
        LogUtil.log("\u8fdb\u5165\u9875\u9762:"
                + dateFormat.format(new Date(startTime)));

        // Every time the screen is created, the temporary credential entries are blanked.
        preferences.putString("tmp_User", "");
        preferences.putString("tmp_Pwd", "");

        Bundle bundle = this.getIntent().getExtras();

        // A null bundle or a missing key leaves userType as its empty default.
        if (bundle != null) {
            if (bundle.containsKey("UserType_key")) {
                userType = bundle.getString("UserType_key");
            }
        }

        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
        loginProgress = (ProgressBar) findViewById(R.id.loginProbar);
        versionText = (TextView) findViewById(R.id.versionTxt);

        loginButtonInfo = (TextView) findViewById(R.id.loginBtnInfo);

        loginButtonInfo.setText(R.string.login);

        loginLayout.setOnClickListener(this);

        // Must run after the three login views are found above, because it touches each of them.
        resetLoginState();

        usernameEdit = (ClearEditText) findViewById(R.id.numberEdt);
        passwordEdit = (EditText) findViewById(R.id.pwdEdt);
        usernameEdit.addTextChangedListener(new InputTextWatcher(this));

        String versionTextValue = "V " + CommonUtils.getAppVersionName(context);

        // Any server address other than this one adds a test-server tag to the version label.
        if (!ServerUrls.serverUrl.equals("http://203.0.113.10")) {
            versionTextValue += "【测试服务器】";
        }

        versionText.setText(versionTextValue);

        // 获取上次登陆的账号和密码
        String LoginUser = preferences.getString("LoginUser", "");
        // Both fields are filled from the last saved login; on a first launch they default to
        // empty.
        String LoginPwd = preferences.getString("LoginPwd", "");

        usernameEdit.setText(LoginUser);
        passwordEdit.setText(LoginPwd);

        boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(context);

        // firstIn is read only when the network is available; offline it keeps its false default.
        if (!isNetworkAvailable) {
            Toast.makeText(context, R.string.network_isnot_available,
                    Toast.LENGTH_SHORT).show();
        } else {
            // 是否首次进入
            firstIn = preferences.getBoolean("isFirstIn", true);
        }

    }

    /**
     * 响应控件选择事件
     */
    public void onClick(View v) {

        // Both fields are read on every click, so account and password hold the latest text when
        // the login thread or another branch uses them.
        account = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();

        switch (v.getId()) {

            // 注册
            case R.id.registerBtn:// 注册
                Intent register = new Intent(context, RoleActivity.class);
                startActivity(register);

                break;

            // 登录
            case R.id.loginLayout:

                // Network first, then account, then password. && stops at the first failing check,
                // so only one message is shown per click.
                if (!HttpUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.network_isnot_available,
                            Toast.LENGTH_SHORT).show();

                } else if (PhoneUtils.checkNotEmpty(context, account, "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a")
                        && PhoneUtils.checkNotEmpty(context, password, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a")) {
                    loginButtonInfo.setText("\u6b63\u5728\u767b\u9646...");
                    // Disabling the button blocks a second thread while one login is running;
                    // resetLoginState turns it back on.
                    loginLayout.setEnabled(false);
                    loginProgress.setVisibility(View.VISIBLE);

                    // Each accepted click starts a new thread that runs the same LoginTask
                    // instance.
                    new Thread(loginRunnable).start();

                }

                break;

            // 忘记密码
            case R.id.forgetPwdBtn:
                startActivity(new Intent(context, ForgetPwdActivity.class)
                        .putExtra("title", "\u5fd8\u8bb0\u5bc6\u7801"));

                break;

            case R.id.visitorModeBtn:// 游客模式
                // Visitor mode wipes the saved ypId and credentials and sets isFirstIn back to
                // true before opening the guest screen.
                preferences.putString("ypId", "");
                preferences.putString("LoginUser", "");
                preferences.putString("LoginPwd", "");
                preferences.putBoolean("isFirstIn", true);
                Intent visitorMode = new Intent(context, VisitorModeActivity.class);
                startActivity(visitorMode);
                break;
        }

    }

    Context context;

    // 存储类
    PrefsHelper preferences;

    // 异步任务Handler
    Handler handler = new Handler(new LoginResultHandler(this));

    /**
     * 重置登陆按钮
     */

    final void resetLoginState() {
        loginLayout.setEnabled(true);
        loginProgress.setVisibility(View.GONE);
        loginButtonInfo.setText(R.string.login);
    }

    /**
     * 登录
     */
    final void attemptLogin() {

        // Uses the username and password fields, not account; if either is empty the method
        // returns without changing loggingIn.
        String currentUsername = this.username;
        String currentPassword = this.password;

        if (!TextUtils.isEmpty(currentUsername)
                && !TextUtils.isEmpty(currentPassword)) {

            loggingIn = true;
            // The dialog cannot be dismissed by touching outside it. A cancel goes to
            // LoginCancelListener, and the dialog is handed to LoginCallback together with the
            // password.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new LoginCancelListener(this));

            pd.setMessage("\u6b63\u5728\u767b\u9646...");
            loginButtonInfo.setText("\u6b63\u5728\u767b\u9646...");

            // 环信登陆
            EMChatManager.getInstance().login(currentUsername,
                    currentPassword, new LoginCallback(this, currentPassword, pd));
        }
    }

    /**
     * 写入崩溃日志
     *
     * @param log
     */
    void writeCrashLog(String log) {

        // mkdir creates only one level, so the app folder has to exist before the crash folder
        // inside it is made.
        File file = new File(appDirPath);
        if (!file.exists()) {
            file.mkdir();
        }

        File crashDir = new File(crashDirPath);
        if (!crashDir.exists()) {
            crashDir.mkdir();
        }



        // The folders are created in every build, but the log text is written only when
        // debugEnabled is false.
        if (!AppConstants.debugEnabled) {
            try {
                StringBuffer buffer = new StringBuffer();
                String content = buffer.append(log).toString();
                // Append mode (true) adds each call's text to the end of the existing file instead
                // of replacing it.
                FileOutputStream fileOutputStream = new FileOutputStream(
                        crashDirPath + CRASH_LOG_FILE, true);
                fileOutputStream.write(content.getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                // Any I/O failure is printed and swallowed, so callers never see an exception from
                // this method.
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the DatabaseDao opened in onCreate.
        dbHelper.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event exits the app. Repeats from a held key have a non-zero count
        // and fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            AppManager.getInstance().exitApp(context);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    DatabaseDao dbHelper;

    // 登陆异步线程
    Runnable loginRunnable = new LoginTask(this);

}
