/*
 * Thin wrappers over android.util.Log: log and info write at info level, debug and d at debug
 * level, all under the fixed TAG unless a tag is passed.
 */
package sun.geoffery.libaray.utils;

import android.util.Log;

/**
 * 日志输出：不带 tag 的方法统一使用 TAG。
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
