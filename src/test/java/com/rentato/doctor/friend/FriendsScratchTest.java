package com.rentato.doctor.friend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.common.DetailsSearchActivity;
import com.rentato.doctor.activity.common.DetailsYsActivity;
import com.rentato.doctor.activity.common.DetailsHzActivity;
import com.rentato.doctor.activity.friend.*;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.DoctorInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

// scratch: helper "friends" smoke run, to be replaced by the real tests
@RunWith(AppTestRunner.class)
public class FriendsScratchTest {
    static void p(Object o) { System.out.println("SCRATCH " + o); }

    static <T extends Activity> T open(Class<T> c, Intent i) { return AppTests.open(c, i); }
    static Intent in(Class<?> c) { return new Intent(RuntimeEnvironment.getApplication(), c); }

    @Test
    public void contactsAndDetails() throws Exception {
        AppTests.signIn("13800000001", "123456");
        Map<String, User> map = DFApplication.getInstance().getUserInfoMap();
        DatabaseDao dao = new DatabaseDao(RuntimeEnvironment.getApplication());
        for (String[] f : new String[][]{{"100002", "李华", "1"}, {"13900001111", "陈静", "0"}, {"100003", "王芳", "1"}}) {
            User u = new User(); u.setUsername(f[0]); map.put(f[0], u);
            DoctorInfo d = new DoctorInfo(); d.setYpId("100001"); d.setFriendYpId(f[0]); d.setName(f[1]); d.setRoleType(f[2]);
            dao.saveFriend(d);
        }
        HXContactYs ys = open(HXContactYs.class, in(HXContactYs.class));
        ListView l = ys.findViewById(R.id.list);
        for (int i = 0; i < l.getCount(); i++) p("ys row " + ((User) l.getItemAtPosition(i)).getUsername() + " " + ((User) l.getItemAtPosition(i)).getNick()+ " h=" + ((User) l.getItemAtPosition(i)).getHeader());
        HXContactHz hz = open(HXContactHz.class, in(HXContactHz.class));
        ListView l2 = hz.findViewById(R.id.list);
        for (int i = 0; i < l2.getCount(); i++) p("hz row " + ((User) l2.getItemAtPosition(i)).getUsername());
        l.performItemClick(l.getChildAt(2), 2, 2);
        Intent next = AppTests.nextStarted();
        p("next " + next + " " + next.getExtras());
        DetailsYsActivity d = open(DetailsYsActivity.class, next);
        AppTests.waitFor(() -> false);
        p("ys details " + ((TextView) d.findViewById(R.id.base1Txt)).getText() + " | " + ((TextView) d.findViewById(R.id.base2Txt)).getText() + " | " + ((TextView) d.findViewById(R.id.base4Txt)).getText());
        d.findViewById(R.id.addBtn).performClick();
        AppTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        p("toast " + ShadowToast.getTextOfLatestToast());
        p("self now " + dao.getUserInfo().getYpId() + " " + dao.getUserInfo().getName());
        d.findViewById(R.id.sendBtn).performClick();
        p("chat " + AppTests.nextStarted());
        DetailsHzActivity h = open(DetailsHzActivity.class, in(DetailsHzActivity.class).putExtra("userId", "100004"));
        AppTests.waitFor(() -> false);
        p("hz details " + ((TextView) h.findViewById(R.id.base1Txt)).getText() + " | " + ((TextView) h.findViewById(R.id.base2Txt)).getText());
        h.findViewById(R.id.addCaseInfoBtn).performClick();
        Intent addCase = AppTests.nextStarted();
        p("addCase " + addCase);
        AddCaseInfoActivity ac = open(AddCaseInfoActivity.class, addCase);
        ((EditText) ac.findViewById(R.id.titleDynamicEdt)).setText("感冒");
        ((EditText) ac.findViewById(R.id.infoDynamicEdt)).setText("发烧三天");
        ac.findViewById(R.id.rightTxt).performClick();
        AppTests.waitFor(() -> ac.isFinishing());
        p("case saved finishing=" + ac.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addContact() throws Exception {
        AppTests.signIn("13800000001", "123456");
        AddContactActivity a = open(AddContactActivity.class, in(AddContactActivity.class));
        ((EditText) a.findViewById(R.id.edit_note)).setText("100002");
        a.findViewById(R.id.rightTxt).performClick();
        AppTests.waitFor(() -> a.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);
        p("found " + ((TextView) a.findViewById(R.id.name)).getText() + " " + ((TextView) a.findViewById(R.id.info)).getText());
        a.findViewById(R.id.ll_user).performClick();
        Intent n = AppTests.nextStarted();
        DetailsSearchActivity s = open(DetailsSearchActivity.class, n);
        s.findViewById(R.id.addBtn).performClick();
        p("dialog " + ShadowDialog.getLatestDialog() + " toast " + ShadowToast.getTextOfLatestToast());
        android.app.Dialog dlg = ShadowDialog.getLatestDialog();
        if (dlg != null) {
            dlg.findViewById(R.id.okBtn).performClick();
            AppTests.waitFor(() -> s.isFinishing());
            p("sent finishing=" + s.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }
}
