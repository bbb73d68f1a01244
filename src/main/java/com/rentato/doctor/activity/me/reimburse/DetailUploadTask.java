/*
 * Runs the upload step whose result feeds DetailSubmitTask. It posts the file at uploadedPhotoPath
 * to ServerUrls.uploadGoUrl, and DetailResultHandler parses the reply on message 4611 to set
 * photoUrl. Because run executes on a worker thread, every toast here goes through runOnUiThread.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.text.TextUtils;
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
 * Uploads uploadedPhotoPath as a multipart POST on a worker thread, stores the response body in
 * imageUploadJson and signals 4611.
 */
class DetailUploadTask implements Runnable {
	
	final DetailReimburseActivity activity;
	
	DetailUploadTask(DetailReimburseActivity ma){
		activity = ma;
	}

	@Override
	public void run() {
		activity.uploadUrl = ServerUrls.uploadGoUrl;
    	// With no upload URL configured, only a toast is shown and no 4611 message is sent.
    	if (TextUtils.isEmpty(activity.uploadUrl)) {
			// Toast 只能在主线程显示
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity.context, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			Map<String, String> tempMap1 = new HashMap<String, String>();
	        Map<String, File> tempMap2 = new HashMap<String, File>();
				// Cleared first, so a failed upload leaves no earlier reply for the handler.
				activity.imageUploadJson = "";
				try {
					
					// 执行上传
					URL uri = new URL(ServerUrls.uploadGoUrl);
					Map<String, String> fields = new HashMap<String, String>(); // form字段/值
					Map<String, File> files = new HashMap<String, File>(); // 上传的文件
					// 上传的图片
					files.put("image", new File(activity.uploadedPhotoPath));
					HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
					conn.setConnectTimeout(5000);
	    			// Without output enabled, getOutputStream throws, so no multipart body could
	    			// be written.
	    			conn.setDoOutput(true);//必须设置为true 默认为false
					conn.setRequestMethod("POST"); // post提交方式
					conn.setUseCaches(false);
					conn.setRequestProperty("ser-Agent", "Fiddler");
					// 设置contentType
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "--------httppost123");
					OutputStream os = conn.getOutputStream();
					DataOutputStream ds = new DataOutputStream(os);
					HttpUtil.writeFormFields(fields, ds);
					HttpUtil.writeFileFields(files, ds);
					HttpUtil.writeMultipartEnd(ds);
					os.close();
					// A non-200 response leaves imageUploadJson empty.
					if (conn.getResponseCode() == 200) { //响应成功
						InputStream in = conn.getInputStream();
						activity.imageUploadJson = HttpUtil.readStreamAsString(in);
					}else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity.context, "请求URL失败！", Toast.LENGTH_SHORT).show();
							}
						});
					}
						
				} catch (Exception e) {
					e.printStackTrace();
				}
	        // Reached after success, a non-200 code or any caught exception, so in this branch the
	        // handler always gets to close uploadDialog.
	        activity.handler.sendEmptyMessage(4611);
		}
	}
	
	
}
