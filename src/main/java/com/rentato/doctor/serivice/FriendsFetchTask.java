/*
 * Requests the friend list for the current user's ypId on a worker thread, keeps the reply text in
 * the service's responseJson and posts 9474 so FriendsUpdateHandler can save it.
 */
package com.rentato.doctor.serivice;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class FriendsFetchTask implements Runnable
{
	final UpdateFriendsService service;
	FriendsFetchTask(UpdateFriendsService updateFriendsService){service=updateFriendsService;}

	@Override
	public void run() 
	{
		try 
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ypId",service.userSession.getYpId()));
			service.responseJson = HttpUtil.postFormForJson(ServerUrls.selectFriendsIMLimitUrl, params).toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Posted even after an exception; responseJson then keeps its earlier value, empty at
		// first, and the handler skips an empty one.
		service.handler.sendEmptyMessage(9474);
	}
}
