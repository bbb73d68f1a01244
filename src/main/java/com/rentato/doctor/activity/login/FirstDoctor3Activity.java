/*
 * Shows the success screen after a doctor's registration and logs in from its button. onCreate
 * reads the temporary user name and password stored under "tmp_User" and "tmp_Pwd", initialises
 * the shared static EaseMobHelper and opens a DatabaseDao. The go button starts loginTask on a new
 * thread, and its results come back through handler. login2 signs in to EMChatManager behind a
 * progress dialog, and LoginCallback2 receives the outcome.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.helper.EaseMobHelper;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 医生注册成功界面
 * 
 */
public class FirstDoctor3Activity extends BaseActivity {

    private static final int REQUEST_CODE_SPARE_1 = 8705;

    private Button goButton;

    public static EaseMobHelper easemobHelper = new EaseMobHelper();
    DatabaseDao dbHelper;
    boolean loggingIn;
    /*从sp中获取的*/
    String tempUser = "", tempPwd = "", loginJson = "", userType = "";
    int counter = 0;
    DoctorInfo userInfo;

    Runnable loginTask = new LoginRequestRunnable(this);
    Handler handler = new Handler(new LoginResultHandler2(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_first_doctor3);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);
        ((TextView) findViewById(R.id.titleTxt)).setText("提交成功");
        // Hiding the left button here, and swallowing the back key in onKeyDown, leave the go
        // button as the way forward from this screen.
        findViewById(R.id.leftBtnImg).setVisibility(View.GONE);

        context = this;
        preferences = PrefsHelper.getDefault(context);
        
        /*从sp中获取的*/
        tempUser = preferences.getString("tmp_User", "");
        tempPwd = preferences.getString("tmp_Pwd", "");
        // 初始化环信
        easemobHelper.init((Context) this);
        dbHelper = new DatabaseDao(this);

        goButton = (Button) findViewById(R.id.goBtn);
        goButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(context, "请点击页面下方的按钮，走上人生巅峰吧！", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    final void login2() {
        // login2 does nothing unless both the stored user name and the stored password are
        // non-empty.
        if (!TextUtils.isEmpty(tempUser) && !TextUtils.isEmpty(tempPwd)) {
            loggingIn = true;
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            // Cancelling the dialog logs out of EMChatManager and clears loggingIn, so a cancelled
            // attempt is no longer marked as logging in.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    EMChatManager.getInstance().logout();
                    loggingIn = false;
                }
            });
            pd.setMessage("正在登陆...");
            pd.show();
            // The chat login uses userInfo's getYpId() as the account name, not tempUser, so
            // userInfo must be set before login2 runs.
            EMChatManager.getInstance().login(userInfo.getYpId(),tempPwd,
                    new LoginCallback2(this, pd));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dbHelper is opened in onCreate and closed here.
        dbHelper.close();
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.goBtn:
            new Thread(loginTask).start();
            break;
        }
    }

}
