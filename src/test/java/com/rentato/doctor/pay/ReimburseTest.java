/*
 * Covers reimbursement claims from end to end: choosing a friend to claim against, filing a claim
 * with a photo, finding it in the history and resubmitting it from its detail screen. Chat
 * contacts are registered before sign-in and removed in a finally block, so later tests never see
 * them, even when an assertion fails. takePhoto drives the image popup and waits for the upload
 * dialog to close; both the apply and detail screens need it before they submit. The second test
 * opens a completed claim's detail screen directly from a Hospital extra and checks that it is
 * read-only.
 */
package com.rentato.doctor.pay;

import static com.rentato.doctor.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.reimburse.ApplyActivity;
import com.rentato.doctor.activity.me.reimburse.DetailReimburseActivity;
import com.rentato.doctor.activity.me.reimburse.ReimburseActivity;
import com.rentato.doctor.activity.me.reimburse.ReimburseHisActivity;
import com.rentato.doctor.activity.me.reimburse.ResultActivity;
import com.rentato.doctor.model.Hospital;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reimbursement: the people to claim against, a claim with a camera photo, its history and its detail. */
@RunWith(AppTestRunner.class)
public class ReimburseTest {

    @Test
    public void claimIsFiledWithACameraPhotoThenListedAndResubmitted() throws Exception {
        AppTests.chatContacts("100001", "100002");
        try {
            AppTests.signIn("13800000001", "123456");
            // Only 100002 is saved as a friend, so the people list shows exactly one row.
            AppTests.saveFriends("100002");
            ReimburseActivity people = AppTests.open(ReimburseActivity.class, new Intent());
            ListView list = people.findViewById(R.id.mListView);
            assertEquals(1, list.getCount());
            shadowOf(list).populateItems();
            assertEquals("李华", text(list.getChildAt(0), R.id.name));
            assertEquals("北京协和医院", text(list.getChildAt(0), R.id.signature));
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent toApply = shadowOf(people).getNextStartedActivity();
            // The chosen person's id travels to the apply screen as docYpId.
            assertEquals("100002", toApply.getStringExtra("docYpId"));

            ApplyActivity apply = AppTests.open(ApplyActivity.class, toApply);
            apply.findViewById(R.id.footerBtn).performClick();
            // Submitting with no photo only shows a toast, and nothing is started.
            assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
            takePhoto(apply);
            apply.findViewById(R.id.footerBtn).performClick();
            // A second tap within 2 s files nothing more.
            apply.findViewById(R.id.footerBtn).performClick();
            // The intent read here must be for ResultActivity, and the apply screen finishes after
            // starting it.
            Intent toResult = AppTests.nextStarted();
            assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());
            assertTrue(apply.isFinishing());

            ResultActivity result = AppTests.open(ResultActivity.class, toResult);
            result.findViewById(R.id.footerBtn).performClick();
            ReimburseHisActivity history = AppTests.open(ReimburseHisActivity.class,
                    shadowOf(result).getNextStartedActivity());
            ListView claims = history.findViewById(R.id.mListView);
            // History loads asynchronously, and the claim just filed is its only entry.
            assertTrue(AppTests.waitFor(() -> claims.getAdapter() != null));
            assertEquals(1, claims.getCount());
            shadowOf(claims).populateItems();
            claims.performItemClick(claims.getChildAt(0), 0, 0);

            DetailReimburseActivity detail = AppTests.open(DetailReimburseActivity.class,
                    shadowOf(history).getNextStartedActivity());
            // A claim under review hides the pharmacy field, unlike the completed claim in the
            // next test.
            assertEquals("状态：审核中", text(detail.getWindow().getDecorView(), R.id.empTip));
            assertEquals(View.GONE, detail.findViewById(R.id.info1Edt).getVisibility());
            takePhoto(detail);
            // CommonUtils.isRapidRepeat lets one submit through every 2 s: tap until it goes through.
            assertTrue(AppTests.waitFor(() -> {
                detail.findViewById(R.id.rightTxt).performClick();
                // peekNextStartedActivity leaves the intent queued, so the check below still finds
                // it.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }));
            assertEquals(ResultActivity.class.getName(), AppTests.nextStarted().getComponent().getClassName());
        } finally {
            // Removes the contacts even when an assertion above fails.
            AppTests.chatUncontact("100001", "100002");
        }
    }

    @Test
    public void aCompletedClaimShowsItsPharmacyAndSumAndCannotBeChanged() throws Exception {
        AppTests.signIn("13800000001", "123456");
        Hospital done = new Hospital();
        done.setOrderId("7");
        // Status 2 is shown as completed, together with the pharmacy name and the total price
        // followed by the yuan sign.
        done.setStatus("2");
        done.setDrugstoreName("同仁堂王府井店");
        done.setTotalPrice(86);
        done.setDocYpId("100002");
        done.setPic("");
        DetailReimburseActivity detail = AppTests.open(DetailReimburseActivity.class,
                new Intent().putExtra("ReimburseObj", done));
        assertEquals("状态：已完成", text(detail.getWindow().getDecorView(), R.id.empTip));
        assertEquals("同仁堂王府井店", text(detail.getWindow().getDecorView(), R.id.info1Edt));
        assertEquals("86元", text(detail.getWindow().getDecorView(), R.id.info2Edt));
        // A completed claim's fields are disabled, and tapping the image opens no photo popup, so
        // nothing about the claim can be changed.
        assertFalse(detail.findViewById(R.id.info1Edt).isEnabled());
        detail.findViewById(R.id.empImg).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Photo through the popup and the camera stand-in, then waits for the upload to end. */
    private static void takePhoto(Activity screen) throws Exception {
        screen.findViewById(R.id.empImg).performClick();
        AppTests.takePhoto(screen);
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        // The upload dialog must first show and then close; its closing marks the end of the
        // upload, which callers rely on before they submit.
        assertTrue(AppTests.waitFor(() -> !upload.isShowing()));
    }
}
