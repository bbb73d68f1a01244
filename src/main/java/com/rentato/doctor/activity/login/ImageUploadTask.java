/*
 * Runs on a background thread and posts the activity's avatar file to the URL passed as the first
 * execute argument. The body is a multipart form with one "image" part and no text fields, written
 * through HttpUtil in a fixed order: form fields, then file fields, then the closing boundary. A
 * 200 reply is parsed as JSON. Any other status posts a Toast to the UI thread through the
 * activity, and exceptions are only printed. upload returns null on every path, so onPostExecute
 * always receives null.
 */
package com.rentato.doctor.activity.login;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 上传图片
 */
class ImageUploadTask extends
        AsyncTask<String, Integer, String> {
    final FirstPatientActivity activity;

    ImageUploadTask(FirstPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        return upload(params);
    }

    protected String upload(String... params) {
        Map<String, String> formFields = new HashMap<String, String>();
        Map<String, File> fileFields = new HashMap<String, File>();
        try {
            formFields = new HashMap<String, String>();
            // params[0] must be the target URL. An empty params array throws
            // ArrayIndexOutOfBoundsException, which the catch below swallows, so nothing is sent.
            URL url = new URL(params[0]);
            fileFields.put("image", new File(activity.avatarPath));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("ser-Agent", "Fiddler");
            // For multipart/form-data, the part delimiters in the body must use this same boundary
            // string, or the receiver cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "--------httppost123");
            OutputStream out = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            HttpUtil.writeFormFields(formFields, dos); // 写入表单字段
            HttpUtil.writeFileFields(fileFields, dos); // 写入文件字段
            HttpUtil.writeMultipartEnd(dos);
            out.close();
            // getResponseCode sends the request and blocks until the status line arrives. The 5000
            // ms timeout set above covers only connecting, not waiting for this reply.
            if (conn.getResponseCode() == 200) {
                String result = HttpUtil.readStreamAsString(conn.getInputStream());
                JSONObject o = new JSONObject(result);
                o.optInt("status");
            } else {
                // 后台线程中不能直接弹出Toast
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.context, "服务器连接异常！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
