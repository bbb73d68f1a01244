/*
 * Handles the two buttons of the photo popup on the doctor setup screen. The popup is dismissed
 * first, then the take-photo button calls takePhoto and the pick-photo button calls pickPhoto.
 */
package com.rentato.doctor.activity.login;

import android.view.View;

import com.rentato.doctor.R;

//拍照/选图弹窗中的按钮点击
class PhotoPickerClickListener implements View.OnClickListener {
    final FirstDoctor1Activity activity;

    PhotoPickerClickListener(FirstDoctor1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed on every click, including clicks on views other than the two buttons.
        activity.popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.takePhotoBtn:
                activity.takePhoto();
                break;
            case R.id.pickPhotoBtn:
                activity.pickPhoto();
                break;
        }
    }
}
