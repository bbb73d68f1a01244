/*
 * Each time it is started, fetches the user's chat groups from the EaseMob server and hands them
 * to GroupUserSyncTask, which saves every group's members as friends in the local database.
 * onCreate must run first, since the task reads dbManager and userSession. groups and groupCount
 * are shared fields that onStartCommand fills and the task reads as it loops.
 */
package com.rentato.doctor.serivice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

import sun.geoffery.libaray.utils.LogUtil;

public class GroupService extends Service
{
	private static final String TAG = GroupService.class.getSimpleName();
    //the service's own context
    private Context context;
    /**the interface to access the local database*/
    DatabaseDao dbManager;
    DoctorInfo userSession=null;
    int startMode;
    IBinder binder;
    boolean rebindAllowed;
    List groups;
    int groupCount=0;
    
    @Override
    public void onCreate() 
    {
    	context = this;
		dbManager = new DatabaseDao(context);
    	userSession=dbManager.getUserInfo();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        try
        {
			groups=EMGroupManager.getInstance().getGroupsFromServer();
			groupCount=groups.size();
			// With no groups nothing is synced; an EaseMobException leaves groups and groupCount
			// as the previous start set them.
			if(groupCount>0)
			{
				LogUtil.info(TAG, "共需同步"+groupCount+"个群的用户信息");
				new GroupUserSyncTask(this).execute(new Integer[]{100});
			}
		} 
		catch (EaseMobException e) 
		{
			e.printStackTrace();
		}
        return startMode;
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
    @Override
    public void onRebind(Intent intent)
    {

    }
    @Override
    public boolean onUnbind(Intent intent)
    {
        return rebindAllowed;
    }
    @Override
    public void onDestroy()
    {

    }
}
