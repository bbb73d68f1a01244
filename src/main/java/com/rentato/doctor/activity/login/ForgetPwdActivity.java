/*
 * Resets a password by phone: one button requests an SMS code and the other submits the new
 * password. The screen title comes from the "title" extra. The code button validates the phone,
 * starts a countdown on itself and runs codeTask on a new thread. The submit button checks every
 * input in order and then runs submitTask. Results come back through handler, whose callback is
 * built with this activity.
 */
package com.rentato.doctor.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.utils.ButtonCountDownTimer;
import com.rentato.doctor.utils.PhoneUtils;

import sun.geoffery.libaray.activity.BaseActivity;

public class ForgetPwdActivity extends BaseActivity {

    private static final int REQUEST_CODE_SPARE_1 = 9217;
    private static final int REQUEST_CODE_SPARE_2 = 9218;

    private EditText phoneEdit, codeEdit, pwdEdit,confirmPwdEdit;
    private Button codeButton;

    private ButtonCountDownTimer countDownTimer;
    private Button submitButton;

    String phone="", code="",password="";
    private String confirmPassword="";
    String smsCodeJson = "", resetPasswordJson = "";
    /**
     * title stays "" when the extra is missing, which leaves the title bar blank.
     */
    private String title = "";
    /** 获取验证码线程 */
    Runnable codeTask = new SendCodeRunnable(this);
    /** 重置密码点击线程*/
    Runnable submitTask = new ResetPasswordRunnable(this);
    /** 重置密码结果处理器 */
    Handler handler = new Handler(new ForgetPwdHandler(this));
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_forgetpwd);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        // 设置标题
        ((TextView) findViewById(R.id.titleTxt)).setText(title);
        findViewById(R.id.leftBtn).setOnClickListener(this);

        context = this;

        submitButton = (Button) findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);

        //输入手机，按钮，密码等
        phoneEdit = (EditText) findViewById(R.id.numberEdt);
        codeEdit = (EditText) findViewById(R.id.codeEdt);
        pwdEdit = (EditText) findViewById(R.id.pwdEdt);
        confirmPwdEdit= (EditText) findViewById(R.id.pwdConEdt);
        codeButton = (Button) findViewById(R.id.codeBtn);
        codeButton.setOnClickListener(this);

        //验证码发送
        countDownTimer = new ButtonCountDownTimer(60 * 1000L, 1000L, codeButton);
    } 

    @Override
    public void onInit() {   	
    }

    @Override
    public void onViewClick(View v) {
    	// Every click, even on the back button, rereads all four fields first, so phone, code and
    	// password always hold the values typed at the latest click.
    	phone = phoneEdit.getText().toString();
    	code = codeEdit.getText().toString();
    	password = pwdEdit.getText().toString();
    	confirmPassword = confirmPwdEdit.getText().toString();
    	
        switch (v.getId()) {
        case R.id.leftBtn:
            this.finish();
            break;
        case R.id.codeBtn://发送验证码
            // The countdown and the code request start only for a phone that validatePhone
            // accepts.
            if (PhoneUtils.validatePhone(context, phone)) {
                countDownTimer.start();
                new Thread(codeTask).start();
            }
            break;
        case R.id.submitBtn://提交密码重设  
            // Checks run in the order phone, code, password, confirmation, then equality, and the
            // first failure stops the submit. For example, an empty code is reported even when the
            // passwords also differ.
            if (!PhoneUtils.validatePhone(context, phone)){
                return;
            } 
            if (!PhoneUtils.checkNotEmpty(context, code, "验证码不能为空")){
            	return;
            }
            if (!PhoneUtils.checkNotEmpty(context, password, "密码不能为空")){
            	return;
            }
            if (!PhoneUtils.checkNotEmpty(context, confirmPassword, "确认密码不能为空")){
            	return;
            }
            
            // The passwords are compared untrimmed, so "abc" and "abc " count as different.
            if (!password.equals(confirmPassword)) {
                Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
                return;
            } else {
                new Thread(submitTask).start();
            }
            break;
        }
    }

}
