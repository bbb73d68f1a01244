/*
 * Walks the profile screens as a user would. Each next screen is opened from the Intent the
 * previous one started, because Robolectric does not run the activity stack, and results are
 * handed back with receiveResult. Each save is checked on the server, read back through HttpUtil,
 * and also in DatabaseDao or in the result Intent. The helpers at the end are shared by the tests:
 * pickRow chooses a dialog row, tap opens a skill tree row by name, drag sends a synthetic swipe,
 * and newAvatar runs photo, crop and upload. AppTests.withServerUrl swaps one endpoint for the
 * length of a block, so that one call fails.
 */
package com.rentato.doctor.me;

import static com.rentato.doctor.AppTests.takePhoto;
import static com.rentato.doctor.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.MeActivity;
import com.rentato.doctor.activity.login.FirstDoctor2Activity;
import com.rentato.doctor.activity.me.ChoiceActivity;
import com.rentato.doctor.activity.me.EditDoctorActivity;
import com.rentato.doctor.activity.me.EditMePicActivity;
import com.rentato.doctor.activity.me.EditPatientActivity;
import com.rentato.doctor.activity.me.MySpaceActivity;
import com.rentato.doctor.activity.me.QrcodeActivity;
import com.rentato.doctor.activity.me.SetActivity;
import com.rentato.doctor.activity.me.SkillActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.SkillNode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sun.geoffery.libaray.utils.HttpUtil;

/** Editing the profile: the doctor's and the patient's fields and avatar, the pickers, the QR card. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Test
    public void doctorSavesFieldsAndANewAvatar() throws Exception {
        AppTests.signIn("13800000001", "123456");
        MeActivity me = AppTests.open(MeActivity.class, new Intent());
        me.findViewById(R.id.editBtn).performClick();
        SetActivity set = AppTests.open(SetActivity.class, shadowOf(me).getNextStartedActivity());
        set.findViewById(R.id.mydetailLayout).performClick();
        EditDoctorActivity edit = AppTests.open(EditDoctorActivity.class, shadowOf(set).getNextStartedActivity());
        EditText name = edit.findViewById(R.id.infoTxt1);
        // The name field starts locked; the rightTxt click below switches the form to editing.
        assertEquals("张明", name.getText().toString());
        assertFalse(name.isEnabled());

        // The first click on rightTxt enters edit mode. The second click, further down, saves.
        edit.findViewById(R.id.rightTxt).performClick();
        name.setText("张明远");
        edit.findViewById(R.id.infoTxt3).performClick();
        // Row 1 is the second option of the title dialog.
        pickRow(ShadowDialog.getLatestDialog(), 1);
        assertEquals("副主任医师", text(edit, R.id.infoTxt3));

        // The hospital comes from the picker, found by a part of its name.
        edit.findViewById(R.id.infoTxt5).performClick();
        // The picker is started for a result. This same Intent is passed back through
        // receiveResult so the edit screen can match the reply.
        Intent toChoice = shadowOf(edit).getNextStartedActivity();
        ChoiceActivity choice = AppTests.open(ChoiceActivity.class, toChoice);
        ListView rows = choice.findViewById(R.id.mListView);
        // Four hospitals are listed before filtering. The typed text narrows them to the single
        // row whose name contains it.
        assertEquals(4, rows.getCount());
        ((EditText) choice.findViewById(R.id.keyEdt)).setText("中心");
        assertEquals(1, rows.getCount());
        // populateItems lays out the rows; without it, getChildAt(0) would return null.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        choice.findViewById(R.id.rightTxt).performClick();
        // The picker returns its choice in the "value" extra.
        assertEquals("市中心医院", shadowOf(choice).getResultIntent().getStringExtra("value"));
        shadowOf(edit).receiveResult(toChoice, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("市中心医院", text(edit, R.id.infoTxt5));

        // A new avatar: the camera, the system's crop, then the upload.
        edit.findViewById(R.id.avatarImg).performClick();
        String uploaded = newAvatar(edit);

        edit.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(edit::isFinishing));
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        // 12289 is the result code the edit screen is expected to set after a successful save.
        assertEquals(12289, shadowOf(edit).getResultCode());
        // The server's field names are used exactly as they are, including hostpitalName.
        JSONObject saved = serverUser("100001");
        assertEquals("张明远", saved.getString("name"));
        assertEquals("副主任医师", saved.getString("authType"));
        assertEquals("市中心医院", saved.getString("hostpitalName"));
        assertEquals(uploaded, saved.getString("personImagePath"));
        assertEquals("张明远", new DatabaseDao(edit).getUserInfo().getName());
    }

    @Test
    public void qrCardShowsTheUsersNumberAndCode() throws Exception {
        AppTests.signIn("13800000001", "123456");
        EditDoctorActivity edit = AppTests.open(EditDoctorActivity.class, new Intent());
        edit.findViewById(R.id.qrcodeLayout).performClick();
        QrcodeActivity card = AppTests.open(QrcodeActivity.class, shadowOf(edit).getNextStartedActivity());
        // Only the end of the ypId label, from the colon on, is checked.
        assertTrue(text(card, R.id.ypIdTxt).endsWith("：100001"));
        assertEquals("医生：张明", text(card, R.id.ypNameTxt));
        // The QR bitmap's pixels go through ZXing's luminance source and hybrid binarizer, and the
        // decoded text must be the user's id.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcodeImg)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("100001", new QRCodeReader().decode(scanned).getText());
    }

    @Test
    public void patientSavesFieldsAndANewAvatar() throws Exception {
        AppTests.signIn("13800000004", "123456");
        SetActivity set = AppTests.open(SetActivity.class, new Intent());
        // A patient account: the settings screen hides doctorLayout.
        assertEquals(View.GONE, set.findViewById(R.id.doctorLayout).getVisibility());
        set.findViewById(R.id.mydetailLayout).performClick();
        Intent toEdit = shadowOf(set).getNextStartedActivity();
        EditPatientActivity edit = AppTests.open(EditPatientActivity.class, toEdit);
        assertEquals("60", text(edit, R.id.infoTxt3));

        // rightTxt enters edit mode here as well, before the age field is changed.
        edit.findViewById(R.id.rightTxt).performClick();
        ((EditText) edit.findViewById(R.id.infoTxt3)).setText("61");
        edit.findViewById(R.id.infoSexTxt).performClick();
        pickRow(ShadowDialog.getLatestDialog(), 1);
        assertEquals("女", text(edit, R.id.infoSexTxt));
        edit.findViewById(R.id.avatarImg).performClick();
        String uploaded = newAvatar(edit);

        edit.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(edit::isFinishing));
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        // The patient's id is read from infoTxt2 on the edit screen, not passed in as a literal.
        JSONObject saved = serverUser(text(edit, R.id.infoTxt2));
        assertEquals("61", saved.getString("age"));
        assertEquals("女", saved.getString("sex"));
        assertEquals(uploaded, saved.getString("personImagePath"));
        // The edited profile goes back to the settings screen, and is kept on the device.
        shadowOf(set).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        set.findViewById(R.id.leftBtn).performClick();
        DoctorInfo back = (DoctorInfo) shadowOf(set).getResultIntent().getSerializableExtra("UserBasicInfoObj");
        assertEquals("女", back.getSex());
        assertEquals(uploaded, new DatabaseDao(edit).getUserInfo().getPersonImagePath());
    }

    @Test
    public void spacePictureIsReplacedWithItsCaption() throws Exception {
        AppTests.signIn("13800000001", "123456");
        MeActivity me = AppTests.open(MeActivity.class, new Intent());
        me.findViewById(R.id.avatarImg).performClick();
        MySpaceActivity space = AppTests.open(MySpaceActivity.class, shadowOf(me).getNextStartedActivity());
        // The progress bar hides once the space has loaded, and only then is the picture slot
        // clicked.
        assertTrue(AppTests.waitFor(() -> space.findViewById(R.id.titleProbar).getVisibility() == View.GONE));
        // img2 is the second slot, which is index 1 in the server's images array below.
        space.findViewById(R.id.img2).performClick();
        EditMePicActivity pic = AppTests.open(EditMePicActivity.class, shadowOf(space).getNextStartedActivity());

        pic.findViewById(R.id.img).performClick();
        // Only the photo step is taken here; no crop result is handed back.
        takePhoto(pic);
        ((EditText) pic.findViewById(R.id.sendEdt)).setText("门诊合影");
        pic.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(pic::isFinishing));

        // A save the server refuses keeps the screen open and says why.
        AppTests.withServerUrl("insertSpaceUrl", ServerUrls.serverUrl + "/ypBackend/common/getSettingValue", () -> {
            space.findViewById(R.id.rightTxt).performClick();
            assertTrue(AppTests.waitFor(() -> "没有该设置项".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(space.isFinishing());
        });
        // The space takes the new picture into its second slot, and keeps it when saved.
        space.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(space::isFinishing));
        JSONObject slot = new JSONObject(HttpUtil.fetchUrl(ServerUrls.selectSpaceUrl + "?ypId=100001"))
                .getJSONObject("root").getJSONArray("images").getJSONObject(1);
        assertEquals("门诊合影", slot.getString("des"));
        assertTrue(slot.getString("image").startsWith(ServerUrls.serverUrl + "/upload/"));
    }

    @Test
    public void doctorAddsSkillsAndSwipesOneAway() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // Skills that never loaded are not saved over the server's list when the screen closes.
        AppTests.withServerUrl("selectDoctorSkillUrl", ServerUrls.selectDoctorSkillUrl.replace("/ypBackend/", "/none/"), () -> {
            SkillActivity unloaded = AppTests.open(SkillActivity.class, new Intent());
            assertTrue(AppTests.waitFor(() -> ((ListView) unloaded.findViewById(R.id.mListView)).getAdapter() != null));
            unloaded.findViewById(R.id.leftBtn).performClick();
            assertTrue(AppTests.waitFor(unloaded::isFinishing));
        });
        SetActivity set = AppTests.open(SetActivity.class, new Intent());
        set.findViewById(R.id.myproLayout).performClick();
        SkillActivity skills = AppTests.open(SkillActivity.class, shadowOf(set).getNextStartedActivity());
        ListView list = skills.findViewById(R.id.mListView);
        assertTrue(AppTests.waitFor(() -> list.getAdapter() != null));
        assertEquals(2, list.getCount());

        // New skills are picked down the tree: 内科, 消化内科, then two of its diseases.
        skills.findViewById(R.id.rightTxt).performClick();
        Intent toPick = shadowOf(skills).getNextStartedActivity();
        FirstDoctor2Activity pick = AppTests.open(FirstDoctor2Activity.class, toPick);
        ListView tree = pick.findViewById(R.id.mListView);
        // Each tree level loads asynchronously, so the test waits for the progress bar to hide
        // before tapping.
        for (String name : new String[]{"内科", "消化内科"}) {
            assertTrue(AppTests.waitFor(() -> pick.findViewById(R.id.titleProbar).getVisibility() == View.GONE));
            tap(tree, name);
        }
        // The disease level has been reached when the list holds two SkillNode items and loading
        // has ended.
        assertTrue(AppTests.waitFor(() -> tree.getCount() == 2 && tree.getAdapter().getItem(0) instanceof SkillNode
                && pick.findViewById(R.id.titleProbar).getVisibility() == View.GONE));
        shadowOf(tree).populateItems();
        // Both diseases are chosen through each row's selected view, not through item clicks.
        tree.getChildAt(0).findViewById(R.id.selected).performClick();
        tree.getChildAt(1).findViewById(R.id.selected).performClick();
        pick.findViewById(R.id.nextBtn).performClick();
        assertTrue(AppTests.waitFor(pick::isFinishing));
        // The result data is null; the skill screen is expected to reload the list itself.
        shadowOf(skills).receiveResult(toPick, Activity.RESULT_OK, null);
        // After the reload the list still has two rows, with the first picked disease on top.
        assertTrue(AppTests.waitFor(() -> "胃炎".equals(((SkillNode) list.getItemAtPosition(0)).getName())));
        assertEquals(2, list.getCount());

        // A swipe to the left shows the delete button; leaving the screen saves what is left.
        shadowOf(list).populateItems();
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The drag starts 20 px in from the list's right edge, at the vertical middle of the first
        // row, and moves 600 px to the left.
        drag(list, list.getWidth() - 20, row.getTop() + row.getHeight() / 2f, -600, 0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, list.getCount());
        skills.findViewById(R.id.leftBtn).performClick();
        assertTrue(AppTests.waitFor(skills::isFinishing));
        // Leaving the screen saved the one remaining skill to the server.
        JSONArray saved = HttpUtil.postFormForJson(ServerUrls.selectDoctorSkillUrl,
                Collections.singletonList(new BasicNameValuePair("ypId", "100001"))).getJSONArray("root");
        assertEquals(1, saved.length());
        assertEquals("脂肪肝", saved.getJSONObject(0).getString("name"));
    }

    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((SkillNode) list.getItemAtPosition(i)).getName())) {
                // No view is passed; the position is used for both position and id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // If no row has that name, the test fails with the missing name in the message.
        throw new AssertionError(name + " is not listed");
    }

    /** A finger put down at (x, y) and moved by (dx, dy), in two steps, then lifted. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // All four events share one down time, t.
        long t = SystemClock.uptimeMillis();
        // Each step is an action and the fraction of (dx, dy) covered so far: 0, 0.1, 1, 1. With
        // dx = -600 this gives x, then x - 60, x - 600, and x - 600 again at lift.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 0.1f},
                {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            // The last argument is the meta state, 0, meaning no modifier keys.
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], x + dx * step[1], y + dy * step[1], 0);
            view.dispatchTouchEvent(e);
            // Each event is recycled right after dispatch, so none is reused once dispatched.
            e.recycle();
        }
    }

    /**
     * Takes a photo through the avatar popup and the camera stand-in, hands the crop's result back
     * as the system's crop would, waits for the upload, and returns the uploaded image's URL.
     */
    static String newAvatar(Activity screen) throws Exception {
        // The crop must start on the same URI the camera was told to write to in EXTRA_OUTPUT.
        Intent capture = takePhoto(screen);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // A blank 200 by 200 bitmap is returned in the "data" extra, the extra the screen reads
        // the cropped image from.
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The latest dialog right after the result is taken as the upload progress; once it is
        // hidden, the upload has ended.
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(AppTests.waitFor(() -> !upload.isShowing()));
        // The URL is read from the screen's prefs under picURLPath. The default is empty, so a
        // missing key fails the prefix check below, with the value as the message.
        String url = ((sun.geoffery.libaray.activity.BaseActivity) screen).prefs.getString("picURLPath", "");
        assertTrue(url, url.startsWith(ServerUrls.serverUrl + "/upload/"));
        return url;
    }

    static JSONObject serverUser(String ypId) {
        // optJSONObject returns null when the reply has no userBasicInfo, so callers then fail on
        // their first getString.
        return HttpUtil.postFormForJson(ServerUrls.selectUserBasicInfoUrl,
                Collections.singletonList(new BasicNameValuePair("ypId", ypId))).optJSONObject("userBasicInfo");
    }

    static void pickRow(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.dialogList);
        // populateItems is needed so that getChildAt(position) returns a laid-out row.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
