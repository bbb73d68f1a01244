/*
 * Shows one zoomable image from a URL. newInstance stores the URL in the arguments, onCreate reads
 * it back, onCreateView wires a ZoomImageAttacher for long press and tap, and onActivityCreated
 * loads the image through the shared ImageLoader. A long press opens a SavePopupWindow whose
 * listener calls saveImage. That starts an ImageSaveThread, which downloads the URL and posts
 * message 0 to handler, and SaveResultCallback shows the result toast. The fields the helper
 * classes touch are package-private.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentato.doctor.R;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.popup.SavePopupWindow;
import com.rentato.doctor.widget.zoom.ZoomImageAttacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDetailFragment extends Fragment {

    /**
     * Read by onActivityCreated and by the save thread; null when the fragment was built without
     * arguments.
     */
    String url;
    private ImageView imageView;
    ProgressBar loadingBar;
    ZoomImageAttacher zoomAttacher;
    SavePopupWindow savePopup;
    /**
     * Built once per fragment and handed to every new popup; it dismisses savePopup, which is set
     * only by a long click before any popup exists.
     */
    View.OnClickListener popupClickListener = new SavePopupClickListener(this);

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The URL is read from the arguments rather than passed to a constructor because the
        // framework recreates fragments with the no-arg constructor and restores their arguments
        // bundle.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

        imageView = (ImageView) v.findViewById(R.id.image);

        zoomAttacher = new ZoomImageAttacher(imageView);
        zoomAttacher.setOnLongClickListener(new ImageLongClickListener(this));
        zoomAttacher.setOnViewTapListener(new ImageTapFinishListener(this));

        loadingBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    /**
     * A Handler binds to the Looper of the thread that constructs it; the save thread posts here
     * so the toast runs on that thread and not on the worker.
     */
    Handler handler = new Handler(new SaveResultCallback(this));

    /**
     * 保存图片
     */
    final void saveImage() {
        // Storage is checked before any download starts; without mounted storage only a failure
        // toast is shown.
        if (!CommonUtils.isSdCardMounted()) {
            Toast.makeText(getActivity(), "保存失败!  请插入存储卡", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        new ImageSaveThread(this).start();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte body is written as 1024,
     * 1024 and 452 bytes, and then closes the output and the input streams.
     */
    public static void writeStream(InputStream is, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int temp;
        while ((temp = is.read(buffer)) != -1) {
            fos.write(buffer, 0, temp);
        }
        fos.close();
        is.close();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 加载图片资源
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).delayBeforeLoading(500).build();

        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options)
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).writeDebugLogs().build();
        // The shared loader is initialised with a disk cache of 50 * 1024 * 1024 = 52,428,800
        // bytes and at most 100 files before displayImage, which needs an initialised loader.
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadListener(this));
    }

}
