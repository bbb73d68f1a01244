/*
 * Image loader callback tied to one ImageDetailFragment1. It shows the fragment's loadingBar when
 * loading starts and hides it on completion, failure or cancellation, so the bar is cleared after
 * every terminal event. On failure it maps the reason type to a short user message and shows it as
 * a toast.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the fragment's progress bar while its image loads, and says why when it fails.
 */
class ImageLoadListener1 implements ImageLoadingListener {
    /**
     * Its loadingBar is read directly on every callback.
     */
    final ImageDetailFragment1 fragment;

    ImageLoadListener1(ImageDetailFragment1 imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message;
        // Each listed FailReason type gets its own message; any other type falls to the default.
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "下载错误";
                break;
            case DECODING_ERROR:
                message = "图片无法显示";
                break;
            case NETWORK_DENIED:
                message = "网络有问题，无法下载";
                break;
            case OUT_OF_MEMORY:
                message = "图片太大无法显示";
                break;
            default:
                message = "未知的错误";
                break;
        }
        // The fragment may already be detached when a late failure arrives.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // Hidden even when no toast was shown, so the bar also clears on a detached fragment.
        fragment.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
