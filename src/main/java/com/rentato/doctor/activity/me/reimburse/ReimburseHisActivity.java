/*
 * Shows the reimbursement history for the account stored in DatabaseDao. onCreate wires the title
 * and list, shows the progress bar and starts HistoryLoadTask on a new thread.
 * HistoryResultHandler later fills the list, and tapping a row goes through
 * HistoryItemClickListener to the detail screen.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.ReimburseHistoryAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 我的报销记录
 * 
 */
public class ReimburseHisActivity extends BaseActivity {
	
	DoctorInfo account = null;
	
	ListView listView;
	ProgressBar progressBar;
	
	ReimburseHistoryAdapter adapter;
	List orders = null;
	
	private DatabaseDao dataSource;

	@Override
	public void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Android requires the custom title to be requested before setContentView and its layout
        // to be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_reimburse_his);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        context = this;
        
        dataSource = new DatabaseDao(this);
		account = dataSource.getUserInfo();
        
        TextView titleTxt = (TextView)findViewById(R.id.titleTxt);
        titleTxt.setText("我的报销");
        
        findViewById(R.id.leftBtn).setOnClickListener(this);
        
        progressBar = (ProgressBar)findViewById(R.id.titleProbar);
		listView = (ListView)findViewById(R.id.mListView);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        progressBar.setVisibility(View.VISIBLE);
        
        // The request runs off the main thread; the progress bar stays visible until the handler
        // hides it.
        new Thread(loadTask).start();
	}


	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Field initializers run at construction, so the task and the main-thread Handler exist before
	 * onCreate starts the thread.
	 */
	Runnable loadTask = new HistoryLoadTask(this);
	String responseJson = "";
	Handler handler = new Handler(new HistoryResultHandler(this));
}
