/*
 * Uploads the chosen image file as a multipart POST off the UI thread; this is the first step of
 * the auth upload. The reply body is stored in uploadResponse, and message 4611 is then sent so
 * AuthUploadHandler can parse it and start the submit step.
 */
package com.rentato.doctor.activity.me;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rentato.doctor.config.ServerUrls;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import sun.geoffery.libaray.utils.HttpUtil;

class ImageUploadRunnable implements Runnable {
    final AuthUploadActivity activity;

    ImageUploadRunnable(AuthUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.imgUrl = new StringBuilder(String.valueOf(ServerUrls.serverUrl)).append("/ypBackend/upload/go").toString();
        if (TextUtils.isEmpty(this.activity.imgUrl)) {
            Toast.makeText(this.activity.context, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                URL url = new URL(ServerUrls.uploadGoUrl);
                Map<String, String> textMap = new HashMap();
                Map<String, File> fileMap = new HashMap();
                File file = new File(this.activity.imagePath);
                Log.e("AuthUploadActivity", "urlpath:" + this.activity.imagePath);
                fileMap.put("image", file);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("ser-Agent", "Fiddler");
                // The boundary declared in this header must be the same one placed between parts
                // in the body, or the server cannot split the fields.
                conn.setRequestProperty("Content-Type", new StringBuilder("multipart/form-data; boundary=").append("--------httppost123").toString());
                OutputStream out = conn.getOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(out);
                // The body is written in order: the text fields (an empty map here, so none), then
                // the file under the part name image, then the closing boundary, before the stream
                // is closed.
                HttpUtil.writeFormFields(textMap, dataOutputStream);
                HttpUtil.writeFileFields(fileMap, dataOutputStream);
                HttpUtil.writeMultipartEnd(dataOutputStream);
                out.close();
                // Only a 200 reply stores the body. Any other code leaves uploadResponse as it
                // was, and the handler still runs.
                if (conn.getResponseCode() == 200) {
                    this.activity.uploadResponse = HttpUtil.readStreamAsString(conn.getInputStream());
                } else {
                    Toast.makeText(this.activity.context, "请求URL失败！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after success or after any exception, so AuthUploadHandler always runs once an
            // upload has been attempted.
            this.activity.uiHandler.sendEmptyMessage(4611);
        }
    }
}
