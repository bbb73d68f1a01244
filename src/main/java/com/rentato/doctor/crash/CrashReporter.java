/*
 * Builds a plain-text crash report on its own thread and appends it to a log file on external
 * storage, then ends the app. The report takes its user fields, device map, error text and context
 * from the shared CrashHandler, and its directories from CrashHandler's static paths. Sections
 * come in a fixed order: time, user, device, app, error. After any file write, background
 * processes for the package are killed and the process exits.
 */
package com.rentato.doctor.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.rentato.doctor.R;
import com.rentato.doctor.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class CrashReporter extends Thread {
	private final Throwable error;
	final CrashHandler handler;

	CrashReporter(CrashHandler handler, Throwable error) {
		this.handler = handler;
		this.error = error;
	}

	@Override
	public void run() {
		// Prepares a Looper for this worker thread, which has none by default, so calls that need
		// one on the current thread can run here.
		Looper.prepare();
	
		StringBuffer deviceInfo = new StringBuffer();
		deviceInfo.append("※※※※※ CrashHandler ※※※※※").append("\n");
		// Timestamp uses the device's default locale in 24-hour form, for example 2000-01-01
		// 13:05:09.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		String str = simpleDateFormat.format(curDate);
		deviceInfo.append("Time：" + str).append("\n");
		deviceInfo.append("\n").append("============== User Log =============").append("\n");
		deviceInfo.append("YlID：" + handler.userInfo.getYpId()).append("\n");
		deviceInfo.append("User Name：" + handler.userInfo.getName()).append("\n");
		String strYear = handler.userInfo.getRoleType();
		// A role type of exactly "1" is reported as Doctor; any other value is reported as
		// Patient.
		deviceInfo.append("Role Type：" + (strYear.equals("1") ? "Doctor" : "Patient")).append("\n");
		deviceInfo.append("\n").append("========== Device Infomation ==========").append("\n");
		deviceInfo.append("Platform：Android").append("\n");
		// Each device entry becomes one "key：value" line, in the map's own iteration order.
		for (Map.Entry<String, String> entry : this.handler.collectDeviceInfo(this.handler.context).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			deviceInfo.append(key).append("：").append(value).append("\n");
		}

		deviceInfo.append("\n").append("=========== App Infomation ===========").append("\n");
		PackageManager pm = this.handler.context.getPackageManager();
		PackageInfo pi = null;
		try {
			// Package info supplies the version name and code printed below.
			pi = pm.getPackageInfo(this.handler.context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		deviceInfo.append("App Name：" + this.handler.context.getResources().getString(R.string.app_name))
				.append("\n");
		deviceInfo.append("Package Name：" + this.handler.context.getPackageName())
				.append("\n");
		deviceInfo.append("Version Name：" + pi.versionName).append("\n");
		deviceInfo.append("Version Code：" + pi.versionCode).append("\n");
		deviceInfo.append("\n").append("============== Error Log =============").append("\n");
		deviceInfo.append(this.handler.getErrorInfo(error));

		// The report is written only when external storage reports the "mounted" state; otherwise
		// it is dropped and the app still exits.
		if (Environment.getExternalStorageState().equals("mounted")) {
			File dir = new File(CrashHandler.crashRootDir);
			// mkdir makes a single directory and no missing parents, so the root directory is made
			// before the log directory.
			if (!dir.exists()) {
				dir.mkdir();
			}
			File log = new File(CrashHandler.crashLogDir);
			if (!log.exists()) {
				log.mkdir();
			}
			// With debugging enabled the report is built but never written to disk.
			if (!AppConstants.debugEnabled) {
				try {
					// Opened in append mode, so each crash adds a new report to the end of
					// crash.log instead of replacing earlier ones.
					FileOutputStream fout = new FileOutputStream(
							CrashHandler.crashLogDir + "crash.log", true);
					String msg = deviceInfo.toString();
					fout.write(msg.getBytes());
					fout.flush();
					fout.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		((ActivityManager) this.handler.context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.killBackgroundProcesses(this.handler.context.getPackageName());
		// Ends the process once the package's background processes have been killed.
		System.exit(0);
		Looper.loop();
	}
}
