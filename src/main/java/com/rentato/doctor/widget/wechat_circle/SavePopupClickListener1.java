/*
 * Handles buttons in the captioned page's save popup: it always dismisses the popup first, and
 * only savePhotoBtn goes on to saveImage; other ids simply close it.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.view.View;

import com.rentato.doctor.R;

class SavePopupClickListener1 implements View.OnClickListener {
    final ImageDetailFragment1 fragment;

    SavePopupClickListener1(ImageDetailFragment1 imageDetailFragment) {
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
