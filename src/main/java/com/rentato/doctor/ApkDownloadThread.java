/*
 * Background thread that downloads the app package from the server into a file and waits three
 * seconds. It then checks that the package name and signing certificates match the installed app.
 * Only then does it hand the file to MainActivity to install and close the progress dialog. Any
 * failure, including a mismatch, sends what code 9986 to the activity's message handler.
 */
package com.rentato.doctor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Message;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.activity.me.AppSetActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

class ApkDownloadThread extends Thread {
    final MainActivity activity;

    ApkDownloadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String url = ServerUrls.serverUrl + "/android/DoctorFriend.apk";
            File file = AppSetActivity.downloadApk(url, this.activity.updateProgressDialog);
            sleep(3000);
            // A mismatch is thrown as an exception so that it takes the same 9986 path as a failed
            // download.
            if (!isSignedLikeInstalledApp(file))
                throw new Exception("Downloaded package does not match the installed application");
            this.activity.installApk(file);
            this.activity.updateProgressDialog.dismiss();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 9986;
            this.activity.messageHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the archive can't be parsed, has no signatures or declares a different
     * package name. Signatures are compared as sets, so their order and any duplicates don't
     * matter, but every certificate on each side must appear on the other.
     */
    private boolean isSignedLikeInstalledApp(File file) throws PackageManager.NameNotFoundException {
        PackageManager pm = this.activity.getPackageManager();
        String packageName = this.activity.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName))
            return false;
        PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (installed.signatures == null)
            return false;
        return new HashSet<Signature>(Arrays.asList(archive.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
    }
}
