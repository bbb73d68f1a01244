/*
 * Screen that only inflates activity_test_mian.
 */
package com.rentato.doctor.test;

import android.app.Activity;
import android.os.Bundle;

import com.rentato.doctor.R;

public class MainTActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mian);
    }
}
