/*
 * Sets up process-wide services when the app process starts. The chat helper is initialized in
 * every process. Image loading setup, a start-time log, a delayed data task and the crash handler
 * are set up only in the main process. Static getInstance gives the rest of the app this object
 * once onCreate has run. The display methods share the cached ImageLoader with per-position
 * options. The account and user-info methods all forward to the static chat helper.
 */
package com.rentato.doctor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.easemob.EMCallBack;
import com.rentato.doctor.crash.CrashHandler;
import com.rentato.doctor.widget.vediogrid.AltGridImageOptions;
import com.rentato.doctor.widget.vediogrid.GridImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DFApplication extends Application {

    private static final String TAG = "Application";
    public static String account="";
    /**
     * Set in onCreate, so getInstance returns null if called before the application object is
     * created.
     */
    private static DFApplication instance;
    //环信
    public static com.rentato.doctor.easemob.helper.EaseMobHelper easemobHelper = new com.rentato.doctor.easemob.helper.EaseMobHelper();


    public static DFApplication getInstance() {
        return instance;
    }




    /**
     * Captured before the process check, so it is set in every process, but it is configured only
     * in the main process.
     */
    ImageLoader imageLoader = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = ImageLoader.getInstance();
        // Runs before the process-name check, so the chat helper is initialized in every process
        // of the app, not just the main one.
        easemobHelper.init(instance);
        String appName = getProcessName(android.os.Process.myPid());
        // onCreate runs once per process. Only the process named com.rentato.doctor goes on to image
        // setup, the delayed task and the crash handler. A null name also returns early.
        if (appName == null || !appName.equalsIgnoreCase("com.rentato.doctor")) {

            return;
        }
        // Default display options: the empty_photo drawable for empty URIs and failures, memory
        // and disk caching, RGB_565 bitmaps, exact scaling, the view reset before each load, a 100
        // ms fade-in, a 1000 ms delay before loading, and EXIF orientation respected.
        DisplayImageOptions options4vediogrid = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .delayBeforeLoading(1000).considerExifParams(true).build();


        // 50 * 1024 * 1024 gives 52,428,800 bytes for both the disk and the memory cache. The disk
        // cache is capped at 500 files, the in-memory decode size at 480x800, and three loader
        // threads take tasks in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .memoryCacheExtraOptions(480, 800)
                .defaultDisplayImageOptions(options4vediogrid)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(500)
                .threadPoolSize(3)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(50 * 1024 * 1024)
                .writeDebugLogs()
                .build();
        // The global ImageLoader must be initialized with this config before displayGridImage or
        // displayAltGridImage hand it any work.
        ImageLoader.getInstance().init(config);


        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Log.e("Application","总框架启动："+myFmt.format(new Date()));

        // The Handler is created on the thread running onCreate, so StartDataBusTask runs on that
        // thread's looper after 20 * 1000 = 20,000 ms.
        new Handler().postDelayed(new StartDataBusTask(this),20*1000);
        CrashHandler.getInstance().init(getApplicationContext());


    }

    /**
     * The position selects which options GridImageOptions returns, overriding the defaults set in
     * onCreate for this one call.
     */
    public void displayGridImage(String uri, ImageView imageView, int position) {
        imageLoader.displayImage(uri, imageView,
                GridImageOptions.getInstance().getOptions(position));
    }

    public void displayAltGridImage(String uri, ImageView imageView,
                                    int position) {
        imageLoader.displayImage(uri, imageView, AltGridImageOptions.getInstance()
                .getOptions(position));
    }

    // 获取当前进程名
    private String getProcessName(int pid) {
        // Scans the running processes for the given pid and returns the first match's name, or
        // null if none matches.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        PackageManager pm = getPackageManager();
        String processName = null;
        for (RunningAppProcessInfo procInfo : runningApps) {
            try {
                if (procInfo.pid == pid) {
                    // The process name is used as a package name for this lookup. For a name like
                    // "com.rentato.doctor:remote" the lookup throws, the empty catch skips that
                    // entry and the method returns null.
                    ApplicationInfo info = pm.getApplicationInfo(procInfo.processName, PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(info);
                    processName = procInfo.processName;
                    return processName;
                }

            } catch (Exception e) {
            }
        }
        return processName;
    }


    //以下是EMChat环信平台实现类
    public Map getUserInfoMap() {
        // This method and the account methods below only forward to the static easemobHelper, so
        // they behave the same in every process.
        return easemobHelper.getUserInfoMap();
    }

    public void setUserInfoMap(Map userInfo) {
        easemobHelper.setUserInfoMap(userInfo);
    }

    public String getUsername() {
        return easemobHelper.getUsername();
    }

    public String getPassword() {
        return easemobHelper.getPassword();
    }

    public void setUsername(String username) {
        easemobHelper.setUsername(username);
    }

    public void setPassword(String pwd) {
        easemobHelper.setPassword(pwd);
    }

    public void logout(EMCallBack emCallBack) {
        easemobHelper.logout(emCallBack);
    }
}
