/*
 * Drives the contact features through their screens, using three other accounts: doctors 100002
 * and 100003 and patient 10100004. Each test starts from Friends.start and is undone afterwards.
 * Friends are made directly or through search, QR scan and request flows, and the other side's
 * accept or refuse runs under AppTests.asChatUser. The tests then check the chat contact list, the
 * app's user map, invite notices and toasts. Other checks cover the sorted doctor and patient tabs
 * with their letter index, the pick-one screen, the new-friends list, and the doctor and patient
 * detail screens, including praise, chat, adding a case and deleting the friend.
 */
package com.rentato.doctor.friend;

import static com.rentato.doctor.AppTests.next;
import static com.rentato.doctor.AppTests.started;
import static com.rentato.doctor.AppTests.text;
import static com.rentato.doctor.friend.Friends.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.FriendActivity;
import com.rentato.doctor.activity.common.DetailsHzActivity;
import com.rentato.doctor.activity.common.DetailsSearchActivity;
import com.rentato.doctor.activity.common.DetailsYsActivity;
import com.rentato.doctor.activity.friend.AddCaseInfoActivity;
import com.rentato.doctor.activity.friend.AddContactActivity;
import com.rentato.doctor.activity.friend.HXContactHz;
import com.rentato.doctor.activity.friend.HXContactYs;
import com.rentato.doctor.activity.friend.NewFriendsMsgActivity;
import com.rentato.doctor.activity.friend.PickContactNoCheckboxActivity;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageDao;
import com.rentato.doctor.easemob.db.InviteMessageStatus;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.widget.qrcode.encode.QrCodeEncoder;
import com.rentato.doctor.widget.qrcode.scan.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Contact lists, adding a contact (search, scan, request, accept, refuse) and a contact's details. */
@RunWith(AppTestRunner.class)
public class ContactsTest {
    private static final String[] OTHERS = {"100002", "100003", "10100004"};

    @After
    public void undo() throws Exception {
        // JUnit runs this after each test, even a failed one, so leftover contacts from one test
        // don't reach the next.
        Friends.undo(OTHERS);
    }

    @Test
    public void friendTabsListDoctorsAndPatientsSortedWithLetterIndexAndPickOne() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        // Friends are added out of order on purpose, so the sorted lists below prove the sorting.
        Friends.befriend(main, "100003", "10100004", "100002");
        FriendActivity friends = AppTests.open(FriendActivity.class, new Intent(main, FriendActivity.class));
        // A doctor starts on the doctor tab, its button named 同行; the buttons and the friend
        // broadcast switch tabs. Robolectric's TabHost hosts no tab screens: each is opened from
        // the Intent its tab names.
        TabHost tabs = friends.findViewById(R.id.tabhost);
        assertEquals("同行", text(friends, R.id.doctorRbtn));
        assertEquals("doctor", tabs.getCurrentTabTag());
        friends.findViewById(R.id.patientRbtn).performClick();
        // tabIntent reads the current tab's Intent, so the patient tab is captured now, before the
        // broadcast with UserType "1" switches back to the doctor tab.
        Intent patientTab = tabIntent(tabs, "patient");
        friends.sendBroadcast(new Intent("android.intent.action.friend").putExtra("UserType", "1"));
        // Running the main looper delivers the broadcast before the tab is read again.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = AppTests.open(HXContactYs.class, tabIntent(tabs, "doctor")).findViewById(R.id.list);
        // Two fixed rows lead the list; the doctor contacts follow in letter order, and the
        // patient is not among them.
        assertEquals("[item_new_friends, item_groups, 100002, 100003]", usernames(list));
        View lihua = list.getChildAt(2);
        // The row's letter header, name and hospital are joined so one check covers all three.
        assertEquals("L李华北京协和医院", text(lihua, R.id.header) + text(lihua, R.id.name) + text(lihua, R.id.signature));
        assertEquals("W", text(list.getChildAt(3), R.id.header));
        // touching W on the letter index selects 王芳's row
        View sidebar = ((View) list.getParent()).findViewById(R.id.sidebar);
        // The touch lands at 23.5/28 of the sidebar height. With a 560 px sidebar that is y = 470,
        // the middle of band 23 of 28 equal bands.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 5, sidebar.getHeight() / 28f * 23.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The letter touch must move the list selection to row 3.
        assertEquals(3, list.getSelectedItemPosition());
        list.performItemClick(list.getChildAt(3), 3, 3);
        // started returns the Intent of the activity that was launched; the details screen
        // receives the tapped doctor's id.
        assertEquals("100003", started(DetailsYsActivity.class).getStringExtra("userId"));

        ListView patients = AppTests.open(HXContactHz.class, patientTab).findViewById(R.id.list);
        assertEquals("[item_new_friends, item_groups, 10100004]", usernames(patients));
        assertEquals("赵强", text(patients.getChildAt(2), R.id.name));
        patients.performItemClick(patients.getChildAt(2), 2, 2);
        started(DetailsHzActivity.class);

        // the add menu of an authenticated user: find friends
        friends.findViewById(R.id.addBtn).performClick();
        ListView menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupList);
        // Item 0 of the add menu leads to AddContactActivity.
        menu.performItemClick(null, 0, 0);
        started(AddContactActivity.class);

        // picking one contact for a caller: the blank row 0 is no contact
        PickContactNoCheckboxActivity pick = AppTests.open(PickContactNoCheckboxActivity.class, new Intent());
        ListView all = pick.findViewById(R.id.list);
        // Row 0 of the pick list has an empty username; only the three friends follow.
        assertEquals("[, 100002, 100003, 10100004]", usernames(all));
        all.performItemClick(all.getChildAt(0), 0, 0);
        // Tapping the blank row must leave the screen open and set no result.
        assertFalse(pick.isFinishing());
        all.performItemClick(all.getChildAt(2), 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Picking row 2 finishes with RESULT_OK and hands the username back in the "username"
        // extra.
        assertEquals("100003", shadowOf(pick).getResultIntent().getStringExtra("username"));
    }

    @Test
    public void contactIsFoundByPhoneOrScanAndAsked() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        AddContactActivity add = AppTests.open(AddContactActivity.class, new Intent(main, AddContactActivity.class));
        // Empty input, the user's own id and a not-yet-authenticated doctor are each refused with
        // a toast, and no user card appears.
        assertEquals("请输入用户名", search(add, ""));
        assertEquals("不能添加自己", search(add, ME));
        // 王芳 is a doctor not yet authenticated: not offered
        assertEquals("该号码不是医邻用户", search(add, "13800000003"));

        // by phone: 李华, a doctor; the request goes from her details
        ((EditText) add.findViewById(R.id.edit_note)).setText("13800000002");
        add.findViewById(R.id.rightTxt).performClick();
        // A match shows the ll_user card instead of a toast, so the test waits for it to become
        // visible.
        assertTrue(AppTests.waitFor(() -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE));
        assertEquals("李华 医生北京协和医院", text(add, R.id.name) + text(add, R.id.info));
        add.findViewById(R.id.ll_user).performClick();
        DetailsSearchActivity found = next(DetailsSearchActivity.class);
        assertEquals("医生详情资料", text(found, R.id.titleTxt));
        found.findViewById(R.id.addBtn).performClick();
        // The request is sent only after the confirmation dialog's ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertTrue(AppTests.waitFor(found::isFinishing));
        assertEquals("发送请求成功,等待对方验证", ShadowToast.getTextOfLatestToast());

        // 李华 accepts on her device; the app hears of it
        AppTests.asChatUser("100002", () -> EMChatManager.getInstance().acceptInvitation(ME));
        assertTrue(AppTests.waitFor(() -> users().containsKey("100002")));
        // A search for someone already a friend is refused.
        assertEquals("此用户已是你的好友", search(add, "100002"));

        // by scan: the picture of a QR code holding the patient's number, taken from the album
        add.findViewById(R.id.qrcodeImg).performClick();
        CaptureActivity scan = next(CaptureActivity.class);
        scan.findViewById(R.id.captureAlbumBtn).performClick();
        // The album button starts a picker; its result is fed back by hand with a file Uri
        // pointing to a generated QR image.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPicture(main, "10100004"))));
        // A successful scan opens a new AddContactActivity holding the decoded number.
        AddContactActivity scanned = next(AddContactActivity.class);
        assertTrue(AppTests.waitFor(() -> scanned.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE));
        assertEquals("赵强 患者", text(scanned, R.id.name));
        scanned.findViewById(R.id.ll_user).performClick();
        DetailsSearchActivity patient = next(DetailsSearchActivity.class);
        // Title and age are joined; the age text ends in a space.
        assertEquals("患者详情资料60岁 ", text(patient, R.id.titleTxt) + text(patient, R.id.ageTxt));

        // 赵强 refuses the request on his device; the notice is kept as a refusal
        patient.findViewById(R.id.addBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertTrue(AppTests.waitFor(patient::isFinishing));
        // After the patient refuses, the notice store must keep an entry from 10100004 with status
        // REFUSED.
        AppTests.asChatUser("10100004", () -> EMChatManager.getInstance().refuseInvitation(ME));
        InviteMessageDao notices = new InviteMessageDao(main);
        assertTrue(AppTests.waitFor(() -> notices.getMessagesList().stream().anyMatch(m -> m.getFrom().equals("10100004"))));
        InviteMessage refusal = notices.getMessagesList().stream().filter(m -> m.getFrom().equals("10100004")).findFirst().get();
        assertEquals(InviteMessageStatus.REFUSED, refusal.getStatus());
    }

    @Test
    public void requestsAreAcceptedOrRefusedUnderApplicationsAndNotices() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        DatabaseDao profiles = new DatabaseDao(main);
        // Two requests arrive, one with a message and one with an empty message; each test waits
        // until that requester's profile is stored.
        AppTests.asChatUser("100002", () -> EMContactManager.getInstance().addContact(ME, "我是李华"));
        assertTrue(AppTests.waitFor(() -> profiles.getFriendByYpId("100002") != null));
        AppTests.asChatUser("10100004", () -> EMContactManager.getInstance().addContact(ME, ""));
        assertTrue(AppTests.waitFor(() -> profiles.getFriendByYpId("10100004") != null));

        ListView list = AppTests.open(HXContactYs.class, new Intent(main, HXContactYs.class)).findViewById(R.id.list);
        // Row 0 of the doctor list is the new-friends row, and its unread badge shows while
        // requests are pending.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.unread_msg_number).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ListView requests = next(NewFriendsMsgActivity.class).findViewById(R.id.list);
        // Opening the requests screen sets the new-friends entry's unread count to zero.
        assertEquals(0, ((User) users().get("item_new_friends")).getUnreadMsgCount());
        assertEquals(2, requests.getCount());
        // Rows are found by name, because the order of the two requests is not fixed.
        View fromPatient = row(requests, "赵强");
        View fromDoctor = row(requests, "李华");
        assertEquals("患者", text(fromPatient, R.id.roleTxt));
        assertEquals("医生我是李华", text(fromDoctor, R.id.roleTxt) + text(fromDoctor, R.id.message));

        // user_state accepts and user_state1 refuses; both outcomes are reported in user_state's
        // text.
        fromDoctor.findViewById(R.id.user_state).performClick();
        assertTrue(AppTests.waitFor(() -> "已同意".equals(text(fromDoctor, R.id.user_state))));
        fromPatient.findViewById(R.id.user_state1).performClick();
        assertTrue(AppTests.waitFor(() -> "已拒绝".equals(text(fromPatient, R.id.user_state))));
        // Only the accepted requester becomes a contact, both in the user map and in the chat
        // contact list.
        assertTrue(AppTests.waitFor(() -> users().containsKey("100002")));
        assertEquals("[100002]", EMContactManager.getInstance().getContactUserNames().toString());
    }

    @Test
    public void doctorDetailsLoadPraiseChatAndDelete() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "100002");
        Intent toDetails = new Intent(main, DetailsYsActivity.class).putExtra("userId", "100002");
        DetailsYsActivity details = AppTests.open(DetailsYsActivity.class, toDetails);
        // The profile loads asynchronously, so the test waits until the department text appears.
        assertTrue(AppTests.waitFor(() -> text(details, R.id.base4Txt).contains("消化内科")));
        assertEquals("李华北京协和医院", text(details, R.id.base1Txt) + text(details, R.id.base3Txt));
        assertTrue(text(details, R.id.base2Txt).endsWith("100002"));

        // On this screen addBtn gives a praise, confirmed by a toast.
        details.findViewById(R.id.addBtn).performClick();
        assertTrue(AppTests.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));

        details.findViewById(R.id.sendBtn).performClick();
        Intent chat = started(ChatActivity.class);
        assertEquals("100002李华", chat.getStringExtra("userId") + chat.getStringExtra("title"));

        // A fresh details screen is opened, because the one above has just launched a chat.
        DetailsYsActivity again = AppTests.open(DetailsYsActivity.class, toDetails);
        again.findViewById(R.id.rightBtnImg).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text starts with a line break and quotes the friend's name.
        assertEquals("\r\n确定要删除好友“李华”吗？", text(confirm.getWindow().getDecorView(), R.id.contentTxt));
        confirm.findViewById(R.id.updateBtn).performClick();
        assertTrue(AppTests.waitFor(again::isFinishing));
        // Deleting removes the friend both from the chat contact list and from the app's user map.
        assertTrue(EMContactManager.getInstance().getContactUserNames().isEmpty());
        assertFalse(users().containsKey("100002"));
    }

    @Test
    public void patientDetailsTakeACaseChatAndDelete() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "10100004");
        Intent toDetails = new Intent(main, DetailsHzActivity.class).putExtra("userId", "10100004");
        DetailsHzActivity details = AppTests.open(DetailsHzActivity.class, toDetails);
        assertTrue(AppTests.waitFor(() -> text(details, R.id.base3Txt).endsWith("北京")));
        assertEquals("赵强60岁 ", text(details, R.id.base1Txt) + text(details, R.id.ageTxt));
        assertTrue(text(details, R.id.base4Txt).contains("高血压"));
        ListView cases = details.findViewById(R.id.caseInfoList);
        // The new patient friend starts with no cases.
        assertEquals(0, cases.getCount());

        details.findViewById(R.id.addCaseInfoBtn).performClick();
        Intent toCase = shadowOf(details).getNextStartedActivity();
        AddCaseInfoActivity newCase = AppTests.open(AddCaseInfoActivity.class, toCase);
        newCase.findViewById(R.id.rightTxt).performClick();
        // Saving without a title is refused with a toast, and the screen stays open.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) newCase.findViewById(R.id.titleDynamicEdt)).setText("血压偏高");
        ((EditText) newCase.findViewById(R.id.infoDynamicEdt)).setText("晨起头晕");
        newCase.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(newCase::isFinishing));
        assertEquals("病历保存成功", ShadowToast.getTextOfLatestToast());
        // The new-case screen's result is handed to the details screen by hand, and its count
        // rises from 0 to 1.
        shadowOf(details).receiveResult(toCase, shadowOf(newCase).getResultCode(), shadowOf(newCase).getResultIntent());
        assertEquals(1, cases.getCount());

        // opened again, the case comes from the server
        DetailsHzActivity again = AppTests.open(DetailsHzActivity.class, toDetails);
        ListView saved = again.findViewById(R.id.caseInfoList);
        // The case is loaded from the server, so the test waits for one row, then runs the looper
        // so the row view exists.
        assertTrue(AppTests.waitFor(() -> saved.getCount() == 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("血压偏高", text(saved.getChildAt(0), R.id.titleTxt));
        again.findViewById(R.id.sendBtn).performClick();
        assertEquals("赵强", started(ChatActivity.class).getStringExtra("title"));

        DetailsHzActivity third = AppTests.open(DetailsHzActivity.class, toDetails);
        third.findViewById(R.id.rightBtnImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn).performClick();
        assertTrue(AppTests.waitFor(third::isFinishing));
        assertTrue(EMContactManager.getInstance().getContactUserNames().isEmpty());
    }

    private static Map<?, ?> users() {
        // The app's map of known users, keyed by username; the tests check which ids are in it.
        return DFApplication.getInstance().getUserInfoMap();
    }

    private static Intent tabIntent(TabHost tabs, String tag) {
        // The tag check makes sure the Intent read is from the intended tab, so this must be
        // called while that tab is current.
        assertEquals(tag, tabs.getCurrentTabTag());
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabs).getCurrentTabSpec())).getContentAsIntent();
    }

    private static String search(AddContactActivity add, String text) throws Exception {
        // The toast record is cleared first, so the returned text belongs to this search; it is
        // null if no toast appears within the wait.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.edit_note)).setText(text);
        add.findViewById(R.id.rightTxt).performClick();
        AppTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String usernames(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is cast to User and its username joined into "[a, b, …]", so a whole list
            // is compared as one string.
            names.append(i == 0 ? "[" : ", ").append(((User) list.getItemAtPosition(i)).getUsername());
        }
        return names.append("]").toString();
    }

    private static View row(ListView list, String name) {
        // Running the looper lays out the rows first; only child views on screen are searched, by
        // their name text.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.name)))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + name);
    }

    /** A picture of the QR code of the text (drawn by the app's own encoder), where an album would hand it out. */
    private static File qrPicture(Activity context, String text) throws Exception {
        ImageView code = new ImageView(context);
        // The QR code is drawn by the app's own encoder at 240 px and taken back from the
        // ImageView as a bitmap.
        QrCodeEncoder.showQrCode(text, code, 240);
        File file = new File(context.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
