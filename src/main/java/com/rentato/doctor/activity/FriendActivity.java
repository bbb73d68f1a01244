/*
 * Hosts two embedded activities, tagged "patient" and "doctor", as tabs of a TabHost that a radio
 * group drives, and offers a popup menu for finding friends, scanning a code or showing the user's
 * own code. onCreate builds the tabs, picks the starting tab from the role of the user loaded
 * through DatabaseDao, and attaches the listeners last. The radio group and
 * FriendActivity$TabReceiver both move the same tabHost and tabGroup fields. A
 * LocalActivityManager passes the host's resume and pause on to the child activities. The popup
 * opens only when the stored profile JSON marks the user as authenticated.
 */
package com.rentato.doctor.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.AddContactActivity;
import com.rentato.doctor.activity.friend.HXContactHz;
import com.rentato.doctor.activity.friend.HXContactYs;
import com.rentato.doctor.activity.me.QrcodeActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.widget.popup.OnPopupItemListener;
import com.rentato.doctor.widget.popup.PopupMenu;
import com.rentato.doctor.widget.qrcode.scan.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;
import sun.geoffery.libaray.utils.VibrationUtil;

public class FriendActivity extends BaseActivity implements
	    RadioGroup.OnCheckedChangeListener, OnPopupItemListener{
    @Override
    public void onPopupDismiss() {
    }
    
    private LocalActivityManager activityManager;
    /**
     * Package-private, like tabGroup, so that FriendActivity$TabReceiver can switch tabs directly.
     */
    TabHost tabHost;
    private RadioButton patientButton;
    private RadioButton doctorButton;
    private DatabaseDao userManager;
    private DoctorInfo currentUser = null;
    RadioGroup tabGroup;
    private FriendActivity$TabReceiver tabReceiver;
    private ImageView addButton;
    private PopupMenu popupMenu;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_friend);
		// context and helper are inherited fields. helper must be set here, before the tab index
		// is read from preferences below and before onViewClick reads the profile JSON.
		context = FriendActivity.this;
		helper = PrefsHelper.getDefault(context);
	    userManager = new DatabaseDao(context);
        currentUser = userManager.getUserInfo();
		addButton = (ImageView) findViewById(R.id.addBtn);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		patientButton = (RadioButton) findViewById(R.id.patientRbtn);
		doctorButton = (RadioButton) findViewById(R.id.doctorRbtn);
        // 把子activity添加进tabHost
        activityManager = new LocalActivityManager(this, false);
        // The manager receives the create call before TabHost.setup uses it to start the tab
        // activities.
        activityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(activityManager);
        TabSpec tabSpec01 = tabHost
            .newTabSpec("patient")
            .setIndicator("patient")
            .setContent(
                        new Intent()
                            .setClass(FriendActivity.this,
                                      HXContactHz.class));
        TabSpec tabSpec02 = tabHost
            .newTabSpec("doctor")
            .setIndicator("doctor")
            .setContent(
                        new Intent()
                            .setClass(FriendActivity.this,
                                      HXContactYs.class));
        // Tabs are added patient first and doctor second, so index 0 is the patient tab and index
        // 1 is the doctor tab; the index chosen below relies on this order.
        tabHost.addTab(tabSpec01);
        tabHost.addTab(tabSpec02);
        int tabIndex=0;
        tabIndex = helper.getInt("CurrentTab", tabIndex);
        // Role "1" starts on the doctor tab (index 1) and relabels that button; any other role
        // starts on the patient tab (index 0). The radio group is checked here before the change
        // listener is attached at the end of onCreate, so setCurrentTab sets the tab rather than
        // onCheckedChanged.
        if (currentUser.getRoleType().equals("1")) {
            doctorButton.setText("同行");
            tabIndex = 1;
            tabGroup.check(R.id.doctorRbtn);
        } else {
            patientButton.setText("患友");
            tabIndex = 0;
            tabGroup.check(R.id.patientRbtn);
        }
        tabHost.setCurrentTab(tabIndex);
        
        popupMenu = new PopupMenu(context);
        // The item order matters: onPopupItemClick maps positions 0, 1 and 2 to these entries.
        popupMenu.setItems(new String[] { "找好友", "扫一扫", "我的二维码" });
        popupMenu.setOnPopupItemListener(this);
        addButton.setOnClickListener(this);
        
        tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
    protected void onResume() {
        super.onResume();
        activityManager.dispatchResume();
        // The receiver stays registered while the screen is paused, as the me tab sends this
        // broadcast; it is unregistered in onDestroy.
        if (tabReceiver == null) {
            tabReceiver = new FriendActivity$TabReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.friend");
            registerReceiver(tabReceiver, filter);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Passing isFinishing tells the child activities whether the host is ending or only
        // pausing, so they can be finished along with it.
        activityManager.dispatchPause(isFinishing());
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(tabReceiver);
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps the tab in step with the radio group: each button id maps to one tab tag, and
        // setChecked re-checks the button that is already selected.
        switch (checkedId) {
            case R.id.patientRbtn:
                tabHost.setCurrentTabByTag("patient");
                patientButton.setChecked(true);
                break;
            case R.id.doctorRbtn:
                tabHost.setCurrentTabByTag("doctor");
                doctorButton.setChecked(true);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                // authFlag stays "false" when no profile JSON is stored or the JSON fails to
                // parse. A missing "isAuthed" key gives an empty string from optString, which also
                // counts as not authenticated.
                String authFlag = "false";
                String goJson = helper.getString("goJson", "");
                if (!TextUtils.isEmpty(goJson)) {
                    try {
                        authFlag = new JSONObject(goJson).optString("isAuthed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only the exact string "true" opens the menu. Anything else plays the default
                // alarm sound, vibrates and shows a toast saying the user is not yet verified.
                if (authFlag.equals("true")) {
                    popupMenu.show(v);
                }else {
                    Uri notification = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_ALARM);
                    Ringtone r = RingtoneManager.getRingtone(context,
                                                             notification);
                    r.play();
                    VibrationUtil.vibrate2(context, 500);
                    Toast.makeText(context, "您还没有通过认证，请稍候再试", Toast.LENGTH_SHORT)
                        .show();
                }
                break;
    
            default:
                break;
        }
    }
    
    @Override
    public void onPopupItemClick(int position) {
        // Positions follow the item array set in onCreate: 0 opens contact search, 1 opens the
        // code scanner, and 2 opens the user's own code screen.
        switch (position) {
            case 0:
                Intent intent01 = new Intent(context, AddContactActivity.class);
                startActivity(intent01);
                break;
            case 1:
                Intent intent02 = new Intent(context, CaptureActivity.class);
                startActivity(intent02);
                break;
            case 2:
                Intent intent03 = new Intent();
                intent03.setClass(context, QrcodeActivity.class);
                Bundle bundle3 = new Bundle();
                // The current user goes into the Intent as a Serializable extra under "DoctorObj",
                // for the code screen to read.
                bundle3.putSerializable("DoctorObj", currentUser);
                intent03.putExtras(bundle3);
                startActivity(intent03);
                break;
    
            default:
                break;
        }
    }
}
