/*
 * Checks the pharmacy screen against a stored device position: the nearby list and its distance
 * labels, a row's call and navigation actions, and the footer link to reimbursement. The position
 * is written into the default shared preferences before the screen opens, because the list and its
 * distances are worked out from it.
 */
package com.rentato.doctor.pay;

import static com.rentato.doctor.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.pharmacy.PharmacyActivity;
import com.rentato.doctor.activity.me.reimburse.ReimburseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pharmacy screen: nearby pharmacies, calling one, navigating to one, and the way to reimbursement. */
@RunWith(AppTestRunner.class)
public class PharmacyTest {

    @Test
    public void listsNearbyPharmaciesAndCallsNavigatesAndReimburses() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // Where the location helper keeps the device's position ("longitude,latitude"): near Xidan.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("jingWeiDu", "116.374,39.908").commit();
        PharmacyActivity pharmacy = AppTests.open(PharmacyActivity.class, new Intent());
        ListView list = pharmacy.findViewById(R.id.mListView);
        // The list loads asynchronously, so the test waits for an adapter before counting three
        // pharmacies.
        assertTrue(AppTests.waitFor(() -> list.getAdapter() != null));
        assertEquals(3, list.getCount());
        shadowOf(list).populateItems();
        View nearest = list.getChildAt(0);
        assertEquals("嘉事堂西单店", text(nearest, R.id.name));
        // The nearest pharmacy is at latitude 39.907, against the stored 39.908 at the same
        // longitude; 0.001 degree of latitude is about 111 m, the distance shown.
        assertEquals("距离：111 m", text(nearest, R.id.distance));
        assertEquals("电话：010-66000001", text(nearest, R.id.telephone));
        assertEquals("距离：3 km", text(list.getChildAt(2), R.id.distance));

        nearest.findViewById(R.id.left).performClick();
        // Idling the main looper runs the work the click posted, so the dialog exists before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话：010-66000001", ((TextView) dialog.findViewById(R.id.infoTxt)).getText().toString());
        dialog.findViewById(R.id.callBtn).performClick();
        // Calling closes the dialog and starts ACTION_CALL with a tel URI of the number shown.
        assertTrue(!dialog.isShowing());
        Intent call = shadowOf(pharmacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-66000001", call.getDataString());

        nearest.findViewById(R.id.right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent navigate = shadowOf(pharmacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The geo URI puts latitude before longitude, the reverse of the stored jingWeiDu order,
        // and ends with the pharmacy name as its label.
        assertEquals("geo:0,0?q=39.907,116.374,嘉事堂西单店", navigate.getData().toString());

        pharmacy.findViewById(R.id.footerBtn).performClick();
        assertEquals(ReimburseActivity.class.getName(),
                shadowOf(pharmacy).getNextStartedActivity().getComponent().getClassName());
    }
}
