package com.rentato.doctor.fragment;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Fetches the next page of the originality category and reports back with message 5379.
 */
class OriginalityLoadMoreTask implements Runnable
{
	final Zx2OriginalityFragment fragment;

	OriginalityLoadMoreTask(Zx2OriginalityFragment zx2OriginalityFragment) {fragment = zx2OriginalityFragment;}

	@Override
	public void run() 
	{
		// Both bounds move before the request and move back if it fails. For example, 0..10
		// with pageSize 10 becomes 10..20.
		fragment.fromIndex += fragment.pageSize;
		fragment.toIndex += fragment.pageSize;
		try 
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("from", String.valueOf(fragment.fromIndex)));
			params.add(new BasicNameValuePair("to", String.valueOf(fragment.toIndex)));
			params.add(new BasicNameValuePair("category", "原创投稿"));
			params.add(new BasicNameValuePair("ypId", String.valueOf("1")));
			fragment.responseJson = HttpUtil.postFormForJson(ServerUrls.selectShuoShuoByFriendsLimitWebUrl, params).toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			fragment.responseJson = null;
			fragment.fromIndex -= fragment.pageSize;
			fragment.toIndex -= fragment.pageSize;
		}
		// 5379 must match the load-more case in OriginalityMessageHandler. It is sent whether or
		// not the request succeeded, so the list stops loading; after a failure responseJson is
		// empty.
		fragment.handler.sendEmptyMessage(5379);
	}

}
