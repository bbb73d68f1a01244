/*
 * Drives MainActivity under Robolectric and checks its tab bar, its unread badges, the notices
 * raised by command messages, and the two sign-out paths. Before each test, openSignedIn launches
 * a new activity with the Intent returned by AppTests.signIn. Chat traffic is sent as a second
 * account through AppTests.asChatUser. Because delivery is not complete when that call returns,
 * the tests poll the screen with AppTests.waitFor. Broadcasts the activity sends are read back
 * from the application's shadow through lastBroadcast, which returns the newest one of a given
 * action.
 */
package com.rentato.doctor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.FriendActivity;
import com.rentato.doctor.activity.MeActivity;
import com.rentato.doctor.activity.MsgActivity;
import com.rentato.doctor.activity.SearchActivity;
import com.rentato.doctor.activity.StudyActivity;
import com.rentato.doctor.activity.login.LoginActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageDao;
import com.rentato.doctor.model.Article;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** MainActivity: its five tabs, the badges that follow what the chat brings, and the forced sign-out. */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

    /**
     * Robolectric's Application, whose shadow records every broadcast sent in the test;
     * lastBroadcast scans that record.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced before every test by openSignedIn, so no activity state carries over between tests.
     */
    private MainActivity main;
    /** This test's chat account on the device, and another account that writes to it. */
    private final String me = "main-me-" + System.nanoTime();
    /**
     * Both names carry a System.nanoTime suffix, read when JUnit builds the test instance, so each
     * test gets its own pair of chat accounts.
     */
    private final String other = "main-other-" + System.nanoTime();

    @Before
    public void openSignedIn() throws Exception {
        // AppTests.open takes the result of signIn as the activity's launch Intent. Chat sign-in
        // is a separate step that each test does only where it needs chat.
        main = AppTests.open(MainActivity.class, AppTests.signIn("13800000001", "123456"));
    }

    @Test
    public void tabButtonsSwitchTheFiveScreens() throws Exception {
        // The three arrays are parallel. Index i pairs a radio button id with the tag it must
        // select and the screen class that tab's Intent names; for example, index 2 is
        // mRbtnfriend, "friend" and FriendActivity.
        int[] buttons = {R.id.mRbtnMsg, R.id.mRbtnSearch, R.id.mRbtnfriend, R.id.mRbtnStudy, R.id.rRbtnMe};
        String[] tags = {"msg", "search", "friend", "study", "me"};
        Class<?>[] screens = {MsgActivity.class, SearchActivity.class, FriendActivity.class, StudyActivity.class,
                MeActivity.class};
        TabHost tabs = main.getTabHost();
        for (int i = 0; i < buttons.length; i++) {
            // A click must both switch the TabHost and set the checked state of the whole button
            // group.
            main.findViewById(buttons[i]).performClick();
            assertEquals(tags[i], tabs.getCurrentTabTag());
            // Robolectric's TabHost does not host a TabActivity's child screens, so the tab is
            // checked for the screen its content Intent names.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getCurrentTabSpec());
            // The class name comes from the component of the tab spec's content Intent, because no
            // child activity is actually hosted.
            assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
            for (int b : buttons) {
                // b == buttons[i] is true only for the clicked id, so this expects exactly one
                // checked button and four unchecked ones.
                assertEquals(b == buttons[i], ((RadioButton) main.findViewById(b)).isChecked());
            }
        }
        // Other screens send the user to the friend tab with a broadcast.
        main.sendBroadcast(new Intent("android.intent.action.friend"));
        // The broadcast receiver runs on the main looper, so the looper is idled before the
        // current tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("friend", tabs.getCurrentTabTag());
        assertTrue(((RadioButton) main.findViewById(R.id.mRbtnfriend)).isChecked());
    }

    @Test
    public void badgesFollowMessagesInvitationsAndGroups() throws Exception {
        TextView msgBadge = main.findViewById(R.id.mTxtMsg);
        TextView friendBadge = main.findViewById(R.id.mTxtfriend);
        // The two badges start hidden in different ways: the message badge is INVISIBLE and the
        // friend badge is GONE.
        assertEquals(View.INVISIBLE, msgBadge.getVisibility());
        assertEquals(View.GONE, friendBadge.getVisibility());

        // The activity's own account signs in to chat first, so the traffic sent to `me` below is
        // received by this device.
        AppTests.chatSignIn(me);
        // Three kinds of traffic come from one account: a text message, a private group that lists
        // `me` as a member, and a contact request with a reason.
        AppTests.asChatUser(other, () -> {
            EMMessage text = EMMessage.createSendMessage(EMMessage.Type.TXT);
            text.addBody(new TextMessageBody("你好"));
            text.setTo(me);
            EMChatManager.getInstance().sendMessage(text, null);
            EMGroupManager.getInstance().createPrivateGroup("会诊群", "", new String[]{me}, false);
            EMContactManager.getInstance().addContact(me, "加个好友");
        });

        // The message and the group invitation count as unread; the request lights the friend tab.
        assertTrue(AppTests.waitFor(() -> "2".equals(msgBadge.getText().toString())
                && friendBadge.getVisibility() == View.VISIBLE));
        // The badge holds the count "2" and is visible; the wait above only checked the count.
        assertEquals(View.VISIBLE, msgBadge.getVisibility());
        boolean stored = false;
        for (InviteMessage invite : new InviteMessageDao(main).getMessagesList()) {
            // The flag is ORed over every stored invitation, so any one row with this sender and
            // reason passes, whatever else the table holds.
            stored |= other.equals(invite.getFrom()) && "加个好友".equals(invite.getReason());
        }
        assertTrue(stored);

        main.findViewById(R.id.mRbtnfriend).performClick();
        // Opening the friend tab clears its badge at once, without any wait.
        assertEquals(View.GONE, friendBadge.getVisibility());
    }

    @Test
    public void commandMessagesRaiseTheirNotices() throws Exception {
        // The Me badge is the one that command messages light in this test.
        TextView meBadge = main.findViewById(R.id.mTxtMe);
        AppTests.chatSignIn(me);
        // The attributes after the action are given as name and value pairs, here authorYpId and
        // shuoshuoTitle.
        commandArrives("dynamic", "authorYpId", "1", "shuoshuoTitle", "夏季如何预防中暑");
        assertTrue(AppTests.waitFor(() -> meBadge.getVisibility() == View.VISIBLE));
        // The activity relays the command as a newfrienddynamic broadcast, with DynamicType 0 and
        // the title copied unchanged.
        Intent dynamic = lastBroadcast("android.intent.action.newfrienddynamic");
        assertEquals(0, dynamic.getIntExtra("DynamicType", -1));
        assertEquals("夏季如何预防中暑", dynamic.getStringExtra("shuoshuoTitle"));

        // A comment is kept as a new message, notified, and lights the Me tab again.
        main.findViewById(R.id.mRbtnMsg).performClick();
        // Switching tabs hides the Me badge, so the next wait can only succeed once the comment
        // command lights it again.
        assertEquals(View.GONE, meBadge.getVisibility());
        commandArrives("comment", "byYpId", "100002", "byYpIdImage", "", "byYpIdName", "李医生", "authorYpId", "100001",
                "shuoshuoId", "7", "commentTime", "2015-06-01 10:00:00", "comment", "写得好");
        assertTrue(AppTests.waitFor(() -> meBadge.getVisibility() == View.VISIBLE));
        // This takes the first of the stored new messages. The asserts show that the sender's name
        // is kept in the Article's url field and the comment text in its createTime field.
        Article comment = new DatabaseDao(main).getNewMessages().get(0);
        assertEquals("李医生", comment.getUrl());
        assertEquals("写得好", comment.getCreateTime());
        // The comment notice is looked up by notification id 11. Its text joins the sender's name
        // and the comment.
        Notification notice = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(11);
        assertEquals("李医生评论了你：写得好", shadowOf(notice).getContentText().toString());

        // A recommendation asks whether to add the friend, and agreeing sends the request.
        commandArrives("reason", "byYpID", "10100005", "senderName", "李医生", "byName", "赵患者", "roleType", "0");
        assertTrue(AppTests.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog recommend = ShadowDialog.getLatestDialog();
        assertEquals("赵患者", ((TextView) recommend.findViewById(R.id.nameTxt)).getText().toString());
        assertEquals("患者", ((TextView) recommend.findViewById(R.id.roleTxt)).getText().toString());
        // updateBtn is the agree button. The toast that follows confirms the friend request was
        // sent.
        recommend.findViewById(R.id.updateBtn).performClick();
        assertTrue(AppTests.waitFor(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void lostConnectionAndSignInElsewhere() throws Exception {
        // The stand-in SDK has no network to lose: its registered listener is told as the SDK would.
        List<EMConnectionListener> listeners = ReflectionHelpers.getField(EMChatManager.getInstance(),
                "connectionListeners");
        // The most recently registered connection listener is taken as MainActivity's own.
        EMConnectionListener listener = listeners.get(listeners.size() - 1);

        // For code -1003 the activity broadcasts hxError with the Less_than_chat_server_connection
        // string as errorStr.
        listener.onDisconnected(-1003);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.Less_than_chat_server_connection),
                lastBroadcast("android.intent.action.hxError").getStringExtra("errorStr"));
        // Signing back in must lead to a new hxError broadcast whose errorStr is empty. waitFor
        // polls because the reconnection is asynchronous.
        AppTests.chatSignIn(me);
        assertTrue(AppTests.waitFor(() -> "".equals(lastBroadcast("android.intent.action.hxError")
                .getStringExtra("errorStr"))));

        // For code -1014 the activity signs out of chat, shows a dialog, and sets the message
        // badge to GONE.
        listener.onDisconnected(-1014);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(EMChatManager.getInstance().getCurrentUser());
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        // The dialog text begins with "\r\n", and the comparison is exact.
        assertEquals("\r\n同一账号已在其他设备登录",
                ((TextView) offline.findViewById(R.id.contentTxt)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.mTxtMsg).getVisibility());
        // Confirming the dialog closes it and starts LoginActivity.
        offline.findViewById(R.id.updateBtn).performClick();
        assertFalse(offline.isShowing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewIntentSayingTheAccountWasRemovedSignsOut() throws Exception {
        AppTests.chatSignIn(me);
        // onNewIntent is protected on Activity, so it is called through reflection with the
        // account_removed extra set to true.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("account_removed", true)));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // The removed-account path uses the same dialog layout as the -1014 path, with its own
        // message.
        assertEquals("\r\n帐号已经被移除",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTxt)).getText().toString());
    }

    /**
     * Walks the recorded broadcasts from newest to oldest and returns the first match. If none
     * matches, it returns a bare Intent of that action, whose getStringExtra yields null. The
     * callers then fail on an assert, or keep polling, instead of throwing NullPointerException.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return new Intent(action);
    }

    /** The other account sends a command message to this test's account, which then signs back in. */
    private void commandArrives(String action, String... attributes) throws Exception {
        // The command is sent while acting as the other account. The body's action string decides
        // which notice MainActivity raises.
        AppTests.asChatUser(other, () -> {
            EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
            cmd.addBody(new CmdMessageBody(action));
            cmd.setTo(me);
            // attributes must have an even length. With an odd count, attributes[i + 1] throws
            // ArrayIndexOutOfBoundsException on the last name.
            for (int i = 0; i < attributes.length; i += 2) {
                cmd.setAttribute(attributes[i], attributes[i + 1]);
            }
            EMChatManager.getInstance().sendMessage(cmd, null);
        });
    }
}
