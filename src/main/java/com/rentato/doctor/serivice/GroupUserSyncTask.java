/*
 * Runs as an AsyncTask off the main thread and, for each group in the service's shared list,
 * fetches the group's current members from the server, posts them as one value to the user-info
 * endpoint and saves the parsed users as friends locally. GroupService.onStartCommand fills groups
 * and groupCount before executing it. A failure in one group is caught and logged, and the loop
 * goes on with the next; the result is always null.
 */
package com.rentato.doctor.serivice;

import android.os.AsyncTask;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

/**
 * a async task to fetch members in all the groups of current user 
 * */
class GroupUserSyncTask extends AsyncTask
{
	final GroupService service;  
	GroupUserSyncTask(GroupService layer){service=layer;}
	@Override
	protected Object doInBackground(Object... arg)
	{
		return syncGroupMembers((Integer[]) arg);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	protected String syncGroupMembers(Integer... progress)
	{
		// Bounded by groupCount, not groups.size(), so the two must stay in step as GroupService
		// sets them together.
		for(int i=0;i<service.groupCount;i++)
		{
			String gid=((EMGroup)service.groups.get(i)).getGroupId();
			try 
			{
				EMGroup g=EMGroupManager.getInstance().getGroupFromServer(gid);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				String users=CommonUtils.listToString(g.getMembers());
				params.add(new BasicNameValuePair("users",String.valueOf(users)));
				String rootJson = HttpUtil.postFormForJson(ServerUrls.findUsersInfoUrl, params).toString();
				List friendsList=DoctorInfo.parseRootList(rootJson, service.userSession.getYpId());
				//save the group members to the database
				service.dbManager.saveFriends(friendsList);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				LogUtil.info("同步群信息失败："+e.toString());
			}
		}
		// Reached after every group has been tried, even when some of them failed, since each
		// failure is caught inside the loop.
		LogUtil.info("同步"+service.groupCount+"个群的用户信息无意外，执行完毕！");
		return null;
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
		onSyncFinished((String) result);
	}
	protected void onSyncFinished(String result)
	{
    	super.onPostExecute(result);
	};
}
