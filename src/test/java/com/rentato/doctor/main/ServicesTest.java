/*
 * Checks three background services under Robolectric, then reads the results back from the server
 * with the app's HttpUtil client. The DataBus test advances the main looper's clock to find when
 * the service is first started. It then calls onStartCommand by hand around a post stored in
 * DatabaseDao, and reads the private fields needsInit and currentRecord through reflection to
 * follow the upload. The other test takes the two service Intents that the sign-in queued, runs
 * each service, and checks the local database. Broadcasts recorded on the application's shadow
 * mark when each piece of asynchronous work has finished.
 */
package com.rentato.doctor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.serivice.DataBus;
import com.rentato.doctor.serivice.GroupService;
import com.rentato.doctor.serivice.UpdateFriendsService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sun.geoffery.libaray.utils.HttpUtil;

/** The background services: DataBus uploads stored posts; the friend and group services fetch and store. */
@RunWith(AppTestRunner.class)
public class ServicesTest {

    /**
     * Robolectric's Application; its shadow records both the started services and the sent
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dataBusStartsTwentySecondsInAndUploadsStoredPosts() throws Exception {
        // No service has started 19 seconds in, and one more second starts DataBus, so the first
        // start falls at the 20-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataBus.class.getName(), started.getComponent().getClassName());

        AppTests.signIn("13800000001", "123456");
        // The two files hold different bytes, so each uploaded URL can be matched to its source
        // file by content at the end.
        byte[][] images = {{1, 2, 3}, {4, 5, 6, 7}};
        File one = new File(app.getFilesDir(), "one.jpg");
        File two = new File(app.getFilesDir(), "two.jpg");
        Files.write(one.toPath(), images[0]);
        Files.write(two.toPath(), images[1]);
        Moment post = new Moment();
        post.setSource("100001");
        post.setYpId("100001");
        post.setTitle("查房手记");
        post.setContent("今天查房顺利");
        // The local paths are joined with "|", the same separator the server's imagePath is split
        // on below.
        post.setImagePath(one.getPath() + "|" + two.getPath());
        post.setUpdateTime("2015-06-01 09:00:00");
        post.setLabel("1");
        post.setCommentCount(1); // state 1: not uploaded yet
        DatabaseDao db = new DatabaseDao(app);
        // a start with nothing stored leaves the next start free to upload
        DataBus bus = Robolectric.buildService(DataBus.class, started).create().startCommand(0, 1).get();
        // The post is stored only after the first start, under the DynamicOwn kind.
        db.insertDynamic(post, "DynamicOwn");

        // a post the server does not take is sent again on the alarm's next start
        AppTests.withServerUrl("insertShuoShuoUrl", ServerUrls.insertShuoShuoUrl.replace("/ypBackend/", "/none/"), () -> {
            // With insertShuoShuoUrl pointed under /none/, the upload fails and needsInit becomes
            // true. The post stays stored, so the count below is still 1.
            bus.onStartCommand(started, 0, 2);
            assertTrue(AppTests.waitFor(() -> (Boolean) ReflectionHelpers.getField(bus, "needsInit")));
        });
        assertEquals(1, db.getOwnDynamics("100001").size());
        // This start uses the real URL, so the same post is uploaded this time.
        bus.onStartCommand(started, 0, 3);
        // a new-post notice while that upload runs does not start the same post again
        Object uploading = ReflectionHelpers.getField(bus, "currentRecord");
        app.sendBroadcast(new Intent("android.intent.action.newdynamic"));
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame requires the very same record object to still be in progress, not an equal
        // copy.
        assertSame(uploading, ReflectionHelpers.getField(bus, "currentRecord"));
        // The refreshdynamic broadcast marks the end of the upload. After it, this user's own-post
        // table must be empty.
        assertTrue(AppTests.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.refreshdynamic".equals(i.getAction()))));
        assertTrue(db.getOwnDynamics("100001").isEmpty());

        JSONObject uploaded = null;
        // Reads this user's first 20 posts back from the server and keeps the last one whose title
        // matches the local post.
        JSONArray posts = HttpUtil.postFormForJson(ServerUrls.selectShuoShuoLimitUrl,
                params("ypId", "100001", "from", "0", "to", "20")).getJSONArray("shuoShuo");
        for (int i = 0; i < posts.length(); i++) {
            if ("查房手记".equals(posts.getJSONObject(i).optString("title"))) {
                uploaded = posts.getJSONObject(i);
            }
        }
        // If no post matched, uploaded is still null and this line throws NullPointerException,
        // which fails the test.
        assertEquals("今天查房顺利", uploaded.getString("content"));
        String[] urls = uploaded.getString("imagePath").split("\\|");
        assertEquals(2, urls.length);
        // The URLs must follow the order of the local paths, so URL i must serve exactly the bytes
        // of images[i].
        for (int i = 0; i < urls.length; i++) {
            try (InputStream in = new URL(urls[i]).openStream()) {
                assertArrayEquals(images[i], in.readAllBytes());
            }
        }
    }

    @Test
    public void friendAndGroupServicesStoreWhatTheyFetch() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // The sign-in starts both services.
        Intent groups = shadowOf(app).getNextStartedService();
        Intent friends = shadowOf(app).getNextStartedService();
        assertEquals(GroupService.class.getName(), groups.getComponent().getClassName());
        assertEquals(UpdateFriendsService.class.getName(), friends.getComponent().getClassName());
        DatabaseDao db = new DatabaseDao(app);
        assertTrue(db.getFriends("100001").isEmpty());

        // The newuser broadcast marks the end of the friend service's work.
        Robolectric.buildService(UpdateFriendsService.class, friends).create().startCommand(0, 1);
        assertTrue(AppTests.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.newuser".equals(i.getAction()))));
        // The TreeSet sorts the "id name" strings, so the comparison does not depend on the order
        // in which rows were stored.
        TreeSet<String> names = new TreeSet<>();
        for (DoctorInfo friend : db.getFriends("100001")) {
            names.add(friend.getFriendYpId() + " " + friend.getName());
        }
        assertEquals("[100002 李华, 10100004 赵强]", names.toString());

        // A group with a member who is no friend: the group service stores its members too.
        EMGroupManager.getInstance().createPrivateGroup("会诊群", "", new String[]{"100003"}, false);
        Robolectric.buildService(GroupService.class, groups).create().startCommand(0, 2);
        // Polls until the group service has stored that member in the friend table.
        assertTrue(AppTests.waitFor(() -> db.getFriendByYpId("100003") != null));
        assertEquals("100003", db.getFriendByYpId("100003").getFriendYpId());
    }

    /**
     * Pairs consecutive arguments as a form field name and its value. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static List<BasicNameValuePair> params(String... namesAndValues) {
        List<BasicNameValuePair> list = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return list;
    }
}
