/*
 * Uploads the file at avatarPath as the multipart field "image" to uploadGoUrl on a background
 * thread. An HTTP 200 body is parsed into activity.json; any other code shows a toast, and
 * exceptions are only logged. 8961 is sent in every case, so PatientResultHandler always runs and
 * reads json as it was left.
 */
package com.rentato.doctor.activity.login;

import android.widget.Toast;

import com.rentato.doctor.config.ServerUrls;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

class UploadPatientImageRunnable implements Runnable{
	final FirstPatientActivity activity;

	UploadPatientImageRunnable(FirstPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//通过表单方式上传图片
		Map<String,String> text = new HashMap<String,String>();
		// No entries are ever put in text, so the form carries no text fields, only the image
		// file.
		Map<String,File> file = new HashMap<String,File>();
		try {			
			String actionUrl = ServerUrls.uploadGoUrl;
			URL uri = new URL(actionUrl);
			file.put("image", new File(activity.avatarPath));
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(5000); //连接超时5秒		            
			//设置此方法,允许向服务器输出内容
			conn.setDoOutput(true);
			// 请求方式(POST/ GET)
			conn.setRequestMethod("POST");
			// post请求不使用缓存
			conn.setUseCaches(false);
			conn.setRequestProperty("ser-Agent", "Fiddler");		            
			// In the multipart format every body part must use this same boundary, and it is not
			// passed to the HttpUtil writers.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "--------httppost123");
			OutputStream out = conn.getOutputStream();
			// 调用表单写入方法
			DataOutputStream dos = new DataOutputStream(out);	
			HttpUtil.writeFormFields(text, dos);
			HttpUtil.writeFileFields(file, dos);
			HttpUtil.writeMultipartEnd(dos);
			// The body is closed before getResponseCode, which waits for the server's reply.
			out.close();
			// 得到响应码
			int code = conn.getResponseCode();
			if(code == HttpURLConnection.HTTP_OK){
				String json = HttpUtil.readStreamAsString(conn.getInputStream());
				// A body that is not valid JSON throws here and leaves json unchanged.
				activity.json = new JSONObject(json);
			}else{
				Toast.makeText(activity.context, "\u8bf7\u6c42URL\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			}
		}  catch (Exception e) {			
			e.printStackTrace();	
		}
		//图片上传结束
		activity.handler.sendEmptyMessage(8961);
	}

}
