package com.rentato.doctor.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginScratch {
    public static class Media extends android.content.ContentProvider {
            public boolean onCreate() { return true; }
            public android.os.Bundle call(String m, String a, android.os.Bundle e) { android.os.Bundle b = new android.os.Bundle(); b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(a))); return b; }
            public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(android.net.Uri u) { return null; }
            public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    static void p(Object o) { System.out.println("SCRATCH " + o); }

    @Test
    public void start() throws Exception {
        AppTests.resetServer();
        Splash s = AppTests.open(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        Intent next = AppTests.nextStarted();
        p("splash -> " + next);
        GuideActivity g = AppTests.open(GuideActivity.class, next);
        ViewPager vp = (ViewPager) g.findViewById(R.id.viewpager);
        vp.setCurrentItem(3);
        AppTests.waitFor(() -> g.findViewById(R.id.startBtn) != null);
        g.findViewById(R.id.startBtn).performClick();
        next = AppTests.nextStarted();
        p("guide -> " + next);
        Intent main = AppTests.signIn("13800000001", "123456");
        p("signin -> " + main);
        Splash s2 = AppTests.open(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        next = AppTests.nextStarted();
        p("splash2 -> " + next + " " + (next == null ? "" : next.getExtras()));
    }

    @Test
    public void wrongPassword() throws Exception {
        AppTests.resetServer();
        LoginActivity login = AppTests.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.numberEdt)).setText("13800000001");
        login.findViewById(R.id.loginLayout).performClick();
        p("empty pwd toast: " + ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.pwdEdt)).setText("bad");
        login.findViewById(R.id.loginLayout).performClick();
        AppTests.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        p("bad pwd toast: " + ShadowToast.getTextOfLatestToast() + " pwd=" + ((EditText) login.findViewById(R.id.pwdEdt)).getText());
    }

    static void photo(android.app.Activity a) throws Exception {
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.net.Uri out = cam.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        p("camera intent " + cam + " out=" + out);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File f = new java.io.File(out.getPath());
        f.getParentFile().mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o); }
        shadowOf(a).receiveResult(cam, android.app.Activity.RESULT_OK, new Intent());
    }

    @Test
    public void registerDoctor() throws Exception {
        AppTests.resetServer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = AppTests.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.registerBtn).performClick();
        Intent next = AppTests.nextStarted();
        p("login register -> " + next);
        RoleActivity role = AppTests.open(RoleActivity.class, next);
        role.findViewById(R.id.doctorBtn).performClick();
        next = AppTests.nextStarted();
        p("role -> " + next + " " + next.getExtras());
        RegisterActivity reg = AppTests.open(RegisterActivity.class, next);
        ((EditText) reg.findViewById(R.id.numberEdt)).setText("13900000009");
        reg.findViewById(R.id.codeBtn).performClick();
        AppTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        p("code toast " + ShadowToast.getTextOfLatestToast() + " btn=" + ((android.widget.Button) reg.findViewById(R.id.codeBtn)).getText() + " enabled=" + reg.findViewById(R.id.codeBtn).isEnabled());
        String code = com.rentato.doctor.stubserver.StubServer.lastCode("13900000009");
        ((EditText) reg.findViewById(R.id.codeEdt)).setText(code);
        ((EditText) reg.findViewById(R.id.pwdEdt)).setText("pw1234");
        ((EditText) reg.findViewById(R.id.pwdConEdt)).setText("pw1234");
        reg.findViewById(R.id.submitLayout).performClick();
        next = AppTests.nextStarted();
        p("register -> " + next + " toast " + ShadowToast.getTextOfLatestToast());
        WelcomeActivity w = AppTests.open(WelcomeActivity.class, next);
        p("welcome ypId " + ((android.widget.TextView) w.findViewById(R.id.ypIdTxt)).getText());
        w.findViewById(R.id.goAppBtn).performClick();
        next = AppTests.nextStarted();
        p("welcome -> " + next);
        FirstDoctor1Activity d1 = AppTests.open(FirstDoctor1Activity.class, next);
        org.robolectric.Robolectric.buildContentProvider(Media.class).create("media");
        d1.findViewById(R.id.uploadBtn).performClick();
        d1.popupWindow.getContentView().findViewById(R.id.takePhotoBtn).performClick();
        photo(d1);
        AppTests.waitFor(() -> !d1.prefs.getString("pic_Url", "").isEmpty());
        p("pic_Url " + d1.prefs.getString("pic_Url", "") + " toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) d1.findViewById(R.id.authEdt)).setText("周医生");
        d1.findViewById(R.id.nextBtn).performClick();
        next = AppTests.nextStarted();
        p("d1 -> " + next);
        FirstDoctor2Activity d2 = AppTests.open(FirstDoctor2Activity.class, next);
        AppTests.waitFor(() -> d2.listView.getAdapter() != null && d2.listView.getAdapter().getCount() > 0);
        p("level0 " + d2.listView.getAdapter().getCount() + " " + ((com.rentato.doctor.model.SkillNode) d2.items.get(0)).getName());
        for (int lvl = 1; lvl <= 2; lvl++) {
            final int l = lvl;
            android.widget.ListAdapter before = d2.listView.getAdapter();
            d2.listView.performItemClick(null, 0, 0);
            AppTests.waitFor(() -> d2.listView.getAdapter() != before);
            p("level" + l + " " + d2.listView.getAdapter().getCount() + " " + d2.listView.getAdapter().getClass().getSimpleName());
        }
        d2.listAdapter.selectedPositions.put(0, true);
        d2.findViewById(R.id.nextBtn).performClick();
        next = AppTests.nextStarted();
        p("d2 -> " + next + " toast " + ShadowToast.getTextOfLatestToast());
        FirstDoctor3Activity d3 = AppTests.open(FirstDoctor3Activity.class, next);
        d3.findViewById(R.id.goBtn).performClick();
        next = AppTests.nextStarted();
        p("d3 -> " + next + " toast " + ShadowToast.getTextOfLatestToast());
    }

    static <T extends android.app.Activity> T registerAs(Class<T> first, int roleBtn, String phone) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        RoleActivity role = AppTests.open(RoleActivity.class, new Intent(app, RoleActivity.class));
        role.findViewById(roleBtn).performClick();
        RegisterActivity reg = AppTests.open(RegisterActivity.class, AppTests.nextStarted());
        ((EditText) reg.findViewById(R.id.numberEdt)).setText(phone);
        reg.findViewById(R.id.codeBtn).performClick();
        AppTests.waitFor(() -> com.rentato.doctor.stubserver.StubServer.lastCode(phone) != null);
        ((EditText) reg.findViewById(R.id.codeEdt)).setText(com.rentato.doctor.stubserver.StubServer.lastCode(phone));
        ((EditText) reg.findViewById(R.id.pwdEdt)).setText("pw1234");
        ((EditText) reg.findViewById(R.id.pwdConEdt)).setText("pw1234");
        reg.findViewById(R.id.submitLayout).performClick();
        WelcomeActivity w = AppTests.open(WelcomeActivity.class, AppTests.nextStarted());
        w.findViewById(R.id.goAppBtn).performClick();
        return AppTests.open(first, AppTests.nextStarted());
    }

    @Test
    public void registerPatient() throws Exception {
        AppTests.resetServer();
        org.robolectric.Robolectric.buildContentProvider(Media.class).create("media");
        FirstPatientActivity fp = registerAs(FirstPatientActivity.class, R.id.patientBtn, "13900000008");
        fp.findViewById(R.id.avatar).performClick();
        fp.popupWindow.getContentView().findViewById(R.id.takePhotoBtn).performClick();
        photo(fp);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(fp).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        p("crop " + crop.intent);
        Intent data = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(fp).receiveResult(crop.intent, android.app.Activity.RESULT_OK, data);
        AppTests.waitFor(() -> !fp.prefs.getString("pic_Url", "").isEmpty());
        p("pic_Url " + fp.prefs.getString("pic_Url", "") + " toast " + ShadowToast.getTextOfLatestToast());
        fp.findViewById(R.id.illnessEdt).performClick();
        android.widget.ListView lv = (android.widget.ListView) fp.illnessPopup.getContentView().findViewById(R.id.diseaseList);
        lv.performItemClick(null, 1, 1);
        p("illness " + ((EditText) fp.findViewById(R.id.illnessEdt)).getText() + " showing " + fp.illnessPopup.isShowing());
        ((EditText) fp.findViewById(R.id.nickNameEdt)).setText("小王");
        fp.findViewById(R.id.goAppBtn).performClick();
        Intent next = AppTests.nextStarted();
        p("patient -> " + next + " toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgetPwd() throws Exception {
        AppTests.resetServer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = AppTests.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.forgetPwdBtn).performClick();
        Intent next = AppTests.nextStarted();
        p("forget " + next + " " + next.getExtras());
        ForgetPwdActivity f = AppTests.open(ForgetPwdActivity.class, next);
        p("title " + ((android.widget.TextView) f.findViewById(R.id.titleTxt)).getText());
        ((EditText) f.findViewById(R.id.numberEdt)).setText("13800000002");
        f.findViewById(R.id.codeBtn).performClick();
        AppTests.waitFor(() -> com.rentato.doctor.stubserver.StubServer.lastCode("13800000002") != null && ShadowToast.getTextOfLatestToast() != null);
        p("code toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.codeEdt)).setText(com.rentato.doctor.stubserver.StubServer.lastCode("13800000002"));
        ((EditText) f.findViewById(R.id.pwdEdt)).setText("newpw");
        ((EditText) f.findViewById(R.id.pwdConEdt)).setText("newpw");
        f.findViewById(R.id.submitBtn).performClick();
        AppTests.waitFor(() -> f.isFinishing());
        p("reset finishing " + f.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        LoginActivity login2 = AppTests.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login2.findViewById(R.id.numberEdt)).setText("13800000002");
        ((EditText) login2.findViewById(R.id.pwdEdt)).setText("newpw");
        login2.findViewById(R.id.loginLayout).performClick();
        p("login with new -> " + AppTests.nextStarted());
    }

    @Test
    public void visitor() throws Exception {
        AppTests.resetServer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = AppTests.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.visitorModeBtn).performClick();
        Intent next = AppTests.nextStarted();
        p("visitor " + next);
        VisitorModeActivity v = AppTests.open(VisitorModeActivity.class, next);
        p("close visible " + (v.findViewById(R.id.searchColse).getVisibility() == android.view.View.VISIBLE));
        v.findViewById(R.id.searchDocTitleTxt).performClick();
        p("doc -> " + AppTests.nextStarted());
        v.findViewById(R.id.searchPatImg).performClick();
        Intent pat = AppTests.nextStarted();
        p("pat -> " + pat + " " + pat.getExtras());
        v.findViewById(R.id.scanLayout).performClick();
        p("scan -> " + AppTests.nextStarted());
        v.findViewById(R.id.searchColse).performClick();
        p("closed " + v.isFinishing());
    }

    @Test
    public void testScreens() throws Exception {
        AppTests.resetServer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.rentato.doctor.test.SplashTActivity st = AppTests.open(com.rentato.doctor.test.SplashTActivity.class, new Intent(app, com.rentato.doctor.test.SplashTActivity.class));
        p("splashT version " + ((android.widget.TextView) st.findViewById(R.id.tv_version)).getText());
        Intent next = AppTests.nextStarted();
        p("splashT -> " + next);
        com.rentato.doctor.test.LoginTActivity lt = AppTests.open(com.rentato.doctor.test.LoginTActivity.class, new Intent(app, com.rentato.doctor.test.LoginTActivity.class));
        ((EditText) lt.findViewById(R.id.usernameEdt)).setText("13800000003");
        ((EditText) lt.findViewById(R.id.passwordEdt)).setText("123456");
        lt.findViewById(R.id.loginBtn).performClick();
        p("loginT -> " + AppTests.nextStarted());
        com.rentato.doctor.test.SplashTActivity st2 = AppTests.open(com.rentato.doctor.test.SplashTActivity.class, new Intent(app, com.rentato.doctor.test.SplashTActivity.class));
        p("splashT2 -> " + AppTests.nextStarted());
        AppTests.open(com.rentato.doctor.test.MainTActivity.class, new Intent(app, com.rentato.doctor.test.MainTActivity.class));
    }

    static void shot(android.app.Activity a, String name) throws Exception {
        android.view.View view = a.getWindow().getDecorView();
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/login/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void shots() throws Exception {
        AppTests.resetServer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shot(AppTests.open(LoginActivity.class, new Intent(app, LoginActivity.class)), "login");
        shot(AppTests.open(RegisterActivity.class, new Intent(app, RegisterActivity.class)), "register");
        shot(AppTests.open(VisitorModeActivity.class, new Intent(app, VisitorModeActivity.class)), "visitor");
        shot(AppTests.open(FirstPatientActivity.class, new Intent(app, FirstPatientActivity.class)), "patient");
    }
}
