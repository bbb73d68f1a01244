/*
 * Keeps a process-wide stack of activities that callers push and pop. exitApp finishes every one
 * still open and then empties the stack.
 */
package sun.geoffery.libaray.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用的 Activity 栈：BaseActivity 创建时入栈、销毁时出栈，exitApp 关闭栈中所有界面。
 */
public class AppManager {
	private static AppManager instance;
	/**
	 * Holds strong references, so an activity stays reachable until removeActivity is called or
	 * the stack is cleared.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Removes the first equal entry; an activity that is not present is ignored.
		activityStack.remove(activity);
	}

	/**
	 * 退出应用：依次结束栈中所有未结束的界面并清空栈。
	 */
	public void exitApp(Context context) {
		// A copy is walked, since finishing an activity may remove it from the stack.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Skips null entries and those already finishing, so this loop calls finish at most
			// once per activity.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing drops the references to the finished activities without waiting for their
		// removeActivity calls.
		activityStack.clear();
	}
}
