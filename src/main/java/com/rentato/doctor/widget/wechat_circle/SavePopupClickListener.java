/*
 * Click handler for the save popup: every click dismisses the popup first, then only the
 * savePhotoBtn id starts saveImage, and any other button just closes it.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.view.View;

import com.rentato.doctor.R;

class SavePopupClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    SavePopupClickListener(ImageDetailFragment imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.savePopup.dismiss();
        switch (v.getId()) {
            case R.id.savePhotoBtn:
                fragment.saveImage();
                break;

            default:
                break;
        }
    }
}
