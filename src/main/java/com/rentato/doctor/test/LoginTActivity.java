/*
 * Test login screen whose package-visible fields are the shared state for its helper classes.
 * onClick validates the input and starts LoginRequester on a new thread, which posts the reply and
 * messages the handler. LoginResponseHandler then parses the reply and calls doLogin. Finally
 * LoginCallback completes the chat login and navigates away.
 */
package com.rentato.doctor.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.PhoneUtils;
import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.PrefsHelper;

public class LoginTActivity extends Activity implements View.OnClickListener {

    /**
     * The same value is hard-coded in LoginRequester and LoginResponseHandler; change all three
     * together.
     */
    private static final int LOGIN_MSG = 9473;

    EditText usernameEdit;
    EditText passwordEdit;
    private Button loginButton;

    DatabaseDao userDao;

    String username = "";
    String password = "";
    String jingWeiDu = "";

    /**
     * Written by the worker thread and read by the handler on the main thread; it is null after a
     * failed request.
     */
    String responseJson = "";
    String ypId = "";
    String roleType = "";
    String nickname = "";

    DoctorInfo user;
    Context context;
    PrefsHelper prefs;

    Runnable loginTask = new LoginRequester(LoginTActivity.this);

    /**
     * Created in a field initializer while the activity is built on the main thread, so the
     * Handler binds to the main Looper and its callback runs there.
     */
    Handler handler = new Handler(new LoginResponseHandler(LoginTActivity.this));



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login);

        context = this;
        userDao = new DatabaseDao(this);
        prefs = PrefsHelper.getDefault(context);

        usernameEdit = (EditText) findViewById(R.id.usernameEdt);
        passwordEdit = (EditText) findViewById(R.id.passwordEdt);
        loginButton = (Button) findViewById(R.id.loginBtn);

        loginButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                username = usernameEdit.getText().toString();
                password = passwordEdit.getText().toString();

                // No thread starts without a network or when either field is empty; checkNotEmpty
                // is given the message to show.
                if(!HttpUtil.isNetworkAvailable(LoginTActivity.this)){
                    Toast.makeText(LoginTActivity.this, R.string.network_isnot_available,Toast.LENGTH_SHORT).show();
                }else if(PhoneUtils.checkNotEmpty(context, username, "账号不能为空")
                        && PhoneUtils.checkNotEmpty(context, password, "密码不能为空")){
                    new Thread(loginTask).start();
                }
                break;
            default:
                break;
        }
    }


    final void doLogin() {
        // Both values come from LoginResponseHandler; the ypId, not the typed username, is the
        // chat account.
        if (!TextUtils.isEmpty(ypId) && !TextUtils.isEmpty(password)) {
            final String phoneNumber = ypId;
            final String passWord = password;
            EMChatManager.getInstance().login(phoneNumber, passWord, new LoginCallback(LoginTActivity.this,passWord));
        }
    }

}
