/*
 * Shows a splash screen with the app version and a fade-in. It then starts SplashLoadTask once per
 * activity instance to pick the next screen, and that task finishes this activity.
 */
package com.rentato.doctor.test;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentato.doctor.R;

public class SplashTActivity extends Activity {

    private static final int SPLASH_DELAY = 1000;
    private LinearLayout rootLayout;
    private TextView versionText;
    /**
     * Guards onStart, which runs again each time the activity becomes visible, so that only one
     * loader thread starts.
     */
    private boolean loaderStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_splash);
        rootLayout = (LinearLayout) findViewById(R.id.splash_root);
        versionText = (TextView) findViewById(R.id.tv_version);

        versionText.setText(getVersionName());

        // Fades from 30% to full opacity over 1500 ms, which is longer than the one-second minimum
        // that SplashLoadTask waits.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1500);
        rootLayout.startAnimation(animation);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!loaderStarted) {
            loaderStarted = true;
            new Thread(new SplashLoadTask(SplashTActivity.this)).start();
        }
    }

    private String getVersionName() {
        // Default text kept when the package info lookup fails.
        String versionName = getResources().getString(R.string.Version_number_is_wrong);
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
