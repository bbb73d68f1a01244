/*
 * Posts a fixed first-page query, entries 0 to 10, for one category to the server and keeps the
 * reply text in the fragment's responseJson, then signals message 5378, the first-load case in
 * MedicalMessageHandler.
 */
package com.rentato.doctor.fragment;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class MedicalLoadTask implements Runnable 
{
	final Zx3MedicalFragment fragment;

	MedicalLoadTask(Zx3MedicalFragment zx3MedicalFragment) {
		this.fragment = zx3MedicalFragment;
	}

	@Override
	public void run() 
	{
		try 
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("from", String.valueOf(0)));
			params.add(new BasicNameValuePair("to", String.valueOf(10)));
			params.add(new BasicNameValuePair("category", "医学人文"));
			params.add(new BasicNameValuePair("ypId", String.valueOf("1")));
			fragment.responseJson = HttpUtil.postFormForJson(ServerUrls.selectShuoShuoByFriendsLimitWebUrl, params).toString();
		} 
		catch (Exception e) {e.printStackTrace();}
		// Sent even when the request throws; the catch does not clear responseJson, so it keeps
		// whatever it held before.
		fragment.handler.sendEmptyMessage(5378);
	}
}
