/*
 * Walks sign-up from the login screen's register button through the role choice, the SMS-code form
 * and WelcomeActivity, then the first-time profile screens for a doctor and for a patient. Each
 * test starts from a reset server and forgotten static preferences, and every account signs up
 * with the one shared PASSWORD. registerScreen, submit and signUp are chained: the first reaches
 * the form, the second fills it and opens the welcome screen, and the third requests a code and
 * goes on to whichever profile screen follows. The profile checks read the activities' public
 * prefs fields, the user row through DatabaseDao and the current chat user, and fake the camera
 * and crop screens by answering their start-for-result Intents.
 */
package com.rentato.doctor.login;

import static com.rentato.doctor.AppTests.nextStarted;
import static com.rentato.doctor.AppTests.open;
import static com.rentato.doctor.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.login.FirstDoctor1Activity;
import com.rentato.doctor.activity.login.FirstDoctor2Activity;
import com.rentato.doctor.activity.login.FirstDoctor3Activity;
import com.rentato.doctor.activity.login.FirstPatientActivity;
import com.rentato.doctor.activity.login.LoginActivity;
import com.rentato.doctor.activity.login.RegisterActivity;
import com.rentato.doctor.activity.login.RoleActivity;
import com.rentato.doctor.activity.login.WelcomeActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Sign-up (RoleActivity, RegisterActivity, WelcomeActivity) and the first-time profile screens. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    /** Every sign-up here uses this password. */
    private static final String PASSWORD = "pw1234";

    /**
     * Taken from RuntimeEnvironment in setUp and used as the Context for intents and the DAO.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub server's codes, accounts and ids start over, which the exact ypId check in
        // signUpAsDoctorWithSmsCode relies on.
        AppTests.resetServer();
        AppTests.forgetStaticPrefs();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signUpAsDoctorWithSmsCode() throws Exception {
        RegisterActivity register = registerScreen(R.id.doctorBtn);
        Button codeButton = (Button) register.findViewById(R.id.codeBtn);
        type(register, R.id.numberEdt, "13900000001");
        codeButton.performClick();
        // The code request goes to the server, so its success toast is polled for.
        assertTrue(waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(codeButton.isEnabled());
        // While counting down, the button shows the seconds left followed by a fixed suffix, and
        // the regex accepts any number of seconds.
        assertTrue(codeButton.getText().toString().matches("\\d+秒后重新获取"));
        // Moving the main looper's clock 61 seconds ahead runs the countdown out without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertTrue(codeButton.isEnabled());
        assertEquals("重新获取验证码", codeButton.getText().toString());

        WelcomeActivity welcome = submit(register, "13900000001", StubServer.lastCode("13900000001"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // WelcomeActivity exposes its preference helper as the public field prefs, read here
        // directly.
        String ypId = welcome.prefs.getString("ypId", "");
        // This only holds as the first sign-up after resetServer, because the server assigns the
        // id.
        assertEquals("100004", ypId);
        assertEquals(ypId, ((TextView) welcome.findViewById(R.id.ypIdTxt)).getText().toString());
        // The QR image is built from the ypId, so an empty drawable means it was never made.
        assertNotNull(((android.widget.ImageView) welcome.findViewById(R.id.ypIdQRCodeImg)).getDrawable());
        // Right after sign-up the role is a String here, while the profile screen later reads it
        // back as an int.
        assertEquals("1", welcome.prefs.getString("UserType_key", ""));
        welcome.findViewById(R.id.goAppBtn).performClick();
        assertEquals(FirstDoctor1Activity.class.getName(), nextStarted().getComponent().getClassName());

        // signing in before the profile is filled in leads to the same first-time screen
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.numberEdt, "13900000001");
        type(login, R.id.pwdEdt, PASSWORD);
        login.findViewById(R.id.loginLayout).performClick();
        // Signing in with an account whose profile is still empty leads to the first profile
        // screen, not the main screen.
        assertEquals(FirstDoctor1Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpRefusals() throws Exception {
        RegisterActivity register = registerScreen(R.id.patientBtn);
        // A number that is too short is refused on the device, so the button stays enabled and no
        // code is sent.
        type(register, R.id.numberEdt, "1390000");
        register.findViewById(R.id.codeBtn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.codeBtn).isEnabled());

        type(register, R.id.numberEdt, "13800000001");
        register.findViewById(R.id.codeBtn).performClick();
        // A number that is already registered is refused by the server, hence the wait.
        assertTrue(waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));

        type(register, R.id.numberEdt, "13900000002");
        // No code was requested for this number, so the server cannot accept this one once the
        // passwords match.
        type(register, R.id.codeEdt, "000000");
        type(register, R.id.pwdEdt, PASSWORD);
        type(register, R.id.pwdConEdt, "other");
        register.findViewById(R.id.submitLayout).performClick();
        // The password mismatch is caught on the device before the code is checked.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.pwdConEdt, PASSWORD);
        register.findViewById(R.id.submitLayout).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the server refuses, the submit area is enabled again and no screen is opened.
        assertTrue(register.findViewById(R.id.submitLayout).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Right after the sign-up, and signed in later by a user who left before filling it in. */
    @Test
    public void doctorProfileWithWorkCardAndSkills() throws Exception {
        // Installed before any camera flow, since takePhoto reads the picture's output Uri from
        // the camera Intent.
        AppTests.installMediaStore();
        // Run once straight after sign-up and once after a later sign-in, so both routes must end
        // in the same profile screen.
        doctorProfile(signUp(R.id.doctorBtn, "13900000003", FirstDoctor1Activity.class, false));
        doctorProfile(signUp(R.id.doctorBtn, "13900000005", FirstDoctor1Activity.class, true));
    }

    private void doctorProfile(FirstDoctor1Activity first) throws Exception {
        String ypId = first.prefs.getString("ypId", "");
        // The upload button opens the photo popup that takePhoto then answers.
        first.findViewById(R.id.uploadBtn).performClick();
        takePhoto(first);
        // The work card counts as uploaded once its URL shows up in preferences under pic_Url.
        assertTrue(waitFor(() -> !first.prefs.getString("pic_Url", "").isEmpty()));
        String cardUrl = first.prefs.getString("pic_Url", "");
        type(first, R.id.authEdt, "周医生");
        first.findViewById(R.id.nextBtn).performClick();

        FirstDoctor2Activity skills = open(FirstDoctor2Activity.class, nextStarted());
        ListView list = (ListView) skills.findViewById(R.id.mListView);
        // A one-element array because lambdas can capture only effectively final locals, and the
        // adapter seen last has to change each round.
        ListAdapter[] shown = {null};
        // Rounds 0 and 1 click the first item to go one level deeper; round 2 only waits, leaving
        // the screen at the checkable third level.
        for (int level = 0; level < 3; level++) {   // three levels deep, the last one checkable
            // A different adapter with items is how a finished level change shows; the same
            // adapter would mean the list has not moved yet.
            assertTrue(waitFor(() -> list.getAdapter() != shown[0] && list.getAdapter().getCount() > 0));
            shown[0] = list.getAdapter();
            if (level < 2) {
                list.performItemClick(null, 0, 0);
            }
        }
        // the back key goes up a level, not out of the screen
        skills.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the press and the release are sent, as a real back key would send them.
        skills.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back goes up one level instead of finishing the screen.
        assertFalse(skills.isFinishing());
        assertTrue(waitFor(() -> list.getAdapter() != shown[0] && list.getAdapter().getCount() > 0));
        shown[0] = list.getAdapter();
        // Clicking the first item again returns to the third level so an item can be checked.
        list.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> list.getAdapter() != shown[0] && list.getAdapter().getCount() > 0));
        skills.findViewById(R.id.nextBtn).performClick();
        // Pressing next with nothing checked is refused with a toast and no screen is started.
        assertEquals("哇哦，您还没有选择呢~", ShadowToast.getTextOfLatestToast());
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.selected)).performClick();
        // With one item checked, next saves the skills and opens the last profile screen.
        skills.findViewById(R.id.nextBtn).performClick();

        FirstDoctor3Activity done = open(FirstDoctor3Activity.class, nextStarted());
        assertEquals("专长保存成功", ShadowToast.getTextOfLatestToast());
        done.findViewById(R.id.goBtn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Finishing the profile leaves chat signed in as the new account.
        assertEquals(ypId, EMChatManager.getInstance().getCurrentUser());
        DoctorInfo user = savedUser();
        assertEquals("周医生", user.getName());
        // The work card URL saved in the user row is the same one stored in pic_Url after the
        // upload.
        assertEquals(cardUrl, user.getWorkCardImage());
        // Profile screens read the role as an int, while WelcomeActivity stored it as a String.
        assertEquals(1, done.prefs.getInt("UserType_key", -1));
    }

    @Test
    public void patientProfileWithAvatarAndIllness() throws Exception {
        AppTests.installMediaStore();
        patientProfile(signUp(R.id.patientBtn, "13900000004", FirstPatientActivity.class, false));
        patientProfile(signUp(R.id.patientBtn, "13900000006", FirstPatientActivity.class, true));
    }

    private void patientProfile(FirstPatientActivity first) throws Exception {
        String ypId = first.prefs.getString("ypId", "");
        type(first, R.id.nickNameEdt, "小王");
        first.findViewById(R.id.goAppBtn).performClick();
        // The avatar is required even with a nickname filled in.
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.avatar).performClick();
        takePhoto(first);
        // After the camera result the screen asks for a crop of the photo, started for a result.
        IntentForResult crop = shadowOf(first).getNextStartedActivityForResult();
        // Takes the same start off the application's queue so it is not picked up later as the
        // screen that follows.
        shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Answers the crop with a 20 by 20 bitmap in the data extra, as a crop screen returns it.
        shadowOf(first).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertTrue(waitFor(() -> !first.prefs.getString("pic_Url", "").isEmpty()));

        first.findViewById(R.id.illnessEdt).performClick();
        // Tapping the illness field opens a popup list of diseases.
        PopupWindow illnesses = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) illnesses.getContentView().findViewById(R.id.diseaseList);
        // Choosing position 1 copies that entry into the field and closes the popup.
        list.performItemClick(null, 1, 1);
        String illness = ((EditText) first.findViewById(R.id.illnessEdt)).getText().toString();
        assertEquals(list.getItemAtPosition(1), illness);
        assertFalse(illnesses.isShowing());
        first.findViewById(R.id.goAppBtn).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(ypId, EMChatManager.getInstance().getCurrentUser());
        DoctorInfo user = savedUser();
        assertEquals("小王", user.getName());
        // The chosen illness is saved in the user row's authType field.
        assertEquals(illness, user.getAuthType());
        // A patient is stored as role 0.
        assertEquals(0, first.prefs.getInt("UserType_key", -1));
    }

    /** From the login screen's register button through the role choice to the sign-up form. */
    private RegisterActivity registerScreen(int roleButton) throws Exception {
        // The login screen's register button leads to RoleActivity.
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.registerBtn).performClick();
        RoleActivity role = open(RoleActivity.class, nextStarted());
        role.findViewById(roleButton).performClick();
        Intent next = nextStarted();
        // The role screen passes the role as the String "1" for a doctor and "0" otherwise.
        assertEquals(roleButton == R.id.doctorBtn ? "1" : "0", next.getStringExtra("UserType_key"));
        return open(RegisterActivity.class, next);
    }

    /**
     * Fills in all four fields with the shared PASSWORD for both password boxes and returns the
     * welcome screen the submit opens.
     */
    private WelcomeActivity submit(RegisterActivity register, String phone, String code) throws Exception {
        type(register, R.id.numberEdt, phone);
        type(register, R.id.codeEdt, code);
        type(register, R.id.pwdEdt, PASSWORD);
        type(register, R.id.pwdConEdt, PASSWORD);
        register.findViewById(R.id.submitLayout).performClick();
        return open(WelcomeActivity.class, nextStarted());
    }

    /**
     * Signs up with the role's button and returns the first-time profile screen it leads to, or
     * the one that a sign-in through the login screen leads to afterwards.
     */
    private <T extends Activity> T signUp(int roleButton, String phone, Class<T> screen, boolean signIn)
            throws Exception {
        // Reaches the sign-up form through the login and role screens for the given role.
        RegisterActivity register = registerScreen(roleButton);
        type(register, R.id.numberEdt, phone);
        register.findViewById(R.id.codeBtn).performClick();
        // Waits until the server has a code for this number before reading it; reading it too
        // early gives null.
        assertTrue(waitFor(() -> StubServer.lastCode(phone) != null));
        WelcomeActivity welcome = submit(register, phone, StubServer.lastCode(phone));
        welcome.findViewById(R.id.goAppBtn).performClick();
        Intent next = nextStarted();
        // For the sign-in route, the welcome screen's Intent is replaced by the one the later
        // sign-in starts.
        if (signIn) {
            next = AppTests.signInAgain(phone, PASSWORD);
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Picks "take photo" in the open photo popup and answers the camera with a picture. */
    private void takePhoto(Activity screen) throws Exception {
        // The photo popup must already be open; its take-photo button starts the camera for a
        // result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn).performClick();
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Takes the same camera start off the application's queue so it is not taken later as a
        // screen change.
        shadowOf(app).getNextStartedActivity();
        // The camera Intent names the output file in EXTRA_OUTPUT, and the picture must be written
        // there before the result is sent.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(out.getPath());
        // The output directory may not exist yet, and FileOutputStream would fail without it.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // A 40 by 30 JPEG at quality 90 is enough for the screen to load the picture and
            // upload it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // An empty result Intent is enough because the picture is already in the output file.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Reads the stored user row with a short-lived DAO and closes it before returning.
     */
    private DoctorInfo savedUser() {
        DatabaseDao dao = new DatabaseDao(app);
        DoctorInfo user = dao.getUserInfo();
        dao.close();
        return user;
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
