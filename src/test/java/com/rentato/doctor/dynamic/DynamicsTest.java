/*
 * Drives the post screens under Robolectric against the stub server. Each test signs in through
 * AppTests and seeds posts, comments or cases straight through HttpUtil, as another user's app
 * would. It then opens each screen from the Intent the previous one started and hands results back
 * with receiveResult. Because the screens load on their own threads, every check on loaded data
 * goes through AppTests.waitFor. The helpers at the end read list rows past the two headers, drag
 * a list down, fill the quick-reply popup and tap publish until one tap gets through.
 */
package com.rentato.doctor.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.common.DetailsHzActivity;
import com.rentato.doctor.activity.me.DetailsCaseActivity;
import com.rentato.doctor.activity.me.DetailsDynamicActivity;
import com.rentato.doctor.activity.me.DynamicFriendActivity;
import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.activity.me.NewMsgActivity;
import com.rentato.doctor.config.AppConstants;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.widget.camerasdk.CameraActivity;
import com.rentato.doctor.widget.camerasdk.PhotoPickActivity;
import com.rentato.doctor.widget.camerasdk.example.MainActivity;
import com.rentato.doctor.widget.camerasdk.example.ResultActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sun.geoffery.libaray.utils.HttpUtil;

/** The dynamics ("说说") of the me side: posting, the lists, one post's details. */
@RunWith(AppTestRunner.class)
public class DynamicsTest {

    @Test
    public void aPostWithAPhotoIsUploadedAndTopsMyList() throws Exception {
        AppTests.signIn("13800000001", "123456");
        AppTests.installMediaStore();
        // type picks the list: 0 gives the signed-in user's own posts, 1 the doctors' circle and 2
        // the patients', matching the titles checked in these tests.
        DynamicListActivity mine = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 0));
        ListView rows = mine.findViewById(R.id.dynamicList);
        // The list loads on a background thread, so the seeded post is polled for rather than read
        // at once.
        assertTrue(AppTests.waitFor(() -> title(rows, 0).equals("门诊小记")));
        assertEquals("我的动态", text(mine.findViewById(R.id.titleTxt)));

        // the add button opens the writing screen, which takes the text and opens the album
        mine.findViewById(R.id.rightBtnImg).performClick();
        // Kept because the list started the writing screen with it; the final result is delivered
        // to the list against this Intent.
        Intent toWrite = shadowOf(mine).getNextStartedActivity();
        MainActivity write = AppTests.open(MainActivity.class, toWrite);
        ((EditText) write.findViewById(R.id.titleDynamicEdt)).setText("查房");
        ((EditText) write.findViewById(R.id.infoDynamicEdt)).setText("今天查房顺利");
        // Refused first, so the writing screen must survive a failed publish, draft intact, before
        // a photo is added.
        publishUntaken(write);
        write.findViewById(R.id.addPic).performClick();
        Intent toPick = shadowOf(write).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), toPick.getComponent().getClassName());

        // the album's first cell takes a photo, which comes back as the one picked
        PhotoPickActivity pick = AppTests.open(PhotoPickActivity.class, toPick);
        GridView album = pick.findViewById(R.id.pickGrid);
        // Cell 0 of the album opens the camera rather than picking a stored photo.
        album.performItemClick(null, 0, 0);
        Intent toCamera = shadowOf(pick).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // Robolectric does not pass results between activities by itself. Each result is read from
        // the finished screen and handed to the screen that started it.
        shadowOf(pick).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(pick.isFinishing());
        shadowOf(write).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        // the result screen shows the draft and the photo, and posts both
        Intent toResult = shadowOf(write).getNextStartedActivity();
        ResultActivity result = AppTests.open(ResultActivity.class, toResult);
        assertEquals("查房", text(result.findViewById(R.id.titleDynamicEdt)));
        // One cell more than the single photo taken.
        assertEquals(2, ((GridView) result.findViewById(R.id.noScrollgridview)).getCount());
        publishUntaken(result);
        // the next try sends the photo once
        publish(result);
        // Finishing the result screen also finishes the writing screen, and the result code tells
        // the list that the posts changed.
        assertTrue(AppTests.waitFor(result::isFinishing));
        assertTrue(write.isFinishing());
        assertEquals(DynamicListActivity.RESULT_DYNAMIC_CHANGED, shadowOf(result).getResultCode());
        Moment posted = (Moment) shadowOf(result).getResultIntent().getSerializableExtra("DynamicObj");
        assertTrue(posted.getImagePath().startsWith("http://127.0.0.1"));
        assertFalse(posted.getImagePath().contains("|"));

        // the writing screen forwards the result to the list, which shows the post first
        shadowOf(mine).receiveResult(toWrite, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertEquals("查房", title(rows, 0));
        // The new top row shows one image, the photo taken above.
        assertEquals(1, ((GridView) row(rows, 0).findViewById(R.id.gridView)).getCount());
        assertEquals("门诊小记", title(rows, 1));
    }

    @Test
    public void aPostIsLikedCommentedRepliedAndDeleted() throws Exception {
        // signIn resets the server, so post 5 has no comments until the one seeded below.
        AppTests.signIn("13800000001", "123456");
        // 李华 (100002) has commented on 张明's post 5
        HttpUtil.postFormForJson(ServerUrls.insertCommentUrl, Arrays.asList(new BasicNameValuePair("parentId", "0"),
                new BasicNameValuePair("ypId", "100001"), new BasicNameValuePair("byYpId", "100002"),
                new BasicNameValuePair("shuoshuoId", "5"), new BasicNameValuePair("comment", "辛苦了")));
        DynamicListActivity mine = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 0));
        ListView rows = mine.findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> title(rows, 0).equals("门诊小记")));
        row(rows, 0).performClick();
        DetailsDynamicActivity details = AppTests.open(DetailsDynamicActivity.class, shadowOf(mine).getNextStartedActivity());
        ListView comments = details.findViewById(R.id.comment_lv);
        // Only the seeded comment is listed once the details load.
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 1));
        assertEquals("辛苦了", comment(comments, 0));

        // like: counted by the server, and shown again when the details reload
        Button praise = details.findViewById(R.id.praiseBtn);
        praise.performClick();
        // Checked right after the click with no wait, so the count changes on the tap itself. The
        // same text after the comment reload below shows the server counted the like.
        assertEquals("点赞(1)", praise.getText().toString());

        // a comment of one's own, then a reply to 李华's
        details.findViewById(R.id.commentBtn).performClick();
        send("写得好");
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 2 && comment(comments, 1).equals("写得好")));
        assertEquals("点赞(1)", praise.getText().toString());
        // Tapping the seeded comment opens the reply popup. The reply is listed right under that
        // comment at position 1, which pushes the own comment down to 2.
        comments.performItemClick(null, 0, 0);
        send("谢谢");
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 3 && comment(comments, 1).equals("谢谢")));

        // a tap on one's own comment offers to delete it
        comments.performItemClick(null, 2, 2);
        popup().findViewById(R.id.savePhotoBtn).performClick();
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 2 && comment(comments, 1).equals("谢谢")));
        // Asked of the server directly: its shuoshuoComments array for post 5 now holds a single
        // entry.
        JSONArray kept = HttpUtil.postFormForJson(ServerUrls.selectCommentsAndGoodUrl, Arrays.asList(
                new BasicNameValuePair("shuoshuoId", "5"))).getJSONArray("shuoshuoComments");
        assertEquals(1, kept.length());

        // in a debug build the author deletes the post: gone from the server and the list
        AppConstants.debugEnabled = true;
        try {
            DetailsDynamicActivity own = AppTests.open(DetailsDynamicActivity.class, details.getIntent());
            own.findViewById(R.id.rightBtnImg).performClick();
            assertTrue(AppTests.waitFor(own::isFinishing));
        } finally {
            AppConstants.debugEnabled = false;
        }
        JSONObject gone = HttpUtil.postFormForJson(ServerUrls.selectOneShuoShuoByIdUrl,
                Arrays.asList(new BasicNameValuePair("shuoshuoId", "5")));
        // The test takes a status of "0" from selectOneShuoShuoById as the post being gone.
        assertEquals("0", gone.optString("status"));
        pullDown(rows);
        // row returns null once the reloaded list has fewer than four items, meaning no post row
        // is left.
        assertTrue(AppTests.waitFor(() -> row(rows, 0) == null));
    }

    @Test
    public void anotherUsersLikeAndCommentReachTheAuthorsNewMessages() throws Exception {
        // 李华, 张明's chat contact, likes and comments on 张明's post from the doctors' circle
        AppTests.chatContacts("100002", "100001");
        try {
            likeAndComment();
        } finally {
            AppTests.chatUncontact("100002", "100001");
        }

        // 张明 signs in: the server's commands reach his main screen, and his new messages list both
        AppTests.open(com.rentato.doctor.MainActivity.class, AppTests.signInAgain("13800000001", "123456"));
        DatabaseDao dao = new DatabaseDao(RuntimeEnvironment.getApplication());
        // Two unread messages: one for the like and one for the comment.
        assertTrue(AppTests.waitFor(() -> dao.countUnreadMessages() == 2));
        ListView list = AppTests.open(NewMsgActivity.class, new Intent()).findViewById(R.id.mListView);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            listed.add(text(item.findViewById(R.id.nameTxt)) + ":" + text(item.findViewById(R.id.infoTxt)));
        }
        // Sorted so the check does not depend on the order in which the two messages arrived.
        listed.sort(null);
        assertEquals("[李华:写得好, 李华:赞了你的说说]", listed.toString());
    }

    private static void likeAndComment() throws Exception {
        // signIn resets the server, so this account sees the seed posts and the post starts with
        // no comments.
        AppTests.signIn("13800000002", "123456");
        DynamicListActivity circle = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 1));
        ListView rows = circle.findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> title(rows, 0).equals("门诊小记")));
        row(rows, 0).performClick();
        DetailsDynamicActivity details = AppTests.open(DetailsDynamicActivity.class, shadowOf(circle).getNextStartedActivity());
        ListView comments = details.findViewById(R.id.comment_lv);
        // Waits until the comment list has its adapter, as a sign the details have loaded, before
        // liking.
        assertTrue(AppTests.waitFor(() -> comments.getAdapter() != null));
        details.findViewById(R.id.praiseBtn).performClick();
        details.findViewById(R.id.commentBtn).performClick();
        send("写得好");
        // With no earlier comments, the new comment is the only row.
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 1 && comment(comments, 0).equals("写得好")));
    }

    @Test
    public void theCirclesListTheFriendsPostsOfTheirRoleAndPage() throws Exception {
        // 张明's chat contacts: the doctor 李华 and the patient 赵强 (friends on the server too)
        AppTests.chatContacts("100001", "100002");
        AppTests.chatContacts("100001", "10100004");
        try {
            AppTests.signIn("13800000001", "123456");
            // Six posts by 100002, one by the patient 10100004, and one by 100003, who is no
            // contact and so must appear in neither list.
            for (int i = 1; i <= 6; i++) {
                post("100002", "医生" + i, "1");
            }
            post("10100004", "患者1", "0");
            post("100003", "陌生人1", "1");
            DynamicListActivity doctors = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 1));
            ListView rows = doctors.findViewById(R.id.dynamicList);
            assertEquals("医生动态", text(doctors.findViewById(R.id.titleTxt)));
            assertTrue(AppTests.waitFor(() -> title(rows, 0).equals("医生6")));
            // The first page holds 5 posts plus 3 other items: the two headers and the footer
            // clicked below. Neither 医生1 nor the 100003 post is among them.
            assertEquals(5 + 3, rows.getAdapter().getCount());

            // the footer loads the next page; a pull down shows what came since
            rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
            assertTrue(AppTests.waitFor(() -> title(rows, 5).equals("医生1")));
            // Posted with isShare "0", yet it still tops the doctors' list after the refresh.
            post("100002", "医生7", "0");
            pullDown(rows);
            assertTrue(AppTests.waitFor(() -> title(rows, 0).equals("医生7")));

            DynamicListActivity patients = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 2));
            ListView patientRows = patients.findViewById(R.id.dynamicList);
            assertEquals("患者动态", text(patients.findViewById(R.id.titleTxt)));
            assertTrue(AppTests.waitFor(() -> title(patientRows, 0).equals("患者1")));
            // One patient post plus the same 3 other items.
            assertEquals(1 + 3, patientRows.getAdapter().getCount());
        } finally {
            // Both contacts are removed even when a check above fails, so they do not carry into
            // later tests.
            AppTests.chatUncontact("100001", "100002");
            AppTests.chatUncontact("100001", "10100004");
        }
    }

    @Test
    public void aPatientsCaseAndPostsOpenFromThePatientsDetails() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // Ensures the patient is saved in the local friends table before the details screen opens
        // with that userId.
        AppTests.saveFriends("10100004");
        for (int i = 1; i <= 6; i++) {
            post("10100004", "血压记录" + i, "0");
        }
        // A case written by the signed-in account 100001 for this patient.
        HttpUtil.postFormForJson(ServerUrls.insertCaseInfoUrl, Arrays.asList(new BasicNameValuePair("doctorYpId", "100001"),
                new BasicNameValuePair("sickerYpId", "10100004"), new BasicNameValuePair("title", "高血压复诊"),
                new BasicNameValuePair("describe", "血压控制良好")));
        DetailsHzActivity patient = AppTests.open(DetailsHzActivity.class, new Intent().putExtra("userId", "10100004"));

        // the patient's case, written by this doctor, opens in full
        ListView cases = patient.findViewById(R.id.caseInfoList);
        assertTrue(AppTests.waitFor(() -> cases.getAdapter() != null && cases.getCount() == 1));
        cases.getAdapter().getView(0, null, cases).performClick();
        DetailsCaseActivity record = AppTests.open(DetailsCaseActivity.class, shadowOf(patient).getNextStartedActivity());
        assertEquals("高血压复诊", text(record.findViewById(R.id.titleTxt)));
        assertEquals("血压控制良好", text(record.findViewById(R.id.infoTxt)));
        // A case record hides the like button that a post's details show.
        assertEquals(View.GONE, record.findViewById(R.id.praiseBtn).getVisibility());

        patient.findViewById(R.id.dynamicLayout).performClick();
        DynamicFriendActivity friend = AppTests.open(DynamicFriendActivity.class, shadowOf(patient).getNextStartedActivity());
        assertEquals("朋友动态", text(friend.findViewById(R.id.titleTxt)));
        assertEquals("赵强", text(friend.findViewById(R.id.titleEmptyTxt)));
        ListView rows = friend.findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> title(rows, 0).equals("血压记录6")));
        // Same paging as the circles: 5 of the 6 posts and 3 other items, then the rest after the
        // footer click.
        assertEquals(5 + 3, rows.getAdapter().getCount());
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        assertTrue(AppTests.waitFor(() -> title(rows, 5).equals("血压记录1")));
    }

    /** A finger pulls the list down from its top and lets go: a refresh. */
    private static void pullDown(View list) {
        // All three events share t as down time and event time. y goes from 10 to 410 and stays
        // there, a 400 px drag straight down at x 10.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 10, 10 + step[1], 0);
            list.dispatchTouchEvent(e);
            // Returns the event to MotionEvent's pool once the list has handled it.
            e.recycle();
        }
    }

    /** Types into the quick-reply popup now showing and sends. */
    private static void send(String text) {
        View popup = popup();
        ((EditText) popup.findViewById(R.id.contentEdt)).setText(text);
        popup.findViewById(R.id.sendBtn).performClick();
    }

    /**
     * Counts every seeded post and sets its time, so each post is a minute later than the one
     * before.
     */
    private static int posts;

    /** A post by another user, sent to the server as that user's app does, a minute after the last. */
    private static void post(String ypId, String title, String isShare) {
        posts++;
        // Minutes past midnight come from the counter: the first post gets 00:01:00 and the 61st
        // gets 01:01:00.
        String time = String.format("2020-01-01 %02d:%02d:00", posts / 60, posts % 60);
        HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, Arrays.asList(new BasicNameValuePair("ypId", ypId),
                new BasicNameValuePair("title", title), new BasicNameValuePair("content", title),
                new BasicNameValuePair("isShare", isShare), new BasicNameValuePair("updateTime", time)));
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of a comment the server gave back (one shown before its reply has no time yet: ""). */
    private static String comment(ListView comments, int position) {
        View row = comments.getAdapter().getView(position, null, comments);
        // An empty time marks a comment shown before the server answered. Returning "" means the
        // waits above pass only on the server's copy.
        return text(row.findViewById(R.id.timeTxt)).isEmpty() ? "" : text(row.findViewById(R.id.itemTxt));
    }

    /** The list's row at position (after the list's own two headers), or null. */
    private static View row(ListView rows, int position) {
        // A post row at position needs position + 4 items: the two headers, the rows up to it and
        // one item after. Position 0 therefore needs 4.
        if (rows.getAdapter() == null || rows.getAdapter().getCount() < position + 4) {
            return null;
        }
        // A null convertView makes the adapter build a fresh row view on each call.
        return rows.getAdapter().getView(position + 2, null, rows);
    }

    private static String title(ListView rows, int position) {
        View row = row(rows, position);
        return row == null ? "" : text(row.findViewById(R.id.titleTxt));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Publishing while the server takes no posts closes the wait dialog and keeps the screen. */
    private static void publishUntaken(Activity screen) throws Exception {
        // Replacing /ypBackend/ with /none/ sends the post to a path the server does not serve;
        // withServerUrl restores the URL afterwards.
        AppTests.withServerUrl("insertShuoShuoUrl", ServerUrls.insertShuoShuoUrl.replace("/ypBackend/", "/none/"), () -> {
            publish(screen);
            // The wait dialog must close after the failed request.
            assertTrue(AppTests.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertFalse(screen.isFinishing());
        });
    }

    /** CommonUtils.isRapidRepeat lets one publish through every 2 s: taps until one goes through. */
    private static void publish(Activity screen) throws Exception {
        // The dialog left by publishUntaken is already closed, so only a newly shown dialog ends
        // the loop. Each failed round waits about 200 ms inside waitFor before the next tap.
        assertTrue(AppTests.waitFor(() -> {
            screen.findViewById(R.id.rightTxt).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
    }
}
