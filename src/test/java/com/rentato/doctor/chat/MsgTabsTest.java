/*
 * Drives the message screen under Robolectric by signing a seed account in through AppTests and
 * having freshly made accounts send it messages through OtherDevice.as, so they arrive unread. It
 * then opens MsgActivity from the main screen's tab and reads the rows of the doctor, patient and
 * group tab screens. Each tab screen is built from the intent the shadowed TabHost holds for its
 * current tab, which tabIntent extracts. The sender names and the created group are kept in fields
 * so that the @After method can mark their conversations read and dissolve the group, leaving the
 * seed account as it was.
 */
package com.rentato.doctor.chat;

import static com.rentato.doctor.chat.OtherDevice.as;
import static com.rentato.doctor.chat.OtherDevice.fresh;
import static com.rentato.doctor.chat.OtherDevice.send;
import static com.rentato.doctor.chat.OtherDevice.sendText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.MsgActivity;
import com.rentato.doctor.activity.friend.AddContactActivity;
import com.rentato.doctor.activity.friend.NewGroupActivity;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.activity.msg.HXMsgActivityGroup;
import com.rentato.doctor.activity.msg.HXMsgActivityHz;
import com.rentato.doctor.activity.msg.HXMsgActivityYs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MsgActivity: its doctor, patient and group tabs, and its add menu. */
@RunWith(AppTestRunner.class)
public class MsgTabsTest {

    /**
     * Lengths 6 and 11 give the doctor-like and patient-like names the tab lists sort by. Each
     * test instance gets new names, so their conversations start empty and the unread counts
     * asserted below are exact.
     */
    private final String doctor = fresh(6), patient = fresh(11);
    private final EMGroup[] group = new EMGroup[1];

    /** Leaves the seed user as it was: what came is read, the group is dissolved by its owner. */
    @After
    public void readAndDissolve() throws Exception {
        // Resets the unread count of every conversation the tests may have filled, including the
        // group's conversation only when one was created.
        for (String from : new String[] {doctor, patient, group[0] == null ? "" : group[0].getGroupId()})
            EMChatManager.getInstance().getConversation(from).resetUnreadMsgCount();
        // Only the owner can dissolve the group, so this runs as the doctor account through as(),
        // which signs the seed account back in afterwards.
        if (group[0] != null)
            as(doctor, () -> EMGroupManager.getInstance().exitAndDeleteGroup(group[0].getGroupId()));
    }

    @Test
    public void tabsListConversationsWithUnreadCounts() throws Exception {
        MainActivity main = AppTests.open(MainActivity.class, AppTests.signIn("13800000001", "123456"));
        // The doctor account creates a private group whose only invited member is the seed user
        // 100001, so the group's messages land in the seed account's group conversation.
        as(doctor, () -> group[0] = EMGroupManager.getInstance().createPrivateGroup("会诊" + doctor, "", new String[] {"100001"}, false));
        // Two messages come from the same sender, so the doctor row must count 2 unread and show
        // the later text as its last message.
        as(doctor, () -> sendText("100001", "医生一"));
        as(doctor, () -> sendText("100001", "医生二"));
        as(doctor, () -> send(group[0].getGroupId(), EMMessage.Type.TXT, new TextMessageBody("群里好"), true));
        as(patient, () -> sendText("100001", "患者来信"));

        // Clicking the message button only switches the main TabHost's current tab. The hosted
        // activity is then built by hand from that tab's intent.
        main.findViewById(R.id.mRbtnMsg).performClick();
        MsgActivity msg = AppTests.open(MsgActivity.class, tabIntent(main.getTabHost()));
        assertRow(msg, R.id.doctorRbtn, HXMsgActivityYs.class, doctor, "2", "医生二");
        assertRow(msg, R.id.patientRbtn, HXMsgActivityHz.class, patient, "1", "患者来信");
        assertRow(msg, R.id.groupRbtn, HXMsgActivityGroup.class, "会诊" + doctor, "2", "群里好");
        // the tabs' unread tips: the patient tab said it has unread messages
        assertEquals(View.VISIBLE, msg.findViewById(R.id.tips1).getVisibility());

        // the add menu (the user is authenticated): add a contact, start a group
        Class<?>[] screens = {AddContactActivity.class, NewGroupActivity.class};
        // Item i of the popup list is expected to start screens[i]. The add button is clicked
        // again on each pass, so the popup searched is always the one that click opened.
        for (int item = 0; item < 2; item++) {
            msg.findViewById(R.id.addBtn).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            ListView items = menu.getContentView().findViewById(R.id.popupList);
            shadowOf(items).performItemClick(item);
            // nextStarted yields the intent of the activity the item click asked to start. Only
            // its component class is compared.
            assertEquals(screens[item].getName(), AppTests.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void messageOfOneSignedInUserReachesTheOthersListAndChat() throws Exception {
        // The sender here is a second seed account using the app's own chat screen, so the real
        // send path of ChatActivity is exercised rather than OtherDevice.
        AppTests.open(MainActivity.class, AppTests.signIn("13800000002", "123456"));
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "100001")).setup();
        ChatActivity chat = screen.get();
        // The nano timestamp makes the text unique, so the row checked later cannot be showing a
        // message left from an earlier run.
        String words = "张医生，会诊改到" + System.nanoTime();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(words);
        chat.findViewById(R.id.btn_send).performClick();
        ListView sent = chat.findViewById(R.id.list);
        // Polls until the last item in the sent list, the message just sent, reports SUCCESS.
        // Otherwise the receiving account could sign in before delivery.
        assertTrue(AppTests.waitFor(() -> ((EMMessage) sent.getAdapter().getItem(sent.getCount() - 1)).status
                == EMMessage.Status.SUCCESS));
        // The sender's chat screen goes through its whole lifecycle to destroyed before the
        // receiving account signs in.
        screen.pause().stop().destroy();

        MainActivity main = AppTests.open(MainActivity.class, AppTests.signIn("13800000001", "123456"));
        main.findViewById(R.id.mRbtnMsg).performClick();
        MsgActivity msg = AppTests.open(MsgActivity.class, tabIntent(main.getTabHost()));
        // No tab is clicked, so this asserts that MsgActivity's tab current on opening holds the
        // doctor list.
        Intent doctors = tabIntent(msg.getTabHost());
        assertEquals(HXMsgActivityYs.class.getName(), doctors.getComponent().getClassName());
        ListView list = AppTests.open(HXMsgActivityYs.class, doctors).findViewById(R.id.list);
        AppTests.waitFor(() -> true);
        int position = 0;
        // Scans adapter items by username. The position found is an adapter position, not a child
        // index.
        while (!"100002".equals(((EMContact) list.getAdapter().getItem(position)).getUsername()))
            position++;
        // Child views exist only for visible rows, so the first visible position is subtracted:
        // adapter position 5 with first visible 3 is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_msg_number).getVisibility());
        assertEquals(words, ((TextView) row.findViewById(R.id.message)).getText().toString());

        // Opening the conversation from its row is expected to clear the unread count, which the
        // last line reads back from the chat manager.
        list.performItemClick(row, position, position);
        chat = AppTests.open(ChatActivity.class, AppTests.nextStarted());
        ListView got = chat.findViewById(R.id.list);
        View last = got.getChildAt(got.getChildCount() - 1);
        assertEquals(words, ((TextView) last.findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals(0, EMChatManager.getInstance().getConversation("100002").getUnreadMsgCount());
    }

    /** Picks the tab, opens the screen the tab holds and finds the conversation's row in its list. */
    private static void assertRow(MsgActivity msg, int tabButton, Class<? extends Activity> screen, String name,
            String unread, String lastText) throws Exception {
        msg.findViewById(tabButton).performClick();
        Intent intent = tabIntent(msg.getTabHost());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ListView list = AppTests.open(screen, intent).findViewById(R.id.list);
        AppTests.waitFor(() -> true);
        // Only child views that have been laid out are searched. A conversation scrolled out of
        // view therefore counts as missing and ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                // The unread count is compared as the badge's text, so callers pass it as a string
                // such as "2".
                assertEquals(unread, ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
                assertEquals(View.VISIBLE, row.findViewById(R.id.unread_msg_number).getVisibility());
                assertEquals(lastText, ((TextView) row.findViewById(R.id.message)).getText().toString());
                return;
            }
        }
        throw new AssertionError(name + " not listed in " + screen.getSimpleName());
    }

    /**
     * Goes through two shadows: the host's shadow gives the current TabSpec, and that spec's
     * shadow gives the intent the tab would launch.
     */
    private static Intent tabIntent(TabHost host) {
        return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
    }
}
