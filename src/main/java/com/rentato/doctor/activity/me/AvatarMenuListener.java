/*
 * Closes the avatar popup, then passes the tapped button to pick with 0x1602 for the camera and
 * 0x1601 for the gallery. pick is static and depends only on its arguments: the Activity that
 * receives the result and the two request codes. A view that is neither button starts nothing.
 */
package com.rentato.doctor.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.rentato.doctor.R;

import java.io.File;

/**
 * The avatar picker's buttons: the camera writes avatarImage.jpg in the external storage root, where
 * EditDoctorActivity reads the shot back; the gallery returns a picked image.
 */
class AvatarMenuListener implements View.OnClickListener {
    final EditDoctorActivity activity;

    AvatarMenuListener(EditDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.avatarPopup.dismiss();
        pick(this.activity, v, 0x1602, 0x1601);
    }

    /** Starts the camera (result cameraCode) or the gallery (result pickCode) for the tapped button. */
    static void pick(Activity activity, View v, int cameraCode, int pickCode) {
        switch (v.getId()) {
            case R.id.takePhotoBtn:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file instead of
                // returning it in the result, so the caller reads the shot from the file. Each
                // shot overwrites the previous avatarImage.jpg.
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatarImage.jpg")));
                activity.startActivityForResult(camera, cameraCode);
                break;
            case R.id.pickPhotoBtn:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(pick, pickCode);
                break;
        }
    }
}
