/*
 * Uploads the current record's images one at a time as multipart POSTs, collects the returned URLs
 * and writes them back into the record, then starts DataBus.uploadTask to send the record itself.
 * doInBackground runs on the AsyncTask thread and onPostExecute on the main thread, so uploadTask
 * starts only after every image has been tried. It shares currentRecord, imagePaths and response
 * with DataBus and the later upload steps.
 */
package com.rentato.doctor.serivice;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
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

class ImageUploadTask extends AsyncTask{
	final DataBus dataBus;
	ImageUploadTask(DataBus bus)
	{
			dataBus=bus;
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	@Override
	protected Object doInBackground(Object... arg) 
	{
		return uploadImages((Integer[]) arg);
	}
	protected String uploadImages(Integer... param)
	{
		try 
		{
			// parseImagePaths turns the stored path string into a list of local file paths; an
			// exception here skips every upload, but onPostExecute still starts uploadTask.
			List<String> images=Moment.parseImagePaths(dataBus.currentRecord.getImagePath());
			int imageCount=images.size();
	    	for(int i=0;i<imageCount;i++)
			{
				String imagePath=images.get(i);
	            Map<String, String> textParams = new HashMap<String, String>();
	            Map<String, File> fileparams = new HashMap<String, File>();
		        try {
	                URL url = new URL(ServerUrls.uploadGoUrl);
	                textParams = new HashMap<String, String>();
	                fileparams = new HashMap<String, File>();
	                fileparams.put("image", new File(imagePath));
	                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                // Connecting gives up after 5000 ms, and the exception is caught per image.
	                conn.setConnectTimeout(5000);
	                conn.setDoOutput(true);
	                conn.setRequestMethod("POST");
	                conn.setUseCaches(false);
	                conn.setRequestProperty("ser-Agent", "Fiddler");
	                // The boundary given here must be the one HttpUtil's write methods put between
	                // parts, or the server cannot split the body.
	                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "--------httppost123");
	                OutputStream outputStream = conn.getOutputStream();
	                DataOutputStream dos = new DataOutputStream(outputStream);
	                HttpUtil.writeFormFields(textParams, dos);
	                HttpUtil.writeFileFields(fileparams, dos);
	                HttpUtil.writeMultipartEnd(dos);
	                outputStream.close();
	                // A status other than 200, or a reply whose status is not "1", leaves
	                // imagePaths unchanged, so that image is left out of the record.
	                if (conn.getResponseCode() == 200) 
	                {
	                    InputStream inputStream = conn.getInputStream();
	                    String response = HttpUtil.readStreamAsString(inputStream);
		                dataBus.response = new JSONObject(response);
			            if (dataBus.response.optString("status").equals("1")) 
			            {
			                String imageUrl = dataBus.response.optString("imageUrl");
			                // Example: after URLs a and b, imagePaths is "a|b"; the first URL is
			                // stored with no leading separator.
			                if (TextUtils.isEmpty(dataBus.imagePaths)) 
			                	dataBus.imagePaths = imageUrl;
			                else 
			                {
			                     dataBus.imagePaths += "|" +imageUrl;
			                }
			
		                 }
	                }
	              }
	          	catch (Exception e) 
		          	{
		 	        e.printStackTrace();
		          	}
	        }
	    	// The record now holds server URLs in place of local paths; if every upload failed it
	    	// takes whatever imagePaths held, which is empty after the previous send.
	    	dataBus.currentRecord.setImagePath(dataBus.imagePaths);
	    	dataBus.currentRecord.setImages(Moment.parseImagePaths(dataBus.imagePaths));
		}
    	catch (Exception e)
    	{
    	  	e.printStackTrace();
		}
		    LogUtil.debug("图片上传执行完毕！");
		    return "图片上传执行完毕";
	}
	@Override
	protected void onProgressUpdate(Object... progress)
	{
		updateProgress((Integer[]) progress);
	}

	protected void updateProgress(Integer... progress)
	{
		super.onProgressUpdate(progress);
	}
	@Override
	protected void onPostExecute(Object result) 
	{
		onUploadFinished((String) result);
	}
	/**
	 * Runs on the main thread after uploadImages returns, so the record upload always follows the
	 * image pass, even when some images failed.
	 */
	protected void onUploadFinished(String result)
	{
		//start adding dynamic info to server
		new Thread(dataBus.uploadTask).start();
    	super.onPostExecute(result);
	};
}
