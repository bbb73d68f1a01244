/*
 * Uploads the group header image from a fixed external-storage path as a multipart POST, with the
 * group id as a text field. The reply body is saved in activity.headerUploadJson. Message 12801 is
 * sent to the activity's handler after every attempt, so the waiting dialog gets closed.
 */
package com.rentato.doctor.activity.friend;

import android.os.Environment;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

class GroupHeaderUploader implements Runnable {
    final GroupsActivity activity;

    GroupHeaderUploader(GroupsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // The image must already be saved as DoctorFriend/group_header.jpg under external storage
        // before this runs.
        String sourcePath = Environment.getExternalStorageDirectory() + "/DoctorFriend/group_header.jpg";
        Map<String, String> textParams = new HashMap<String, String>();
        try {
            //请求URL
            URL url = new URL(ServerUrls.uploadGoUrl);

            textParams.put("groupId", activity.groupId);

            Map<String, File> fileparams = new HashMap<String, File>();

            fileparams.put("image", new File(sourcePath));

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置连接超时为5秒
            conn.setConnectTimeout(5000);
            // 设置可以输出字符流
            conn.setDoOutput(true);
            // 设置请求方式为post
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // 设置编码utf-8
            conn.setRequestProperty("Charset", "UTF-8");
            // 设置Agent
            conn.setRequestProperty("ser-Agent", "Fiddler");
            // 设置发送数据的格式
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + "--------httppost123");

            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            // The body is written in a fixed order: text fields, then the file part, then the
            // closing boundary.
            HttpUtil.writeFormFields(textParams, dos);
            HttpUtil.writeFileFields(fileparams, dos);
            HttpUtil.writeMultipartEnd(dos);
            // Closing the stream ends the request body before the response code is read.
            outputStream.close();

            // On a non-200 reply headerUploadJson keeps its previous value.
            if (conn.getResponseCode() == HttpStatus.SC_OK) {
                InputStream is = conn.getInputStream();
                String result = HttpUtil.readStreamAsString(is);
                activity.headerUploadJson = result;
            } else {
                Toast.makeText(GroupsActivity.activityContext, "请求URL失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception is only logged, and the message below is still sent.
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(12801);
    }
}
