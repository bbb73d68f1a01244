/*
 * Handles the two buttons of ApplyActivity's photo popup. Any click first closes the popup. The
 * take-photo button launches the camera with a target file whose path it records in
 * activity.localPhotoPath, and the pick-photo button opens the image gallery. Both start
 * activities for a result, so the image arrives later in the activity under request code 4609 or
 * 4610.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.rentato.doctor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ApplyPhotoClickListener implements View.OnClickListener {
	
	final ApplyActivity activity;
	
	ApplyPhotoClickListener(ApplyActivity ad){
		activity = ad;
	}

	@Override
	public void onClick(View v) {
		// 隐藏弹出窗口
		activity.photoPopup.dismiss();
		switch (v.getId()) {
		case R.id.takePhotoBtn: // 拍摄照片
			File appPath;//应用的储存路径
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果sd卡存在则储存在sd卡中
				appPath = new File(
						Environment.getExternalStorageDirectory()
								+ "/DCIM/Camera");
			}else {//否则存在手机的自带储存中
				ContextWrapper cw = new ContextWrapper(activity.context);
				appPath = new File(cw.getFilesDir().getAbsolutePath()
						+ "/DCIM/Camera");
			}
			if (!appPath.exists()) { //如果该路径不存在 则创建
				appPath.mkdirs();
			}
			// The pattern gives a 14-digit name, so the file becomes <dir>/<14 digits>.jpg.
			String time = new SimpleDateFormat("yyyyMMddhhmmss",
					Locale.getDefault()).format(new Date());
			// Stored on the activity before the camera starts, because the camera writes to this
			// path and the activity still needs the path when the result comes back.
			activity.localPhotoPath = appPath.getAbsolutePath() + "/" + time + ".jpg";
			Intent intentTakePhoto = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(activity.localPhotoPath)));
			activity.startActivityForResult(intentTakePhoto,
					4609);
			break;
		case R.id.pickPhotoBtn: // 选择照片
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			activity.startActivityForResult(pickIntent,
					4610);
			break;
		default:
			break;
		}
	}
}
