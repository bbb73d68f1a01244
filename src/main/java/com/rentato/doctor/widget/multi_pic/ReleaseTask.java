/*
 * Reads MainActivity's fields as it goes (selectedCount, the title and text, the share box and the
 * current user) and writes imagePaths and dynamicData back to it. Picture uploads use
 * HttpURLConnection with HttpUtil's multipart writers, and the post uses HttpUtil's form call;
 * both treat a JSON status of "1" as success. The only UI work, dismissing the loading dialog and
 * showing a toast, is posted to the UI thread at the end, so the caller must have shown that
 * dialog first.
 */
package com.rentato.doctor.widget.multi_pic;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.DynamicData;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.widget.multi_pic.util.SelectedImages;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

/**
 * 发布动态, on a worker thread: uploads the first selectedCount pictures one at a time, joins the
 * returned URLs with "|" into imagePaths, then posts the dynamic. On success the dynamic is kept in
 * the local "DynamicOwn" table, the dynamic lists are told to refresh and the picture flow closes;
 * a failure leaves the screen open.
 */
class ReleaseTask implements Runnable {
	final MainActivity activity;

	ReleaseTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cleared first so that URLs from an earlier failed attempt don't carry over into a retry.
		activity.imagePaths = "";
		// Only the first selectedCount entries are sent, in list order and one after another, so
		// the total time grows with each picture.
		for (int i = 0; i < activity.selectedCount; i++) {
			// A picture that fails to upload is left out of the dynamic.
			String imageUrl = uploadImage(SelectedImages.images.get(i).getImagePath());
			if (!TextUtils.isEmpty(imageUrl)) {
				// No leading separator: URLs a and b, with a failed third, give "a|b".
				activity.imagePaths = TextUtils.isEmpty(activity.imagePaths) ? imageUrl
						: activity.imagePaths + "|" + imageUrl;
			}
		}

		// Device clock and default locale; the same string goes to the server and into the local
		// record.
		String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(new Date());
		// The user id fills ypId, source and owner alike.
		String ypId = activity.currentUser.getUserId();
		DynamicData dynamicData = new DynamicData();
		dynamicData.setYpId(ypId);
		dynamicData.setSource(ypId);
		dynamicData.setOwnerId(ypId);
		dynamicData.setTitle(activity.titleText);
		dynamicData.setContent(activity.infoText);
		dynamicData.setImagePath(activity.imagePaths);
		dynamicData.setUpdateTime(updateTime);
		// 分享标签为1，否则为0
		dynamicData.setLabel(activity.shareCheckBox.isChecked() ? "1" : "0");
		activity.dynamicData = dynamicData;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ypId", ypId));
		params.add(new BasicNameValuePair("title", activity.titleText));
		params.add(new BasicNameValuePair("content", activity.infoText));
		// imagePath is left out of the form entirely when no picture was uploaded, rather than
		// sent empty.
		if (!TextUtils.isEmpty(activity.imagePaths)) {
			params.add(new BasicNameValuePair("imagePath", activity.imagePaths));
		}
		params.add(new BasicNameValuePair("updateTime", updateTime));
		params.add(new BasicNameValuePair("isShare", dynamicData.getLabel()));
		LogUtil.d("发布动态：" + params);
		JSONObject response = HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, params);
		// A null response counts as failure, as does any status other than "1".
		final boolean released = response != null && "1".equals(response.optString("status"));
		if (released) {
			// Kept in the local "DynamicOwn" table under the server's id, which the own dynamic list
			// reads when it refreshes.
			dynamicData.setId(response.optInt("id"));
			// A new dynamic starts with no comments.
			dynamicData.setCommentCount(0);
			activity.userManager.saveDynamics(Collections.<Moment>singletonList(dynamicData), "DynamicOwn");
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismissed on both outcomes, so the user can retry after a failure.
				activity.loadingDialog.dismiss();
				if (released) {
					Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
					activity.sendBroadcast(new Intent("android.intent.action.refreshdynamic"));
					activity.clearAndFinish();
				} else {
					Toast.makeText(activity, "发布失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 上传一张图片, as the multipart field "image". Returns the server's imageUrl, or null when the
	 * upload fails.
	 */
	private String uploadImage(String path) {
		try {
			Map<String, String> formFields = new HashMap<String, String>();
			Map<String, File> fileFields = new HashMap<String, File>();
			fileFields.put("image", new File(path));
			// A new connection for each picture; the 5000 ms applies to connecting only.
			HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrls.uploadGoUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			// The boundary HttpUtil writes between the parts.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--------httppost123");
			// Form fields, then file parts, then the closing boundary, in that order; closing the
			// stream ends the body before the response code is read.
			OutputStream outputStream = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputStream);
			HttpUtil.writeFormFields(formFields, dos);
			HttpUtil.writeFileFields(fileFields, dos);
			HttpUtil.writeMultipartEnd(dos);
			outputStream.close();
			// A status other than 200, a JSON status other than "1", or any exception all end in
			// null, which run treats as a picture to leave out.
			if (conn.getResponseCode() == 200) {
				JSONObject response = new JSONObject(HttpUtil.readStreamAsString(conn.getInputStream()));
				if ("1".equals(response.optString("status"))) {
					return response.optString("imageUrl");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
