/*
 * Base activity for the chat screens. On creation it gets the notification service, a preferences
 * helper and a local profile database. On resume it tells the chat SDK that an activity of the app
 * is in front. showNotification turns an incoming message into a ticker line built from the
 * sender's stored profile, with a tap intent that opens ChatActivity for that conversation, and
 * then broadcasts a new-message action carrying the sender's role type. back finishes the
 * activity; its View parameter fits the signature of a layout onClick handler.
 */
package com.rentato.doctor.easemob;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.NotificationCompat;
import com.easemob.util.EasyUtils;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.utils.CommonUtils;

import java.util.UUID;

import sun.geoffery.libaray.utils.PrefsHelper;

public class BaseActivity extends sun.geoffery.libaray.activity.BaseActivity {
    protected NotificationManager notificationManager;
    private Context context;
    /**
     * One fixed id, so every call reuses the same notification slot instead of stacking entries.
     */
    private static final int NOTIFICATION_ID = 11;
    private PrefsHelper defaultPrefs;
    private DatabaseDao userProfileDao;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        context = this;
        defaultPrefs = PrefsHelper.getDefault(context);
        userProfileDao = new DatabaseDao(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().activityResumed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示通知栏提示
     */
    public void showNotification(EMMessage message) {
        // Works only while the app is in the foreground; otherwise the message produces neither a
        // notification nor the broadcast.
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            String msg = CommonUtils.getMessageDisplayText(message, this);
            // In text messages, bracketed tokens of two or three characters are replaced by the
            // [表情] label, so "hi[ab]" becomes "hi[表情]".
            if (message.getType() == Type.TXT)
                msg = msg.replaceAll("\\[.{2,3}\\]", "[表情]");
            // The sender's name, avatar and role come from the locally cached friend record keyed
            // by the sender's id, not from the message itself.
            DoctorInfo doctorInfo = userProfileDao.getFriendByYpId(message.getFrom());
            String fromUsername = doctorInfo.getName();
            mBuilder.setTicker(fromUsername + ":" + msg);
            Intent notificationIntent = new Intent(context, ChatActivity.class);
            // chatType 2 marks a group chat and also passes the group id, which is the message's
            // recipient; every other chat type is sent as 1.
            if (message.getChatType() == ChatType.GroupChat) {
                notificationIntent.putExtra("chatType", 2);
                notificationIntent.putExtra("groupId", message.getTo());
            } else
                notificationIntent.putExtra("chatType", 1);
            notificationIntent.putExtra("userId", message.getFrom());
            notificationIntent.putExtra("title", fromUsername);
            notificationIntent.putExtra("avatar", doctorInfo.getPersonImagePath());
            // A random request code gives each notification its own PendingIntent, so
            // FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier pending tap built from
            // an equal intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    UUID.randomUUID().hashCode(), notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            Notification notification = mBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
            notificationManager.cancel(NOTIFICATION_ID);
            // 广播通知有新消息
            Intent intent = new Intent();
            // Receivers of this action read the sender's role type from the UserType extra.
            intent.putExtra("UserType", doctorInfo.getRoleType());
            intent.setAction("android.intent.action.newmsg");
            sendBroadcast(intent);
        }
    }

    public void back(View view) {
        finish();
    }
}
