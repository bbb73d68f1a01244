// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Start of the chat SDK in this process. init takes the app context (broadcasts go through it)
 * and signs the last account back in, as a restarted app finds itself still signed in.
 * setAppInited says the UI has registered its receivers and listeners: only then are messages
 * and events handed to it.
 */
public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (ChatCloud.LOCK) {
            ChatCloud.appContext = appContext;
            ChatCloud.currentUser = null;
            ChatCloud.appInited = false;
        }
        ChatCloud.ordered.clear();
        EMChatManager.getInstance().connectionListeners.clear();
        EMContactManager.getInstance().contactListener = null;
        EMGroupManager.getInstance().groupChangeListeners.clear();
        SharedPreferences session = session();
        String user = session.getString("user", null);
        if (user != null && ChatCloud.signIn(user, session.getString("pwd", null)) != null)
            session.edit().clear().commit();
    }

    public void setAppInited() {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.appInited = true;
        }
        ChatCloud.flush();
    }

    /** Where the signed-in account is kept across restarts. */
    static SharedPreferences session() {
        return ChatCloud.appContext.getSharedPreferences("easemob_session", Context.MODE_PRIVATE);
    }
}
