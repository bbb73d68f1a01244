/*
 * Uploads each local image of the pending post to the server, one at a time, on a background
 * thread, and then starts the post submission. doInBackground parses the post's image paths, posts
 * each file as a multipart form and appends every returned image URL to activity.uploadPaths. The
 * joined URLs then replace the post's image path and image list, and onPostExecute, on the UI
 * thread, runs activity.uploadRunnable on a new thread.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.Moment;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

class ImageUploadTask extends AsyncTask
{
	final ResultActivity activity;

	ImageUploadTask(ResultActivity resultactivity)
	{
		super();
		this.activity = resultactivity;
	}

	protected Object doInBackground(Object aobj[])
	{
		return uploadImages((Integer[])aobj);
	}

	protected void onPostExecute(Object obj)
	{
		onUploadComplete((String)obj);
	}

	protected void onProgressUpdate(Object aobj[])
	{
		updateProgress((Integer[])aobj);
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	protected String uploadImages(Integer... uploadPicCount)
	{
		try
		{
			List imageList = Moment.parseImagePaths(activity.uploadRequest.getImagePath());
			int picCount = imageList.size();

			for (int picPosition = 0; picPosition < picCount; picPosition++)
			{
				String s1 = (String)imageList.get(picPosition);
				Map formFields = new HashMap();
				Map fileFields = new HashMap();
				// Each image has its own try, so a failed or rejected upload is skipped and the
				// rest still go; that image's URL is simply missing from the result.
				try
				{
					URL url = new URL(ServerUrls.uploadGoUrl);
					formFields = new HashMap();
					fileFields = new HashMap();
					fileFields.put("image", new File(s1));
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					// Waits at most 5000 ms to connect; no read timeout is set here.
					conn.setConnectTimeout(5000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					conn.setRequestProperty("ser-Agent", "Fiddler");
					String s3 = (new StringBuilder("multipart/form-data; boundary=")).append("--------httppost123").toString();
					conn.setRequestProperty("Content-Type", s3);
					OutputStream outputstream = conn.getOutputStream();
					DataOutputStream dataoutputstream = new DataOutputStream(outputstream);
					HttpUtil.writeFormFields(formFields, dataoutputstream);
					HttpUtil.writeFileFields(fileFields, dataoutputstream);
					HttpUtil.writeMultipartEnd(dataoutputstream);
					outputstream.close();
					if (conn.getResponseCode() == 200)
					{
						String s4 = HttpUtil.readStreamAsString(conn.getInputStream());
						activity.response = new JSONObject(s4);
						if (activity.response.optString("status").equals("1"))
						{
							// Uploaded image URLs are joined with "|"
							String imagePath = activity.response.optString("imageUrl");
							// uploadPaths is not cleared before the loop, so any value it already
							// holds stays in front; starting from empty, returned URLs a and then
							// b give a|b.
							if (TextUtils.isEmpty(activity.uploadPaths))
							{
								activity.uploadPaths = imagePath;
							} else
							{
								StringBuilder keyValue = new StringBuilder(String.valueOf(activity.uploadPaths)).append("|").append(imagePath);
								activity.uploadPaths = (keyValue.toString());
							}
							LogUtil.debug((new StringBuilder("pic_UrlW：")).append(activity.uploadPaths).toString());
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Runs even if every upload failed, in which case the post's image path becomes
			// whatever uploadPaths held.
			activity.uploadRequest.setImagePath(activity.uploadPaths);
			activity.uploadRequest.setImages(Moment.parseImagePaths(activity.uploadPaths));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		LogUtil.info("图片上传执行完毕！");
		return "图片上传执行完毕";
	}

	protected void updateProgress(Integer... integers)
	{
		super.onProgressUpdate(integers);
	}

	protected void onUploadComplete(String s)
	{
		(new Thread(activity.uploadRunnable)).start();
		super.onPostExecute(s);
	}
}
