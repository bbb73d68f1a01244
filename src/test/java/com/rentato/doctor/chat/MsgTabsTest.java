package com.rentato.doctor.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.MsgActivity;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(shadows = MsgTabsTest.ShadowSandboxAuthority.class)
public class MsgTabsTest {
    @org.robolectric.annotation.Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowSandboxAuthority {
        @org.robolectric.annotation.Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) { return false; }
    }

    @Test
    public void tabs() throws Exception {
        MainActivity main = AppTests.open(MainActivity.class, AppTests.signIn("13800000001", "123456"));
        String tag = UUID.randomUUID().toString().substring(0, 5);
        String doctor = "d" + tag, patient = "1390000" + tag.substring(0, 4);
        as(doctor, () -> send(text("一", "100001"), null));
        as(doctor, () -> send(text("二", "100001"), null));
        as(patient, () -> send(text("三", "100001"), null));
        final EMGroup[] group = new EMGroup[1];
        as(doctor, () -> {
            group[0] = EMGroupManager.getInstance().createPrivateGroup("会诊" + tag, "", new String[] {"100001"}, false);
            EMMessage m = text("四", group[0].getGroupId());
            m.setChatType(EMMessage.ChatType.GroupChat);
            send(m, null);
        });
        AppTests.waitFor(() -> EMChatManager.getInstance().getConversation(group[0].getGroupId()).getMsgCount() > 0);
        main.findViewById(R.id.mRbtnMsg).performClick();
        System.out.println("DBG3 " + main.getTabHost().getTabWidget().getTabCount() + " cur=" + main.getTabHost().getCurrentTab() + " " + main.getTabHost().getCurrentView() + " me=" + main.getLocalActivityManager().getActivity("me"));
        try { java.util.List<?> specs = org.robolectric.util.ReflectionHelpers.getField(main.getTabHost(), "mTabSpecs");
          System.out.println("DBG4 " + specs.size());
          Object strat = org.robolectric.util.ReflectionHelpers.getField(specs.get(1), "mContentStrategy");
          System.out.println("DBG5 " + strat + " " + org.robolectric.util.ReflectionHelpers.callInstanceMethod(strat, "getContentView"));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("tab " + main.getTabHost().getCurrentTabTag() + " " + main.getLocalActivityManager().getCurrentActivity());
        MsgActivity msg = (MsgActivity) main.getLocalActivityManager().getActivity("msg");
        for (int id : new int[] {R.id.doctorRbtn, R.id.patientRbtn, R.id.groupRbtn}) {
            msg.findViewById(id).performClick();
            AppTests.waitFor(() -> true);
            Activity tab = msg.getLocalActivityManager().getCurrentActivity();
            ListView list = (ListView) tab.findViewById(R.id.list);
            System.out.println(tab.getClass() + " " + list.getCount() + " children " + list.getChildCount());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText() + " / "
                        + ((TextView) row.findViewById(R.id.unread_msg_number)).getText() + " "
                        + row.findViewById(R.id.unread_msg_number).getVisibility() + " / "
                        + ((TextView) row.findViewById(R.id.message)).getText());
            }
        }
    }

    static EMMessage text(String s, String to) {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(s));
        m.setTo(to);
        return m;
    }

    static void send(EMMessage m, Object unused) {
        EMChatManager.getInstance().sendMessage(m, null);
    }

    interface Job { void run() throws Exception; }

    static void as(String user, Job job) throws Exception {
        String me = EMChatManager.getInstance().getCurrentUser();
        login(user);
        job.run();
        login(me);
    }

    static void login(String user) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().login(user, "123456", new EMCallBack() {
            public void onSuccess() { done.countDown(); }
            public void onError(int code, String message) { throw new AssertionError(message); }
            public void onProgress(int progress, String status) { }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
