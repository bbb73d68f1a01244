/*
 * A single tap on the zoomable image finishes the hosting activity, which closes the whole viewer.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.view.View;

import com.rentato.doctor.widget.zoom.ViewTapListener;

class ImageTapFinishListener implements ViewTapListener {
    final ImageDetailFragment fragment;

    ImageTapFinishListener(ImageDetailFragment imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fragment.getActivity().finish();
    }
}
