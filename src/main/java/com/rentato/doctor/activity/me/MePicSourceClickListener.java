/*
 * Handles the two buttons of EditMePicActivity's photo-source popup. Each click closes the popup,
 * then either starts a camera capture into a new timestamped file or opens the gallery picker. The
 * capture path is stored in the activity's picturePath before the camera intent starts with
 * request code 4609. The gallery uses request code 4610.
 */
package com.rentato.doctor.activity.me;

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

/**
 * 我的所有点击处理
 */
class MePicSourceClickListener implements View.OnClickListener {
    final EditMePicActivity activity;

    MePicSourceClickListener(EditMePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.popupMenu.dismiss();
        // Any other view id only dismisses the popup.
        switch (view.getId()) {
            case R.id.takePhotoBtn: // 拍照
                File picPath;
                // 拍照时确保有储存卡可用
                if (Environment.getExternalStorageState().equals("mounted")) {
                    picPath = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
                } else {
                    ContextWrapper cw = new ContextWrapper(this.activity.context);
                    picPath = new File(cw.getFilesDir().getAbsolutePath() + "/DCIM/Camera");
                }
                // 确保路径合法
                if (!picPath.exists()) {
                    picPath.mkdirs();
                }
                // 生成文件名
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
                String date = timeStampFormat.format(new Date());
                this.activity.picturePath = picPath.getAbsolutePath() + "/" + date + ".jpg";
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The "output" extra tells the camera app to write the full image to this file URI
                // instead of returning a thumbnail.
                intent.putExtra("output", Uri.fromFile(new File(this.activity.picturePath)));
                this.activity.startActivityForResult(intent, 4609);
                break;
            case R.id.pickPhotoBtn: // 相册选择
                Intent intentFromGallery = new Intent("android.intent.action.PICK", null);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.activity.startActivityForResult(intentFromGallery, 4610);
                break;
        }
    }
}
