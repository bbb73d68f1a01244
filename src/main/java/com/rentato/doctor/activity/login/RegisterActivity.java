/*
 * Registration form that takes a phone number, an SMS code, a password entered twice and an
 * optional recommendation code. The user type comes from the launching intent. BaseActivity
 * delivers clicks to onViewClick, which first copies every input into the string fields. Asking
 * for a code starts a 60-second countdown on the code button and runs SendCodeTask on a new
 * thread. Submitting runs RegisterSubmitTask only after every check passes. handler passes its
 * messages to RegisterResultHandler, and dismissProgress puts the submit button back in its idle
 * state.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.utils.ButtonCountDownTimer;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.ClearEditText;
import com.rentato.doctor.widget.webview.WebViewActivity;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class RegisterActivity extends BaseActivity {

    private RelativeLayout submitLayout;
    private ProgressBar submitProgress;
    private TextView submitInfo;
    private Button agreementButton;
    private Button codeButton;
    private ClearEditText phoneEdit;
    private ClearEditText recommendEdit;
    private EditText codeEdit;
    private EditText confirmEdit;
    private EditText passwordEdit;
    // 按钮计数器
    private ButtonCountDownTimer countDownTimer;

    // 验证码，电话号码，密码，类型
    String code = "";
    String phone = "";
    String password = "";
    private String confirmPassword = "";
    String recommendCode = "";

    String smsCodeJson = "";
    String registerJson = "";

    String userType = ""; // 用户类型：1-医生；0-病人

    // 消息号
    private static final int MSG_WHAT_SEND_CODE = 0x2601;
    private static final int MSG_WHAT_REGISTER = 0x2602;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout can be
        // set only after the content view exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_register);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);

        // 标题
        TextView mTitle = (TextView) findViewById(R.id.titleTxt);

        mTitle.setText("注册");
        // The title's back button goes through onViewClick, which finishes the activity.
        findViewById(R.id.leftBtn).setOnClickListener(this);

        Bundle bundle = this.getIntent().getExtras();

        // Without the extra, userType stays empty.
        if (bundle != null) {
            if (bundle.containsKey("UserType_key")) {
                userType = bundle.getString("UserType_key");
            }
        }

        context = this;
        preferences = PrefsHelper.getDefault(context);

        submitLayout = (RelativeLayout) findViewById(R.id.submitLayout);
        submitLayout.setOnClickListener(this);

        submitInfo = (TextView) findViewById(R.id.loginBtnInfo);
        submitProgress = (ProgressBar) findViewById(R.id.loginProbar);
        // Must run after the submit layout, label and progress bar are found, because it touches
        // all three.
        dismissProgress();

        agreementButton = (Button) findViewById(R.id.userAgreementBtn);
        agreementButton.setOnClickListener(this);

        phoneEdit = (ClearEditText) findViewById(R.id.numberEdt);
        codeEdit = (EditText) findViewById(R.id.codeEdt);

        passwordEdit = (EditText) findViewById(R.id.pwdEdt);
        confirmEdit = (EditText) findViewById(R.id.pwdConEdt);

        recommendEdit = (ClearEditText) findViewById(R.id.recommendEdt);

        codeButton = (Button) findViewById(R.id.codeBtn);
        codeButton.setOnClickListener(this);

        // 60000 ms in total with a 1000 ms tick gives 60 updates to the button.
        countDownTimer = new ButtonCountDownTimer(60000L, 1000L, codeButton);

    }

    final void dismissProgress() {
        submitLayout.setEnabled(true);
        submitProgress.setVisibility(View.GONE);
        submitInfo.setText("注册");
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewClick(View v) {

        // All five inputs are copied on every click, including back, so the task threads see the
        // latest values.
        phone = phoneEdit.getText().toString();
        code = codeEdit.getText().toString();
        password = passwordEdit.getText().toString();
        confirmPassword = confirmEdit.getText().toString();
        recommendCode = recommendEdit.getText().toString();

        switch (v.getId()) {

            case R.id.leftBtn:// 后退
                finish();

                break;

            case R.id.codeBtn:// 获取验证码

                // The countdown starts before the thread, so the button reacts at once. An invalid
                // phone number starts neither.
                if (PhoneUtils.validatePhone(context, phone)) {

                    // 开始计时
                    countDownTimer.start();
                    new Thread(sendCodeRunnable).start();
                }

                break;

            case R.id.submitLayout:// 点击注册

                // Checks run in order: phone, code, password, confirmation. && stops at the first
                // failure, so only one message is shown.
                if (PhoneUtils.validatePhone(context, phone)
                        && PhoneUtils.checkNotEmpty(context, code, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a")
                        && PhoneUtils.checkNotEmpty(context, password, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a")
                        && PhoneUtils.checkNotEmpty(context, confirmPassword, "\u786e\u8ba4\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a")) {

                    // Exact, case-sensitive comparison. A mismatch shows a toast and leaves the
                    // submit button enabled.
                    if (password.equals(confirmPassword)) {
                        // Disabling the button blocks duplicate submissions until dismissProgress
                        // turns it back on.
                        submitLayout.setEnabled(false);
                        submitInfo.setText("正在注册...");
                        submitProgress.setVisibility(View.VISIBLE);

                        // 提交注册
                        new Thread(registerRunnable).start();

                    } else {
                        Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT)
                                .show();
                    }

                }

                break;

            case R.id.userAgreementBtn:// 用户协议
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "医邻用户协议");
                // The agreement text is read from a file bundled in the app's assets.
                intent.putExtra("content", "file:///android_asset/licenseterms.txt");
                startActivity(intent);

                break;

        }

    }

    // 发送验证码线程
    Runnable sendCodeRunnable = new SendCodeTask(this);

    // 提交注册线程
    Runnable registerRunnable = new RegisterSubmitTask(this);

    // 异步任务Handler
    Handler handler = new Handler(new RegisterResultHandler(this));

}
