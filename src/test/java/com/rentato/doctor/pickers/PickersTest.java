/*
 * Exercises two picture-picking flows against a fake media store. album writes small JPEGs into
 * the cache dir, stores their paths in the static album field and registers Album under the
 * "media" authority, and Album's query returns those paths for any request. The first test builds
 * a post in multi_pic's MainActivity from two album pictures and a camera shot, deletes one in
 * ViewPagerActivity, posts, and checks the server's copy and the uploaded bytes. The second runs
 * the camerasdk flow: selection in PhotoPickActivity, the ResultActivity grid, a delete in
 * PreviewActivity, and the parameters handed back to the picker. Results are passed between
 * screens by hand with receiveResult.
 */
package com.rentato.doctor.pickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.widget.camerasdk.CameraActivity;
import com.rentato.doctor.widget.camerasdk.PhotoPickActivity;
import com.rentato.doctor.widget.camerasdk.PreviewActivity;
import com.rentato.doctor.widget.camerasdk.example.ResultActivity;
import com.rentato.doctor.widget.camerasdk.model.CameraParams;
import com.rentato.doctor.widget.multi_pic.AlbumActivity;
import com.rentato.doctor.widget.multi_pic.MainActivity;
import com.rentato.doctor.widget.multi_pic.ViewPagerActivity;
import com.rentato.doctor.widget.multi_pic.util.SelectedImages;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sun.geoffery.libaray.utils.HttpUtil;

/** The picture pickers: album, camera and preview, then the post with what was kept. */
@RunWith(AppTestRunner.class)
public class PickersTest {
    /**
     * Shared with Album.query, which reads it on every query; album replaces it, so each test sees
     * only its own pictures.
     */
    private static String[] album = {};

    @Test
    public void multiPicPicksFromAlbumAndCameraDropsOneAndPosts() throws Exception {
        AppTests.signIn("13800000001", "123456");
        File[] pictures = album("a.jpg", "b.jpg");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SelectedImages holds static state that outlives screens and tests, so it is emptied
        // before the write screen is built.
        SelectedImages.images.clear();
        SelectedImages.count = 0;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity write = screen.get();
        GridView grid = write.findViewById(R.id.noScrollgridview);
        // While nothing is selected, the grid shows only the add cell.
        assertEquals(1, grid.getCount());

        // the add cell offers the album: both its pictures are checked and taken
        popupButton(grid, 0, R.id.item_popupwindows_Photo);
        Activity pick = AppTests.open(AlbumActivity.class, shadowOf(write).getNextStartedActivity());
        GridView albumGrid = pick.findViewById(R.id.albumGrid);
        // Positions 0 and 1 are the two pictures in album order; the done button then counts two
        // of a limit of nine.
        albumGrid.performItemClick(null, 0, 0);
        albumGrid.performItemClick(null, 1, 1);
        assertEquals("完成(2/9)", ((TextView) pick.findViewById(R.id.albumDoneBtn)).getText().toString());
        pick.findViewById(R.id.albumDoneBtn).performClick();
        // Takes the write screen through the lifecycle of being returned to from the album;
        // afterwards the grid holds two pictures plus the add cell, now at position 2.
        screen.pause().stop().restart().start().resume();
        assertTrue(AppTests.waitFor(() -> grid.getCount() == 3 && SelectedImages.count == 2));

        // then the camera's photo
        popupButton(grid, 2, R.id.item_popupwindows_camera);
        // The camera is reached through a result request with the capture action; building
        // CameraActivity from that intent and passing its result code and data back adds the third
        // picture.
        Intent toCamera = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(toCamera)).setup().get();
        shadowOf(write).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(3, SelectedImages.images.size());

        // the first picture, seen in the pager, is deleted
        grid.performItemClick(null, 0, 0);
        Activity pager = AppTests.open(ViewPagerActivity.class, shadowOf(write).getNextStartedActivity());
        pager.findViewById(R.id.pagerDeleteBtn).performClick();
        assertEquals(2, SelectedImages.images.size());

        // the post carries the two kept pictures, uploaded in their order
        ((EditText) write.findViewById(R.id.titleDynamicEdt)).setText("术后复查");
        ((EditText) write.findViewById(R.id.infoDynamicEdt)).setText("恢复良好");
        // rightTxt posts; on success the screen finishes, shows a toast and empties
        // SelectedImages.
        write.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(write::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SelectedImages.images.isEmpty());
        // The first stored dynamic of the signed-in user is read from the local database, and its
        // id is used to fetch the post back from the server.
        Moment kept = new DatabaseDao(write).getDynamics("100001", "DynamicOwn").get(0);
        String posted = HttpUtil.postFormForJson(ServerUrls.selectOneShuoShuoByIdUrl, Arrays.asList(
                new BasicNameValuePair("shuoshuoId", String.valueOf(kept.getId())))).toString();
        assertTrue(posted, posted.contains("术后复查"));
        // Uploaded image URLs are joined by '|'. Two remain, and the first URL's bytes equal the
        // second album file, which shows the deleted picture is gone and the order is kept; the
        // red and blue fills make the files differ.
        String[] urls = kept.getImagePath().split("\\|");
        assertEquals(2, urls.length);
        assertArrayEquals(Files.readAllBytes(pictures[1].toPath()), new URL(urls[0]).openStream().readAllBytes());
    }

    @Test
    public void cameraSdkPicksFromTheAlbumAndThePreviewDeletesOne() throws Exception {
        AppTests.signIn("13800000001", "123456");
        File[] pictures = album("c.jpg", "d.jpg");
        Activity write = AppTests.open(com.rentato.doctor.widget.camerasdk.example.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.rentato.doctor.widget.camerasdk.example.MainActivity.class));
        write.findViewById(R.id.addPic).performClick();
        Intent toPick = shadowOf(write).getNextStartedActivityForResult().intent;

        // the album follows the camera cell; both pictures are checked and returned
        PhotoPickActivity pick = AppTests.open(PhotoPickActivity.class, toPick);
        GridView albumGrid = pick.findViewById(R.id.pickGrid);
        // The picker puts a camera cell at position 0, so the two pictures sit at 1 and 2.
        assertEquals(1 + 2, albumGrid.getCount());
        albumGrid.performItemClick(null, 1, 1);
        albumGrid.performItemClick(null, 2, 2);
        pick.findViewById(R.id.rightTxt).performClick();
        // The picker's result goes back to the example MainActivity, which then starts
        // ResultActivity with the selection.
        shadowOf(write).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        ResultActivity result = AppTests.open(ResultActivity.class, shadowOf(write).getNextStartedActivity());
        GridView grid = result.findViewById(R.id.noScrollgridview);
        // Two pictures plus the add cell.
        assertEquals(2 + 1, grid.getCount());

        // the preview of the first deletes it from the grid and from the picker's selection
        grid.performItemClick(null, 0, 0);
        Intent toPreview = shadowOf(result).getNextStartedActivityForResult().intent;
        PreviewActivity preview = AppTests.open(PreviewActivity.class, toPreview);
        // The title shows the picture's place among the selected ones.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.titleTxt)).getText().toString());
        preview.findViewById(R.id.rightTxt).performClick();
        shadowOf(result).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // After the delete, one picture and the add cell remain, with the add cell now at position
        // 1; tapping it reopens the picker with the parameters read below.
        assertEquals(1 + 1, grid.getCount());
        grid.performItemClick(null, 1, 1);
        CameraParams again = (CameraParams) shadowOf(result).getNextStartedActivityForResult().intent
                .getSerializableExtra("extra_camerasdk_parameter");
        // Only the second file is still selected, so the preview's delete also reached the
        // picker's selection.
        assertEquals(Collections.singletonList(pictures[1].getPath()), again.getSelectedImages());
    }

    /** Taps the grid's add cell and the popup's button. */
    private static void popupButton(GridView grid, int addCell, int button) {
        // The popup is read as the application's latest PopupWindow, so the add cell's click must
        // open it first.
        grid.performItemClick(null, addCell, addCell);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
    }

    /** Puts pictures in the phone's album, newest first (the media store also scans for the camera). */
    private static File[] album(String... names) throws Exception {
        File[] files = new File[names.length];
        // The static field is replaced before the provider is registered, so Album serves exactly
        // these files in the given order.
        album = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), names[i]);
            // Each picture is a 300x300 bitmap saved as JPEG at quality 90; the first is red and
            // the rest blue, so the file contents differ.
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            album[i] = files[i].getPath();
        }
        // Registers the provider under the "media" authority, which MediaStore content URIs use.
        Robolectric.setupContentProvider(Album.class, "media");
        return files;
    }

    /** The device's media store, holding the album's pictures. */
    public static class Album extends AppTests.MediaStoreStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever uri, projection, selection or order is asked, the cursor has just the DATA
            // column, one row per path in album; two files give two rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : album) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
    }
}
