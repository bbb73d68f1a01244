/*
 * Registration success screen. It records isFirstIn as false and shows the stored ypId as text and
 * as a QR code. It sizes the success image from the screen width and grows it in with a two-second
 * animation. The go button reads the stored UserType_key and opens either the patient or the
 * doctor profile setup, then finishes.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.qrcode.encode.QrCodeEncoder;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 注册成功页面
 *
 */
public class WelcomeActivity extends BaseActivity {


    private String ypId = "";
    private String userType = "";
    private TextView ypIdText;
    private ImageView qrCodeImage;
    private ImageView successImage;
    private Button goAppButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_welcome);

        context = this;
        preferences = PrefsHelper.getDefault(context);
        // Written as soon as the screen opens. LoginActivity reads this key, and visitor mode
        // resets it to true.
        preferences.putBoolean("isFirstIn", false);
        // Defaults to empty, and that value is then shown and encoded into the QR code as is.
        this.ypId = preferences.getString("ypId", "");

        ypIdText = (TextView) this.findViewById(R.id.ypIdTxt);
        qrCodeImage = (ImageView) this.findViewById(R.id.ypIdQRCodeImg);
        successImage = (ImageView) this.findViewById(R.id.registerSuccessImg);
        ypIdText.setText(ypId);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Integer division happens before the multiply. At 480 px the QR side is 360, the image is
        // 288 wide with a 120 left margin and a 20 top margin.
        if (width <= 480) {
            int qrHeight = width / 4 * 3;
            QrCodeEncoder.showQrCode(ypId, qrCodeImage, qrHeight);

            int recordWidth = width / 5 * 3;
            int hLeft = width / 4;
            params.width = recordWidth;
            params.setMargins(hLeft, 20, 0, 0);

        } else {
            // Wider screens use the full width for the QR code. At 1080 px the image is 720 wide
            // with a 180 left margin and an 80 top margin.
            QrCodeEncoder.showQrCode(ypId, qrCodeImage, metrics.widthPixels);

            int recordWidth = width / 3 * 2;
            int hLeft = width / 6;
            params.width = recordWidth;
            params.setMargins(hLeft, 80, 0, 0);

        }

        successImage.setLayoutParams(params);

        // Scales from 0 to full size on both axes around the image's centre.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);

        scale.setDuration(2000);
        successImage.setAnimation(scale);
        scale.startNow();

        goAppButton = (Button) findViewById(R.id.goAppBtn);
        goAppButton.setOnClickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.goAppBtn:// 完善资料
                // "0" opens the patient setup; any other value, including an empty one, opens the
                // doctor setup.
                userType = preferences.getString("UserType_key", "");

                Intent intent = new Intent();

                if (userType.equals("0")) {
                    intent.setClass(context, FirstPatientActivity.class);

                } else {
                    intent.setClass(context, FirstDoctor1Activity.class);

                }

                startActivity(intent);
                finish();

                break;


        }
    }
}
