package com.rentato.doctor.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.widget.camerasdk.CameraActivity;
import com.rentato.doctor.widget.camerasdk.PhotoPickActivity;
import com.rentato.doctor.widget.camerasdk.example.MainActivity;
import com.rentato.doctor.widget.camerasdk.example.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The dynamics ("说说") of the me side: posting, the lists, one post's details. */
@RunWith(AppTestRunner.class)
public class DynamicsTest {

    @Test
    public void aPostWithAPhotoIsUploadedAndTopsMyList() throws Exception {
        AppTests.signIn("13800000001", "123456");
        AppTests.installMediaStore();
        DynamicListActivity mine = AppTests.open(DynamicListActivity.class, new Intent().putExtra("type", 0));
        ListView rows = mine.findViewById(R.id.dynamicList);
        assertTrue(AppTests.waitFor(() -> title(rows, 0).equals("门诊小记")));
        assertEquals("我的动态", text(mine.findViewById(R.id.titleTxt)));

        // the add button opens the writing screen, which takes the text and opens the album
        mine.findViewById(R.id.rightBtnImg).performClick();
        Intent toWrite = shadowOf(mine).getNextStartedActivity();
        MainActivity write = AppTests.open(MainActivity.class, toWrite);
        ((EditText) write.findViewById(R.id.titleDynamicEdt)).setText("查房");
        ((EditText) write.findViewById(R.id.infoDynamicEdt)).setText("今天查房顺利");
        write.findViewById(R.id.addPic).performClick();
        Intent toPick = shadowOf(write).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), toPick.getComponent().getClassName());

        // the album's first cell takes a photo, which comes back as the one picked
        PhotoPickActivity pick = AppTests.open(PhotoPickActivity.class, toPick);
        GridView album = pick.findViewById(R.id.pickGrid);
        album.performItemClick(null, 0, 0);
        Intent toCamera = shadowOf(pick).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        shadowOf(pick).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(pick.isFinishing());
        shadowOf(write).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        // the result screen shows the draft and the photo, and posts both
        Intent toResult = shadowOf(write).getNextStartedActivity();
        ResultActivity result = AppTests.open(ResultActivity.class, toResult);
        assertEquals("查房", text(result.findViewById(R.id.titleDynamicEdt)));
        assertEquals(2, ((GridView) result.findViewById(R.id.noScrollgridview)).getCount());
        result.findViewById(R.id.rightTxt).performClick();
        assertTrue(AppTests.waitFor(result::isFinishing));
        assertTrue(write.isFinishing());
        assertEquals(DynamicListActivity.RESULT_DYNAMIC_CHANGED, shadowOf(result).getResultCode());
        Moment posted = (Moment) shadowOf(result).getResultIntent().getSerializableExtra("DynamicObj");
        assertTrue(posted.getImagePath().startsWith("http://127.0.0.1"));

        // the writing screen forwards the result to the list, which shows the post first
        shadowOf(mine).receiveResult(toWrite, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertEquals("查房", title(rows, 0));
        assertEquals("门诊小记", title(rows, 1));
    }

    /** The title of the list's row at position (after the list's own two headers). */
    private static String title(ListView rows, int position) {
        if (rows.getAdapter() == null || rows.getAdapter().getCount() < position + 4) {
            return "";
        }
        View row = rows.getAdapter().getView(position + 2, null, rows);
        return text(row.findViewById(R.id.titleTxt));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
