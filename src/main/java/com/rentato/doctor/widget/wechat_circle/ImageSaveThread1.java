/*
 * Save worker for the captioned image page: it opens the fragment's URL, requires status 200
 * within a 6000 ms connect timeout, and streams the body into a timestamp-named .jpg under
 * DCIM/Camera on external storage. Errors are printed and end the thread early, so message 0
 * reaches the fragment's handler only after a successful write.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageSaveThread1 extends Thread {
    final ImageDetailFragment1 fragment;

    ImageSaveThread1(ImageDetailFragment1 imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public void run() {

        try {
            URL url = new URL(fragment.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6 * 1000);
            if (conn.getResponseCode() != 200)
                throw new RuntimeException("请求url失败");
            InputStream is = conn.getInputStream();
            File targetFile = new File(Environment.getExternalStorageDirectory() +
                    "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg");
            ImageDetailFragment1.writeStream(is, targetFile);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Sent after the try block, and only once the download and write have finished.
        fragment.handler.sendEmptyMessage(0);
    }
}
