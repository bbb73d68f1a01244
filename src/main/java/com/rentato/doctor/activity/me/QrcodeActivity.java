/*
 * Shows a QR code for the user passed in the "DoctorObj" extra. onCreate reads that DoctorInfo,
 * labels the name by role, and has QrCodeEncoder draw the ypId into the image view, with the
 * screen's pixel width as the width argument.
 */
package com.rentato.doctor.activity.me;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.widget.qrcode.encode.QrCodeEncoder;

import sun.geoffery.libaray.activity.BaseActivity;

public class QrcodeActivity extends BaseActivity {

	private ImageView qrcodeImage;
	private TextView idText;
	private TextView nameText;
	private DoctorInfo doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_qrcode);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		((TextView) findViewById(R.id.titleTxt)).setText("我的二维码");
		findViewById(R.id.leftBtn).setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("DoctorObj"))
			doctor = (DoctorInfo) bundle.getSerializable("DoctorObj");

		qrcodeImage = (ImageView) findViewById(R.id.qrcodeImg);
		idText = (TextView) findViewById(R.id.ypIdTxt);
		nameText = (TextView) findViewById(R.id.ypNameTxt);
		// The display's pixel width, for example 1080 on a 1080-pixel-wide screen, is what
		// showQrCode receives below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Role type "0" labels the name as a patient; any other value labels it as a doctor. The
		// id line is identical in both branches.
		if (doctor.getRoleType().equals("0")) {
			idText.setText("医邻号：" + doctor.getYpId());
			nameText.setText("患者：" + doctor.getName());
		} else {
			idText.setText("医邻号：" + doctor.getYpId());
			nameText.setText("医生：" + doctor.getName());
		}

		QrCodeEncoder.showQrCode(doctor.getYpId(), qrcodeImage, width);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		}
	}
}
