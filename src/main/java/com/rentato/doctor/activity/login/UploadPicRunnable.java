/*
 * Uploads the avatar at headPath as the multipart field "image" to uploadGoUrl, off the UI thread.
 * An HTTP 200 reply is parsed into activity.json for UploadPicResultHandler; any other code shows
 * a toast, and exceptions are only logged. 8193 is posted in every case.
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

class UploadPicRunnable implements Runnable{
	final FirstDoctor1Activity activity;

	UploadPicRunnable(FirstDoctor1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//通过表单方式上传图片
		Map<String,String> text = new HashMap<String,String>();
		// text is never filled, so the form sends only the image file.
		Map<String,File> file = new HashMap<String,File>();
		try {			
			String actionUrl = ServerUrls.uploadGoUrl;
			URL uri = new URL(actionUrl);
			// A null headPath or a missing file fails inside the try, and 8193 is still sent
			// afterwards.
			file.put("image", new File(activity.headPath));
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(5000); //连接超时5秒		            
			//设置此方法,允许向服务器输出内容
			conn.setDoOutput(true);
			// 请求方式(POST/ GET)
			conn.setRequestMethod("POST");
			// post请求不使用缓存
			conn.setUseCaches(false);
			conn.setRequestProperty("ser-Agent", "Fiddler");		            
			// In the multipart format every body part must use this same boundary, which the
			// HttpUtil writers do not receive.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "--------httppost123");
			OutputStream out = conn.getOutputStream();
			// 调用表单写入方法
			DataOutputStream dos = new DataOutputStream(out);	
			HttpUtil.writeFormFields(text, dos);
			HttpUtil.writeFileFields(file, dos);
			HttpUtil.writeMultipartEnd(dos);
			// Closing the stream ends the body before getResponseCode waits for the reply.
			out.close();
			// 得到响应码
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other code, including other 2xx codes, takes the
			// toast path.
			if(code == HttpURLConnection.HTTP_OK){
				String json = HttpUtil.readStreamAsString(conn.getInputStream());
				// Invalid JSON throws here, leaving json as it was.
				activity.json = new JSONObject(json);
			}else{
				Toast.makeText(activity.context, "\u8bf7\u6c42URL\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			}
		}  catch (Exception e) {			
			e.printStackTrace();	
		}
		//头像上传结束
		activity.handler.sendEmptyMessage(8193);
	}

}
