// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Tells the user in the status bar that something new came in; the notice goes away when an
 * activity of the app comes to the front (EMChatManager.activityResumed) or on sign-out.
 */
public class EMNotifier {
    private static final int NOTIFICATION_ID = 0x454d;
    private static EMNotifier instance;
    private final Context context;

    private EMNotifier(Context context) {
        this.context = context;
    }

    public static synchronized EMNotifier getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext)
            instance = new EMNotifier(appContext);
        return instance;
    }

    public void notifyOnNewMsg() {
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("您有新的消息")
                .build();
        manager(context).notify(NOTIFICATION_ID, notification);
    }

    static void cancel(Context context) {
        if (context != null)
            manager(context).cancel(NOTIFICATION_ID);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
