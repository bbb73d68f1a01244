/*
 * Walks the study screens under Robolectric against the test server. The first test goes from the
 * study grid into a directory's video grid, through its tabbed filter popup, to a video's details
 * and the play intent; the others cover a keyword search and the comments on a video's details.
 * Each test signs in, opens activities with AppTests.open and follows started intents with
 * AppTests.nextStarted. Screens fill in after server replies, so assertions poll with
 * AppTests.waitFor, often on both the adapter's count and the laid-out child count before a row is
 * tapped. pick polls the popup's lists, and AppTests.withServerUrl swaps one server URL for the
 * length of a block.
 */
package com.rentato.doctor.study;

import static com.rentato.doctor.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.StudyActivity;
import com.rentato.doctor.activity.vedio.DetailsVedioActivity;
import com.rentato.doctor.activity.vedio.SearchVedioActivity;
import com.rentato.doctor.activity.vedio.VedioGridActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.MenuItem2;
import com.rentato.doctor.model.MessageInfo;
import com.rentato.doctor.model.Profile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sun.geoffery.libaray.utils.HttpUtil;

/** The study grid, a directory's video grid with its popup filter, and a video opening. */
@RunWith(AppTestRunner.class)
public class StudyVideoTest {

    @Test
    public void directoriesFilterTheGridAndOpenAVideo() throws Exception {
        AppTests.signIn("13800000001", "123456");
        StudyActivity study = AppTests.open(StudyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class));
        GridView dirs = (GridView) study.findViewById(R.id.mGrid);
        // Waiting on the child count as well as the adapter count makes sure the rows are laid
        // out, since performItemClick below needs getChildAt(0).
        assertTrue(AppTests.waitFor(() -> dirs.getCount() == 4 && dirs.getChildCount() == 4));
        assertEquals("医学视频", ((MenuItem2) dirs.getItemAtPosition(0)).getTitle());
        dirs.performItemClick(dirs.getChildAt(0), 0, 0);
        // The tap starts VedioGridActivity; only the target class is checked before it is opened.
        Intent gridIntent = AppTests.nextStarted();
        assertEquals(VedioGridActivity.class.getName(), gridIntent.getComponent().getClassName());

        VedioGridActivity grid = AppTests.open(VedioGridActivity.class, gridIntent);
        RadioGroup tabs = (RadioGroup) grid.findViewById(R.id.mGroup);
        GridView videos = (GridView) grid.findViewById(R.id.mGrid);
        // tabs 内科, 外科 with a divider between; the grid starts with the directory's most played
        assertTrue(AppTests.waitFor(() -> tabs.getChildCount() == 3 && videos.getAdapter() != null));
        // Index 2 is the second tab, because the divider sits at index 1.
        assertEquals("外科", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Before any filter is applied, the grid holds five videos, and the first one is named
        // below.
        assertEquals(5, videos.getCount());
        assertEquals("心电图判读入门", ((Profile) videos.getItemAtPosition(0)).getName());

        // with the server out of reach a tab's sorts stay empty, not filled from an earlier reply
        AppTests.withServerUrl("getMediaDirUrl", ServerUrls.getMediaDirUrl.replace("/ypBackend/", "/none/"), () -> {
            tabs.getChildAt(2).performClick();
            // The failed request is reported with the 服务端未响应 toast.
            assertTrue(AppTests.waitFor(() -> "服务端未响应".equals(ShadowToast.getTextOfLatestToast())));
            // The popup's first list, the sorts, stays empty after the failure.
            assertEquals(0, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.rbList1)).getCount());
        });
        tabs.getChildAt(2).performClick(); // closes the popup

        // 外科 -> 骨科 (a sort) -> 脊柱 (a grade) -> 腰椎 (a subject): the grid holds its videos
        tabs.getChildAt(2).performClick();
        // Each pick waits until its list holds the item, because each list is filled only after
        // the previous choice.
        pick(R.id.rbList1, "骨科");
        pick(R.id.rbList2, "脊柱");
        pick(R.id.rbList3, "腰椎");
        // Only one video matches 腰椎, so the wait lasts until the grid holds just that one, laid
        // out.
        assertTrue(AppTests.waitFor(() -> videos.getCount() == 1
                && videos.getChildCount() == 1
                && "腰椎间盘突出的康复".equals(((Profile) videos.getItemAtPosition(0)).getName())));

        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent details = AppTests.nextStarted();
        assertEquals(DetailsVedioActivity.class.getName(), details.getComponent().getClassName());
        // The Profile's type field carries the video id: 1008 here, which also names the file the
        // play intent points at.
        assertEquals(1008, ((Profile) details.getSerializableExtra("MediaBeanObj")).getType());
        // its play button hands the video to the device's player
        AppTests.open(DetailsVedioActivity.class, details).findViewById(R.id.playImg).performClick();
        Intent play = AppTests.nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The data string is used as the assertion message, so a failure shows the URL that was
        // built.
        assertTrue(play.getDataString(), play.getDataString().endsWith("/media/1008.mp4"));
    }

    @Test
    public void searchFindsVideosByKeywordUnderTheDirectory() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // as the grid of 专业课程 (id 2) opens it from its search icon
        SearchVedioActivity search = AppTests.open(SearchVedioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchVedioActivity.class).putExtra("parentId", "2"));
        EditText input = (EditText) search.findViewById(R.id.searchEdt);
        ListView results = (ListView) search.findViewById(R.id.mList);
        // Sending from the keyboard starts the search for the keyword under directory 2.
        input.setText("CT");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Exactly one video of this directory matches "CT".
        assertTrue(AppTests.waitFor(() -> results.getAdapter() != null && results.getCount() == 1));
        assertEquals("CT影像中的解剖", ((Profile) results.getItemAtPosition(0)).getName());

        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent details = AppTests.nextStarted();
        assertEquals(DetailsVedioActivity.class.getName(), details.getComponent().getClassName());
        // 1009 is that video's id, passed in the Profile's type field as it is from the grid.
        assertEquals(1009, ((Profile) details.getSerializableExtra("MediaBeanObj")).getType());
    }

    @Test
    public void detailsShowTheVideoAndItsCommentsAreAddedRepliedAndDeleted() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // another user (100002) has commented on the video
        List<NameValuePair> other = new ArrayList<NameValuePair>();
        other.add(new BasicNameValuePair("ypId", "0"));
        other.add(new BasicNameValuePair("parentId", "0"));
        other.add(new BasicNameValuePair("byYpId", "100002"));
        other.add(new BasicNameValuePair("mediaId", "1001"));
        other.add(new BasicNameValuePair("comment", "讲得很清楚"));
        // The comment is posted straight to the server first, and a status of "1" confirms it was
        // stored before the details screen loads it.
        assertEquals("1", HttpUtil.postFormForJson(ServerUrls.insertMediaCommentUrl, other).optString("status"));

        // Built by hand like the Profile the grid passes; type 1001 is the same media id the
        // comment above was posted to.
        Profile media = new Profile();
        media.setType(1001);
        media.setName("心电图判读入门");
        media.setCode("张明");
        media.setRemark("十分钟学会看心电图");
        media.setCount(320);
        DetailsVedioActivity details = AppTests.open(DetailsVedioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsVedioActivity.class).putExtra("MediaBeanObj", media));
        // The text helper reads the text of the view with the given id under the given root.
        assertEquals("心电图判读入门", text(details.getWindow().getDecorView(), R.id.vedioName));
        // The speaker comes from the Profile's code field with a 演讲人： prefix, and the play count
        // comes from its count field.
        assertEquals("演讲人：张明", text(details.getWindow().getDecorView(), R.id.info2));
        assertEquals("播放：320", text(details.getWindow().getDecorView(), R.id.info3));
        ListView comments = (ListView) details.findViewById(R.id.mList);
        // The other user's comment is the only one, and it is shown under that user's name.
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 1 && comments.getChildCount() == 1));
        assertEquals("李华", text(comments.getChildAt(0), R.id.nameTxt));

        EditText input = (EditText) details.findViewById(R.id.sendEdt);
        // Sending from an empty box is refused with a toast, and no comment is added.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        // reply to 李华: the reply shows under the comment
        comments.getChildAt(0).findViewById(R.id.funcImg).performClick();
        // Idling lets the work posted by the tap finish before the reply is typed.
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("谢谢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppTests.waitFor(() -> comments.getChildCount() == 1
                && ((ListView) comments.getChildAt(0).findViewById(R.id.inList)).getCount() == 1));
        ListView replies = (ListView) comments.getChildAt(0).findViewById(R.id.inList);
        // The reply item's getCreateTime and getSender values, joined with "：", must give the
        // replier followed by the reply text.
        assertEquals("张明：谢谢", ((MessageInfo) replies.getItemAtPosition(0)).getCreateTime() + "："
                + ((MessageInfo) replies.getItemAtPosition(0)).getSender());
        // The input is cleared after a successful send.
        assertEquals("", input.getText().toString());

        // a comment of one's own comes first, and is deleted after the confirmation
        input.setText("好视频");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // There are now two top-level comments, with the new one first.
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 2 && comments.getChildCount() > 0));
        assertEquals("好视频", text(comments.getChildAt(0), R.id.infoTxt));
        // On one's own comment, funcImg asks to confirm a deletion instead of starting a reply.
        comments.getChildAt(0).findViewById(R.id.funcImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog is cast to AlertDialog to reach its positive button.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the deletion, only the other user's comment remains.
        assertTrue(AppTests.waitFor(() -> comments.getCount() == 1 && comments.getChildCount() == 1));
        assertEquals("讲得很清楚", text(comments.getChildAt(0), R.id.infoTxt));
    }

    /** Waits for a list of the filter popup to hold the item, then taps its radio button. */
    private static void pick(int listId, String title) throws Exception {
        // A one-element array lets the lambda hand out the matched view, since a lambda cannot
        // assign a local variable.
        final View[] row = new View[1];
        // The title is the failure message, so a timeout names the item that was never found.
        assertTrue(title, AppTests.waitFor(() -> {
            // The popup and the list are looked up again on each poll, so a list filled after an
            // earlier choice is seen.
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow().getContentView().findViewById(listId);
            // Only laid-out rows are searched, so a matching item without a row yet counts as not
            // found.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name);
                if (title.equals(name.getText().toString())) {
                    row[0] = name;
                    return true;
                }
            }
            return false;
        }));
        // Tapping the row's name view makes the choice.
        row[0].performClick();
    }
}
