/*
 * Walks the authentication screens as a signed-in user and checks the results by reading the user
 * record back from the server through ProfileTest.serverUser. The basic check needs only a photo;
 * the advanced one also needs a text. Each incomplete submission is checked for its toast before
 * the missing part is supplied. The second test uses another account and checks that the advanced
 * entry is refused with a toast and starts nothing, while the middle entry starts a screen with
 * type 1.
 */
package com.rentato.doctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.AuthActivity;
import com.rentato.doctor.activity.me.AuthUploadActivity;
import com.rentato.doctor.activity.me.SetActivity;
import com.rentato.doctor.config.ServerUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Authentication: a document photo is uploaded and the basic or the advanced check submitted. */
@RunWith(AppTestRunner.class)
public class AuthTest {

    @Test
    public void doctorSubmitsTheBasicAndTheAdvancedCheck() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // Screens are chained by popping each started intent from the shadow and opening it with
        // AppTests.open.
        SetActivity set = AppTests.open(SetActivity.class, new Intent());
        set.findViewById(R.id.myauthLayout).performClick();
        AuthActivity auth = AppTests.open(AuthActivity.class, shadowOf(set).getNextStartedActivity());

        auth.findViewById(R.id.itemAuthBtn1).performClick();
        AuthUploadActivity basic = AppTests.open(AuthUploadActivity.class, shadowOf(auth).getNextStartedActivity());
        assertEquals("初级认证", AppTests.text(basic, R.id.titleTxt));
        // A submission without a photo only shows a toast, and the screen stays open.
        basic.findViewById(R.id.authBtn).performClick();
        assertEquals("照片不能为空", ShadowToast.getTextOfLatestToast());
        photo(basic, R.id.uploadLayout);
        assertEquals(View.VISIBLE, basic.findViewById(R.id.picImg).getVisibility());
        basic.findViewById(R.id.authBtn).performClick();
        // The screen finishes once the asynchronous submission succeeds, so waiting on isFinishing
        // waits for the server.
        assertTrue(AppTests.waitFor(basic::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The URL itself is the assertion message, so a failure shows what the server stored.
        String workCard = ProfileTest.serverUser("100001").getString("workCardImage");
        assertTrue(workCard, workCard.startsWith(ServerUrls.serverUrl + "/upload/"));

        // The advanced check also needs a text about the title proof.
        auth.findViewById(R.id.itemAuthBtn3).performClick();
        AuthUploadActivity advanced = AppTests.open(AuthUploadActivity.class, shadowOf(auth).getNextStartedActivity());
        assertEquals("高级认证", AppTests.text(advanced, R.id.titleTxt));
        // The text field that the advanced check requires is visible on this screen.
        assertEquals(View.VISIBLE, advanced.findViewById(R.id.authEdt).getVisibility());
        photo(advanced, R.id.uploadLayout);
        advanced.findViewById(R.id.authBtn).performClick();
        // With the photo present and the text empty, this toast is the only result.
        assertEquals("信息文本说明不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) advanced.findViewById(R.id.authEdt)).setText("主任医师，著有《高血压防治》");
        advanced.findViewById(R.id.authBtn).performClick();
        assertTrue(AppTests.waitFor(advanced::isFinishing));
        JSONObject user = ProfileTest.serverUser("100001");
        // After the advanced submission the server records authLv "2".
        assertEquals("2", user.getString("authLv"));
        assertTrue(user.getString("advancedImage").startsWith(ServerUrls.serverUrl + "/upload/"));
    }

    @Test
    public void advancedCheckWaitsForTheMiddleOne() throws Exception {
        // This account's current level is basic, as the refusal toast states.
        AppTests.signIn("13800000002", "123456");
        AuthActivity auth = AppTests.open(AuthActivity.class, new Intent());
        auth.findViewById(R.id.itemAuthBtn3).performClick();
        assertEquals("您当前为初级认证，请认证中级再来认证高级", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());
        auth.findViewById(R.id.itemAuthBtn2).performClick();
        // The middle entry passes type 1; the default -1 would mark a missing extra.
        assertEquals(1, shadowOf(auth).getNextStartedActivity().getIntExtra("type", -1));
    }

    /**
     * Clicks the upload area, then answers the photo request through AppTests.takePhoto.
     */
    private static void photo(Activity screen, int opener) {
        screen.findViewById(opener).performClick();
        AppTests.takePhoto(screen);
    }
}
