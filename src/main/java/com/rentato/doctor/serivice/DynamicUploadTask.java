/*
 * Sends the current record to the server as a new moment on a worker thread, with the user's ypId
 * and the record's title, content, image paths, update time and share label. The reply text goes
 * into responseJson for DynamicUploadHandler, which message 0 triggers.
 */
package com.rentato.doctor.serivice;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

class DynamicUploadTask implements Runnable
{
	final DataBus dataBus;
	DynamicUploadTask(DataBus bus){dataBus=bus;}

	@Override
	public void run() 
	{
		try 
		{
			LogUtil.debug("启动上传说说接口");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ypId", String.valueOf(dataBus.userSession.getYpId())));
			params.add(new BasicNameValuePair("title", String.valueOf(dataBus.currentRecord.getTitle())));
			params.add(new BasicNameValuePair("content", String.valueOf(dataBus.currentRecord.getContent())));
	    	dataBus.imagePaths=dataBus.currentRecord.getImagePath();
	    	if(dataBus.imagePaths!=null||TextUtils.isEmpty(dataBus.imagePaths))
	    	{
					params.add(new BasicNameValuePair("imagePath",dataBus.imagePaths));
					// Cleared so the next record's URLs, which ImageUploadTask appends with "|",
					// start from an empty string.
					dataBus.imagePaths="";
	    	}
			params.add(new BasicNameValuePair("updateTime", dataBus.currentRecord.getUpdateTime()));
			params.add(new BasicNameValuePair("isShare", String.valueOf(dataBus.currentRecord.getLabel())));
			dataBus.responseJson = HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, params).toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			dataBus.responseJson = null;
		}
		// Sent even after an exception. The handler then finds responseJson cleared.
		dataBus.handler.sendEmptyMessage(0);
	}
}
