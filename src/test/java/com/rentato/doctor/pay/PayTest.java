/*
 * Walks the coin balance screen, its rule page and the three withdrawal steps for an account
 * holding 120 coins. It then reopens the balance screen to find the withdrawal among its records.
 * Each step is opened from the intent the previous one started, so the extras are checked at every
 * hand-off. A second test signs in an account with 0 coins and checks that the go button only
 * shows a refusal dialog.
 */
package com.rentato.doctor.pay;

import static com.rentato.doctor.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.common.RuleActivity;
import com.rentato.doctor.activity.me.elb.ELBActivity;
import com.rentato.doctor.activity.me.elb.PayStep1Activity;
import com.rentato.doctor.activity.me.elb.PayStep2Activity;
import com.rentato.doctor.activity.me.elb.PayStep3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The coin screen and the three withdrawal steps. */
@RunWith(AppTestRunner.class)
public class PayTest {

    @Test
    public void withdrawalGoesThroughTheStepsAndShowsInTheRecords() throws Exception {
        AppTests.signIn("13800000001", "123456");
        ELBActivity elb = AppTests.open(ELBActivity.class, new Intent());
        assertEquals("e:120", text(elb, R.id.valueTxt));
        ListView records = elb.findViewById(R.id.mList);
        // Records load asynchronously and the adapter appears only once they arrive; this account
        // starts with none.
        assertTrue(AppTests.waitFor(() -> records.getAdapter() != null));
        assertEquals(0, records.getCount());

        elb.findViewById(R.id.ruleLayout).performClick();
        Intent rule = shadowOf(elb).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), rule.getComponent().getClassName());
        assertTrue(rule.getStringExtra("content").endsWith("/ypBackend/common/getSettingValue?key=withdrawRule"));

        elb.findViewById(R.id.goBtn).performClick();
        PayStep1Activity step1 = AppTests.open(PayStep1Activity.class, shadowOf(elb).getNextStartedActivity());
        step1.findViewById(R.id.goBtn).performClick();
        // With no payment type chosen, step 1 only shows a toast and starts nothing.
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
        ((EditText) step1.findViewById(R.id.payValue)).setText(" 100 ");
        step1.findViewById(R.id.payType2).performClick();
        step1.findViewById(R.id.goBtn).performClick();
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals("100", toStep2.getStringExtra("coin"));
        // Choosing payType2 sends accountType 2.
        assertEquals("2", toStep2.getStringExtra("accountType"));
        // Step 1 finishes itself once step 2 starts, so going back does not return to it.
        assertTrue(step1.isFinishing());

        // The server's refusal is shown and the form stays; a full form goes on to step 3.
        PayStep2Activity step2 = AppTests.open(PayStep2Activity.class, toStep2);
        step2.findViewById(R.id.goBtn).performClick();
        // With the account and name empty, the server's refusal comes back as a toast, and step 2
        // stays open so the form can be completed.
        assertTrue(AppTests.waitFor(() -> "请填写收款账号和姓名".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(step2.isFinishing());
        ((EditText) step2.findViewById(R.id.account)).setText("zhangming@pay.cn");
        ((EditText) step2.findViewById(R.id.name)).setText("张明");
        step2.findViewById(R.id.goBtn).performClick();
        Intent toStep3 = AppTests.nextStarted();
        assertEquals(PayStep3Activity.class.getName(), toStep3.getComponent().getClassName());
        assertTrue(step2.isFinishing());
        PayStep3Activity step3 = AppTests.open(PayStep3Activity.class, toStep3);
        step3.findViewById(R.id.goBtn).performClick();
        assertTrue(step3.isFinishing());

        // A fresh balance screen reloads the records, and the withdrawal now appears as its one
        // record, valued minus 100.
        ELBActivity again = AppTests.open(ELBActivity.class, new Intent());
        ListView list = again.findViewById(R.id.mList);
        assertTrue(AppTests.waitFor(() -> list.getAdapter() != null && list.getCount() == 1));
        shadowOf(list).populateItems();
        assertEquals("提现", ((TextView) list.getChildAt(0).findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("e:-100", ((TextView) list.getChildAt(0).findViewById(R.id.valueTxT)).getText().toString());
    }

    @Test
    public void underHundredCoinsTheWithdrawalIsRefused() throws Exception {
        AppTests.signIn("13800000002", "123456");
        ELBActivity elb = AppTests.open(ELBActivity.class, new Intent());
        assertEquals("e:0", text(elb, R.id.valueTxt));
        elb.findViewById(R.id.goBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Zero is below the 100-coin minimum, so only the dialog appears and no step is started.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("不足100无法提现"));
        assertNull(shadowOf(elb).getNextStartedActivity());
    }
}
