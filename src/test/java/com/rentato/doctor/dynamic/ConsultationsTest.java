/*
 * Tests the consultation screens against the server that the tests also write to through HttpUtil.
 * One test adds eleven articles in one category, then walks the three tabs of ZixunMainActivity's
 * pager, checking counts, order and the footer that loads more. The other test opens the newest
 * consultation from MeActivity, likes it, adds a comment through a popup and deletes it, checking
 * the server's record with kept(). Rows are read straight from adapters through row() and title(),
 * which skip the single row ahead of the articles.
 */
package com.rentato.doctor.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.MeActivity;
import com.rentato.doctor.activity.me.DetailsDynamicActivity;
import com.rentato.doctor.activity.me.DetailsZiXunActivity;
import com.rentato.doctor.activity.me.ZixunMainActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.Moment;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sun.geoffery.libaray.utils.HttpUtil;

/** The official account's consultations: the tabbed lists and one consultation's details. */
@RunWith(AppTestRunner.class)
public class ConsultationsTest {

    @Test
    public void theTabsListTheirCategoryAndLoadMore() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // These eleven join the two articles already in this category, making the thirteen the tab
        // must show as ten, then three more.
        for (int i = 1; i <= 11; i++) {
            article("投稿" + i, "原创投稿");
        }
        MeActivity me = AppTests.open(MeActivity.class, new Intent());
        me.findViewById(R.id.zixun_circle_ll).performClick();
        ZixunMainActivity zixun = AppTests.open(ZixunMainActivity.class, shadowOf(me).getNextStartedActivity());
        ViewPager pager = zixun.findViewById(R.id.pager);

        // the first tab lists the official articles, newest first
        ListView official = tab(zixun, 0).findViewById(R.id.dynamicList);
        // 2 + 2 is two articles plus two non-article rows: one before the articles, which row()
        // skips, and the load-more footer at the last position.
        assertTrue(AppTests.waitFor(() -> official.getCount() == 2 + 2));
        assertEquals("医生认证说明", title(official, 0));

        // the second shows ten of its thirteen, the footer the other three
        ListView originality = tab(zixun, 1).findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> originality.getCount() == 10 + 2));
        // Newest first, so the last of the eleven added appears at index 0.
        assertEquals("投稿11", title(originality, 0));
        originality.getAdapter().getView(originality.getCount() - 1, null, originality).performClick();
        // One footer click brings the remaining three, giving 13 articles plus the same two extra
        // rows.
        assertTrue(AppTests.waitFor(() -> originality.getCount() == 13 + 2));
        // Index 12 is the oldest article. Its Moment, read from the started intent below, must
        // have id 1.
        assertEquals("夏季如何预防中暑", title(originality, 12));
        row(originality, 12).performClick();
        Intent details = shadowOf(zixun).getNextStartedActivity();
        assertEquals(DetailsDynamicActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, ((Moment) details.getSerializableExtra("ItemEntityObj")).getId());

        // Only pages next to the current one are guaranteed to exist, so the pager moves to
        // position 2 before its fragment's view is looked up.
        pager.setCurrentItem(2);
        ListView medical = tab(zixun, 2).findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> medical.getCount() == 2 + 2));
        assertEquals("医患之间的信任", title(medical, 0));
    }

    @Test
    public void theNewestConsultationIsLikedAndCommented() throws Exception {
        AppTests.signIn("13800000001", "123456");
        MeActivity me = AppTests.open(MeActivity.class, new Intent());
        me.findViewById(R.id.homeZixunLayout).performClick();
        DetailsZiXunActivity details = AppTests.open(DetailsZiXunActivity.class, shadowOf(me).getNextStartedActivity());
        assertEquals("医患之间的信任", ((TextView) details.findViewById(R.id.infoTxt)).getText().toString());
        ListView comments = details.findViewById(R.id.comment_lv);
        // A non-null adapter marks that the comment list has finished loading, before anything is
        // clicked.
        assertTrue(AppTests.waitFor(() -> comments.getAdapter() != null));

        Button praise = details.findViewById(R.id.praiseBtn);
        praise.performClick();
        // The count is checked right after the click and again after commenting, so a comment must
        // not reset the like shown.
        assertEquals("点赞(1)", praise.getText().toString());
        details.findViewById(R.id.commentBtn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.contentEdt)).setText("很实用");
        popup.findViewById(R.id.sendBtn).performClick();
        // comment() returns "" until the server's reply gives the row a time, so matching the text
        // means the server accepted the comment.
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 1 && comment(comments, 0).equals("很实用")));
        assertEquals("点赞(1)", praise.getText().toString());
        // Confirms on the server that the like was stored, not just shown.
        assertEquals(1, kept().optInt("goodCommentsCount"));

        // one's own comment is deleted from the popup it opens
        comments.performItemClick(null, 0, 0);
        // Tapping one's own comment opens a popup whose savePhotoBtn deletes the comment.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.savePhotoBtn).performClick();
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 0));
        assertEquals(0, kept().getJSONArray("shuoshuoComments").length());
    }

    /** The praises and comments the server keeps for the consultation. */
    private static JSONObject kept() {
        // Asks for consultation 4's record as user 100001, the account the tests sign in as.
        return HttpUtil.postFormForJson(ServerUrls.selectCommentsAndGoodUrl, Arrays.asList(
                new BasicNameValuePair("shuoshuoId", "4"), new BasicNameValuePair("byYpId", "100001")));
    }

    /** An article of the official account (its web back end publishes them as posts). */
    private static void article(String title, String category) {
        // Posted as user 1 with sharing on, which lets it appear among the official articles.
        HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, Arrays.asList(new BasicNameValuePair("ypId", "1"),
                new BasicNameValuePair("title", title), new BasicNameValuePair("content", title),
                new BasicNameValuePair("category", category), new BasicNameValuePair("isShare", "1")));
    }

    /** The root view of the pager's tab at position. */
    private static View tab(ZixunMainActivity zixun, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>".
        // getView is only non-null once that page has been created.
        return zixun.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView();
    }

    private static View row(ListView rows, int position) {
        // The +1 skips the row ahead of the articles, so position 0 is the first article.
        return rows.getAdapter().getView(position + 1, null, rows);
    }

    private static String title(ListView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.titleTxt)).getText().toString();
    }

    /** The text of a comment the server gave back (one shown before its reply has no time yet: ""). */
    private static String comment(ListView comments, int position) {
        View row = comments.getAdapter().getView(position, null, comments);
        // A row with an empty time is treated as not confirmed and yields "", so a wait on its
        // text keeps polling.
        return ((TextView) row.findViewById(R.id.timeTxt)).getText().length() == 0 ? ""
                : ((TextView) row.findViewById(R.id.itemTxt)).getText().toString();
    }
}
