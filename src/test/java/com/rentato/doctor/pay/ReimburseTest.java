package com.rentato.doctor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.reimburse.ApplyActivity;
import com.rentato.doctor.activity.me.reimburse.DetailReimburseActivity;
import com.rentato.doctor.activity.me.reimburse.ReimburseActivity;
import com.rentato.doctor.activity.me.reimburse.ReimburseHisActivity;
import com.rentato.doctor.activity.me.reimburse.ResultActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Hospital;
import com.rentato.doctor.serivice.UpdateFriendsService;
import com.rentato.doctor.widget.camerasdk.CameraActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reimbursement: the people to claim against, a claim with a camera photo, its history and its detail. */
@RunWith(AppTestRunner.class)
public class ReimburseTest {

    @Test
    public void claimIsFiledWithACameraPhotoThenListedAndResubmitted() throws Exception {
        chatContacts("100001", "100002");
        try {
            AppTests.signIn("13800000001", "123456");
            saveFriends();
            ReimburseActivity people = AppTests.open(ReimburseActivity.class, new Intent());
            ListView list = people.findViewById(R.id.mListView);
            assertEquals(1, list.getCount());
            shadowOf(list).populateItems();
            assertEquals("李华", text(list.getChildAt(0), R.id.name));
            assertEquals("北京协和医院", text(list.getChildAt(0), R.id.signature));
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent toApply = shadowOf(people).getNextStartedActivity();
            assertEquals("100002", toApply.getStringExtra("docYpId"));

            ApplyActivity apply = AppTests.open(ApplyActivity.class, toApply);
            apply.findViewById(R.id.footerBtn).performClick();
            assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
            takePhoto(apply);
            apply.findViewById(R.id.footerBtn).performClick();
            // A second tap within 2 s files nothing more.
            apply.findViewById(R.id.footerBtn).performClick();
            Intent toResult = AppTests.nextStarted();
            assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());
            assertTrue(apply.isFinishing());

            ResultActivity result = AppTests.open(ResultActivity.class, toResult);
            result.findViewById(R.id.footerBtn).performClick();
            ReimburseHisActivity history = AppTests.open(ReimburseHisActivity.class,
                    shadowOf(result).getNextStartedActivity());
            ListView claims = history.findViewById(R.id.mListView);
            assertTrue(AppTests.waitFor(() -> claims.getAdapter() != null));
            assertEquals(1, claims.getCount());
            shadowOf(claims).populateItems();
            claims.performItemClick(claims.getChildAt(0), 0, 0);

            DetailReimburseActivity detail = AppTests.open(DetailReimburseActivity.class,
                    shadowOf(history).getNextStartedActivity());
            assertEquals("状态：审核中", text(detail.getWindow().getDecorView(), R.id.empTip));
            assertEquals(View.GONE, detail.findViewById(R.id.info1Edt).getVisibility());
            takePhoto(detail);
            // CommonUtils.isRapidRepeat lets one submit through every 2 s: tap until it goes through.
            assertTrue(AppTests.waitFor(() -> {
                detail.findViewById(R.id.rightTxt).performClick();
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }));
            assertEquals(ResultActivity.class.getName(), AppTests.nextStarted().getComponent().getClassName());
        } finally {
            chatUncontact("100001", "100002");
        }
    }

    @Test
    public void aCompletedClaimShowsItsPharmacyAndSumAndCannotBeChanged() throws Exception {
        AppTests.signIn("13800000001", "123456");
        Hospital done = new Hospital();
        done.setOrderId("7");
        done.setStatus("2");
        done.setDrugstoreName("同仁堂王府井店");
        done.setTotalPrice(86);
        done.setDocYpId("100002");
        done.setPic("");
        DetailReimburseActivity detail = AppTests.open(DetailReimburseActivity.class,
                new Intent().putExtra("ReimburseObj", done));
        assertEquals("状态：已完成", text(detail.getWindow().getDecorView(), R.id.empTip));
        assertEquals("同仁堂王府井店", text(detail.getWindow().getDecorView(), R.id.info1Edt));
        assertEquals("86元", text(detail.getWindow().getDecorView(), R.id.info2Edt));
        assertFalse(detail.findViewById(R.id.info1Edt).isEnabled());
        detail.findViewById(R.id.empImg).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Photo through the popup and the camera stand-in, then waits for the upload to end. */
    private static void takePhoto(Activity screen) throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        screen.findViewById(R.id.empImg).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.takePhotoBtn).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(capture)).setup().get();
        shadowOf(screen).receiveResult(capture, shadowOf(camera).getResultCode(),
                shadowOf(camera).getResultIntent());
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        assertTrue(AppTests.waitFor(() -> !upload.isShowing()));
    }

    /** Runs the friends service that the sign-in started, which saves the friends from the server. */
    private static void saveFriends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(UpdateFriendsService.class.getName()));
        Robolectric.buildService(UpdateFriendsService.class, service).create().startCommand(0, 1);
        DatabaseDao dao = new DatabaseDao(app);
        assertTrue(AppTests.waitFor(() -> dao.getFriendByYpId("100002") != null));
    }

    /**
     * Makes two chat accounts contacts as two users of the app do: one asks, the other accepts.
     * No screen listens yet, so what the chat cloud hands either device meanwhile is dropped (it
     * would otherwise wait for these accounts in later tests).
     */
    private static void chatContacts(String me, String friend) throws Exception {
        EMChat.getInstance().setAppInited();
        chatLogin(friend);
        EMContactManager.getInstance().addContact(me, "");
        chatLogin(me);
        EMChatManager.getInstance().acceptInvitation(friend);
        chatLogin(friend);
        EMChatManager.getInstance().logout();
    }

    private static void chatUncontact(String me, String friend) throws Exception {
        chatLogin(me);
        EMContactManager.getInstance().deleteContact(friend);
        chatLogin(friend);
        EMChatManager.getInstance().logout();
    }

    private static void chatLogin(String user) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().login(user, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The device's media store, as far as a camera intent meets it: for an app targeting an old
     * SDK, Android asks it to scan a file:// output (MediaStore.scanFile) and hands the camera the
     * content Uri it gives back. This one scans nothing, so the camera gets the file:// Uri itself.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
