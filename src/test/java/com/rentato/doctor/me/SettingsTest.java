/*
 * Drives the doctor app's settings screens under Robolectric after signing in a test account,
 * checking list rows, started intents, toasts and dialogs. Each test opens a screen through
 * AppTests and clicks views. It then reads what the screen started from its shadow, or what the
 * newest toast or dialog shows. Asynchronous work such as the version check, the download and the
 * about log is awaited with AppTests.waitFor. Both settings screens end in the shared loggedOut
 * helper, which confirms the log-out dialog and checks the stored password, the chat session and
 * the login screen.
 */
package com.rentato.doctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.login.ForgetPwdActivity;
import com.rentato.doctor.activity.login.LoginActivity;
import com.rentato.doctor.activity.me.AboutActivity;
import com.rentato.doctor.activity.me.AppSetActivity;
import com.rentato.doctor.activity.me.SetActivity;
import com.rentato.doctor.activity.me.SetInActivity;
import com.rentato.doctor.activity.me.TableActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Article;
import com.rentato.doctor.widget.webview.WebViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sun.geoffery.libaray.utils.PrefsHelper;

/** The settings screens: the list, the update check, clearing the cache, logging out, about and the table. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsListChecksClearsAndLogsOut() throws Exception {
        AppTests.signIn("13800000001", "123456");
        AppSetActivity settings = AppTests.open(AppSetActivity.class, new Intent());
        ListView list = settings.findViewById(R.id.setListView);
        // Six rows are expected, and rows 0 to 4 are clicked below by position, so inserting a row
        // would shift every index used here.
        assertEquals(6, list.getCount());
        // Without populateItems the ListView has no child views under Robolectric, and every
        // getChildAt below would return null.
        shadowOf(list).populateItems();
        assertEquals("100001", ((TextView) list.getChildAt(0).findViewById(R.id.infoTxt)).getText().toString());

        // Row 1 opens ForgetPwdActivity as the change-password screen, told apart only by its
        // title extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent password = shadowOf(settings).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("修改密码", password.getStringExtra("title"));

        // The installed build is the server's newest.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The version check answers asynchronously, so the test polls until the newest toast says
        // no new version was found.
        assertTrue(AppTests.waitFor(() -> "没有检测到新版本".equals(ShadowToast.getTextOfLatestToast())));

        // A saved message gives the cache row something to clear; the unread count read back
        // afterwards must be zero.
        DatabaseDao data = new DatabaseDao(settings);
        data.saveNewMessage(new Article());
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data.countUnreadMessages());

        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent game = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        // Row 4 opens the game page in WebViewActivity; only the URL's ending is checked, and it
        // carries the signed-in account's id.
        assertTrue(game.getStringExtra("content").endsWith("/game/SickerInjection?id=100001"));

        // Uses the list screen's logout button; the inner settings test reuses the same helper
        // with a layout row instead.
        loggedOut(settings, settings.findViewById(R.id.logoutBtn));
    }

    @Test
    public void innerSettingsOfferTheNewVersionAndLogOut() throws Exception {
        AppTests.signIn("13800000001", "123456");
        SetActivity set = AppTests.open(SetActivity.class, new Intent());
        set.findViewById(R.id.mygameLayout).performClick();
        // Unlike the list screen, this screen's game URL also carries a name and a type parameter.
        assertTrue(shadowOf(set).getNextStartedActivity().getStringExtra("content")
                .endsWith("/game/SickerInjection?id=100001&name=张明&type=1"));
        set.findViewById(R.id.mysetLayout).performClick();
        // The started intent is replayed into a real SetInActivity so its views can be inspected.
        SetInActivity inner = AppTests.open(SetInActivity.class, shadowOf(set).getNextStartedActivity());
        assertEquals("V 1.0.146", AppTests.text(inner, R.id.infoTxt));

        // An older installed build is offered the server's version, which downloads to the card.
        shadowOf(inner.getPackageManager()).getInternalMutablePackageInfo(inner.getPackageName()).versionCode = 100145;
        // External storage is reported mounted before the click, which is the state in which the
        // download is expected to land on the card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        inner.findViewById(R.id.layout4).performClick();
        assertTrue(AppTests.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.0.0\r\n更新时间：2015-06-01",
                ((TextView) offer.findViewById(R.id.vernameNewTxt)).getText().toString());
        // Accepting the offer closes it and replaces it with a ProgressDialog that tracks the
        // download.
        offer.findViewById(R.id.updateBtn).performClick();
        assertFalse(offer.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // A one-slot array lets the lambda store the intent it finds, since a lambda cannot assign
        // a local variable.
        Intent[] install = new Intent[1];
        assertTrue(AppTests.waitFor(() -> (install[0] = shadowOf(inner).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points at updata.apk in the external storage root, and the progress
        // dialog must be closed by the time it is sent.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "updata.apk").getPath(), install[0].getData().getPath());
        assertFalse(progress.isShowing());

        inner.findViewById(R.id.layout5).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(inner).getNextStartedActivity().getComponent().getClassName());
        loggedOut(inner, inner.findViewById(R.id.layout6));
    }

    @Test
    public void aboutShowsTheVersionAndItsLog() throws Exception {
        AppTests.signIn("13800000001", "123456");
        AboutActivity about = AppTests.open(AboutActivity.class, new Intent());
        assertTrue(AppTests.text(about, R.id.versionTxt).endsWith(" V 1.0.146"));
        // The log loads asynchronously, so each poll opens the log dialog, reads it and closes it
        // with updateBtn before checking, so no dialog is left open between polls.
        assertTrue(AppTests.waitFor(() -> {
            about.findViewById(R.id.rightTxt).performClick();
            Dialog log = ShadowDialog.getLatestDialog();
            String content = ((TextView) log.findViewById(R.id.contentTxt)).getText().toString();
            log.findViewById(R.id.updateBtn).performClick();
            return content.endsWith("医生与患者的交流平台。");
        }));

        TableActivity table = AppTests.open(TableActivity.class, new Intent());
        assertEquals("我的门诊表", AppTests.text(table, R.id.titleTxt));
        table.findViewById(R.id.leftBtn).performClick();
        // The left button acts as back and must finish the table screen.
        assertTrue(table.isFinishing());
    }

    /** Confirms the log-out dialog: the chat signs out, the password is forgotten, the login screen opens. */
    private static void loggedOut(Activity screen, View logout) throws Exception {
        logout.performClick();
        // The confirm dialog is the newest one shown, and its updateBtn is the confirm action.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.updateBtn).performClick();
        // The screen finishes only after the sign-out work, so the test waits for that instead of
        // checking at once.
        assertTrue(AppTests.waitFor(screen::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The default of x tells a missing key apart from one cleared to an empty string; only a
        // cleared key passes.
        assertEquals("", PrefsHelper.getDefault(screen).getString("LoginPwd", "x"));
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }
}
