/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was there before. On a crash it reads the logged-in user from the local database. If a user with
 * a role type is found, it starts a CrashReporter thread with the exception; otherwise the
 * exception goes to the saved previous handler.
 */
package com.rentato.doctor.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局未捕获异常处理：记下当前登录用户，交给 CrashReporter 写入 crash.log 并结束进程。
 * 没有已登录用户（本地无用户基本信息）时交还系统默认的处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/** 应用在外存上的根目录 */
	public static final String crashRootDir = Environment.getExternalStorageDirectory()
			+ File.separator + "DoctorFriend" + File.separator;
	/** 崩溃日志目录，以分隔符结尾 */
	public static final String CRASH_LOG_DIR = crashRootDir + "Crash" + File.separator;
	/** CrashReporter 写日志时用的名字，与 CRASH_LOG_DIR 同一目录 */
	static final String crashLogDir = CRASH_LOG_DIR;

	private static CrashHandler instance;
	Context context;
	// 崩溃时的当前用户，写入报告
	DoctorInfo userInfo;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/**
	 * Created lazily under the class lock, so two threads cannot make two instances.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run with a Context before any crash can be reported; while context is null,
	 * handleException returns false.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When no report is written and there was no earlier handler, nothing more happens here.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 启动 CrashReporter 线程写报告；无法写报告时返回 false。
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null || context == null) {
			return false;
		}
		try {
			// Any failure while reading the database counts as no user, so the crash falls through
			// to the previous handler.
			userInfo = new DatabaseDao(context).getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
			userInfo = null;
		}
		if (userInfo == null || userInfo.getRoleType() == null) {
			return false;
		}
		// The report is written on a new thread; returning true means the previous handler is not
		// called from here.
		new CrashReporter(this, ex).start();
		return true;
	}

	/**
	 * 设备信息：厂商、型号、系统版本等。
	 */
	Map<String, String> collectDeviceInfo(Context context) {
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("Manufacturer", Build.MANUFACTURER);
		info.put("Brand", Build.BRAND);
		info.put("Model", Build.MODEL);
		info.put("OS Version", Build.VERSION.RELEASE);
		info.put("SDK Level", String.valueOf(Build.VERSION.SDK_INT));
		// An empty ABI list is reported as an empty string.
		info.put("CPU ABI", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
		return info;
	}

	/**
	 * 异常的完整堆栈，含各层 Caused by。
	 */
	String getErrorInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		return writer.toString();
	}
}
