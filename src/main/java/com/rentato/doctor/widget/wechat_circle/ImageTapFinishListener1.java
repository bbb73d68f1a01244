/*
 * A single tap anywhere on the captioned zoomable image finishes the hosting activity and closes
 * the viewer.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.view.View;

import com.rentato.doctor.widget.zoom.ViewTapListener;

class ImageTapFinishListener1 implements ViewTapListener {
    final ImageDetailFragment1 fragment;

    ImageTapFinishListener1(ImageDetailFragment1 imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fragment.getActivity().finish();
    }
}
