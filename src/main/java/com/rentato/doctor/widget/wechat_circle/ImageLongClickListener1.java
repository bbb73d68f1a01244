/*
 * Long-press handler for the captioned image page: each long press creates a fresh
 * SavePopupWindow, keeps it in the fragment for later dismissal, and shows it at the bottom centre
 * of image_detail_layout. Returning false leaves the long click unconsumed.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.view.Gravity;
import android.view.View;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.popup.SavePopupWindow;

class ImageLongClickListener1 implements View.OnLongClickListener {
    final ImageDetailFragment1 fragment;

    ImageLongClickListener1(ImageDetailFragment1 imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.savePopup = new SavePopupWindow(fragment.getActivity(), fragment.popupClickListener);
        fragment.savePopup.showAtLocation((View) fragment.getActivity().findViewById(R.id.image_detail_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        return false;
    }
}
