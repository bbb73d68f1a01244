/*
 * Handles the two buttons of the photo-source popup, closing the popup first and then starting
 * either the camera or the gallery picker for a result. Request code 4609 marks a camera shot,
 * whose target path is stored in selectedPath beforehand. Request code 4610 marks a gallery pick.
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

class PhotoChoiceClickListener implements View.OnClickListener {
    final AuthUploadActivity activity;

    PhotoChoiceClickListener(AuthUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.picPopup.dismiss();
        switch (v.getId()) {
            case R.id.takePhotoBtn :
                File vFile;
                // Photos go under DCIM/Camera on external storage when it is mounted; otherwise
                // they go under the same relative path inside the app's private files directory.
                // The folder is created if it is missing.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    vFile = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/DCIM/Camera").toString());
                } else {
                    vFile = new File(new StringBuilder(String.valueOf(new ContextWrapper(this.activity.context).getFilesDir().getAbsolutePath())).append("/DCIM/Camera").toString());
                }
                if (!vFile.exists()) {
                    vFile.mkdirs();
                }
                // The file name is the current time in the pattern yyyyMMddhhmmss followed by
                // .jpg. The full path is stored before the camera starts, because the camera
                // writes to the URI passed as output and the result must later be found there.
                this.activity.selectedPath = new StringBuilder(String.valueOf(vFile.getAbsolutePath())).append("/").append(new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(new Date())).append(".jpg").toString();
                Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraintent.putExtra("output", Uri.fromFile(new File(this.activity.selectedPath)));
                this.activity.startActivityForResult(cameraintent, 4609);
                return;
            case R.id.pickPhotoBtn :
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.activity.startActivityForResult(intent, 4610);
                return;
            default :
                return;
        }
    }
}
