/*
 * Drives the group screens end to end under the app's test runner. Each test signs in through
 * Friends.start and walks from activity to activity by clicking views. Intents and results are
 * passed between screens by hand, and the test checks both the screens and the chat SDK's group
 * state. Groups a test makes are recorded in made, so undo can dissolve those still present as
 * their owners before Friends.undo resets the two other accounts. The private helpers chain the
 * common hops: open a group's chat and then its details, answer the exit dialog, tick a contact,
 * search public groups, press join, and ask the test server for a file's size.
 */
package com.rentato.doctor.friend;

import static com.rentato.doctor.AppTests.text;
import static com.rentato.doctor.friend.Friends.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.EditActivity;
import com.rentato.doctor.activity.friend.ExitGroupDialog;
import com.rentato.doctor.activity.friend.GroupBlacklistActivity;
import com.rentato.doctor.activity.friend.GroupDetailsActivity;
import com.rentato.doctor.activity.friend.GroupPickContactsActivity;
import com.rentato.doctor.activity.friend.GroupSimpleDetailActivity;
import com.rentato.doctor.activity.friend.GroupsActivity;
import com.rentato.doctor.activity.friend.NewGroupActivity;
import com.rentato.doctor.activity.friend.PublicGroupsActivity;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.chat.OtherDevice;
import com.rentato.doctor.config.ServerUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups: creating, renaming and dismissing one; members and the blacklist; public groups. */
@RunWith(AppTestRunner.class)
public class GroupsTest {
    /**
     * The two accounts besides the signed-in one that every test starts with and undo resets; the
     * tests befriend, pick or act as them by these ids.
     */
    private static final String[] OTHERS = {"100002", "100003"};
    /** Groups to dissolve after the test, by their owners. */
    private final List<EMGroup> made = new ArrayList<EMGroup>();

    /**
     * Runs after every test, passed or failed, so a group left behind cannot shift the next test's
     * list counts.
     */
    @After
    public void undo() throws Exception {
        for (EMGroup group : made) {
            // A group the test already dismissed or dissolved is no longer known to the SDK and is
            // skipped. Dissolving needs the owner, so it runs signed in as getOwner(), which for
            // the public groups is 100002 rather than the test's user.
            if (EMGroupManager.getInstance().getGroup(group.getGroupId()) != null)
                AppTests.asChatUser(group.getOwner(), () -> EMGroupManager.getInstance().exitAndDeleteGroup(group.getGroupId()));
        }
        // Matches the Friends.start(OTHERS) each test begins with, and runs only after the groups
        // holding these accounts are handled.
        Friends.undo(OTHERS);
    }

    @Test
    public void groupIsCreatedFromPickedContactsRenamedAndDismissed() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "100003", "100002");
        ActivityController<GroupsActivity> screen = Robolectric.buildActivity(GroupsActivity.class,
                new Intent(main, GroupsActivity.class)).setup();
        GroupsActivity groups = screen.get();
        ListView list = groups.findViewById(R.id.list);
        // Row count before the new group exists; after the resume below, exactly one more row is
        // expected.
        int before = list.getCount();
        // Row 0 is the entry that starts group creation, not a group.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toNew = shadowOf(groups).getNextStartedActivity();
        NewGroupActivity create = AppTests.open(NewGroupActivity.class, toNew);
        create.findViewById(R.id.rightTxt).performClick();
        // Saving with an empty name only toasts; no picker is started yet.
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edit_group_name)).setText("会诊群");
        ((EditText) create.findViewById(R.id.edit_group_introduction)).setText("疑难病例讨论");
        // With a name and an introduction filled in, saving starts the contact picker. The group
        // exists only once the picker's result comes back.
        create.findViewById(R.id.rightTxt).performClick();
        Intent toPick = shadowOf(create).getNextStartedActivity();

        ListView contacts = AppTests.open(GroupPickContactsActivity.class, toPick).findViewById(R.id.list);
        // The picker shows three rows; row 1 is account 100002, as the extra asserted next shows.
        assertEquals(3, contacts.getCount());
        Intent picked = pick(contacts, 1);
        // Only the ticked ids come back, under the newmembers extra.
        assertEquals("[100002]", Arrays.toString(picked.getStringArrayExtra("newmembers")));
        // Robolectric does not deliver activity results itself, so the picker's result is handed
        // to the create screen, which then makes the group and finishes.
        shadowOf(create).receiveResult(toPick, Activity.RESULT_OK, picked);
        assertTrue(AppTests.waitFor(create::isFinishing));
        // The index assumes the groups list shows three rows besides the groups, and that
        // getAllGroups lists the new group last. For example, with 5 rows before there were 2
        // groups, at indexes 0 and 1, so the new one is at 5 - 3 = 2.
        EMGroup group = EMGroupManager.getInstance().getAllGroups().get(before - 3);
        // Recorded at once, so undo dissolves it even if a later assertion fails.
        made.add(group);
        // Name and description are joined so that one assertion checks both.
        assertEquals("会诊群疑难病例讨论", group.getGroupName() + group.getDescription());
        // The members are the creator and the one picked contact.
        assertEquals("[100001, 100002]", group.getMembers().toString());
        // the list hears of the new group and gives it the default picture on the server
        assertTrue(AppTests.waitFor(() -> served("/" + group.getGroupId() + ".jpg") > 0));

        // The list is checked only after a pause and resume, which is when it shows the extra row.
        screen.pause().resume();
        assertEquals(before + 1, list.getCount());
        // Lays out the rows so that getChildAt(before) returns the new row.
        shadowOf(Looper.getMainLooper()).idle();
        // The new row sits at position before, one past the old last row.
        list.performItemClick(list.getChildAt(before), before, before);
        GroupDetailsActivity details = details(shadowOf(groups).getNextStartedActivity(), group);

        // the owner renames it, gives it a picture from the album and dismisses it
        details.findViewById(R.id.tv_group_name).performClick();
        // Tapping the name starts the edit screen, which is filled with the current name.
        Intent toEdit = shadowOf(details).getNextStartedActivity();
        EditActivity edit = AppTests.open(EditActivity.class, toEdit);
        EditText name = edit.findViewById(R.id.edittext);
        assertEquals("会诊群", name.getText().toString());
        name.setText("骨科会诊");
        edit.findViewById(R.id.rightTxt).performClick();
        // The edit screen's own result code and intent are handed back to the details screen, as
        // the system would do.
        shadowOf(details).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppTests.waitFor(() -> "修改群名称成功".equals(ShadowToast.getTextOfLatestToast())));
        // Checks the shown text and the SDK group's name in one string: both must be the new name.
        assertEquals("骨科会诊骨科会诊", text(details, R.id.tv_group_name) + group.getGroupName());

        details.findViewById(R.id.group_avatar).performClick();
        // The avatar tap starts a pick from the album. The test writes a blank 60 by 60 JPEG into
        // the cache and returns it as the pick through a file Uri.
        Intent toAlbum = shadowOf(details).getNextStartedActivity();
        File picture = new File(details.getCacheDir(), "group.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(details).receiveResult(toAlbum, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(AppTests.waitFor(() -> "群头像保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The server's file must now have exactly the picked file's byte length, instead of the
        // default picture polled for earlier.
        assertEquals(picture.length(), served("/" + group.getGroupId() + ".jpg"));

        // a new description is saved, and shows when the details open again; an unreachable
        // server keeps the screen open and says so
        ((EditText) details.findViewById(R.id.et_description)).setText("每周三病例讨论");
        // updateGroupUrl points at a path the server lacks only inside this block. The failed save
        // toasts and must leave the details open.
        AppTests.withServerUrl("updateGroupUrl", ServerUrls.serverUrl + "/missing", () -> {
            details.findViewById(R.id.rightTxt).performClick();
            assertTrue(AppTests.waitFor(() -> "服务端未响应".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(details.isFinishing());
        });
        // Back on the real URL, the same save goes through and closes the details.
        details.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(details::isFinishing));
        // Reopening with the same intent reads the description back from where it was stored, not
        // from the screen that was just edited.
        GroupDetailsActivity reopened = AppTests.open(GroupDetailsActivity.class, details.getIntent());
        assertEquals("每周三病例讨论", text(reopened, R.id.et_description));

        // For the owner this button dismisses the group; afterwards the SDK returns null for it,
        // so undo skips it.
        reopened.findViewById(R.id.btn_exitdel_grp).performClick();
        confirm(reopened, "确认解散该群聊？");
        assertNull(EMGroupManager.getInstance().getGroup(group.getGroupId()));
    }

    @Test
    public void ownerRemovesAddsAndBlocksMembers() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "100002", "100003");
        // Made directly through the SDK with both other accounts, skipping the creation screens
        // tested above.
        EMGroup group = EMGroupManager.getInstance().createPrivateGroup("会诊群", "", new String[] {"100002", "100003"}, false);
        made.add(group);
        GroupDetailsActivity details = details(new Intent(main, ChatActivity.class).putExtra("chatType", 2)
                .putExtra("groupId", group.getGroupId()), group);
        GridView grid = details.findViewById(R.id.gridview);
        // Three member cells are followed by two blank ones, which makes the size + 2 that details
        // waits for. The first blank cell adds members and the last turns on delete mode, as the
        // steps below use them.
        assertEquals("[张明, 李华, 王芳, , ]", cells(grid));
        assertEquals("3/200", text(details, R.id.tv_member_count));
        // For the owner, the owner's actions show and the plain exit button is hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_owner_actions).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_exit_grp).getVisibility());

        // remove 李华: the last cell turns on delete mode
        button(grid, 4).performClick();
        // In delete mode, tapping cell 1 removes the second member. The grid is re-read until it
        // shows one member fewer.
        button(grid, 1).performClick();
        assertTrue(AppTests.waitFor(() -> "[张明, 王芳, , ]".equals(cells(grid))));

        // add her back: the picker keeps members checked and returns only the new ones
        button(grid, 2).performClick();
        Intent toPick = shadowOf(details).getNextStartedActivity();
        ListView contacts = AppTests.open(GroupPickContactsActivity.class, toPick).findViewById(R.id.list);
        // Lays out the picker's rows before their checkboxes are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 belongs to a current member, so it is already ticked.
        assertTrue(((CheckBox) contacts.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        // Row 1 is the removed member; when added back she is listed after the remaining members.
        shadowOf(details).receiveResult(toPick, Activity.RESULT_OK, pick(contacts, 1));
        assertTrue(AppTests.waitFor(() -> "[张明, 王芳, 李华, , ]".equals(cells(grid))));

        // the owner taps 王芳: into the group's blacklist
        button(grid, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Blacklisting also takes 100003 out of the members, leaving the owner and 100002.
        assertTrue(AppTests.waitFor(() -> "移入黑名单成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[100001, 100002]", group.getMembers().toString());

        // the blacklist screen lets her out again
        details.findViewById(R.id.rl_blacklist).performClick();
        // The blacklist screen is the activity the details screen started.
        ListView blocked = AppTests.next(GroupBlacklistActivity.class).findViewById(R.id.list);
        // The rows are polled for because the list fills only after loading, and then laid out
        // before they are read.
        assertTrue(AppTests.waitFor(() -> blocked.getCount() == 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100003", text(blocked.getChildAt(0), R.id.name));
        // The long press opens a menu whose first item unblocks the user. Both the list and the
        // SDK's blocked users must then be empty.
        blocked.getChildAt(0).performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(0, blocked.getCount());
        assertTrue(EMGroupManager.getInstance().getBlockedUsers(group.getGroupId()).isEmpty());

        // the owner blocks the group's messages: 李华's does not arrive; unblocked, the next one does
        View blockRow = details.findViewById(R.id.rl_switch_block_groupmsg);
        View blockedIcon = details.findViewById(R.id.iv_switch_block_groupmsg);
        // One row toggles blocking; which of its two icons is visible shows the current state.
        blockRow.performClick();
        assertTrue(AppTests.waitFor(() -> blockedIcon.getVisibility() == View.VISIBLE));
        // Count taken before the blocked send, so the final check can show that only the unblocked
        // message was stored.
        int before = EMChatManager.getInstance().getConversation(group.getGroupId()).getMsgCount();
        // Sent from 100002's own session through OtherDevice while the group is blocked.
        AppTests.asChatUser("100002", () -> OtherDevice.send(group.getGroupId(), EMMessage.Type.TXT,
                new TextMessageBody("屏蔽中"), true));
        blockRow.performClick();
        assertTrue(AppTests.waitFor(() -> blockedIcon.getVisibility() == View.INVISIBLE));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_switch_unblock_groupmsg).getVisibility());
        AppTests.asChatUser("100002", () -> OtherDevice.send(group.getGroupId(), EMMessage.Type.TXT,
                new TextMessageBody("已解除屏蔽"), true));
        EMConversation conversation = EMChatManager.getInstance().getConversation(group.getGroupId());
        // Waits until the unblocked message is the last one. The exact count check then rules out
        // the blocked message: for example, with before at 4 the count must be 5, not 6.
        assertTrue(AppTests.waitFor(() -> conversation.getMsgCount() > before
                && "已解除屏蔽".equals(((TextMessageBody) conversation.getLastMessage().getBody()).getMessage())));
        assertEquals(before + 1, conversation.getMsgCount());
        // the group's chat, still open, takes it
        assertTrue(AppTests.waitFor(() -> conversation.getUnreadMsgCount() == 0));
    }

    @Test
    public void publicGroupsAreSearchedJoinedAndLeft() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        // The nanosecond tag makes the names unique, so searching by it finds only this run's two
        // groups.
        String tag = "T" + System.nanoTime();
        EMGroup[] open = new EMGroup[2];
        // Created as 100002 with no other members, so the test user starts as an outsider. The two
        // calls differ in the last argument, and only the second group answers a join with an
        // application.
        AppTests.asChatUser("100002", () -> {
            open[0] = EMGroupManager.getInstance().createPublicGroup("骨科交流 " + tag, "骨科医生", new String[0], false);
            open[1] = EMGroupManager.getInstance().createPublicGroup("内科交流 " + tag, "", new String[0], true);
        });
        made.addAll(Arrays.asList(open));
        PublicGroupsActivity groups = AppTests.open(PublicGroupsActivity.class, new Intent(main, PublicGroupsActivity.class));
        // The title's progress bar hides once the public list has loaded.
        assertTrue(AppTests.waitFor(() -> groups.findViewById(R.id.titleProbar).getVisibility() == View.GONE));
        ListView list = groups.findViewById(R.id.list);
        // The unfiltered count, which must return after the search is cleared.
        int all = list.getCount();
        ((EditText) groups.findViewById(R.id.query)).setText(tag);
        assertTrue(AppTests.waitFor(() -> list.getCount() == 2));
        // Each full name is searched and its tap's intent is kept; the screens are opened after
        // the search is cleared.
        Intent toJoinable = find(groups, "骨科交流 " + tag);
        Intent toApprove = find(groups, "内科交流 " + tag);
        assertEquals(View.VISIBLE, groups.findViewById(R.id.search_clear).getVisibility());
        groups.findViewById(R.id.search_clear).performClick();
        assertTrue(AppTests.waitFor(() -> list.getCount() == all));

        GroupSimpleDetailActivity joinable = AppTests.open(GroupSimpleDetailActivity.class, toJoinable);
        // The owner's name appears once the group's details load.
        assertTrue(AppTests.waitFor(() -> "李华".equals(text(joinable, R.id.tv_admin))));
        assertEquals("骨科医生", text(joinable, R.id.tv_introduction));
        join(joinable);
        assertEquals("已加入群聊", ShadowToast.getTextOfLatestToast());
        // After a direct join, ME is among the members.
        assertTrue(open[0].getMembers().contains(ME));
        // a member's details: no owner's actions; members may not invite here, nor remove anyone
        GroupDetailsActivity details = details(new Intent(main, ChatActivity.class).putExtra("chatType", 2)
                .putExtra("groupId", open[0].getGroupId()), open[0]);
        GridView grid = details.findViewById(R.id.gridview);
        assertEquals(View.GONE, details.findViewById(R.id.ll_owner_actions).getVisibility());
        // Cells 2 and 3, the add and delete cells after the two members, are hidden for a plain
        // member.
        assertEquals(View.INVISIBLE, grid.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(3).getVisibility());
        details.findViewById(R.id.btn_exit_grp).performClick();
        confirm(details, "确认退出该群聊？");
        // After leaving, only the owner remains.
        assertEquals("[100002]", open[0].getMembers().toString());

        // a group that wants its owner's approval gets an application
        join(AppTests.open(GroupSimpleDetailActivity.class, toApprove));
        assertEquals("已发送请求，等待群主同意", ShadowToast.getTextOfLatestToast());
        // The application sent does not make the user a member.
        assertFalse(open[1].getMembers().contains(ME));
    }

    /** The group's chat, and from its title the group's details, loaded. */
    private static GroupDetailsActivity details(Intent toChat, EMGroup group) throws Exception {
        // Also checks that the chat intent names this group, so the details really belong to it.
        ChatActivity chat = AppTests.open(ChatActivity.class, toChat);
        assertEquals(group.getGroupId(), toChat.getStringExtra("groupId"));
        // The image button on the chat's title bar starts the details.
        chat.findViewById(R.id.rightBtnImg).performClick();
        GroupDetailsActivity details = AppTests.next(GroupDetailsActivity.class);
        GridView grid = details.findViewById(R.id.gridview);
        // Waits for a cell per member plus the add and delete cells, so callers can read the grid
        // at once.
        assertTrue(AppTests.waitFor(() -> grid.getCount() == group.getMembers().size() + 2));
        return details;
    }

    /** Confirms on the exit dialog; the details and the group's chat close. */
    private static void confirm(GroupDetailsActivity details, String question) throws Exception {
        // The exit button starts ExitGroupDialog as an activity, so its result code is passed back
        // by hand with no data intent.
        Intent toConfirm = shadowOf(details).getNextStartedActivity();
        ExitGroupDialog dialog = AppTests.open(ExitGroupDialog.class, toConfirm);
        assertEquals(question, text(dialog, R.id.tv_text));
        dialog.findViewById(R.id.btn_exit).performClick();
        shadowOf(details).receiveResult(toConfirm, shadowOf(dialog).getResultCode(), null);
        assertTrue(AppTests.waitFor(details::isFinishing));
        // ChatActivity.instance is the chat the details came from; leaving or dismissing must
        // close it too.
        assertTrue(ChatActivity.instance.isFinishing());
    }

    /** Ticks a row of the contact picker and saves: the picker's result. */
    private static Intent pick(ListView contacts, int row) {
        // Lays out the rows first, or getChildAt would return null.
        shadowOf(Looper.getMainLooper()).idle();
        contacts.performItemClick(contacts.getChildAt(row), row, row);
        // The list's context is the picker activity itself, whose save button sets the result.
        GroupPickContactsActivity picker = (GroupPickContactsActivity) contacts.getContext();
        picker.findViewById(R.id.rightTxt).performClick();
        return shadowOf(picker).getResultIntent();
    }

    /** Searches the public groups for one by its name and taps it. */
    private static Intent find(PublicGroupsActivity groups, String name) throws Exception {
        ListView list = groups.findViewById(R.id.list);
        ((EditText) groups.findViewById(R.id.query)).setText(name);
        // Each full name matches exactly one row.
        assertTrue(AppTests.waitFor(() -> list.getCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        return shadowOf(groups).getNextStartedActivity();
    }

    private static void join(GroupSimpleDetailActivity group) throws Exception {
        View button = group.findViewById(R.id.btn_add_to_group);
        // The button is polled until it is enabled before the click. Its turning disabled
        // afterwards is taken as the join having been handled, after which callers read the toast.
        assertTrue(AppTests.waitFor(button::isEnabled));
        button.performClick();
        assertTrue(AppTests.waitFor(() -> !button.isEnabled()));
    }

    private static String cells(GridView grid) {
        // Runs pending main-looper work so the grid reflects the latest change. Blank cells give
        // empty strings, as in [A, B, , ].
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++)
            names.add(button(grid, i).getText().toString());
        return names.toString();
    }

    private static TextView button(GridView grid, int cell) {
        // The text view inside each grid cell, which holds the name or is blank.
        return grid.getChildAt(cell).findViewById(R.id.button_avatar);
    }

    /** The size of the file the server hands out at this path, 0 when it has none. */
    private static long served(String path) throws Exception {
        // Any status other than 200 counts as 0, which lets callers poll for a file to appear. The
        // whole body is read to measure it, and the connection is closed in every case.
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrls.serverUrl + path).openConnection();
        try {
            return connection.getResponseCode() == 200 ? connection.getInputStream().readAllBytes().length : 0;
        } finally {
            connection.disconnect();
        }
    }
}
