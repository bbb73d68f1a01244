/*
 * Gives every screen a shared setup. onCreate registers the activity with AppManager, points the
 * context fields at itself and all five preference fields at one default PrefsHelper, then calls
 * four empty setup hooks in a fixed order. onDestroy unregisters the activity before the framework
 * teardown. A view that uses this activity as its click listener sends each click to three empty
 * click hooks, so a subclass overrides whichever of those names it uses.
 */
package sun.geoffery.libaray.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 界面基类：创建时登记到 AppManager 的界面栈并调用初始化钩子，销毁时出栈；
 * 作为所有控件的点击监听，把点击交给子类的点击钩子。
 * context 等字段先填为本界面，prefs 等字段先填为默认配置文件，子类可在 onCreate 中重新赋值。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public Context context;
	public Context activityContext;
	public Activity activity;
	public PrefsHelper prefs;
	public PrefsHelper preferences;
	public PrefsHelper prefsHelper;
	public PrefsHelper prefHelper;
	public PrefsHelper helper;
	public TextView titleText;
	public TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered before any hook runs, so it is already on the AppManager
		// stack while the subclass sets itself up.
		AppManager.getInstance().addActivity(this);
		context = this;
		activityContext = this;
		activity = this;
		// 同一个默认配置文件，各界面用不同的字段名读写。
		prefs = PrefsHelper.getDefault(context);
		preferences = prefs;
		prefsHelper = prefs;
		prefHelper = prefs;
		helper = prefs;
		// 各界面以不同的名字覆写初始化钩子，依次全部调用。
		initView();
		init();
		initData();
		onInit();
	}

	@Override
	protected void onDestroy() {
		// The activity leaves the stack before super.onDestroy runs its teardown.
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化界面（可在此 setContentView），在 onCreate 中调用。
	 */
	public void initView() {
	}

	public void init() {
	}

	public void initData() {
	}

	public void onInit() {
	}

	@Override
	public void onClick(View v) {
		// 各界面以不同的名字覆写点击钩子，依次全部调用。
		onViewClick(v);
		onWidgetClick(v);
		onClickView(v);
	}

	public void onViewClick(View v) {
	}

	public void onWidgetClick(View v) {
	}

	public void onClickView(View v) {
	}
}
