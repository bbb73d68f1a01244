/*
 * Checks what MeActivity shows for a doctor and for a patient, and how it reacts to stored data,
 * broadcasts and pull-to-refresh. The doctor test saves a message through DatabaseDao and sends
 * refreshnewmsg. It then sends newfrienddynamic with DynamicType 2 to raise the circle flag, and
 * publishes an article for ypId 1 on the server before dragging the refresh view down. Each
 * broadcast is followed by AppTests.waitFor with a condition that holds at once, as a pause before
 * the views are read. The patient test checks the age label and that the doctor parts are hidden.
 */
package com.rentato.doctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.MeActivity;
import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.activity.me.NewMsgActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Article;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;

import sun.geoffery.libaray.utils.HttpUtil;

/** The Me screen: the user's information, the new-message and circle badges, and the pull to refresh. */
@RunWith(AppTestRunner.class)
public class MeHomeTest {

    @Test
    public void showsTheDoctorWithBadgesAndRefreshesTheNews() throws Exception {
        AppTests.signIn("13800000001", "123456");
        MeActivity me = AppTests.open(MeActivity.class, new Intent());
        assertEquals("张明", AppTests.text(me, R.id.nameTxt));
        // The leading space is part of the label text.
        assertEquals(" 中级认证", AppTests.text(me, R.id.authLvTxt));
        assertEquals("北京协和医院", AppTests.text(me, R.id.hostpitalNameTxt));
        assertEquals("医师好友", AppTests.text(me, R.id.userInfoTitle1));
        assertEquals("1", AppTests.text(me, R.id.userInfo1));
        assertEquals("120", AppTests.text(me, R.id.userInfo3));
        // The new-message bar stays hidden while no message is stored.
        assertEquals(View.GONE, me.findViewById(R.id.newMsgTopll).getVisibility());

        // A comment kept by the main screen lights the new-message bar; it opens the message list.
        Article comment = new Article();
        comment.setTitle("100002");
        comment.setUrl("李华");
        comment.setCreateTime("写得好");
        comment.setUpdateTime("1");
        new DatabaseDao(me).saveNewMessage(comment);
        // The broadcast makes the screen read the stored messages again; one saved message gives a
        // count of 1.
        me.sendBroadcast(new Intent("android.intent.action.refreshnewmsg"));
        AppTests.waitFor(() -> true);
        assertEquals(View.VISIBLE, me.findViewById(R.id.newMsgTopll).getVisibility());
        assertEquals("您有1条新消息", AppTests.text(me, R.id.newMsgTopCount));
        me.findViewById(R.id.newMsgTopll).performClick();
        // Clicking the bar starts NewMsgActivity.
        assertEquals(NewMsgActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        // A new post in the doctors' circle flags it until the circle is opened.
        me.sendBroadcast(new Intent("android.intent.action.newfrienddynamic").putExtra("DynamicType", 2));
        AppTests.waitFor(() -> true);
        // DynamicType 2 raises the doctor-circle flag.
        assertEquals(View.VISIBLE, me.findViewById(R.id.newDoctorFlag).getVisibility());
        me.findViewById(R.id.doctor_circle_ll).performClick();
        // Clicking the circle clears the flag before starting the list with type 1.
        assertEquals(View.GONE, me.findViewById(R.id.newDoctorFlag).getVisibility());
        Intent circle = shadowOf(me).getNextStartedActivity();
        assertEquals(DynamicListActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(1, circle.getIntExtra("type", -1));

        // The official account publishes an article; a pull down reloads and shows it.
        HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, Arrays.asList(new BasicNameValuePair("ypId", "1"),
                new BasicNameValuePair("title", "秋季养生要点"), new BasicNameValuePair("isShare", "1")));
        View refresh = me.findViewById(R.id.refresh_root);
        // Drags from 10 px down at the horizontal middle, 400 px further down, using
        // ProfileTest.drag.
        ProfileTest.drag(refresh, refresh.getWidth() / 2f, 10, 0, 400);
        // The new article title replaces the shown one only after the reload has finished, hence
        // the wait.
        assertTrue(AppTests.waitFor(() -> "秋季养生要点".equals(AppTests.text(me, R.id.txtZixun))));
    }

    @Test
    public void patientSeesAgeAndNoDoctorParts() throws Exception {
        // This account is a patient, as the age label shows.
        AppTests.signIn("13800000004", "123456");
        MeActivity me = AppTests.open(MeActivity.class, new Intent());
        assertEquals(" 60岁", AppTests.text(me, R.id.authLvTxt));
        assertEquals("患友数", AppTests.text(me, R.id.userInfoTitle0));
        assertEquals(View.GONE, me.findViewById(R.id.homeZixunLayout).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.doctor_circle_ll).getVisibility());
        // INVISIBLE rather than GONE, so the image keeps its place in the layout.
        assertEquals(View.INVISIBLE, me.findViewById(R.id.shakeImg).getVisibility());
    }
}
