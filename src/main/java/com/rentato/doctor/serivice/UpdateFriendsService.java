/*
 * Each start launches FriendsFetchTask on a new thread; its reply comes back through handler to
 * FriendsUpdateHandler, which saves the friends and broadcasts. onCreate sets the context,
 * database access and userSession that both of them read.
 */
package com.rentato.doctor.serivice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

public class UpdateFriendsService extends Service
{
	Context context;
	private final static int UPDATE_FRIENDS_MSG=9474;
    /**the interface to access the local database*/
    DatabaseDao dbManager;
	DoctorInfo userSession=null;
	String responseJson="";
    @Override  
    public void onCreate() 
    {  
    	context = this;
		dbManager = new DatabaseDao(context);
    	userSession=dbManager.getUserInfo();
    }  
	@Override
	public IBinder onBind(Intent intent) 
	{
	    // Returning null means clients cannot bind, so the service is only started.
	    return null;
	}
    @Override
    public void onStart(Intent intent, int startId) 
    {
       super.onStart(intent, startId);
	   new Thread(updateTask).start();
    }
    Runnable updateTask = new FriendsFetchTask(this);
    Handler handler = new Handler(new FriendsUpdateHandler(this));
}
