/*
 * Shows one zoomable image together with a caption. newInstance puts the URL and title into the
 * arguments, onCreate reads both back, onCreateView finds the image and title views and wires a
 * ZoomImageAttacher, and onActivityCreated sets the caption and loads the image through the shared
 * ImageLoader. A long press opens a SavePopupWindow whose listener calls saveImage. That starts an
 * ImageSaveThread1, which downloads the URL and posts message 0 to handler, and
 * SaveResultCallback1 turns that into a toast. Its helpers reach url, savePopup, handler and
 * loadingBar directly.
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
import android.widget.TextView;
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

public class ImageDetailFragment1 extends Fragment {

    /**
     * Shared by the image loading in onActivityCreated and by the download in ImageSaveThread1;
     * null without arguments.
     */
    String url;
    private String title;
    private ImageView imageView;
    private TextView titleView;
    ProgressBar loadingBar;
    ZoomImageAttacher zoomAttacher;
    SavePopupWindow savePopup;
    /**
     * One listener for every popup this fragment opens; it dismisses whichever popup the last long
     * click stored in savePopup.
     */
    View.OnClickListener popupClickListener = new SavePopupClickListener1(this);

    public static ImageDetailFragment1 newInstance(String imageUrl, String title) {
        final ImageDetailFragment1 f = new ImageDetailFragment1();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("title", title);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the arguments bundle, which survives the framework recreating the
        // fragment with its no-arg constructor; each one is null when no arguments were set.
        url = getArguments() != null ? getArguments().getString("url") : null;
        title = getArguments() != null ? getArguments().getString("title") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment1, container, false);

        imageView = (ImageView) v.findViewById(R.id.image);
        titleView = (TextView) v.findViewById(R.id.title);

        zoomAttacher = new ZoomImageAttacher(imageView);
        zoomAttacher.setOnLongClickListener(new ImageLongClickListener1(this));
        zoomAttacher.setOnViewTapListener(new ImageTapFinishListener1(this));

        loadingBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    /**
     * Bound to the Looper of the constructing thread, so the success message from the worker
     * thread is handled back on that thread.
     */
    Handler handler = new Handler(new SaveResultCallback1(this));

    /**
     * 保存图片
     */
    final void saveImage() {
        // Storage is checked before the download thread starts; without mounted storage the user
        // gets a failure toast and nothing is fetched.
        if (!CommonUtils.isSdCardMounted()) {
            Toast.makeText(getActivity(), "保存失败!  请插入存储卡", Toast.LENGTH_SHORT).show();
            return;
        }
        new ImageSaveThread1(this).start();
    }

    /**
     * Copies through a 1024-byte buffer until read returns -1, e.g. 3000 bytes are written as
     * 1024, 1024 and 952, and then closes the file stream and the input stream.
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
        ImageLoader.getInstance().init(config);

        // The caption is set here, after the views exist from onCreateView; a null title leaves
        // the TextView empty.
        titleView.setText(title);
        // The loader was initialised just above with a disk cache of 50 * 1024 * 1024 bytes and at
        // most 100 files, which displayImage needs.
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadListener1(this));
    }

}
