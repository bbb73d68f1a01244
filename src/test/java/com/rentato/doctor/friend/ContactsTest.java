package com.rentato.doctor.friend;

import static com.rentato.doctor.friend.Friends.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.widget.qrcode.scan.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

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
        Friends.undo(OTHERS);
    }

    @Test
    public void friendTabsListDoctorsAndPatientsSortedWithLetterIndex() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "100003", "10100004", "100002");
        FriendActivity friends = AppTests.open(FriendActivity.class, new Intent(main, FriendActivity.class));
        // A doctor opens on the doctor tab, its button called 同行; the radio buttons and the
        // friend broadcast switch tabs. Robolectric's TabHost hosts no tab screens: each tab's
        // screen is opened from the Intent the tab names.
        TabHost tabs = friends.findViewById(R.id.tabhost);
        assertEquals("doctor", tabs.getCurrentTabTag());
        assertEquals("同行", ((RadioButton) friends.findViewById(R.id.doctorRbtn)).getText().toString());
        friends.findViewById(R.id.patientRbtn).performClick();
        Intent patientTab = tabIntent(tabs, "patient");
        friends.sendBroadcast(new Intent("android.intent.action.friend").putExtra("UserType", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent doctorTab = tabIntent(tabs, "doctor");

        HXContactYs doctors = AppTests.open(HXContactYs.class, doctorTab);
        ListView list = doctors.findViewById(R.id.list);
        assertEquals("[item_new_friends, item_groups, 100002, 100003]", usernames(list));
        assertEquals("L", ((TextView) list.getChildAt(2).findViewById(R.id.header)).getText().toString());
        assertEquals("李华", ((TextView) list.getChildAt(2).findViewById(R.id.name)).getText().toString());
        assertEquals("北京协和医院", ((TextView) list.getChildAt(2).findViewById(R.id.signature)).getText().toString());
        assertEquals("W", ((TextView) list.getChildAt(3).findViewById(R.id.header)).getText().toString());
        // touching W on the letter index selects 王芳's row
        View sidebar = doctors.findViewById(R.id.sidebar);
        sidebar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 5, sidebar.getHeight() / 28f * 23.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getSelectedItemPosition());
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent details = AppTests.nextStarted();
        assertEquals(DetailsYsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("100003", details.getStringExtra("userId"));

        HXContactHz patients = AppTests.open(HXContactHz.class, patientTab);
        ListView patientList = patients.findViewById(R.id.list);
        assertEquals("[item_new_friends, item_groups, 10100004]", usernames(patientList));
        assertEquals("赵强", ((TextView) patientList.getChildAt(2).findViewById(R.id.name)).getText().toString());
        patientList.performItemClick(patientList.getChildAt(2), 2, 2);
        assertEquals(DetailsHzActivity.class.getName(), AppTests.nextStarted().getComponent().getClassName());

        // the add menu of an authenticated user: find friends
        friends.findViewById(R.id.addBtn).performClick();
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.popupList);
        items.performItemClick(null, 0, 0);
        assertEquals(AddContactActivity.class.getName(), AppTests.nextStarted().getComponent().getClassName());
    }

    @Test
    public void contactIsFoundByPhoneOrScanAndAsked() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        AddContactActivity add = AppTests.open(AddContactActivity.class, new Intent(main, AddContactActivity.class));
        EditText input = add.findViewById(R.id.edit_note);
        assertEquals("请输入用户名", search(add, ""));
        assertEquals("不能添加自己", search(add, ME));
        // 王芳 is a doctor not yet authenticated: not offered
        assertEquals("该号码不是医邻用户", search(add, "13800000003"));
        assertEquals(View.GONE, add.findViewById(R.id.ll_user).getVisibility());

        // by phone: 李华, a doctor
        input.setText("13800000002");
        add.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(() -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE));
        assertEquals("李华 医生", ((TextView) add.findViewById(R.id.name)).getText().toString());
        assertEquals("北京协和医院", ((TextView) add.findViewById(R.id.info)).getText().toString());
        add.findViewById(R.id.ll_user).performClick();
        DetailsSearchActivity found = AppTests.open(DetailsSearchActivity.class, AppTests.nextStarted());
        assertEquals("医生详情资料", ((TextView) found.findViewById(R.id.titleTxt)).getText().toString());
        found.findViewById(R.id.addBtn).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.okBtn).performClick();
        assertTrue(AppTests.waitFor(found::isFinishing));
        assertEquals("发送请求成功,等待对方验证", ShadowToast.getTextOfLatestToast());

        // 李华 accepts on her device; the app hears of it and lists her
        Friends.as("100002", () -> EMChatManager.getInstance().acceptInvitation(ME));
        assertTrue(AppTests.waitFor(() -> DFApplication.getInstance().getUserInfoMap().containsKey("100002")));
        assertEquals("此用户已是你的好友", search(add, "100002"));

        // by scan: the picture of a QR code holding the patient's number, taken from the album
        CaptureActivity scan = AppTests.open(CaptureActivity.class, new Intent(main, CaptureActivity.class));
        scan.findViewById(R.id.captureAlbumBtn).performClick();
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPicture(main, "10100004"))));
        AddContactActivity scanned = AppTests.open(AddContactActivity.class, shadowOf(scan).getNextStartedActivity());
        assertTrue(AppTests.waitFor(() -> scanned.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE));
        assertEquals("赵强 患者", ((TextView) scanned.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void requestsAreAcceptedOrRefusedUnderApplicationsAndNotices() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.as("100002", () -> EMContactManager.getInstance().addContact(ME, "我是李华"));
        assertTrue(AppTests.waitFor(() -> new DatabaseDao(main).getFriendByYpId("100002") != null));
        Friends.as("10100004", () -> EMContactManager.getInstance().addContact(ME, ""));
        assertTrue(AppTests.waitFor(() -> new DatabaseDao(main).getFriendByYpId("10100004") != null));

        HXContactYs doctors = AppTests.open(HXContactYs.class, new Intent(main, HXContactYs.class));
        ListView list = doctors.findViewById(R.id.list);
        TextView badge = list.getChildAt(0).findViewById(R.id.unread_msg_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        NewFriendsMsgActivity notices = AppTests.open(NewFriendsMsgActivity.class, AppTests.nextStarted());
        assertEquals(0, ((User) DFApplication.getInstance().getUserInfoMap().get("item_new_friends")).getUnreadMsgCount());
        ListView requests = notices.findViewById(R.id.list);
        assertEquals(2, requests.getCount());
        View fromPatient = row(requests, "赵强");
        View fromDoctor = row(requests, "李华");
        assertEquals("患者", text(fromPatient, R.id.roleTxt));
        assertEquals("", text(fromPatient, R.id.message));
        assertEquals("医生", text(fromDoctor, R.id.roleTxt));
        assertEquals("我是李华", text(fromDoctor, R.id.message));

        fromDoctor.findViewById(R.id.user_state).performClick();
        assertTrue(AppTests.waitFor(() -> "已同意".equals(text(fromDoctor, R.id.user_state))));
        assertFalse(fromDoctor.findViewById(R.id.user_state).isEnabled());
        fromPatient.findViewById(R.id.user_state1).performClick();
        assertTrue(AppTests.waitFor(() -> "已拒绝".equals(text(fromPatient, R.id.user_state))));
        assertTrue(AppTests.waitFor(() -> DFApplication.getInstance().getUserInfoMap().containsKey("100002")));
        assertEquals("[100002]", EMContactManager.getInstance().getContactUserNames().toString());

        // the answers are kept: the screen opened again shows them done
        NewFriendsMsgActivity again = AppTests.open(NewFriendsMsgActivity.class, new Intent(main, NewFriendsMsgActivity.class));
        ListView answered = again.findViewById(R.id.list);
        assertEquals("已同意", text(row(answered, "李华"), R.id.user_state));
        assertEquals("已拒绝", text(row(answered, "赵强"), R.id.user_state));
    }

    @Test
    public void doctorDetailsLoadPraiseChatAndDelete() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "100002");
        Intent toDetails = new Intent(main, DetailsYsActivity.class).putExtra("userId", "100002");
        DetailsYsActivity details = AppTests.open(DetailsYsActivity.class, toDetails);
        assertTrue(AppTests.waitFor(() -> text(details, R.id.base4Txt).contains("消化内科")));
        assertEquals("李华", text(details, R.id.base1Txt));
        assertTrue(text(details, R.id.base2Txt).endsWith("100002"));
        assertEquals("北京协和医院", text(details, R.id.base3Txt));

        details.findViewById(R.id.addBtn).performClick();
        assertTrue(AppTests.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        details.findViewById(R.id.addBtn).performClick();
        assertTrue(AppTests.waitFor(() -> "您已经给该医生点过赞了".equals(ShadowToast.getTextOfLatestToast())));

        details.findViewById(R.id.sendBtn).performClick();
        Intent chat = AppTests.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100002", chat.getStringExtra("userId"));
        assertEquals("李华", chat.getStringExtra("title"));

        DetailsYsActivity again = AppTests.open(DetailsYsActivity.class, toDetails);
        again.findViewById(R.id.rightBtnImg).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("\r\n确定要删除好友“李华”吗？", ((TextView) confirm.findViewById(R.id.contentTxt)).getText().toString());
        confirm.findViewById(R.id.updateBtn).performClick();
        assertTrue(AppTests.waitFor(again::isFinishing));
        assertTrue(EMContactManager.getInstance().getContactUserNames().isEmpty());
        assertFalse(DFApplication.getInstance().getUserInfoMap().containsKey("100002"));
    }

    @Test
    public void patientDetailsTakeACaseChatAndDelete() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "10100004");
        Intent toDetails = new Intent(main, DetailsHzActivity.class).putExtra("userId", "10100004");
        DetailsHzActivity details = AppTests.open(DetailsHzActivity.class, toDetails);
        assertTrue(AppTests.waitFor(() -> text(details, R.id.base3Txt).endsWith("北京")));
        assertEquals("赵强", text(details, R.id.base1Txt));
        assertEquals("60岁 ", text(details, R.id.ageTxt));
        assertTrue(text(details, R.id.base4Txt).contains("高血压"));
        ListView cases = details.findViewById(R.id.caseInfoList);
        assertEquals(0, cases.getCount());

        details.findViewById(R.id.addCaseInfoBtn).performClick();
        Intent toCase = shadowOf(details).getNextStartedActivity();
        AddCaseInfoActivity newCase = AppTests.open(AddCaseInfoActivity.class, toCase);
        newCase.findViewById(R.id.rightTxt).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) newCase.findViewById(R.id.titleDynamicEdt)).setText("血压偏高");
        ((EditText) newCase.findViewById(R.id.infoDynamicEdt)).setText("晨起头晕，收缩压160");
        newCase.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(newCase::isFinishing));
        assertEquals("病历保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(details).receiveResult(toCase, shadowOf(newCase).getResultCode(), shadowOf(newCase).getResultIntent());
        assertEquals(1, cases.getCount());

        // opened again, the case comes from the server
        DetailsHzActivity again = AppTests.open(DetailsHzActivity.class, toDetails);
        ListView saved = again.findViewById(R.id.caseInfoList);
        assertTrue(AppTests.waitFor(() -> saved.getCount() == 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("血压偏高", text(saved.getChildAt(0), R.id.titleTxt));

        again.findViewById(R.id.sendBtn).performClick();
        Intent chat = AppTests.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("赵强", chat.getStringExtra("title"));

        DetailsHzActivity third = AppTests.open(DetailsHzActivity.class, toDetails);
        third.findViewById(R.id.rightBtnImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn).performClick();
        assertTrue(AppTests.waitFor(() -> EMContactManager.getInstance().getContactUserNames().isEmpty()));
        assertTrue(AppTests.waitFor(third::isFinishing));
    }

    @Test
    public void pickContactReturnsTheTappedContact() throws Exception {
        MainActivity main = Friends.start(OTHERS);
        Friends.befriend(main, "100002");
        PickContactNoCheckboxActivity pick = AppTests.open(PickContactNoCheckboxActivity.class,
                new Intent(main, PickContactNoCheckboxActivity.class));
        ListView list = pick.findViewById(R.id.list);
        assertEquals("[, 100002]", usernames(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(pick.isFinishing());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("100002", shadowOf(pick).getResultIntent().getStringExtra("username"));
    }

    private static Intent tabIntent(TabHost tabs, String tag) {
        assertEquals(tag, tabs.getCurrentTabTag());
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getCurrentTabSpec());
        return spec.getContentAsIntent();
    }

    private static String search(AddContactActivity add, String text) throws Exception {
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.edit_note)).setText(text);
        add.findViewById(R.id.rightTxt).performClick();
        AppTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String usernames(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(i == 0 ? "[" : ", ").append(((User) list.getItemAtPosition(i)).getUsername());
        }
        return names.append("]").toString();
    }

    private static View row(ListView list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A picture of the QR code of the text, saved where an album would hand it out. */
    private static File qrPicture(Activity context, String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(context.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
