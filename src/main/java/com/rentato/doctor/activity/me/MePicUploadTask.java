/*
 * Uploads the picture at uploadPicturePath as a multipart POST on a background thread and reports
 * through the activity handler with message 4611, which MePicUploadMessageHandler consumes. The
 * response body is stored in imageUploadJson only on HTTP 200. Exceptions are printed, and 4611 is
 * posted either way.
 */
package com.rentato.doctor.activity.me;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rentato.doctor.config.ServerUrls;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 我的相片上传任务
 */
class MePicUploadTask implements Runnable {
    final EditMePicActivity activity;

    MePicUploadTask(EditMePicActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the file at uploadPicturePath as multipart field "image", then posts 4611 to the activity
     * handler.
     */
    @Override
    public void run() {
        String pathLabel = "urlpath";
        // Overwrites any uploadUrl the activity set earlier, on every run.
        this.activity.uploadUrl = ServerUrls.serverUrl + "/ypBackend/upload/go";

        // 上传路径为空判断
        if (TextUtils.isEmpty(this.activity.uploadUrl)) {
            Toast.makeText(this.activity.context, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        Map<String, File> files = new HashMap<String, File>();

        try {
            // The target is ServerUrls.uploadGoUrl, whatever uploadUrl holds.
            URL url = new URL(ServerUrls.uploadGoUrl);
            Map<String, String> textParams = new HashMap<String, String>();
            Map<String, File> fileparams = new HashMap<String, File>();
            fileparams.put("image", new File(this.activity.uploadPicturePath));
            // Logs the local file path at error level under the tag AuthUploadActivity, as in
            // urlpath:/some/dir/pic.jpg.
            Log.e("AuthUploadActivity", new StringBuilder(pathLabel).append(":").append(this.activity.uploadPicturePath).toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only connecting is limited to 5000 ms. No read timeout is set, so a slow reply
            // blocks this thread.
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);

            conn.setRequestProperty("ser-Agent", "Fiddler");
            // Unlike the avatar tasks, no Charset header is sent. Parts are separated by the
            // boundary declared here.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "--------httppost123");

            OutputStream outStream = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outStream);

            // 发送文本参数
            HttpUtil.writeFormFields(textParams, dos);
            // 发送文件数据参数
            HttpUtil.writeFileFields(fileparams, dos);
            // 写下结尾
            HttpUtil.writeMultipartEnd(dos);

            // Closing the body comes before getResponseCode, which sends the request and reads the
            // status.
            outStream.close();

            // Non-200 leaves imageUploadJson as it was. The handler still parses it.
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                this.activity.imageUploadJson = HttpUtil.readStreamAsString(inputStream);
            } else {
                Toast.makeText(this.activity.context, "请求URL失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted after success, non-200 replies and caught exceptions alike. Only the early return
        // above skips it.
        this.activity.handler.sendEmptyMessage(4611);
    }
}
