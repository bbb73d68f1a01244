package com.rentato.doctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.MeActivity;
import com.rentato.doctor.activity.me.ChoiceActivity;
import com.rentato.doctor.activity.me.EditDoctorActivity;
import com.rentato.doctor.activity.me.EditPatientActivity;
import com.rentato.doctor.activity.me.QrcodeActivity;
import com.rentato.doctor.activity.me.SetActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.widget.camerasdk.CameraActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        assertEquals("张明", name.getText().toString());
        assertFalse(name.isEnabled());

        edit.findViewById(R.id.rightTxt).performClick();
        name.setText("张明远");
        edit.findViewById(R.id.infoTxt3).performClick();
        pickRow(ShadowDialog.getLatestDialog(), 1);
        assertEquals("副主任医师", text(edit, R.id.infoTxt3));

        // The hospital comes from the picker, found by a part of its name.
        edit.findViewById(R.id.infoTxt5).performClick();
        Intent toChoice = shadowOf(edit).getNextStartedActivity();
        ChoiceActivity choice = AppTests.open(ChoiceActivity.class, toChoice);
        ListView rows = choice.findViewById(R.id.mListView);
        assertEquals(4, rows.getCount());
        ((EditText) choice.findViewById(R.id.keyEdt)).setText("中心");
        assertEquals(1, rows.getCount());
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        choice.findViewById(R.id.rightTxt).performClick();
        assertEquals("市中心医院", shadowOf(choice).getResultIntent().getStringExtra("value"));
        shadowOf(edit).receiveResult(toChoice, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("市中心医院", text(edit, R.id.infoTxt5));

        // A new avatar: the camera, the system's crop, then the upload.
        edit.findViewById(R.id.avatarImg).performClick();
        String uploaded = newAvatar(edit);

        edit.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(edit::isFinishing));
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12289, shadowOf(edit).getResultCode());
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
        assertEquals("医邻号：100001", text(card, R.id.ypIdTxt));
        assertEquals("医生：张明", text(card, R.id.ypNameTxt));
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
        assertEquals(View.GONE, set.findViewById(R.id.doctorLayout).getVisibility());
        set.findViewById(R.id.mydetailLayout).performClick();
        Intent toEdit = shadowOf(set).getNextStartedActivity();
        EditPatientActivity edit = AppTests.open(EditPatientActivity.class, toEdit);
        assertEquals("60", text(edit, R.id.infoTxt3));
        assertEquals("青霉素", text(edit, R.id.infoTxt6));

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
        JSONObject saved = serverUser("100004");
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

    /**
     * Takes a photo through the avatar popup and the camera stand-in, hands the crop's result back
     * as the system's crop would, waits for the upload, and returns the uploaded image's URL.
     */
    static String newAvatar(Activity screen) throws Exception {
        AppTests.installMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.takePhotoBtn).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(capture)).setup().get();
        shadowOf(screen).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(AppTests.waitFor(() -> !upload.isShowing()));
        String url = ((sun.geoffery.libaray.activity.BaseActivity) screen).prefs.getString("picURLPath", "");
        assertTrue(url, url.startsWith(ServerUrls.serverUrl + "/upload/"));
        return url;
    }

    static JSONObject serverUser(String ypId) {
        return HttpUtil.postFormForJson(ServerUrls.selectUserBasicInfoUrl,
                Collections.singletonList(new BasicNameValuePair("ypId", ypId))).optJSONObject("userBasicInfo");
    }

    static void pickRow(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.dialogList);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
