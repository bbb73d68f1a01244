/*
 * Uploads the user's own pending moments in the background, one record per cycle. onCreate loads
 * the user from the local database, registers a receiver for new-moment broadcasts and sets a
 * repeating alarm that restarts this service about once a minute. While needsInit is true, each
 * start or broadcast calls startUpload, which picks the first pending record, clears needsInit and
 * runs ImageUploadTask. That task uploads the images and then starts uploadTask, whose reply
 * DynamicUploadHandler handles before setting needsInit back to true.
 */
package com.rentato.doctor.serivice;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import sun.geoffery.libaray.utils.LogUtil;

public class DataBus extends Service
{
	private Context context;  
    private DataBus$NewDynamicReceiver newDynamicReceiver;
    DatabaseDao dbManager;
	DoctorInfo userSession=null;
	private int startMode=START_STICKY; // indicates how to behave if the service is killed
    private IBinder binder; // interface for clients that bind
    private boolean rebindAllowed; // indicates whether onRebind should be used
    /**
     * Records returned by getOwnDynamics for the current user; only its first element is taken per
     * cycle.
     */
    private List pendingList=null;
    /**
     * Size of pendingList; stays unchanged when the lookup in startUpload throws.
     */
    int pendingCount=0;
    String responseJson="";
    /**
     * Record being uploaded; ImageUploadTask rewrites its image paths and DynamicUploadHandler
     * stores the server id on it.
     */
    Moment currentRecord;
    JSONObject response;
    /**
     * Server image URLs joined with "|" by ImageUploadTask, then sent and reset to empty by
     * DynamicUploadTask.
     */
    String imagePaths="";
    boolean needsInit=true;
    
    @Override  
    public void onCreate() 
    {  
        context = this;
		dbManager = new DatabaseDao(context);
    	userSession=dbManager.getUserInfo();
 		// A "newdynamic" broadcast starts an upload directly too, unless one is running.
 		newDynamicReceiver = new DataBus$NewDynamicReceiver(this); 
        IntentFilter filter = new IntentFilter();  
        filter.addAction("android.intent.action.newdynamic");  
        registerReceiver(newDynamicReceiver, filter); 
        //set a auto update clock;
       	AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        long firstTime = System.currentTimeMillis(); // start time
        int second = 60*1000;//one minute
        Intent intent = new Intent(context, DataBus.class);
        // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent for this service before
        // the alarm uses the new one.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT); 
        // RTC does not wake the device, and inexact repeats let the system batch ticks, so the
        // one-minute interval is approximate.
        alarmMgr.setInexactRepeating(AlarmManager.RTC, firstTime,second, pi);
        super.onCreate();  
    }  
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	// startUpload clears needsInit when an upload starts, and it stays false until
    	// DynamicUploadHandler handles the upload's reply, so alarm ticks during an upload start
    	// nothing new.
    	if(needsInit)
    	{
    		startUpload();
    	}
    	// START_STICKY asks the system to recreate the service after it is killed.
    	return startMode;
    }

    /** Check whether the service is running */  
    public static boolean isServiceRunning(Context context, String serviceCanonicalName)   
    {  
        ActivityManager myManager = (ActivityManager) context  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> runningService =   
        myManager.getRunningServices(30);  
        // Only the first 30 running services are checked, and a match needs the exact full class
        // name.
        if (runningService.size()>0) 
        {  
            for (int i = 0; i < runningService.size(); i++) 
            {  
                if (runningService.get(i).service.getClassName().equals(serviceCanonicalName))   
                    return true; 
            }  
            return false;  
        }  
        return false;  
    }  

    final void startUpload()
    {
    	try 
    	{
    		// getUserInfo may have returned null in onCreate; the NullPointerException is caught
    		// and leaves pendingList and pendingCount as they were.
    		pendingList=dbManager.getOwnDynamics(userSession.getYpId());
    		pendingCount=pendingList.size();
		} 
    	catch (NullPointerException e)
		{
			e.printStackTrace();
		}
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
        long curMills =System.currentTimeMillis();
        String dateTime =simpleDateFormat.format(new Date(curMills));
        LogUtil.info(getLineTag()+"有"+pendingCount+"条待上传数据库记录|"+ dateTime);
		// With nothing pending, needsInit stays true, so the next alarm tick or broadcast checks
		// again.
		if(pendingCount>0)
		{
			currentRecord =(Moment) pendingList.get(0);
			needsInit=false;
	        new ImageUploadTask(this).execute(new Integer[]{100});
	    }
    }
    
    public static String getLineTag() 
    {    
    	// The exception is created inside this method, so element 0 is this method's own frame and
    	// its line number is the one put in the tag.
    	StackTraceElement[]steTraceElements=(new Exception()).getStackTrace();
    	return "【第" + steTraceElements[0].getLineNumber() + "行】";    
 	}  
    
    @Override
    public IBinder onBind(Intent intent) 
    {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) 
    {
        return rebindAllowed;
    }
    
 	@Override
    public void onDestroy() 
 	{
 		super.onDestroy();
 		context.unregisterReceiver(newDynamicReceiver);
 	}  
 	
 	/**
 	 * Field initializers run when the service is constructed, before onCreate, so these objects
 	 * must not touch dbManager or userSession until onCreate has run.
 	 */
 	Runnable uploadTask = new DynamicUploadTask(this);
 	
 	/**
 	 * Built without a Looper argument, so it uses the constructing thread's looper, the main
 	 * thread for a service, and DynamicUploadHandler runs there.
 	 */
 	Handler handler = new Handler(new DynamicUploadHandler(this));
}
