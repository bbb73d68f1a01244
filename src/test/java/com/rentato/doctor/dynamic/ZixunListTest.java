/*
 * Exercises the news screen's three pager tabs against the server. Six contributions are posted as
 * the official account, one day apart, and each tab's list is then polled through its fragment's
 * view. The first and third tabs hold two items. The second shows a page of five, grows to eight
 * through its footer row, and drops back to a page of five led by a newer item after a pull down.
 * Every expected count adds two to the item count, because each list has one header row before its
 * items and one footer row after them.
 */
package com.rentato.doctor.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.ZixunListActivity;
import com.rentato.doctor.config.ServerUrls;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sun.geoffery.libaray.utils.HttpUtil;

/** The news screen's tabs: stored pages of five, the footer's next page and a pull to refresh. */
@RunWith(AppTestRunner.class)
public class ZixunListTest {

    @Test
    public void theTabsPageThroughWhatTheyStoredAndRefresh() throws Exception {
        AppTests.signIn("13800000001", "123456");
        for (int i = 1; i <= 6; i++) {
            // Days 01 to 06 make 投稿6 the newest, which is why it heads the second tab.
            article("投稿" + i, "原创投稿", "2015-06-0" + i + " 08:00:00");
        }
        ZixunListActivity zixun = AppTests.open(ZixunListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZixunListActivity.class));
        assertEquals("行业资讯", text(zixun.findViewById(R.id.titleTxt)));
        ViewPager pager = zixun.findViewById(R.id.pager);

        // the first tab lists the official articles; the spinner stops once a tab has loaded
        ListView official = tab(zixun, 0).findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> official.getCount() == 2 + 2));
        assertEquals(View.GONE, zixun.findViewById(R.id.titleProbar).getVisibility());

        // the second stores its eight and shows five; the footer adds the other three
        ListView originality = tab(zixun, 1).findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> originality.getCount() == 5 + 2));
        assertEquals("投稿6", title(originality, 0));
        // The last adapter position is the footer row; clicking it loads the next page and appends
        // it.
        originality.getAdapter().getView(originality.getCount() - 1, null, originality).performClick();
        assertTrue(AppTests.waitFor(() -> originality.getCount() == 8 + 2));
        // Position 7 is the eighth and last item, beyond the six contributions posted here.
        assertEquals("夏季如何预防中暑", title(originality, 7));

        // a pull down fetches again and starts from the newest
        article("投稿7", "原创投稿", "2015-06-07 08:00:00");
        // The seventh item, dated a day later, must come first after the refresh, and the list
        // falls back to a single page of five.
        pullDown(originality);
        assertTrue(AppTests.waitFor(() -> title(originality, 0).equals("投稿7")));
        assertEquals(5 + 2, originality.getCount());

        // Tab 2's fragment is read only after selecting it, since the pager keeps only the current
        // page and its neighbours attached.
        pager.setCurrentItem(2);
        ListView medical = tab(zixun, 2).findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> medical.getCount() == 2 + 2));
        assertEquals("医患之间的信任", title(medical, 0));
    }

    /** An article of the official account (its web back end publishes them as posts). */
    private static void article(String title, String category, String time) {
        // category decides which tab lists the item, and updateTime orders the items; ypId 1 is
        // the posting account.
        HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, Arrays.asList(new BasicNameValuePair("ypId", "1"),
                new BasicNameValuePair("title", title), new BasicNameValuePair("content", title),
                new BasicNameValuePair("category", category), new BasicNameValuePair("isShare", "1"),
                new BasicNameValuePair("updateTime", time)));
    }

    /** A finger pulls the list down from its top and lets go: a refresh. */
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        // The steps are a down at y 10, a move to y 410 and an up there, all with the same time
        // stamp: a 400 pixel drag from the top.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 10, 10 + step[1], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The root view of the pager's tab at position. */
    private static View tab(ZixunListActivity zixun, int position) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
        // tab is found by that tag. It exists only once the pager has created that page.
        return zixun.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView();
    }

    private static String title(ListView rows, int position) {
        // position + 1 skips the header row at adapter position 0.
        return text(rows.getAdapter().getView(position + 1, null, rows).findViewById(R.id.titleTxt));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
