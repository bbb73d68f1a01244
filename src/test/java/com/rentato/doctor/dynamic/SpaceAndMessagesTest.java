/*
 * Covers two ways into a friend's content. The first test stores a space for user 100002 through
 * the server, opens the doctor details screen and follows it into the space. It then checks the
 * Intent handed to the picture viewer and the friend's post list. The second test writes a
 * new-comment record straight into the local database and opens the message list from the own post
 * list. It checks that opening the comment leads to its post and marks it read, and that clearing
 * empties the list.
 */
package com.rentato.doctor.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.common.DetailsYsActivity;
import com.rentato.doctor.activity.me.DynamicFriendActivity;
import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.activity.me.MySpaceActivity;
import com.rentato.doctor.activity.me.NewMsgActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Article;
import com.rentato.doctor.model.Moment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sun.geoffery.libaray.utils.HttpUtil;

/** A friend's space seen by a visitor, and the list of new comments and likes. */
@RunWith(AppTestRunner.class)
public class SpaceAndMessagesTest {

    @Test
    public void aVisitorSeesTheFriendsSpaceAndPosts() throws Exception {
        AppTests.signIn("13800000001", "123456");
        AppTests.saveFriends("100002");
        // 李华 has filled her space: a text and a caption on the first picture slot
        List<BasicNameValuePair> space = new ArrayList<>();
        // Repeated keys carry the six slots in order. Every image stays empty, and only the first
        // desArgs holds a caption, which the viewer Intent later carries for slot 0.
        space.add(new BasicNameValuePair("ypId", "100002"));
        space.add(new BasicNameValuePair("content", "欢迎交流"));
        for (int i = 0; i < 6; i++) {
            space.add(new BasicNameValuePair("images", ""));
            space.add(new BasicNameValuePair("desArgs", i == 0 ? "门诊" : ""));
        }
        HttpUtil.postFormForJson(ServerUrls.insertSpaceUrl, space);

        DetailsYsActivity doctor = AppTests.open(DetailsYsActivity.class, new Intent().putExtra("userId", "100002"));
        // The click is retried inside the poll until an activity is queued, since a click before
        // the details have loaded may start nothing. peek leaves the Intent queued for the next
        // line.
        assertTrue(AppTests.waitFor(() -> {
            doctor.findViewById(R.id.dynamicLayout).performClick();
            return shadowOf(doctor).peekNextStartedActivity() != null;
        }));
        MySpaceActivity visit = AppTests.open(MySpaceActivity.class, shadowOf(doctor).getNextStartedActivity());
        TextView text = visit.findViewById(R.id.sendEdt);
        assertTrue(AppTests.waitFor(() -> text.getText().toString().equals("欢迎交流")));
        // A visitor sees the space text read-only, so the field is disabled.
        assertFalse(text.isEnabled());
        // The id is checked only as the end of the shown text.
        assertTrue(((TextView) visit.findViewById(R.id.ypIdTxt)).getText().toString().endsWith("100002"));

        // a picture opens the viewer with the captions; the posts link opens the friend's posts
        visit.findViewById(R.id.img1).performClick();
        Intent viewer = shadowOf(visit).getNextStartedActivity();
        // The viewer itself is not opened; the Intent's extras are enough to see the caption
        // travel with it.
        assertEquals("门诊", viewer.getStringArrayListExtra("image_titles").get(0));
        visit.findViewById(R.id.goMyDynamicLayout).performClick();
        DynamicFriendActivity posts = AppTests.open(DynamicFriendActivity.class, shadowOf(visit).getNextStartedActivity());
        // The friend's posts screen is titled with the friend's display name.
        assertEquals("李华", ((TextView) posts.findViewById(R.id.titleEmptyTxt)).getText().toString());
    }

    @Test
    public void aNewCommentOpensItsPostAndIsMarkedRead() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // the main screen keeps a comment that 李华 wrote on post 5 (sent as a chat command)
        DatabaseDao dao = new DatabaseDao(RuntimeEnvironment.getApplication());
        // Article serves as the record for a new message. Title holds the sender's id, url the
        // sender's name, icon the receiving id, summary the post id 5, content the time,
        // createTime the comment text, and updateTime is set to 1.
        Article comment = new Article();
        comment.setTitle("100002");
        comment.setUrl("李华");
        comment.setIcon("100001");
        comment.setSummary("5");
        comment.setContent("2015-06-01 10:00:00");
        comment.setCreateTime("写得好");
        comment.setUpdateTime("1");
        // The record goes straight into the local database, which the message list and the unread
        // count read.
        dao.saveNewMessage(comment);

        // Row 1 of the own post list carries the avatar that opens the message list. getView with
        // no parent builds that row only for the click.
        DynamicListActivity mine = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 0));
        ((ListView) mine.findViewById(R.id.dynamicList)).getAdapter().getView(1, null, null)
                .findViewById(R.id.avatarImg).performClick();
        NewMsgActivity messages = AppTests.open(NewMsgActivity.class, shadowOf(mine).getNextStartedActivity());
        ListView list = messages.findViewById(R.id.mListView);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the text that was stored with setCreateTime.
        assertEquals("写得好", ((TextView) row.findViewById(R.id.infoTxt)).getText().toString());

        // Clicking the row starts the post screen with the Moment for post 5, whose title comes
        // from the server.
        list.performItemClick(row, 0, 0);
        Intent toPost = AppTests.nextStarted();
        assertEquals("门诊小记", ((Moment) toPost.getSerializableExtra("ItemEntityObj")).getTitle());
        // Opening the comment has already marked it read in the database.
        assertEquals(0, dao.countUnreadMessages());
        // The right title button clears the messages, and the list empties at once.
        messages.findViewById(R.id.rightTxt).performClick();
        assertEquals(0, list.getCount());
    }
}
