/*
 * Checks the two picture viewers end to end. A signed-in user posts two uploaded pictures, opens
 * the post from their list, and pages through its pictures. Saving the shown picture is checked
 * three ways: without external storage, with storage but no camera folder, and with the folder.
 * The saved file must be byte-identical to the upload. A second test opens the captioned viewer
 * directly with six slots and checks the page indicator and captions, then checks that a tap
 * closes it. Helpers build one-colour JPEGs, upload them over HTTP, find the page in view and
 * synthesise long presses and taps.
 */
package com.rentato.doctor.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.DetailsDynamicActivity;
import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.widget.wechat_circle.ImagePagerActivity;
import com.rentato.doctor.widget.wechat_circle.ImageTitlePagerActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sun.geoffery.libaray.utils.HttpUtil;

/** The picture viewers: a post's pictures and a space's captioned pictures, paged and saved. */
@RunWith(AppTestRunner.class)
public class ImagePagersTest {

    @Test
    public void aPostsPictureOpensInThePagerAndIsSaved() throws Exception {
        AppTests.signIn("13800000001", "123456");
        File red = picture("red.jpg", Color.RED);
        File blue = picture("blue.jpg", Color.BLUE);
        // The post stores both pictures in one "|"-joined field, red first, so page 0 of the pager
        // shows red.jpg.
        String urls = upload(red) + "|" + upload(blue);
        // The post is created straight through the server API rather than a compose screen, so
        // only the viewing path is under test.
        HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, Arrays.asList(new BasicNameValuePair("ypId", "100001"),
                new BasicNameValuePair("title", "病例图片"), new BasicNameValuePair("content", "两张片子"),
                new BasicNameValuePair("imagePath", urls), new BasicNameValuePair("isShare", "1")));
        DynamicListActivity mine = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 0));
        ListView rows = mine.findViewById(R.id.dynamicList);
        // The test relies on position 2 being the new post's row; the grid count of 2 below
        // confirms it.
        assertTrue(AppTests.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4));
        rows.getAdapter().getView(2, null, rows).performClick();
        // A click only records the started Intent, so the details screen is built from it here.
        DetailsDynamicActivity details = AppTests.open(DetailsDynamicActivity.class, shadowOf(mine).getNextStartedActivity());
        GridView grid = details.findViewById(R.id.gridview);
        assertEquals(2, grid.getCount());

        // the second picture opens the pager on it; paging back updates the indicator
        grid.performItemClick(null, 1, 1);
        ImagePagerActivity pager = AppTests.open(ImagePagerActivity.class, shadowOf(details).getNextStartedActivity());
        TextView indicator = pager.findViewById(R.id.indicator);
        // The indicator is one-based: position 1 of 2 reads "2/2".
        assertEquals("2/2", indicator.getText().toString());
        ViewPager pages = pager.findViewById(R.id.pager);
        // Passing false skips the scroll animation, so the indicator has already changed when the
        // next line reads it.
        pages.setCurrentItem(0, false);
        assertEquals("1/2", indicator.getText().toString());

        // a long press offers to save the picture: with no storage card it says so
        View page = shown(pages);
        save(page);
        assertEquals("保存失败!  请插入存储卡", ShadowToast.getTextOfLatestToast());

        // with one but no camera folder the picture can't be written, and is not reported saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowToast.reset();
        save(page);
        // One second of real time passes, then the main looper runs its queued tasks, so a late
        // toast would still be caught by assertNull.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // with the folder, the picture lands in it
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs(); // a device has its camera folder
        // The same page is saved a third time, now with the folder in place.
        save(page);
        assertTrue(AppTests.waitFor(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast())));
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        // The saved bytes must equal red.jpg's bytes, which proves page 0 holds the first URL and
        // the file was written unchanged.
        assertArrayEquals(Files.readAllBytes(red.toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void theCaptionedPagerShowsEachPicturesCaptionAndATapCloses() throws Exception {
        AppTests.resetServer();
        // what a visited space hands on (MySpaceActivity): six slots, their captions
        ArrayList<String> urls = new ArrayList<>(Collections.nCopies(6, ""));
        ArrayList<String> titles = new ArrayList<>(Collections.nCopies(6, ""));
        urls.set(0, upload(picture("a.jpg", Color.GREEN)));
        titles.set(0, "门诊");
        urls.set(1, upload(picture("b.jpg", Color.YELLOW)));
        titles.set(1, "查房");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTitlePagerActivity.class)
                .putExtra("image_urls", urls).putExtra("image_titles", titles).putExtra("image_index", 1);
        Activity viewer = AppTests.open(ImageTitlePagerActivity.class, intent);
        TextView indicator = viewer.findViewById(R.id.indicator);
        ViewPager pages = viewer.findViewById(R.id.pager);
        assertEquals("2/6", indicator.getText().toString());
        assertEquals("查房", caption(shown(pages)));
        pages.setCurrentItem(0, false);
        assertEquals("1/6", indicator.getText().toString());
        assertEquals("门诊", caption(shown(pages)));

        // The tap goes to the page's image view, not the pager, and the viewer must then be
        // finishing.
        tap(shown(pages).findViewById(R.id.image));
        assertTrue(AppTests.waitFor(viewer::isFinishing));
    }

    /** A plain one-colour photo file. */
    private static File picture(String name, int colour) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40×40 image filled with one colour; different colours give different files, so a saved
        // copy can be matched to its source.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Uploads a picture as the app's screens do, and returns the URL the server serves it at. */
    private static String upload(File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrls.uploadGoUrl).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--------httppost123");
        // The whole multipart body is built in memory and written in one go. Reading the input
        // stream then sends the request and waits for the JSON reply.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(body);
        HttpUtil.writeFileFields(Collections.singletonMap("image", file), dos);
        HttpUtil.writeMultipartEnd(dos);
        conn.getOutputStream().write(body.toByteArray());
        String reply = new String(conn.getInputStream().readAllBytes(), "UTF-8");
        return new JSONObject(reply).getString("imageUrl");
    }

    /** A long press on the page's picture, then the popup's save button. */
    private static void save(View page) {
        longPress(page.findViewById(R.id.image));
        // This takes the most recent popup the app showed, so it has to be the one the long press
        // just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.savePhotoBtn).performClick();
    }

    /** The page the pager shows now. */
    private static View shown(ViewPager pages) {
        // ViewPager lays pages side by side and scrolls by an offset. With a 480 px width and item
        // 1 current, scrollX is 480 and the page at left 480 is the visible one.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getScrollX()) {
                return page;
            }
        }
        // Thrown when no child lines up with the scroll offset, for example before the pager has
        // laid out.
        throw new AssertionError("no page shown");
    }

    private static String caption(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    /** A finger rests on the view past the long-press time. */
    private static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        // The main looper's clock moves one second between down and up, longer than the platform's
        // long-press timeout, so the press counts as long.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        touch(view, MotionEvent.ACTION_UP);
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        // The clock only moves after the release, so the press stays short of the long-press time.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and (20, 20) falls inside the 40-pixel-scale
        // view. The event is recycled once dispatch returns.
        MotionEvent e = MotionEvent.obtain(t, t, action, 20, 20, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
