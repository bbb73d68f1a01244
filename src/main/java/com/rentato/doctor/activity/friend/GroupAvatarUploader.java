/*
 * Background job that uploads the chosen group picture as a multipart POST, with the group id as a
 * form field and the file under the part name image. A 200 reply body is stored in
 * activity.avatarResponse, and any other code shows a toast on the UI thread. Message 773 is then
 * sent to the activity handler whatever happened, and GroupDetailsHandler parses avatarResponse
 * there.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

class GroupAvatarUploader implements Runnable {
	
	final GroupDetailsActivity activity;

	GroupAvatarUploader(GroupDetailsActivity context) {
		this.activity = context;
	}
	
	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();
		try{
			URL url = new URL(ServerUrls.uploadGroupImageUrl);
			Map<String, String> fieldMap = new HashMap<String, String>();
			fieldMap.put("groupId", activity.group.getGroupId());
			
			Map<String, File> fileMap = new HashMap<String, File>();
			fileMap.put("image", new File(activity.imagePath));
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			conn.setConnectTimeout(5 * 1000);
			conn.setDoOutput(true);//允许输出
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("ser-Agent", "Fiddler");
			String BOUNDARY = "--------httppost123";
			conn.setRequestProperty("Content-Type", MessageFormat.format("multipart/form-data; boundary={0}", BOUNDARY));
			
			OutputStream os = conn.getOutputStream();
			DataOutputStream ds = new DataOutputStream(os);

			// Fields are written before the file, and the closing marker comes last. The body must
			// be complete and the stream closed before getResponseCode is called.
			HttpUtil.writeFormFields(fieldMap, ds);
			HttpUtil.writeFileFields(fileMap, ds);
			HttpUtil.writeMultipartEnd(ds);
			
			os.close();
			
			// On a non-200 reply or an exception, avatarResponse keeps its earlier value, and the
			// 773 handler parses that value.
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				InputStream is = conn.getInputStream();
				activity.avatarResponse = HttpUtil.readStreamAsString(is);
			}else{
				// Toast 只能在主线程显示
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity.context, "请求URL失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(773);
	}
}
