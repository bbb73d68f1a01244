/*
 * Drives the start, sign-in and settings screens under the app's test runner. Each activity is
 * opened with AppTests.open and the test follows the intent it starts next. It checks the
 * preferences, the user saved in DatabaseDao and the chat SDK's current user. Before every test,
 * setUp resets the stub server and the static preference cache, which the first-start test relies
 * on to reach the guide. The private helpers type into fields, sign in through the real login
 * screen, read the saved user and build the per-version key that records the guide.
 */
package com.rentato.doctor.login;

import static com.rentato.doctor.AppTests.nextStarted;
import static com.rentato.doctor.AppTests.open;
import static com.rentato.doctor.AppTests.text;
import static com.rentato.doctor.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.login.ForgetPwdActivity;
import com.rentato.doctor.activity.login.GuideActivity;
import com.rentato.doctor.activity.login.LoginActivity;
import com.rentato.doctor.activity.login.Splash;
import com.rentato.doctor.activity.login.VisitorModeActivity;
import com.rentato.doctor.activity.me.AppSetActivity;
import com.rentato.doctor.activity.me.SetInActivity;
import com.rentato.doctor.activity.search.SearchDoctorActivity;
import com.rentato.doctor.activity.search.SearchEditActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.stubserver.StubServer;
import com.rentato.doctor.test.LoginTActivity;
import com.rentato.doctor.test.MainTActivity;
import com.rentato.doctor.test.SplashTActivity;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.qrcode.scan.CaptureActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sun.geoffery.libaray.utils.PrefsHelper;

/** Start, sign-in, forgotten password, visitor mode, log-out and the debug screens. */
@RunWith(AppTestRunner.class)
public class LoginFlowTest {

    /**
     * Set fresh in setUp and used for intents, preferences and the database.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTests.resetServer();
        AppTests.forgetStaticPrefs();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        // Splash hands off at once and finishes; on a first start the next screen is the guide.
        Splash splash = open(Splash.class, new Intent(app, Splash.class));
        Intent next = nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = open(GuideActivity.class, next);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The start button is polled for after moving to page 3, since it is not found until that
        // page is shown.
        assertTrue(waitFor(() -> guide.findViewById(R.id.startBtn) != null));
        assertEquals(View.GONE, guide.findViewById(R.id.ll).getVisibility());
        guide.findViewById(R.id.startBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The default true makes this fail unless finishing the guide wrote false under the
        // versioned key.
        assertFalse(prefs().getBoolean(guideSeenKey(), true));
    }

    @Test
    public void laterStartsCheckTheSavedToken() throws Exception {
        // Leaves a saved token; marking the guide as seen then makes splash check that token.
        AppTests.signIn("13800000001", "123456");
        prefs().putBoolean(guideSeenKey(), false);
        open(Splash.class, new Intent(app, Splash.class));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token path passes isInitUser true.
        assertTrue(next.getBooleanExtra("isInitUser", false));

        // A token the server rejects sends splash to login instead.
        prefs().putString("token", "stale");
        open(Splash.class, new Intent(app, Splash.class));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInStoresTheUserSignsIntoChatAndOpensMain() throws Exception {
        LoginActivity login = signIn("13800000002", "123456");
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A fresh sign-in passes isInitUser false, unlike the token path, and the user type as the
        // string "1" while the preferences keep it as an int.
        assertFalse(next.getBooleanExtra("isInitUser", true));
        assertEquals("1", next.getStringExtra("UserType_key"));
        assertTrue(login.isFinishing());

        PrefsHelper prefs = prefs();
        // An empty default means a missing token fails this check too.
        assertFalse(prefs.getString("token", "").isEmpty());
        assertEquals("100002", prefs.getString("ypId", ""));
        assertEquals(1, prefs.getInt("UserType_key", -1));
        DoctorInfo user = savedUser();
        assertEquals("100002", user.getYpId());
        assertEquals("李华", user.getName());
        assertEquals("100002", EMChatManager.getInstance().getCurrentUser());
        assertEquals("100002", DFApplication.getInstance().getUsername());
        Map<String, ?> contacts = new ContactSaver(app).getContactList();
        // The contact list must hold the two fixed entries for new friends and groups.
        assertTrue(contacts.containsKey("item_new_friends") && contacts.containsKey("item_groups"));

        // the next visit of the login screen offers the last account
        LoginActivity again = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertEquals("13800000002", text(again, R.id.numberEdt));
        assertEquals("123456", text(again, R.id.pwdEdt));
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = signIn("", "");
        // With both fields empty, only the account error is shown; the password is checked next.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        signIn(login, "13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        signIn(login, "13800000001", "wrong");
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refusal clears the password, re-enables the login button and restores its label,
        // starts nothing and stores no token.
        assertEquals("", text(login, R.id.pwdEdt));
        assertTrue(login.findViewById(R.id.loginLayout).isEnabled());
        assertEquals(login.getString(R.string.login), text(login, R.id.loginBtnInfo));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", prefs().getString("token", ""));

        // a request that gets no reply is not answered with the last attempt's refusal
        AppTests.withServerUrl("loginGoUrl", ServerUrls.loginGoUrl.replace("/ypBackend/", "/none/"), () -> {
            signIn(login, "13800000001", "123456");
            assertTrue(waitFor(() -> "服务端未响应".equals(ShadowToast.getTextOfLatestToast())));
        });
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        AppTests.chatSignIn("100002"); // 李华 has been signed in before, with the old password
        // With chat logged out, the later sign-in has to sign into chat itself.
        EMChatManager.getInstance().logout();
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.forgetPwdBtn).performClick();
        ForgetPwdActivity reset = open(ForgetPwdActivity.class, nextStarted());
        assertEquals("忘记密码", text(reset, R.id.titleTxt));
        type(reset, R.id.numberEdt, "13800000002");
        reset.findViewById(R.id.codeBtn).performClick();
        assertTrue(waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        // The code button stays disabled after a code is sent.
        assertFalse(reset.findViewById(R.id.codeBtn).isEnabled());
        // StubServer.lastCode returns the code the stub server issued to this number.
        type(reset, R.id.codeEdt, StubServer.lastCode("13800000002"));
        type(reset, R.id.pwdEdt, "newpw1");
        type(reset, R.id.pwdConEdt, "newpw2");
        reset.findViewById(R.id.submitBtn).performClick();
        // Mismatched passwords are refused with a toast and the screen stays open.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.pwdConEdt, "newpw1");
        reset.findViewById(R.id.submitBtn).performClick();
        assertTrue(waitFor(reset::isFinishing));
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // the old password no longer signs in; the new one does, into chat too
        signIn(login, "13800000002", "123456");
        // The login screen opened earlier is reused for both attempts.
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        signIn(login, "13800000002", "newpw1");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        SetInActivity settings = open(SetInActivity.class, new Intent(app, SetInActivity.class));
        settings.findViewById(R.id.layout1).performClick();
        // The settings row opens the same activity, titled for changing the password.
        assertEquals("修改密码", text(open(ForgetPwdActivity.class, nextStarted()), R.id.titleTxt));
    }

    @Test
    public void visitorModeOffersSearchAndScanWithoutAnAccount() throws Exception {
        AppTests.signIn("13800000001", "123456");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.visitorModeBtn).performClick();
        // The three values are joined into one string, so all must be empty. Because ypId defaults
        // to "x", the key must still be present, holding an empty string.
        assertEquals("", prefs().getString("ypId", "x") + prefs().getString("LoginUser", "") + prefs().getString("LoginPwd", ""));
        // isFirstIn is set to true.
        assertTrue(prefs().getBoolean("isFirstIn", false));

        VisitorModeActivity visitor = open(VisitorModeActivity.class, nextStarted());
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.searchColse).getVisibility());
        visitor.findViewById(R.id.searchDocTitleTxt).performClick();
        open(SearchDoctorActivity.class, nextStarted());
        visitor.findViewById(R.id.searchPatImg).performClick();
        Intent patients = nextStarted();
        assertEquals(SearchEditActivity.class.getName(), patients.getComponent().getClassName());
        // The patient search opens the search editor with type 2.
        assertEquals(2, patients.getIntExtra("SearchType_key", 0));
        visitor.findViewById(R.id.scanLayout).performClick();
        assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
        visitor.findViewById(R.id.searchColse).performClick();
        assertTrue(visitor.isFinishing());
    }

    @Test
    public void logOutFromEitherSettingsScreenReturnsToLogin() throws Exception {
        // Parallel arrays: screens[i] is logged out through buttons[i].
        Class<?>[] screens = {SetInActivity.class, AppSetActivity.class};
        int[] buttons = {R.id.layout6, R.id.logoutBtn};
        for (int i = 0; i < screens.length; i++) {
            // Signs in again on each pass, since the previous pass logged out.
            AppTests.signIn("13800000001", "123456");
            Activity settings = open(screens[i].asSubclass(Activity.class), new Intent(app, screens[i]));
            settings.findViewById(buttons[i]).performClick();
            // The confirmation dialog's button has the id updateBtn.
            ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(settings.isFinishing());
            assertNull(EMChatManager.getInstance().getCurrentUser());
            // The "x" default means the saved password must be stored as an empty string, not
            // merely missing.
            assertEquals("", prefs().getString("LoginPwd", "x"));
            assertTrue(prefs().getBoolean("isFirstIn", false));
        }
    }

    @Test
    public void debugScreensSignInAndSkipLoginWhenChatIsSignedIn() throws Exception {
        // With chat logged out, the debug splash goes on to the debug login.
        EMChatManager.getInstance().logout();
        SplashTActivity splash = open(SplashTActivity.class, new Intent(app, SplashTActivity.class));
        // The debug splash shows the installed version name.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                text(splash, R.id.tv_version));
        assertEquals(LoginTActivity.class.getName(), nextStarted().getComponent().getClassName());

        LoginTActivity login = open(LoginTActivity.class, new Intent(app, LoginTActivity.class));
        type(login, R.id.usernameEdt, "13800000003");
        type(login, R.id.passwordEdt, "wrong");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // As on the main login screen, a refusal clears the password field.
        assertEquals("", text(login, R.id.passwordEdt));
        type(login, R.id.passwordEdt, "123456");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("100003", prefs().getString("ypId", ""));
        assertEquals("王芳", savedUser().getName());
        assertEquals("100003", EMChatManager.getInstance().getCurrentUser());

        // With chat signed in now, the debug splash skips login and goes to main.
        open(SplashTActivity.class, new Intent(app, SplashTActivity.class));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // MainTActivity is only opened; the test passes if it starts without throwing.
        open(MainTActivity.class, new Intent(app, MainTActivity.class));
    }

    /**
     * Opens a new login screen for each call.
     */
    private LoginActivity signIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        signIn(login, phone, password);
        return login;
    }

    /**
     * Reuses a login screen that is already open, so repeated attempts act on the same activity.
     */
    private static void signIn(LoginActivity login, String phone, String password) {
        type(login, R.id.numberEdt, phone);
        type(login, R.id.pwdEdt, password);
        login.findViewById(R.id.loginLayout).performClick();
    }

    /**
     * The DAO is closed once the user has been read.
     */
    private DoctorInfo savedUser() {
        DatabaseDao dao = new DatabaseDao(app);
        DoctorInfo user = dao.getUserInfo();
        dao.close();
        return user;
    }

    /**
     * The guide flag is kept per app version, under isFirstIn_ followed by the version name.
     */
    private String guideSeenKey() {
        return "isFirstIn_" + CommonUtils.getAppVersionName(app);
    }

    private PrefsHelper prefs() {
        return PrefsHelper.getDefault(app);
    }

    /**
     * Replaces the field's text; an empty string leaves it empty.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
