/*
 * Long-press handler that builds a new SavePopupWindow on every long press and stores it in the
 * fragment so the popup's click listener can dismiss it. The popup is shown at the bottom centre
 * of the activity's image_detail_layout view, and returning false reports the long click as not
 * consumed.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.view.Gravity;
import android.view.View;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.popup.SavePopupWindow;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageDetailFragment fragment;

    ImageLongClickListener(ImageDetailFragment imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.savePopup = new SavePopupWindow(fragment.getActivity(),fragment.popupClickListener);

        fragment.savePopup.showAtLocation(fragment.getActivity().findViewById(R.id.image_detail_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        return false;
    }
}
