package com.rentato.doctor.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.AddContactActivity;
import com.rentato.doctor.activity.friend.NewGroupActivity;
import com.rentato.doctor.activity.friend.PublicGroupsActivity;
import com.rentato.doctor.activity.msg.HXMsgActivityGroup;
import com.rentato.doctor.activity.msg.HXMsgActivityHz;
import com.rentato.doctor.activity.msg.HXMsgActivityYs;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.widget.popup.OnPopupItemListener;
import com.rentato.doctor.widget.popup.PopupMenu;

import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * Message screen with three tabs (patient, doctor, group) hosted by TabActivity, switched by a
 * radio group. Each tab has an unread tip view that MsgActivity$NewMsgReceiver shows or hides.
 */
public class MsgActivity extends TabActivity implements OnPopupItemListener {

    private DatabaseDao userManager;
    private DoctorInfo currentUser = null;
    Context context;
    TabHost tabHost;
    private RadioGroup tabGroup;
    private RadioButton patientButton;
    private RadioButton doctorButton;
    ImageView addButton;
    /**
     * Runs parallel to tabTags: index i in both arrays describes the same tab. Reorder or extend
     * the two arrays together.
     */
    public static Class[] tabClasses = new Class[] {HXMsgActivityHz.class, HXMsgActivityYs.class, HXMsgActivityGroup.class};
    String[] tabTags = new String[] { "patient", "doctor", "group" };
    PopupMenu popupMenu;

    View patientTip;
    View doctorTip;
    View groupTip;
    PrefsHelper helper;
    private MsgActivity$NewMsgReceiver msgReceiver;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_msg);
        context = this;

        helper = PrefsHelper.getDefault(context);
        userManager = new DatabaseDao(context);
        currentUser = userManager.getUserInfo();
        
        addButton = (ImageView) findViewById(R.id.addBtn);
        tabGroup = (RadioGroup) findViewById(R.id.main_tab);
        patientButton = (RadioButton) findViewById(R.id.patientRbtn);
        doctorButton = (RadioButton) findViewById(R.id.doctorRbtn);
        patientTip = findViewById(R.id.tips1);
        doctorTip = findViewById(R.id.tips2);
        groupTip = findViewById(R.id.tips3);

        tabHost = getTabHost();
        // Tags also serve as indicators. Tabs are selected by tag elsewhere, so the tags must stay
        // unique.
        for (int i = 0; i < tabTags.length; i++) {
            tabHost.addTab(tabHost
                               .newTabSpec(tabTags[i])
                               .setIndicator(tabTags[i])
                               .setContent(
                                           new Intent(context,
                                                      tabClasses[i])));
        }
        // Role "0" opens the patient tab and "1" opens the doctor tab. Any other role changes
        // neither the tab nor the radio, which leaves the first added tab (patient) current.
        if (currentUser.getRoleType().equals("0")) {
            patientButton.setText("患友");
            tabHost.setCurrentTabByTag(tabTags[0]);
            tabGroup.check(R.id.patientRbtn);
        } else if (currentUser.getRoleType().equals("1")) {
            doctorButton.setText("同行");
            tabHost.setCurrentTabByTag(tabTags[1]);
            tabGroup.check(R.id.doctorRbtn);
        }
        
        
        popupMenu = new PopupMenu(context);
        // The order matches onPopupItemClick: 0 add friend, 1 new group, 2 join public group.
        popupMenu.setItems(new String[] { "添加朋友", "新建群组", "加公共群" });
        popupMenu.setOnPopupItemListener(this);
        addButton.setOnClickListener(new AuthCheckClickListener(this));

        tabGroup.setOnCheckedChangeListener(new MsgTabCheckListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (msgReceiver == null) {
            msgReceiver = new MsgActivity$NewMsgReceiver(MsgActivity.this);
            IntentFilter filter = new IntentFilter();
            // MsgActivity$NewMsgReceiver listens on this action and shows or hides the tip views
            // based on its "type" and "isShow" extras.
            filter.addAction("android.intent.action.newmsgtip");
            registerReceiver(msgReceiver, filter);
        }

    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(msgReceiver);
    }

    @Override
    public void onPopupItemClick(int position) {
        switch (position) {
            case 0:
                Intent intent01 = new Intent(context,
                                             AddContactActivity.class);
                startActivity(intent01);
                break;
            case 1:
                Intent intent02 = new Intent(context,
                                             NewGroupActivity.class);
                startActivity(intent02);
                break;
            case 2:
                Intent intent03 = new Intent(
                                             context,
                                             PublicGroupsActivity.class);
                startActivity(intent03);
                break;

            default:
                break;
        }
    }

}
